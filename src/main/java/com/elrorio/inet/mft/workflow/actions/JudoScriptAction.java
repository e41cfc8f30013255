/*
 * Runs the configured script text with a JudoScript interpreter whose output stream is System.out,
 * so printed text goes to the server's standard output rather than into the workflow result.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.judoscript.JudoScript;

/** Workflow action: runs a JudoScript script, its output going to the server's standard output. */
public class JudoScriptAction extends AbstractAction {

    /**
     * Script source; it is listed as a required setting.
     */
    private String script;

    public JudoScriptAction() {
    }

    public void setScript(String script) {
        this.script = script;
    }

    @Override
    public String getDescription() {
        return "Runs a JudoScript script; what it prints goes to the server's standard output.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("script", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        int statements = new JudoScript(System.out).run(required(script, "script"));
        // The result reports only the statement count that run returns, not the script's output.
        resultMessage = "Ran a script of " + statements + " statements.";
    }
}
