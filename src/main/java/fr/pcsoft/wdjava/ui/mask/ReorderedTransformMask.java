/*
 * Rewrites entered text through StringUtils.substitute with a constant pair of strings. The pair
 * is made at class load by copying each literal in toChars and XOR-decoding it in place in decode.
 * format ignores position and field.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class ReorderedTransformMask implements MaskFilter
{
	private static final String[] STRINGS;
	final InputMask               mask;
	
	static {
		STRINGS = new String[]{decode(toChars("")), decode(toChars(""))};
	}
	
	ReorderedTransformMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	// XOR-decodes a string with a five-value rolling key
	private static String decode(char[] array) {
		final int length = array.length;
		for (int index = 0; length > index; index++) {
			final char c = array[index];
			int key;
			// Index 9 gives 9 % 5 = 4, which falls to the default key 121.
			switch (index % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 121;
					break;
			}
			array[index] = (char) (c ^ key);
		}
		// intern hands back the pooled instance, so equal decoded strings share one object.
		return new String(array).intern();
	}
	
	// short strings get an extra XOR on their first character
	private static char[] toChars(String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1) {
			// A single-character literal is XORed with 'y' and then with key 52 at index 0.
			charArray[0] ^= 'y';
		}
		return charArray;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		return StringUtils.substitute(text, ReorderedTransformMask.STRINGS[0], ReorderedTransformMask.STRINGS[1]);
	}
}
