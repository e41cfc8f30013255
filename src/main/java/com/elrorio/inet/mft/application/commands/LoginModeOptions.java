/*
 * Gathers the user name and the two yes/no settings for a login command, taking each from a
 * command-line option or, when it is missing, from a console prompt. All option names, prompts and
 * the toString labels come from character arrays decoded once during class initialization by
 * xorChars and then decodeString. The option objects are static, so each parse call fills shared
 * objects whose present() and value() are read straight after.
 */
package com.elrorio.inet.mft.application.commands;

import com.elrorio.util.Guard;
import com.elrorio.util.cli.Console;
import com.elrorio.util.cli.ext.CommandLineService;
import com.elrorio.util.cli.ext.InvalidArgumentsException;
import com.elrorio.util.cli.ext.PairOption;
import com.elrorio.util.cli.ext.SingleOption;

import java.io.IOException;

public class LoginModeOptions {
	
	/**
	 * Filled by the static block that follows; that block must stay above the option fields, since
	 * static initializers run in text order and helpOption reads strings[6].
	 */
	private static final String[] strings;

	static {
		strings = new String[7];
		strings[0] = decodeString(xorChars(""));
		strings[1] = decodeString(xorChars(""));
		strings[2] = decodeString(xorChars(""));
		strings[3] = decodeString(xorChars(""));
		strings[4] = decodeString(xorChars(""));
		strings[5] = decodeString(xorChars(""));
		strings[6] = decodeString(xorChars(""));
	}

	private static final SingleOption helpOption = new SingleOption(strings[6], false);
	
	private static final PairOption<String> userOption = 
			PairOption.stringOption(decodeString(xorChars("")), false);
	
	private static final PairOption<Boolean> secureOption = 
			PairOption.booleanOption(decodeString(xorChars("")), false);
	
	private static final PairOption<Boolean> passiveOption = 
			PairOption.booleanOption(decodeString(xorChars("")), false);

	private static final String affirmativeAnswer = decodeString(xorChars(""));
	public static final String commandName = decodeString(xorChars(""));

	public final String user;
	public final boolean secure;
	public final boolean passive;

	public LoginModeOptions(String user, boolean secure, boolean passive) {
		// The user must not be null; secure and passive are taken as given.
		Guard.notNull(user);
		this.user = user;
		this.secure = secure;
		this.passive = passive;
	}
	
	public static boolean hasHelpOption(String[] args) throws InvalidArgumentsException {
		// Parses the arguments against the help option alone, independent of the other three
		// options.
		CommandLineService.defaultService().parse(args, helpOption);
		return helpOption.present();
	}
	
	public static LoginModeOptions parse(Console console, String... args) 
			throws InvalidArgumentsException, IOException{
		
		// Options are read first; each missing one is then prompted for in a fixed order: user,
		// then secure, then passive.
		CommandLineService.defaultService().parse(args, userOption, secureOption, passiveOption);
		
		String user = userOption.present() ? 
				userOption.value() : console.prompt(strings[5]);
		
		// A prompted answer counts as yes only when it equals affirmativeAnswer exactly, with case
		// counted; any other answer, including an empty one, gives false.
		boolean secure = secureOption.present() ? 
				secureOption.value() : affirmativeAnswer.equals(console.prompt(strings[4]));
				
		boolean passive = passiveOption.present() ? 
				passiveOption.value() : affirmativeAnswer.equals(console.prompt(strings[3]));
		
		return new LoginModeOptions(user, secure, passive); 
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(strings[2]).append(user).append('\'')
			.append(strings[0]).append(secure)
				.append(strings[1]).append(passive)
			.append('}')
			.toString();
	}

	/**
	 * Decodes in place: each char is XORed with a key picked by its index mod 5, so the five keys
	 * repeat along the string. For example, index 6 gives 6 % 5 = 1 and key 52. The result is
	 * interned, so equal strings share one instance.
	 */
	private static String decodeString(char[] chars) {
		int index = 0;
		for (; index < chars.length; index++) {
			char current = chars[index];
			int half;
			switch (index % 5) {
			case 0: // '\0'
				half = 58;
				break;

			case 1: // '\001'
				half = 52;
				break;

			case 2: // '\002'
				half = 95;
				break;

			case 3: // '\003'
				half = 112;
				break;

			default:
				half = 64;
				break;
			}
			chars[index] = (char) (current ^ half);
		}
		return (new String(chars)).intern();
	}

	private static char[] xorChars(String str) {
		// toCharArray returns a new array, so the in-place change in decodeString never touches
		// the source string.
		char charArray[] = str.toCharArray();
		// only strings shorter than two characters get the extra mask
		if (charArray.length == 1)
			charArray[0] ^= '@';
		return charArray;
	}
}
