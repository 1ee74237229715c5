/*
 * Applies StringUtils.substitute to the typed text with two constant strings decoded once at class
 * load; caret and field play no part, and format does not read the stored parent mask.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie qui applique {@link StringUtils#substitute} avec deux chaînes constantes.
 */
class CodeFormatterAlt implements MaskFilter {

	private static final String[] obfuscated = new String[]{
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};

	final InputMask inputmask;

	CodeFormatterAlt(InputMask parent) {
		inputmask = parent;
	}

	@Override
	public String format(String str, int caretPos, EditableField field) {
		return StringUtils.substitute(str, obfuscated[0], obfuscated[1]);
	}

	private static char[] toXorChars(String arg) {
		char[] chars = arg.toCharArray();
		// A single-character input is XORed once here, then again by decodeString at index 0.
		if (chars.length == 1) {
			chars[0] = (char) ((int) 53 ^ (int) chars[0]);
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		char xorValue;
		int characterCode = 0;
		for(int len = chars.length; len > characterCode; ++characterCode) {
			xorValue = chars[characterCode];
			// Keys repeat every five characters by index modulo 5, so index 5 falls back to case
			// 0; the result is interned.
			switch(characterCode % 5) {
				case 0:
					xorValue ^= 123;
					break;
				case 1:
					xorValue ^= 60;
					break;
				case 2:
					xorValue ^= 98;
					break;
				case 3:
					xorValue ^= 111;
					break;
				default:
					xorValue ^= 53;
			}

			chars[characterCode] = xorValue;
		}

		String decoded;
		decoded = (new String(chars)).intern();

		return decoded;
	}
}
