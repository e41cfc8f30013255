/*
 * Parses the arguments against the options in the order they are given. The words are wrapped once
 * and shared, so a word one option claims is skipped by later options. Each option is reset first,
 * then goes to the pair parser if it is a PairOption and to the single parser otherwise.
 */
package com.elrorio.util.cli.ext;

import com.elrorio.util.ArgumentIterator;

import java.util.ArrayList;
import java.util.List;

public class CommandLineService {

    private static final CommandLineService DEFAULT = new CommandLineService();

    private final OptionParser singleParser = new SingleOption.Parser();
    private final OptionParser pairParser = new PairOption.Parser();

    public static CommandLineService defaultService() {
        return DEFAULT;
    }

    public void parse(String[] args, Option... options) throws InvalidArgumentsException {
        List<Argument> arguments = new ArrayList<Argument>();
        for (String arg : args)
            arguments.add(new Argument(arg));
        ArgumentIterator<Argument> iterator = new ArgumentIterator<Argument>(arguments);
        for (Option option : options) {
            option.reset();
            (option instanceof PairOption ? pairParser : singleParser).parse(option, iterator);
        }
    }
}
