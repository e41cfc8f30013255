/*
 * A named command-line option that may be required and is reset before each parse.
 */
package com.elrorio.util.cli.ext;

public interface Option {

    String name();

    boolean required();

    boolean present();

    void reset();
}
