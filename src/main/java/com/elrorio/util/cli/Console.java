/*
 * Reads lines from an input stream and writes prompts to a print stream. A masked prompt uses the
 * system console only when the input is System.in and a console exists; otherwise it falls back to
 * a plain prompt whose typing is echoed.
 */
package com.elrorio.util.cli;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class Console {

    private final InputStream input;
    private final BufferedReader reader;
    private final PrintStream output;

    public Console(InputStream input, PrintStream output) {
        this.input = input;
        this.reader = new BufferedReader(new InputStreamReader(input));
        this.output = output;
    }

    public String prompt(String text) throws IOException {
        output.print(text);
        // Flushed so the prompt shows before the read blocks, since print adds no line end.
        output.flush();
        String line = reader.readLine();
        // End of input raises EOFException instead of returning null.
        if (line == null)
            throw new EOFException();
        return line;
    }

    public String promptMasked(String text) throws IOException {
        // Compared by identity: any other stream, even one wrapping standard input, gets the plain
        // prompt.
        java.io.Console terminal = input == System.in ? System.console() : null;
        if (terminal == null)
            return prompt(text);
        char[] password = terminal.readPassword("%s", text);
        if (password == null)
            throw new EOFException();
        return new String(password);
    }

    public void println(String text) {
        output.println(text);
    }
}
