/*
 * Gathers the settings for a server connection (host, user, port, password and directory) from
 * command-line arguments, prompting on the console for any that are absent, and keeps them in an
 * immutable object. Option names, prompts and toString labels are held as encoded literals that
 * decodeString turns into interned strings when the class loads. hasHelpOption and parse each run
 * the default CommandLineService over the shared static option objects and then read those same
 * objects.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.Guard;
import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;

import java.io.IOException;

public class ServerConnectionOptions {

	/**
	 * Decoded texts by use: 0 to 4 are the directory, user, port, host and password prompts, 5 to
	 * 9 are toString labels, and 10 is the help option name.
	 */
	private static final String[] strings;

	static {
		// This block must stay above helpOption, because static initialisers run in text order and
		// moving the field first would read strings[10] while the array is still null.
		strings = new String[11];
		strings[0] = decodeString(xorChars(""));
		strings[1] = decodeString(xorChars(""));
		strings[2] = decodeString(xorChars(""));
		strings[3] = decodeString(xorChars(""));
		strings[4] = decodeString(xorChars(""));
		strings[5] = decodeString(xorChars(""));
		strings[6] = decodeString(xorChars(""));
		strings[7] = decodeString(xorChars(""));
		strings[8] = decodeString(xorChars(""));
		strings[9] = decodeString(xorChars(""));
		strings[10] = decodeString(xorChars(""));
	}

	private static final SingleOption helpOption = 
			new SingleOption(strings[10], false);
	
	private static final PairOption<String> hostOption = 
			PairOption.stringOption(decodeString(xorChars("")), false);
	
	private static final PairOption<String> userOption = 
			PairOption.stringOption(decodeString(xorChars("")), false);
	
	private static final PairOption<Integer> portOption = 
			PairOption.integerOption(decodeString(xorChars("")), false);

	private static final PairOption<String> passwordOption = 
			PairOption.stringOption(decodeString(xorChars("")), false);

	private static final PairOption<String> directoryOption = 
			PairOption.stringOption(decodeString(xorChars("")), false);	
	
	public static final String COMMAND_NAME = decodeString(xorChars(""));
	
	public final String host;
	public final String user;
	public final int port;
	public final String password;
	public final String directory; 

	/**
	 * Only the reference fields go through Guard.notNull; port is stored as given, so zero or
	 * negative values are accepted.
	 */
	public ServerConnectionOptions(String host, String user, int port, String password, String directory) {
		Guard.notNull(host);
		this.host = host;
		Guard.notNull(user);
		this.user = user;
		this.port = port;
		Guard.notNull(password);
		this.password = password;
		Guard.notNull(directory);
		this.directory = directory;
	}
	
	public static boolean hasHelpOption(String[] args) throws InvalidArgumentsException {
		CommandLineService.defaultService().parse(args, helpOption);
		return helpOption.present();
	}

	/**
	 * Each value comes from its option when present and is otherwise prompted for, in the order
	 * host, user, port, password, directory, so prompts appear only for what args leave out.
	 */
	public static ServerConnectionOptions parse(Console console, String... args) 
			throws InvalidArgumentsException, IOException {
		
		CommandLineService.defaultService().parse(args, hostOption, userOption, 
				portOption, passwordOption, directoryOption);
		
		String host = hostOption.present() ? 
				hostOption.value() : console.prompt(strings[3]);
		
		String user = userOption.present() ? 
				userOption.value() : console.prompt(strings[1]);

		// A prompted port goes through Integer.parseInt, so non-numeric input throws
		// NumberFormatException rather than one of the declared exceptions.
		int port = portOption.present() ? 
				portOption.value() : Integer.parseInt(console.prompt(strings[2]));
		
		String password = passwordOption.present() ? 
				passwordOption.value() : console.prompt(strings[4]);

		String directory = directoryOption.present() ? 
				directoryOption.value() : console.prompt(strings[0]);
		
		return new ServerConnectionOptions(host, user, port, password, directory); 
	}

	@Override
	public String toString() {
		// A quote follows each string value, the port is appended bare, and a closing brace ends
		// the text; the password is included in full.
		return new StringBuilder()
			.append(strings[6]).append(host).append('\'')
			.append(strings[7]).append(user).append('\'')
			.append(strings[9]).append(port)
			.append(strings[8]).append(password).append('\'')
			.append(strings[5]).append(directory).append('\'')
			.append('}')
			.toString();
	}

	/**
	 * XORs each char in place with a key chosen by its index mod 5, so the keys repeat every five
	 * chars; index 7 gives 7 % 5 = 2 and key 108. Interning returns the canonical String instance
	 * for the result.
	 */
	private static String decodeString(char[] chars) {
		int index = 0;
		for (; index < chars.length; index++) {
			char current = chars[index];
			int half;
			switch (index % 5) {
			case 0: // '\0'
				half = 100;
				break;

			case 1: // '\001'
				half = 98;
				break;

			case 2: // '\002'
				half = 108;
				break;

			case 3: // '\003'
				half = 4;
				break;

			default:
				half = 101;
				break;
			}
			chars[index] = (char) (current ^ half);
		}
		return (new String(chars)).intern();
	}

	/**
	 * toCharArray gives a fresh array, so the in-place changes made by decodeString never touch
	 * the literal.
	 */
	private static char[] xorChars(String str) {
		char charArray[] = str.toCharArray();
		// only strings shorter than two characters get the extra mask
		if (charArray.length == 1)
			charArray[0] ^= 'e';
		return charArray;
	}
}
