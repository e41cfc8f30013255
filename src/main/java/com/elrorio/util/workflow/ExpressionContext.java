/*
 * Holds the named variables and functions, plus an optional FunctionContext, that expressions read
 * while evaluating. Setting a name again replaces the earlier entry of that name.
 */
package com.elrorio.util.workflow;

import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.functions.FunctionContext;

import java.util.HashMap;
import java.util.Map;

/** The variables and functions an expression is evaluated with. */
public class ExpressionContext {

    private final Map<String, Object> variables = new HashMap<String, Object>();
    private final Map<String, Function> functions = new HashMap<String, Function>();
    /**
     * Stays null until setFunctionContext is called.
     */
    private FunctionContext functionContext;

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public Object getVariable(String name) {
        // Returns null both for a name never set and for one set to null.
        return variables.get(name);
    }

    public void setFunction(String name, Function function) {
        functions.put(name, function);
    }

    public Function getFunction(String name) {
        return functions.get(name);
    }

    public FunctionContext getFunctionContext() {
        return functionContext;
    }

    public void setFunctionContext(FunctionContext functionContext) {
        this.functionContext = functionContext;
    }
}
