/*
 * Drops a dot typed at the end of the field when the text already ends with a dot. Every other
 * input passes through.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

class DotSuppressMask implements MaskFilter
{
	final InputMask mask;
	
	DotSuppressMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text;
		if (text.length() == 1) {
			final char c = text.charAt(0);
			// Digits enter this branch but are never changed, because the inner test needs c ==
			// '.'.
			if (Character.isDigit(c) || c == '.') {
				final String displayed = field.getTexteAffiche();
				final int length = displayed.length();
				// a dot typed at the end right after another dot is dropped
				if (c == '.' && length > 0 && displayed.charAt(length - 1) == '.'
						&& field.getDebutSelection() == field.getFinSelection()
						&& field.getFinSelection() == length) {
					// Returning "" inserts nothing, so "12." stays "12." after another dot is
					// typed.
					result = "";
				}
			}
		}
		return result;
	}
}
