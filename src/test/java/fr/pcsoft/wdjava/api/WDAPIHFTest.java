/*
 * Checks database calls against a server on the local host. Opening a connection on a port nobody
 * listens on must fail within ten seconds, with an error text naming the host. A misspelt SQL
 * query must return false with the server's syntax message. A reverse browse of a three-row result
 * must read the rows from last to first.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.jdbc.MySqlDialect;

/** Needs the stand-in server (stubs/mariadb.sh). */
@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest
{
   @Test
   public void hOuvreConnexionEchoueVitePourUnServeurQuiNeRepondPas() throws Exception
   {
      int port;
      // Binding port 0 yields a free port. Closing it at once leaves nothing listening there, so
      // the connection is refused.
      try (ServerSocket libre = new ServerSocket(0))
      {
         port = libre.getLocalPort();
      }
      // The connection is built directly with that port and the MySQL dialect instead of being
      // taken from a loaded analysis.
      WDHF_Connexion connexion = new WDHF_Connexion("Essai", port);
      connexion.setDialecte(new MySqlDialect());
      connexion.setServeur("127.0.0.1");
      long debut = System.currentTimeMillis();
      assertFalse(WDAPIHF.hOuvreConnexion(connexion).getBoolean());
      // A refused port must fail quickly; ten seconds bounds the wait.
      assertTrue(System.currentTimeMillis() - debut < 10000);
      assertTrue(WDObjet.ErreurDetectee.getBoolean());
      assertTrue(WDAPIHF.hErreurInfo().getString().contains("127.0.0.1"));
   }

   @Test
   public void uneRequeteFausseRendFauxAvecLeMessageDuServeur()
   {
      // Loads the analysis so that MaConnexion1 exists before it is pointed at the local host and
      // opened.
      WDHF_Contexte.getInstance().chargerAnalyse("express_cpap");
      WDAPIHF.getConnexion("MaConnexion1").setServeur("127.0.0.1");
      assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")).getBoolean());
      // The misspelt keyword "selec" makes the server reject the query.
      assertFalse(WDAPIHF.hExecuteRequeteSQL(new WDSourceDonnees(), "selec presence from EXPRESS_Colombes").getBoolean());
      assertTrue(WDObjet.ErreurDetectee.getBoolean());
      // The error text is also the assertion message, so a failed check shows what the server
      // said.
      assertTrue(WDAPIHF.hErreurInfo().getString(), WDAPIHF.hErreurInfo().getString().contains("SQL syntax"));
   }

   @Test
   public void pourToutEnSensInverseLitLeResultatDeLaDerniereLigneALaPremiere()
   {
      WDHF_Contexte.getInstance().chargerAnalyse("express_cpap");
      WDAPIHF.getConnexion("MaConnexion1").setServeur("127.0.0.1");
      assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")).getBoolean());
      WDSourceDonnees sd = new WDSourceDonnees();
      // ORDER BY n returns the rows as 1, 2, 3, so a reverse browse must read 3, 2, 1.
      assertTrue(WDAPIHF.hExecuteRequeteSQL(sd, "SELECT 1 AS n UNION SELECT 2 UNION SELECT 3 ORDER BY n").getBoolean());
      StringBuilder lues = new StringBuilder();
      // Called with false, as the expected "321" shows, pourTout browses in reverse. testParcours
      // moves to each row in turn, and finParcours ends the browse.
      IWDParcours parcours = WDParcoursFichier.pourTout(sd, null, false);
      while (parcours.testParcours())
      {
         lues.append(sd.get("n").getString());
      }
      parcours.finParcours();
      assertEquals("321", lues.toString());
   }
}
