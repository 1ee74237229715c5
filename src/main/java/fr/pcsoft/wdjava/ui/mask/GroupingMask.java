/*
 * Inserts a space before the characters at index 3, 6 and 9. Twelve characters "123456789012"
 * become "123 456 789 012".
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class GroupingMask implements MaskFilter
{
	final InputMask mask;
	
	GroupingMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		final int length = text.length();
		// At most three spaces are added, so length + 3 holds the result without growing.
		final StringBuffer sb = new StringBuffer(length + 3);
		int count = 0;
		for (int i = 0; i < length; i++) {
			final char c = text.charAt(i);
			// a space before every group of three, up to the tenth character
			if (count > 0 && count % 3 == 0 && count <= 9) {
				sb.append(' ');
			}
			sb.append(c);
			++count;
		}
		return sb.toString();
	}
}
