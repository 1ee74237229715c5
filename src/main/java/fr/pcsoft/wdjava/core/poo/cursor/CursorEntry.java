package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.poo.WDObjetPoo;

/**
 * Élément d'une {@link CursorCollection} : une ligne du fournisseur de contenu (rowId négatif : pas encore
 * enregistrée) et l'opération qui l'y supprime.
 */
public abstract class CursorEntry extends WDObjetPoo
{
   /**
    * Negative while the row is not yet saved in the content provider.
    */
   public abstract long getRowId();

   public abstract ContentProviderOperation.Builder getDeleteOperation();
}
