/*
 * Claims the words that belong to one option from a shared argument iterator.
 */
package com.elrorio.util.cli.ext;

import com.elrorio.util.ArgumentIterator;

public interface OptionParser {

    void parse(Option option, ArgumentIterator<Argument> arguments) throws InvalidArgumentsException;
}
