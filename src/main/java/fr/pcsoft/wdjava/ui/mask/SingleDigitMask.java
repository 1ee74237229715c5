/*
 * Completes an eight-digit entry by appending a check key computed from all eight digits, then
 * selects the span after them.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class SingleDigitMask implements MaskFilter
{
	final InputMask mask;
	
	SingleDigitMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text;
		// Only a single typed character qualifies; longer input is returned unchanged.
		if (text.length() == 1) {
			final char c = text.charAt(0);
			if (Character.isDigit(c)) {
				final String displayed = field.getTexteAffiche();
				// the eighth digit completes the value: append its check key
				if (displayed.length() == 7 && c > '/' && c < ':') {
					result = text + StringUtils.computeCheckKey(displayed + text);
					// The selection is set to 8..9 in the shared InputMask.newSelection, just past
					// the eight digits.
					InputMask.newSelection[0] = 8;
					InputMask.newSelection[1] = 9;
				}
			}
		}
		return result;
	}
}
