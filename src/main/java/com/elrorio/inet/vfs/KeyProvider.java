package com.elrorio.inet.vfs;

import java.io.Serializable;

/** A source of keys; a visitor reads the keys from it. */
public interface KeyProvider extends Serializable {

    void accept(Visitor visitor) throws Exception;

    interface Visitor {

        void visit(KeyProvider provider) throws Exception;
    }
}
