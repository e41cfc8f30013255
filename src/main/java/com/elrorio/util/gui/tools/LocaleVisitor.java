package com.elrorio.util.gui.tools;

import com.elrorio.util.Visitor;

/** Answers a {@link LocaleOption} with its locale. */
public interface LocaleVisitor extends Visitor {

    void visit(LocaleOption option);
}
