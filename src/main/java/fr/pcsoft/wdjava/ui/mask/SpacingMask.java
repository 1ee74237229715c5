/*
 * Uppercases input and, while a digit or space is typed, appends a space after each four non-space
 * characters. It places the caret after the space through InputMask.newSelection.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class SpacingMask implements MaskFilter
{
	final InputMask mask;
	
	SpacingMask(final InputMask mask) {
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
				// Spaces already shown are not counted, so only typed characters decide the
				// groups.
				final String compact = StringUtils.replace(displayed, " ", "");
				// a space after every group of four characters
				if (compact.length() % 4 == 3 && compact.length() < 42) {
					result = result + " ";
					// With "1234 567" shown (compact length 7, and 7 % 4 = 3), typing "8" returns
					// "8 " and sets the caret to 8 + 2 = 10.
					InputMask.newSelection[0] = displayed.length() + 2;
					InputMask.newSelection[1] = displayed.length() + 2;
				}
			}
		}
		return result;
	}
}
