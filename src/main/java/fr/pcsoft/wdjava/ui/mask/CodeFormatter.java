/*
 * Passes the typed text through StringUtils.substitute with two constant strings computed once
 * when the class loads; the caret position and field are ignored, and the parent mask is only
 * stored.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie qui applique {@link StringUtils#substitute} avec deux chaînes constantes.
 */
class CodeFormatter implements MaskFilter {

	private static final String[] obfuscated = new String[]{
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};

	final InputMask inputmask;

	CodeFormatter(InputMask inputmask) {
		this.inputmask = inputmask;
	}

	@Override
	public String format(String str, int caretPos, EditableField editedField) {
		return StringUtils.substitute(str, obfuscated[0], obfuscated[1]);
	}

	private static char[] toXorChars(String arg) {
		char[] chars = arg.toCharArray();
		// Only a one-character input gets this extra XOR before decodeString applies its own key.
		if (chars.length == 1) {
			chars[0] = (char) ((int) 105 ^ (int) chars[0]);
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		char xorValue;
		int characterCode = 0;
		for(int len = chars.length; len > characterCode; ++characterCode) {
			xorValue = chars[characterCode];
			// The key cycles with the index modulo 5, so index 7 takes the case 2 key; chars is
			// rewritten in place.
			switch(characterCode % 5) {
				case 0:
					xorValue ^= 4;
					break;
				case 1:
					xorValue ^= 90;
					break;
				case 2:
					xorValue ^= 2;
					break;
				case 3:
					xorValue ^= 117;
					break;
				default:
					xorValue ^= 105;
			}

			chars[characterCode] = xorValue;
		}

		String decoded;
		decoded = (new String(chars)).intern();

		return decoded;
	}
}
