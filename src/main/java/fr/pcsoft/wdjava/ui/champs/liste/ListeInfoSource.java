/*
 * Adds one int lookup to the list control contract, keyed by column and element, with a flag
 * choosing between two values.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import fr.pcsoft.wdjava.ui.champs.ListControl;

public abstract interface ListeInfoSource extends ListControl
{
   public abstract int getInfoXY(int _col, int _element, boolean _valueIsX);
}
