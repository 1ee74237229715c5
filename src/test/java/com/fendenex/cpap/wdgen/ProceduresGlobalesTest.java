/*
 * Exercises the generated global procedures through the project connection, and uses direct JDBC
 * access from Journal.base to seed and read rows. Before each test, the setup initialises the
 * project, points MaConnexion1 at the local host and opens it. It also deletes attendance rows
 * dated before 1902 so that rows left by earlier runs do not change the counts. The tests cover
 * attendance counting and its cache, session price by headcount, a fast failing update check that
 * logs its error, and log rows written by the GPS and logging procedures.
 */
package com.fendenex.cpap.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendenex.cpap.Journal;

import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;

/** The global procedures on the stand-in server (stubs/mariadb.sh); test rows use dates of 1901. */
@RunWith(RobolectricTestRunner.class)
public class ProceduresGlobalesTest
{
   private Connection base;

   @Before
   public void ouvrir() throws Exception
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // Initialises the project so that its connection MaConnexion1 and its procedures can be
      // used.
      GWDPEXPRESS_CPAP.GWDPEXPRESS_CPAP_InitProjet(null);
      WDAPIHF.getConnexion("MaConnexion1").setServeur("127.0.0.1");
      assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")).getBoolean());
      base = Journal.base();
      // Dates are stored as yyyyMMdd strings, so comparing with '19020101' removes every 1901 test
      // row.
      base.createStatement().executeUpdate("DELETE FROM EXPRESS_Colombes WHERE presence < '19020101'");
   }

   @After
   public void fermer() throws Exception
   {
      base.close();
   }

   /**
    * Inserts the given number of attendance rows for one date; zero inserts nothing.
    */
   private void presents(String date, int nombre) throws Exception
   {
      PreparedStatement ajout = base.prepareStatement("INSERT INTO EXPRESS_Colombes (presence) VALUES (?)");
      for (int i = 0; i < nombre; i++)
      {
         ajout.setString(1, date);
         ajout.executeUpdate();
      }
   }

   @Test
   public void presentsSeanceCompteParDateSurLaPlageEtGardeLesComptes() throws Exception
   {
      presents("19010107", 4);
      presents("19010114", 5);
      presents("19010121", 2);
      // With 4 rows on 7 January and 5 on 14 January, the two-date call returns 4, the count for
      // the first date alone.
      assertEquals(4, GWDCPProceduresGlobales.fWD_presents_seance(new WDDate("19010107"), new WDDate("19010114")).getInt());
      presents("19010114", 1);
      // One more row was added for 14 January, yet the result stays 5: the count kept by the
      // previous call is reused instead of reading the table again.
      assertEquals(5, GWDCPProceduresGlobales.fWD_presents_seance(new WDDate("19010114")).getInt());
      // 21 January was outside the queried range, so the kept table holds no count for it.
      assertTrue(GWDCPProceduresGlobales.vWD_tab_presents_seances.get("19010121").getVide().getBoolean());
   }

   @Test
   public void prixSeanceSelonLesPresentsLeCacheEtLesDatesInvalides() throws Exception
   {
      String[] dates = {"19010203", "19010210", "19010217", "19010224"};
      int[] prix = {15, 13, 11, 10};
      // Headcounts 4, 5, 6 and 7 give prices 15, 13, 11 and 10, and no call may set the error
      // flag.
      for (int i = 0; i < dates.length; i++)
      {
         presents(dates[i], 4 + i);
         assertEquals(prix[i], GWDCPProceduresGlobales.fWD_prix_seance(new WDDate(dates[i])).getInt());
         assertFalse(WDObjet.ErreurDetectee.getBoolean());
      }
      presents(dates[0], 1);
      // A fifth attendee on the first date still gives 15, because the earlier result for that
      // date is reused.
      assertEquals(15, GWDCPProceduresGlobales.fWD_prix_seance(new WDDate(dates[0])).getInt());
      // With the two booleans set to false and true, the call returns 13, the price for the five
      // attendees now present, so the kept result is not used.
      assertEquals(13, GWDCPProceduresGlobales.fWD_prix_seance(new WDDate(dates[0]), new WDBooleen(false), new WDBooleen(true)).getInt());

      // Month 13 is invalid, so the procedure returns 0, sets the error flag and sets the error
      // text checked below.
      assertEquals(0, GWDCPProceduresGlobales.fWD_prix_seance(new WDDate("19011345")).getInt());
      assertTrue(WDObjet.ErreurDetectee.getBoolean());
      assertEquals("date invalide", WDAPIVM.erreurInfo().getString());
   }

   /** Dernière ligne du journal écrite depuis debut dont le commentaire commence par le texte donné. */
   private ResultSet derniereLigne(String debutTexte, String debut) throws Exception
   {
      // Finds the newest matching row written at or after the start value from dateHeureSys,
      // comparing date_heure as a string.
      PreparedStatement lecture = base.prepareStatement("SELECT commentaire, severite, nom_procedure FROM express_journal"
         + " WHERE commentaire LIKE ? AND date_heure >= ? ORDER BY date_heure DESC LIMIT 1");
      lecture.setString(1, debutTexte + "%");
      lecture.setString(2, debut);
      ResultSet ligne = lecture.executeQuery();
      // Fails the test when no row matches, instead of returning an empty cursor.
      assertTrue(ligne.next());
      return ligne;
   }

   @Test
   public void testermajRendErreurAussitotEtLeJournalGardeLEchecDeConnexion() throws Exception
   {
      String debut = WDAPIDate.dateHeureSys().getString();
      long depart = System.currentTimeMillis();
      // The update check must answer "Erreur" within five seconds when its server cannot be
      // reached.
      assertEquals("Erreur", GWDCPProceduresGlobales.fWD_testermaj().getString());
      assertTrue(System.currentTimeMillis() - depart < 5000);
      ResultSet ligne = derniereLigne("Impossible de se connecter eu serveur ftp\r\n", debut);
      // The logged comment carries more text after this fixed first line; it is checked for
      // severity 3 and procedure name testermaj.
      assertTrue(ligne.getString(1).length() > "Impossible de se connecter eu serveur ftp\r\n".length());
      assertEquals(3, ligne.getInt(2));
      assertEquals("testermaj", ligne.getString(3));
   }

   @Test
   public void procGPSJournaliseQuIlNAPasDePosition() throws Exception
   {
      // The start time is taken before the call so that only rows from this run are matched.
      String debut = WDAPIDate.dateHeureSys().getString();
      GWDCPProceduresGlobales.fWD_procGPS();
      // Without a position fix, the procedure logs a severity 2 line under the name ProcGPS.
      ResultSet ligne = derniereLigne("Pas de position gps avant 5 secondes", debut);
      assertEquals(2, ligne.getInt(2));
      assertEquals("ProcGPS", ligne.getString(3));
   }

   @Test
   public void wlogAjouteUneLigneAuJournal() throws Exception
   {
      // The nanosecond suffix makes the comment unique, so the exact-match query finds only this
      // row.
      String texte = "essai " + System.nanoTime();
      GWDCPProceduresGlobales.fWD_wlog(new WDChaineU(texte), new WDEntier(2));
      PreparedStatement lecture = base.prepareStatement("SELECT * FROM express_journal WHERE commentaire = ?");
      lecture.setString(1, texte);
      ResultSet ligne = lecture.executeQuery();
      assertTrue(ligne.next());
      // date_heure begins with today's yyyyMMdd date and is 17 characters long: 8 for the date and
      // 9 more after it.
      assertTrue(ligne.getString("date_heure").startsWith(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
      assertEquals(17, ligne.getString("date_heure").length());
      assertEquals("EXPRESS_CPAP", ligne.getString("application"));
      assertEquals(2, ligne.getInt("severite"));
      // The machine name is stored as an empty string.
      assertEquals("", ligne.getString("nom_machine"));
      // Exactly one row carries this comment.
      assertFalse(ligne.next());
   }
}
