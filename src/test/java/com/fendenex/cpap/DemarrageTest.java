/*
 * Runs two starts through the launcher activity with PiloteApplication. With a settings file
 * naming the local server, an update-check dialog appears, the login window opens and exactly one
 * opening line is logged. With an install date 31 days old, the start stops after one dialog,
 * opens no window and leaves the settings file unwritten.
 */
package com.fendenex.cpap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fendenex.cpap.wdgen.GWDPEXPRESS_CPAP;

import fr.pcsoft.wdjava.core.erreur.WDException;

/** Le démarrage par l'activité de lancement, comme l'hôte le fait ; le serveur est le stand-in (stubs/mariadb.sh). */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest
{
   @Test
   public void avecLeServeurDuFichierIniLeJournalRecoitLOuvertureEtLaFenetreLoginSOuvre() throws Exception
   {
      PiloteApplication.installer(System.currentTimeMillis());
      Files.write(PiloteApplication.ini().toPath(), Arrays.asList("[PARAM]", "Serveur=localhost"));
      // Counted before the start; the later check expects exactly one more row with this prefix.
      long ouvertures = Journal.compter("Ouverture de l'application version=1.2.2.0");
      PiloteApplication pilote = new PiloteApplication().demarrer();
      assertEquals(Arrays.asList("dialogue: impossible de tester la mise à jour", "fenêtre: EXPRESS_Login", "  TextView: EXPRESS_Login"), pilote.vu);
      assertEquals(ouvertures + 1, Journal.compter("Ouverture de l'application version=1.2.2.0"));
      // The login window getter must succeed because that window was opened. The other window
      // getter must throw WDException because the start never opened that window.
      GWDPEXPRESS_CPAP.ms_Project.getEXPRESS_Login();
      try
      {
         GWDPEXPRESS_CPAP.ms_Project.getEXPRESS_Colombes();
         fail("EXPRESS_Colombes n'a pas été ouverte");
      }
      catch (WDException e)
      {
         // attendu
      }
   }

   @Test
   public void uneInstallationDePlusDe30JoursArreteLeDemarrageAuControleDEssai() throws Exception
   {
      // One day past the 30 days named in the test, so the trial check ends the start.
      PiloteApplication.installer(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
      PiloteApplication pilote = new PiloteApplication().demarrer();
      assertEquals(1, pilote.vu.size());
      assertTrue(pilote.vu.get(0).startsWith("dialogue: "));
      assertNull(pilote.fenetre);
      // The file is still absent, so the start stopped before any settings file was created.
      assertTrue(!PiloteApplication.ini().exists());
   }
}
