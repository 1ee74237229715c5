package fr.pcsoft.wdjava.ui.text;

/**
 * Valeur d'une propriété de style : donnée ou héritée.
 */
public interface StyleValue
{
   /**
    * TextStyle always answers false.
    */
   boolean isInherited();
}
