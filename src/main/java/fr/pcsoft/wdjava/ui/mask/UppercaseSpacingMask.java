/*
 * Uppercases input and, when a digit or space is typed, appends a space at fixed break points with
 * the caret placed after it. This gives groups of 5, 5 and 11 non-space characters.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class UppercaseSpacingMask implements MaskFilter
{
	final InputMask mask;
	
	UppercaseSpacingMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text.toUpperCase();
		if (result.length() == 1) {
			final char c = result.charAt(0);
			if (Character.isDigit(c) || c == ' ') {
				final String displayed = field.getTexteAffiche();
				// The count ignores the spaces already shown.
				final String compact = StringUtils.replace(displayed, " ", "");
				// Compact length 4 means this is the fifth character, so the space closes a group
				// of 5. Length 9 closes the next 5, and length 20 closes a group of 11.
				if (compact.length() == 4 || compact.length() == 9 || compact.length() == 20) {
					result = result + " ";
					InputMask.newSelection[0] = displayed.length() + 2;
					InputMask.newSelection[1] = displayed.length() + 2;
				}
			}
		}
		return result;
	}
}
