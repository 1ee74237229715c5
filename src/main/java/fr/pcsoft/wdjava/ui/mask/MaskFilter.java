/*
 * Contract for a mask step that maps entered text to the text actually inserted.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

interface MaskFilter
{
	String format(final String text, final int position, final EditableField field);
}
