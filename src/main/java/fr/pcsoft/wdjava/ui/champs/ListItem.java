package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Élément d'une liste : son texte affiché et sa valeur mémorisée.
 */
public class ListItem
{
   public final String texte;
   /**
    * Null until a value is stored for the item.
    */
   public WDObjet valeurMemorisee = null;

   public ListItem(String texte)
   {
      this.texte = texte;
   }
}
