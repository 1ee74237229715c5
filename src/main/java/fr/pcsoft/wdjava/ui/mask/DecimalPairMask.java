/*
 * Reformats entered text as its digits in dot-separated pairs, with a lone leading digit when the
 * digit count is odd.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class DecimalPairMask implements MaskFilter
{
	final InputMask mask;
	
	DecimalPairMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text;
		// Text must not be null, since equals is called on it. Empty text is returned as is.
		if (!text.equals("")) {
			final StringBuffer sb = new StringBuffer();
			final int length = text.length();
			final StringBuffer digits = new StringBuffer();
			// Every non-digit is dropped. Text with no digits gives 0 digits, an even count, so
			// the result is "".
			for (int i = 0; i < length; i++) {
				final char c = text.charAt(i);
				if (Character.isDigit(c)) {
					digits.append(c);
				}
			}
			final int digitCount = digits.length();
			// an odd leading digit stands alone, the rest is grouped by pairs
			int start = 1;
			// With "12345" the count 5 is odd, so "1." is written and pairing starts at index 1,
			// giving "1.23.45". With "1234" the result is "12.34".
			if (digitCount % 2 != 0) {
				sb.append(digits.charAt(0));
				if (digitCount > 1) {
					sb.append('.');
				}
			}
			else {
				start = 0;
			}
			// After the start is chosen, the remaining count is even, so j + 1 is always in range.
			for (int j = start; j < digitCount; j += 2) {
				sb.append(digits.charAt(j));
				sb.append(digits.charAt(j + 1));
				if (j + 2 < digitCount) {
					sb.append('.');
				}
			}
			result = sb.toString();
		}
		return result;
	}
}
