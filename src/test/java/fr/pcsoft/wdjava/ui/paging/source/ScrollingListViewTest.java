/*
 * Drives a list bound to a column of an analysis file over a live database connection. It covers
 * batch loading in the file's order, selection while loading is under way, release dropping
 * pending callbacks, and errors for bad bindings. Before each test the context is set, the
 * analysis loaded and the connection opened on the local host. Test rows are deleted before and
 * after each test, and the JDBC connection is closed afterwards.
 */
package fr.pcsoft.wdjava.ui.paging.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.time.LocalDate;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendenex.cpap.Journal;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.liste.WDListe;
import fr.pcsoft.wdjava.ui.paging.task.ScrollingListView;

/** A list bound to an item of a file of the analysis, on the stand-in server (stubs/mariadb.sh); test rows use dates of 1900. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingListViewTest
{
   /**
    * JDBC connection used to insert and delete rows directly, separate from the connection opened
    * through WDAPIHF.
    */
   private Connection base;

   @Before
   public void connexion() throws Exception
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      WDHF_Contexte.getInstance().chargerAnalyse("express_cpap");
      WDAPIHF.getConnexion("MaConnexion1").setServeur("127.0.0.1");
      // Stops every test here if the connection cannot be opened.
      assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")).getBoolean());
      base = Journal.base();
      // Deleting before the test as well as after removes rows an interrupted run could have left,
      // so counts start from a known state.
      base.createStatement().executeUpdate("DELETE FROM EXPRESS_Colombes WHERE presence < '19010101'");
   }

   @After
   public void fermer() throws Exception
   {
      base.createStatement().executeUpdate("DELETE FROM EXPRESS_Colombes WHERE presence < '19010101'");
      base.close();
   }

   private void attendre(long ms)
   {
      // idleFor advances the main looper's clock and runs every task due in that span; later
      // batches of the list are loaded there.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   @Test
   public void laListeLieeAUneRubriqueAfficheLeFichierDansSonOrdreParLots() throws Exception
   {
      // 30 séances de janvier 1900, ajoutées dans le désordre
      PreparedStatement ajout = base.prepareStatement("INSERT INTO EXPRESS_Colombes (presence) VALUES (?)");
      // Rows are inserted from day 30 down, so insertion order is the reverse of value order;
      // seeing days 01 to 30 in sequence proves the list follows the bound column's order.
      for (int jour = 30; jour >= 1; jour--)
      {
         ajout.setString(1, String.format("190001%02d", jour));
         ajout.executeUpdate();
      }
      // Counts every row of the table, test rows included, so the later comparison checks that
      // loading reached the end of the file.
      ResultSet total = base.createStatement().executeQuery("SELECT COUNT(*) FROM EXPRESS_Colombes");
      total.next();

      WDListe liste = new WDListe(null, RuntimeEnvironment.getApplication(), "LISTE_Seances", "EXPRESS_Colombes.presence");
      // premier lot : 21 lignes (au moins 20 plus une), puis la suite au rafraîchissement suivant
      assertEquals(21, liste.getItemCount());
      attendre(50);
      // After 50 ms of looper time the remaining batches have run and the list holds all rows.
      assertEquals(total.getInt(1), liste.getItemCount());
      for (int i = 0; i < 30; i++)
      {
         // Row i must be day i + 1 as yyyyMMdd (LocalDate gives yyyy-MM-dd, dashes removed). Test
         // rows come first because every remaining row's value is at or above the DELETE cutoff
         // and sorts after them.
         assertEquals(LocalDate.of(1900, 1, i + 1).toString().replace("-", ""), liste.getItemAt(i).texte);
      }
   }

   @Test
   public void selectionnerUneLigneGardeLeCompteEtLibererArreteLeChargement() throws Exception
   {
      PreparedStatement ajout = base.prepareStatement("INSERT INTO EXPRESS_Colombes (presence) VALUES (?)");
      for (int jour = 1; jour <= 30; jour++)
      {
         ajout.setString(1, String.format("190001%02d", jour));
         ajout.executeUpdate();
      }
      // The list starts unbound; source, onBindingReady and reload are called in that order before
      // the loaded count is read.
      ScrollingListView vue = new ScrollingListView(new WDListe(null, RuntimeEnvironment.getApplication(), "LISTE_Seances", null));
      vue.loadSource("EXPRESS_Colombes.presence");
      vue.onBindingReady();
      vue.reload();
      int lignes = vue.getLoadedCount();
      // Selecting a row returns true and leaves the loaded count as it was, so selection does not
      // trigger further loading.
      assertTrue(vue.selectItem(0));
      assertEquals(lignes, vue.getLoadedCount());
      // le chargement par lots est en cours : libérée, la vue ne garde aucun rappel en attente
      vue.release();
      // A zero next-task time means the main looper has nothing scheduled, so release removed the
      // pending batch callback.
      assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
   }

   @Test
   public void uneLiaisonSansFichierUnElementHorsDeLaListeOuUnEvenementInconnuSontDesErreurs()
   {
      WDListe liste = new WDListe(null, RuntimeEnvironment.getApplication(), "LISTE_Fichier", null);
      ScrollingListView vue = new ScrollingListView(liste);
      try
      {
         // Each of the three calls must throw WDException: a column missing from the file, an
         // index on a view with no source, and an unknown action name; the empty catch blocks
         // accept it.
         vue.loadSource("EXPRESS_Colombes.absente");
         fail();
      }
      catch (WDException e)
      {
      }
      try
      {
         vue.getItemAt(0);
         fail();
      }
      catch (WDException e)
      {
      }
      try
      {
         vue.handleAction("actualise");
         fail();
      }
      catch (WDException e)
      {
      }
   }
}
