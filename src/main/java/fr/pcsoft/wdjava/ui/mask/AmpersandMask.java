/*
 * Turns every "&" in the entered text into "1" through StringUtils.replace. Null text is returned
 * unchanged.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

class AmpersandMask implements MaskFilter
{
	final InputMask mask;
	
	AmpersandMask(final InputMask mask) {
		super();
		this.mask = mask;
	}
	
	@Override
	public String format(final String text, final int position, final EditableField field) {
		String result = text;
		// This guard keeps replace from ever seeing null.
		if (text != null) {
			result = StringUtils.replace(text, "&", "1");
		}
		return result;
	}
}
