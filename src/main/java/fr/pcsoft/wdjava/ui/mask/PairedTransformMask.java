/*
 * Applies StringUtils.substitute to input text with two strings that the static block builds once.
 * Each literal is copied by toChars, then XOR-decoded in place and interned by decode. The field
 * and caret position play no part.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class PairedTransformMask implements MaskFilter
{
	private static final String[] STRINGS;
	final InputMask               mask;
	
	static {
		STRINGS = new String[]{decode(toChars("")), decode(toChars(""))};
	}
	
	PairedTransformMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	// XOR-decodes a string with a five-value rolling key
	private static String decode(char[] array) {
		final int length = array.length;
		for (int index = 0; length > index; index++) {
			final char c = array[index];
			int key;
			// Index 6 gives 6 % 5 = 1, which selects key 43.
			switch (index % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 120;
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
			// Exactly one character triggers this. It is XORed with 'x' and then with key 81 in
			// decode.
			charArray[0] ^= 'x';
		}
		return charArray;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		// Entry 0 is passed first and entry 1 second.
		return StringUtils.substitute(text, PairedTransformMask.STRINGS[0], PairedTransformMask.STRINGS[1]);
	}
}
