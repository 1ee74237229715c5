/*
 * Loads the project's analysis and opens its connection before each test, then checks bindings
 * over the journal table: a direct binding that stores and returns a column value, chained
 * bindings that follow the application link one or two hops to read a column of the linked row,
 * and the placeholder given when no row matches. It also checks the error categories the SQL
 * dialect reports and a search on an unknown column. Looking through links leaves the journal's
 * current record as it was.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fendenex.cpap.wdgen.GWDPEXPRESS_CPAP;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/** The project's analysis on the stand-in server (stubs/mariadb.sh); the journal links to itself: application → the linked row. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest
{
   private HfFileDef journal;

   @Before
   public void ouvrir()
   {
      WDHF_Contexte.getInstance().chargerAnalyse(GWDPEXPRESS_CPAP.ms_Project.getNomAnalyseProjet());
      WDAPIHF.getConnexion("MaConnexion1").setServeur("127.0.0.1");
      assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")).getBoolean());
      // Table and column lookups ignore case and accents, so the lower-case names below resolve.
      journal = WDAPIHF.getFichierSansCasseNiAccent("express_journal");
   }

   private void valeur(String rubrique, String valeur)
   {
      journal.getRubriqueSansCasseNiAccent(rubrique).setValeur(new WDChaineU(valeur));
   }

   private void ajoute(String application, String machine, String commentaire)
   {
      WDAPIHF.hRaz(journal);
      valeur("application", application);
      valeur("nom_machine", machine);
      valeur("commentaire", commentaire);
      assertTrue(WDAPIHF.hAjoute(journal).getBoolean());
   }

   /** Rubrique liée directement, par un fichier lié, par deux ; l'enregistrement en cours revient ensuite. */
   @Test
   public void lieUneValeurAUneRubriqueDirectementOuParDesLiens()
   {
      // A fresh prefix on each run keeps these rows apart from rows added by earlier runs.
      String a = "liaison-" + System.nanoTime(), b = a + "-b";
      ajoute(a, b, "premier");
      // Row one has application a and machine name b, and row two has application b, so row one's
      // machine name leads to row two.
      ajoute(b, "", "second");

      BaseBinding directe = new BaseBinding("express_journal", "nom_procedure");
      // readFrom puts a into the current record's nom_procedure, where both chained bindings
      // start.
      directe.readFrom(new WDChaineU(a));
      WDChaineU cible = new WDChaineU();
      directe.writeTo(cible);
      assertEquals(a, cible.getString());

      valeur("commentaire", "en cours");
      // One hop: the row whose application equals a gives commentaire premier.
      assertEquals("premier", new ChainedBinding("express_journal", "nom_procedure", "express_journal", "application",
            "commentaire").getPlaceholder().getString());
      // Two hops: that row's nom_machine, b, is looked up as an application, giving the second
      // row's commentaire.
      assertEquals("second", new DeepChainedBinding("express_journal", "nom_procedure", "express_journal", "application",
            "nom_machine", "express_journal", "application", "commentaire").getPlaceholder().getString());
      assertEquals("en cours", journal.getRubriqueSansCasseNiAccent("commentaire").getString());
      assertEquals(a, journal.getRubriqueSansCasseNiAccent("nom_procedure").getString());

      // No row has this application, so the chained binding gives a value equal to the shared
      // placeholder.
      directe.readFrom(new WDChaineU(a + "-absent"));
      assertEquals(PathExpression.PLACEHOLDER, new ChainedBinding("express_journal", "nom_procedure", "express_journal",
            "application", "commentaire").getPlaceholder());

      BaseBinding inconnue = new BaseBinding("inconnue", "nom");
      inconnue.setColumn("nom");
      assertFalse(inconnue.isResolved());
   }

   /** Erreurs du serveur : table absente 70018, rubrique inconnue 3 ; la recherche liée échoue par la même voie. */
   @Test
   public void categoriesDErreurDuServeur()
   {
      BaseSqlDialect dialecte = journal.getConnexion().getDialecte();
      assertFalse(dialecte.executeStatement("SELECT * FROM absente", null));
      assertEquals(70018, dialecte.getErrorCategory());
      assertFalse(dialecte.executeStatement("SELECT inconnue FROM express_journal", null));
      assertEquals(3, dialecte.getErrorCategory());
      // An unknown column makes the search fail the same way, with no record found.
      assertFalse(journal.search(new ColumnDescription("inconnue"), new WDChaineU("x"), true, true, 0));
      assertFalse(journal.isFound());
   }
}
