package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément d'une liste liée à une source : il garde la position de son enregistrement dans la source.
 */
public class BindingListItem extends ListItem
{
   /**
    * Stays at -1 until a source position is set.
    */
   private int sourcePosition = -1;

   public BindingListItem(String texte)
   {
      super(texte);
   }

   public void setSourcePosition(int position)
   {
      sourcePosition = position;
   }

   public int getSourcePosition()
   {
      return sourcePosition;
   }
}
