/*
 * Tests lists bound to a global collection variable. The list reads its items from the collection,
 * reads them again on a change event, and rejects a binding to a variable that is not a
 * collection. Textes.declarer registers each collection as a project global before the list is
 * built.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendenex.cpap.wdgen.GWDPEXPRESS_CPAP;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;

@RunWith(RobolectricTestRunner.class)
public class WDListeTest
{
   @Before
   public void contexte()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   private static WDListe liste(String liaison)
   {
      // No parent window. liaison names the bound variable, with or without a leading ":".
      return new WDListe(null, RuntimeEnvironment.getApplication(), "LISTE_Noms", liaison);
   }

   @Test
   public void uneListeLieeAUneCollectionEnAfficheLesElementsDansSesCellules()
   {
      Textes noms = Textes.declarer("gNoms", "Alpha", "Bravo", "Charlie");
      WDListe liste = liste(":gNoms");
      assertEquals(3, liste.getItemCount());
      // Builds the cell for position 1 through the adapter, the same way the list view would.
      ListeCell cellule = (ListeCell) liste.contentView.getAdapter().getView(1, null, liste.contentView);
      assertEquals("Bravo", cellule.getText().toString());
      // la collection change : l'événement de la liaison relit ses éléments
      noms.textes.add("Delta");
      // The list does not see the added element until its source receives the change event.
      liste.source.onEvent("modification");
      assertEquals(4, liste.getItemCount());
      assertEquals("Delta", liste.getItemAt(3).texte);
      liste.setValeur("2");
      assertEquals("2", liste.getString());
      try
      {
         // Index 4 is past the four items. The failure leaves the item count unchanged.
         liste.source.getItemAt(4);
         fail();
      }
      catch (WDException e)
      {
         assertEquals(4, liste.getItemCount());
      }
   }

   @Test
   public void uneLiaisonNommeUneVariableQuiDoitEtreUneCollection()
   {
      // A string global: binding a list to it must throw WDException.
      GWDPEXPRESS_CPAP.ms_Project.ajouterVariableGlobale("gTexte", new WDChaineU("Alpha"));
      try
      {
         liste(":gTexte");
         fail();
      }
      catch (WDException e)
      {
      }
      // sans le préfixe ":", le nom est celui de la variable
      Textes.declarer("gNoms", "Alpha");
      assertEquals("Alpha", liste("gNoms").getItemAt(0).texte);
   }
}
