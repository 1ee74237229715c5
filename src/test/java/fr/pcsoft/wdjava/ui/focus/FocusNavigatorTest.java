/*
 * Checks that the focus navigator moves focus through a window's fields in the order they were
 * added to its layout, stops at either end, and refuses to move once hidden. The test builds a
 * Robolectric activity, makes it the application context and declares the text list both lists
 * read their items from. Only then does it create the window, so the fields exist before
 * navigation starts.
 */
package fr.pcsoft.wdjava.ui.focus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.liste.Textes;
import fr.pcsoft.wdjava.ui.champs.liste.WDListe;

@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest
{
   /**
    * Window whose creerChamps adds premier to the container before second, which gives the focus
    * order the test checks.
    */
   static class Fenetre extends WDFenetre
   {
      WDListe premier, second;

      @Override
      protected void creerChamps(LinearLayout conteneur)
      {
         premier = new WDListe(this, conteneur.getContext(), "LISTE_1", ":gNoms");
         second = new WDListe(this, conteneur.getContext(), "LISTE_2", ":gNoms");
         conteneur.addView(premier.getCompPrincipal());
         conteneur.addView(second.getCompPrincipal());
      }
   }

   @Test
   public void leFocusVaDeChampEnChampDansLOrdreDeLaFenetre()
   {
      Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
      WDAppManager.setContext(activite);
      Textes.declarer("gNoms", "Alpha", "Bravo");
      Fenetre fenetre = new Fenetre();
      fenetre.onCreation(activite);
      FocusNavigator navigation = FocusNavigator.getInstance();
      // The navigator is handed the second list, yet the first focusNext lands on premier, so
      // navigation starts from the window's first field rather than after the field passed here.
      navigation.setWindow(fenetre.second);
      assertTrue(navigation.focusNext());
      assertTrue(fenetre.premier.getCompPrincipal().hasFocus());
      assertTrue(navigation.focusNext());
      assertTrue(fenetre.second.getCompPrincipal().hasFocus());
      // Past the last field focusNext returns false and focus stays put; focusPrevious behaves the
      // same way at the first field.
      assertFalse(navigation.focusNext());
      assertTrue(navigation.focusPrevious());
      assertTrue(fenetre.premier.getCompPrincipal().hasFocus());
      assertFalse(navigation.focusPrevious());
      // Once hidden, the navigator returns false even though a next field exists.
      navigation.setVisible(false);
      assertFalse(navigation.focusNext());
   }
}
