package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.ui.style.AbstractStyle;

/**
 * Valeur de style héritée : elle se résout dans la collection qui la porte.
 */
public interface InheritedValue extends StyleValue
{
   /**
    * Gives the value to use, looked up in the given style.
    */
   StyleValue resolve(AbstractStyle style);
}
