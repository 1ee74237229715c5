/*
 * Appends a dot after a second digit typed at the end of the field and moves the caret past it
 * through the shared InputMask.newSelection.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class DecimalPointMask implements MaskFilter
{
	final InputMask mask;
	
	DecimalPointMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text;
		// Only single-character input is handled; pasted or longer text passes through untouched.
		if (text.length() == 1) {
			final String displayed = field.getTexteAffiche();
			// a digit typed at the end right after another digit gets a dot appended
			if (field.getDebutSelection() == field.getFinSelection() && position >= 1
					&& position == displayed.length()
					&& Character.isDigit(displayed.charAt(position - 1))
					&& Character.isDigit(text.charAt(0))
					&& displayed.length() + 1 < 14) {
				result = text + ".";
				// With "12" displayed and "3" typed at 2, the caret goes to 2 + 2 = 4, after the
				// digit and the dot.
				InputMask.newSelection[0] = field.getDebutSelection() + 2;
				InputMask.newSelection[1] = field.getDebutSelection() + 2;
			}
		}
		return result;
	}
}
