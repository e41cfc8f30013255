package com.elrorio.util.gui.tools;

import com.elrorio.util.Visitor;

/** Answers a {@link MessageOption} with its text. */
public interface MessageVisitor extends Visitor {

    void visit(MessageOption option);
}
