/*
 * Checks input masks as applied through an EditableField. It covers case masks while typing, a
 * final display stage kept apart from the raw input, digit grouping, and the fallback for
 * out-of-range modes. The helpers wrap a new mask of the given mode in a field, append each
 * keystroke string at the end of the text and read back the displayed text.
 */
package fr.pcsoft.wdjava.ui.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ui.champs.EditableField;

@RunWith(RobolectricTestRunner.class)
public class InputMaskTest
{
   private static EditableField champ(int mode)
   {
      return new EditableField(RuntimeEnvironment.getApplication(), new InputMask(mode));
   }

   /** Le texte du champ après les saisies données, une à une en fin de texte. */
   private static String saisie(int mode, String... frappes)
   {
      EditableField champ = champ(mode);
      for (String frappe : frappes)
      {
         champ.append(frappe);
      }
      return champ.getTexteAffiche();
   }

   @Test
   public void lesMasquesDeCasseMettentEnFormeLaSaisie()
   {
      // MODE_2 upper-cases across separate appends; MODE_3 lower-cases; MODE_1 capitalises only
      // the first letter of the whole text, so " paul" stays lower-case; MODE_18 upper-cases and
      // drops accents while typing; MODE_0 keeps the text as typed.
      assertEquals("ABCD", saisie(InputMask.MODE_2, "abc", "d"));
      assertEquals("abc", saisie(InputMask.MODE_3, "AbC"));
      assertEquals("Jean paul", saisie(InputMask.MODE_1, "jean", " paul"));
      assertEquals("ELEVE", saisie(InputMask.MODE_18, "élève"));
      assertEquals("Tel quel", saisie(InputMask.MODE_0, "Tel quel"));
   }

   @Test
   public void lAffichageAppliqueLEtapeFinaleEtGardeLaSaisie()
   {
      EditableField champ = champ(InputMask.MODE_1);
      InputMask masque = new InputMask(InputMask.MODE_18);
      // Called directly, layoutWrapped with MODE_18 keeps the accents ("ÉLÈVE"), unlike typing
      // through a field, while getLastInput still holds the raw "élève".
      assertEquals("ÉLÈVE", masque.layoutWrapped(champ, "élève", 0, 0, true, false, null));
      assertEquals("élève", masque.getLastInput());

      InputMask initiale = new InputMask(InputMask.MODE_1);
      // The capital is applied only when the second argument is 0; with 2 the text comes back
      // unchanged.
      assertEquals("Abc", initiale.applyPostStage("abc", 0, champ));
      assertEquals("abc", initiale.applyPostStage("abc", 2, champ));

      // MODE_21 groups digits in twos from the right with dots (12345 gives 1.23.45). MODE_24
      // groups in threes with spaces. MODE_25 groups 13 digits as three threes plus a final four.
      assertEquals("1.23.45", new InputMask(InputMask.MODE_21).applyPostStage("12345", 0, champ));
      assertEquals("12.34", new InputMask(InputMask.MODE_21).applyPostStage("1234", 0, champ));
      assertEquals("123 456 789", new InputMask(InputMask.MODE_24).applyPostStage("123456789", 0, champ));
      assertEquals("123 456 789 0123", new InputMask(InputMask.MODE_25).applyPostStage("1234567890123", 0, champ));
   }

   @Test
   public void unModeHorsLimitesDevientLeModeLibreSansSelectionNiEtapeFinale()
   {
      EditableField champ = champ(InputMask.MODE_0);
      // Mode 64 is out of range and becomes MODE_0, with no maximum length (-1), no selection (-1,
      // -1), an unchanged post stage and no stored input; a negative mode also falls back.
      InputMask masque = new InputMask(InputMask.MODE_64);
      assertEquals(InputMask.MODE_0, masque.getMode());
      assertEquals(-1, masque.getMaxLength());
      assertEquals("abc", masque.layout(champ, "abc", 0, 0, null));
      assertEquals(-1, masque.getSelectionStart());
      assertEquals(-1, masque.getSelectionEnd());
      assertEquals("abc", masque.applyPostStage("abc", 0, champ));
      assertNull(masque.getLastInput());
      masque.setMode(-3);
      assertEquals(InputMask.MODE_0, masque.getMode());
   }
}
