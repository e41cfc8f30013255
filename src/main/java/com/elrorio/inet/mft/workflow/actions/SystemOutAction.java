/*
 * Writes the message to System.out, or an empty line when none is set, and records a fixed result
 * message.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

/** Workflow action: prints a message to the server's standard output. */
public class SystemOutAction extends AbstractAction {

    private String message;

    public SystemOutAction() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getDescription() {
        return "Prints a message to the server's standard output.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("message", new FieldType(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // A null message prints an empty line. Without this check, println would print the text
        // null.
        System.out.println(message != null ? message : "");
        resultMessage = "Printed the message to the standard output.";
    }
}
