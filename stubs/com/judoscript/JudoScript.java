/*
 * Stand-in for the JudoScript scripting engine, which no package registry serves: it runs a script
 * whose lines are "println <text>" statements, skips blank lines, and refuses anything else before
 * printing a line.
 */
package com.judoscript;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class JudoScript {

    private final PrintStream out;

    public JudoScript(PrintStream out) {
        this.out = out;
    }

    /** Runs a script; answers the number of statements run. */
    public int run(String script) {
        List<String> printed = new ArrayList<>();
        String[] lines = script.split("\r?\n|\r");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty()) {
                continue;
            }
            if (!line.equals("println") && !line.startsWith("println ") && !line.startsWith("println\t")) {
                throw new IllegalArgumentException("line " + (i + 1) + ": this JudoScript stand-in runs only println statements: " + line);
            }
            printed.add(line.substring("println".length()).trim());
        }
        for (String text : printed) {
            out.println(text);
        }
        return printed.size();
    }
}
