package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import fr.pcsoft.wdjava.ui.mask.FieldMask;

/**
 * Champ de saisie à masque : chaque saisie passe par le masque (filtre de saisie Android),
 * qui rend le texte à insérer ("" la refuse).
 */
public class EditableField extends EditText implements InputFilter
{
   private final FieldMask masque;
   private String valeurInterne = "";

   public EditableField(Context context, FieldMask masque)
   {
      super(context);
      this.masque = masque;
      // The field filters itself. This replaces any filters set before, such as a length limit.
      setFilters(new InputFilter[]{this});
   }

   @Override
   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
   {
      // Only the inserted text and the replaced range go to the mask. Typing "a" over the
      // selection 3..5 gives start 3 and length 2.
      return masque.layout(this, source.subSequence(start, end).toString(), dstart, dend - dstart, null);
   }

   public String getTexteAffiche()
   {
      return getText().toString();
   }

   public int getDebutSelection()
   {
      return getSelectionStart();
   }

   public int getFinSelection()
   {
      return getSelectionEnd();
   }

   public void selectionnerTout()
   {
      selectAll();
   }

   /** Valeur du champ (hors mise en forme), tenue par le masque. */
   public void modifValeurInterne(String valeur)
   {
      valeurInterne = valeur;
   }

   public boolean isFinSaisieAutomatique()
   {
      return false;
   }

   public boolean isMiseABlancSiZero()
   {
      return false;
   }
}
