/*
 * Rewrites input text via StringUtils.substitute with a pair of strings built when the class
 * loads. toChars copies each literal, and decode XORs the copy in place and interns the result.
 * format reads only its text argument.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class SwappedBytesMask implements MaskFilter
{
	private static final String[] STRINGS;
	final InputMask               mask;
	
	static {
		STRINGS = new String[]{decode(toChars("")), decode(toChars(""))};
	}
	
	SwappedBytesMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	// XOR-decodes a string with a five-value rolling key
	private static String decode(char[] array) {
		final int length = array.length;
		for (int index = 0; length > index; index++) {
			final char c = array[index];
			int key;
			// Index 11 gives 11 % 5 = 1, so key 8.
			switch (index % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 69;
					break;
			}
			array[index] = (char) (c ^ key);
		}
		return new String(array).intern();
	}
	
	// short strings get an extra XOR on their first character
	private static char[] toChars(String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			// A one-character literal has its character XORed with 'E' and then with key 67.
			charArray[0] ^= 'E';
		}
		return charArray;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		// Entry 1 comes first and entry 0 second.
		return StringUtils.substitute(text, SwappedBytesMask.STRINGS[1], SwappedBytesMask.STRINGS[0]);
	}
}
