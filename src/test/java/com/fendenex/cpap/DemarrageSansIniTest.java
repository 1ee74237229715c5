/*
 * Checks the first start when no settings file exists. The launch fails with a single dialog
 * saying the default server cannot be reached, and no window opens. The log table gains no row,
 * the settings file is written with the default server, and the project object stays null.
 */
package com.fendenex.cpap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fendenex.cpap.wdgen.GWDPEXPRESS_CPAP;

/** Premier démarrage : le projet ne peut démarrer qu'une fois par processus, d'où cette classe à part. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageSansIniTest
{
   @Test
   public void sansFichierIniLeServeurParDefautNeRepondPasEtLeProgrammeSeTermine() throws Exception
   {
      // Sets the install time to now, so the trial check passes and the start goes on to the
      // server connection.
      PiloteApplication.installer(System.currentTimeMillis());
      // Counted before the start so the final comparison proves the failed start logged nothing.
      // The empty prefix becomes the pattern '%', which matches every non-null comment.
      long lignes = Journal.compter("");
      PiloteApplication pilote = new PiloteApplication().demarrer();
      assertEquals(Arrays.asList("dialogue: hf-server.example n'est pas joignable"), pilote.vu);
      assertNull(pilote.fenetre);
      assertEquals(lignes, Journal.compter(""));
      assertTrue(Files.readAllLines(PiloteApplication.ini().toPath()).contains("Serveur=hf-server.example"));
      assertNull(GWDPEXPRESS_CPAP.ms_Project);
   }
}
