/*
 * Checks the INI read and write helpers on a file inside a temporary folder: a read returns the
 * given default when the file, the section or the key is missing, a write creates the file, and
 * writing a key again replaces its value where it stands.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.pcsoft.wdjava.core.types.WDChaineU;

public class WDAPIRegTest
{
   /**
    * JUnit makes a new folder for each test and deletes it afterwards, so both tests can use the
    * same file name without sharing its contents.
    */
   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Test
   public void iniEcritCreeLeFichierEtIniLitDonneLeDefautPourUneCleAbsente() throws Exception
   {
      String ini = new File(dossier.getRoot(), "CPAP.ini").getPath();
      assertEquals("@", WDAPIReg.iniLit("PARAM", "Serveur", "@", ini).getString());
      WDAPIReg.iniEcrit("PARAM", new WDChaineU("Serveur"), new WDChaineU("hf-server.example"), ini);
      assertTrue(new File(ini).exists());
      assertEquals("hf-server.example", WDAPIReg.iniLit("PARAM", "Serveur", "@", ini).getString());
      assertEquals("inconnu", WDAPIReg.iniLit("PARAM", "surveillant", "inconnu", ini).getString());
      assertEquals("@", WDAPIReg.iniLit("AUTRE", "Serveur", "@", ini).getString());
   }

   @Test
   public void uneCleVideSeRelitVideEtUneCleReecriteGardeSaPlace() throws Exception
   {
      String ini = new File(dossier.getRoot(), "CPAP.ini").getPath();
      WDAPIReg.iniEcrit("PARAM", new WDChaineU("surveillant"), new WDChaineU(""), ini);
      WDAPIReg.iniEcrit("PARAM", new WDChaineU("Serveur"), new WDChaineU("a"), ini);
      WDAPIReg.iniEcrit("PARAM", new WDChaineU("Serveur"), new WDChaineU("b"), ini);
      assertEquals("", WDAPIReg.iniLit("PARAM", "surveillant", "inconnu", ini).getString());
      assertEquals("b", WDAPIReg.iniLit("PARAM", "Serveur", "@", ini).getString());
      // Three lines are the PARAM header and the two keys; a second Serveur line would make four.
      assertEquals(3, java.nio.file.Files.readAllLines(new File(ini).toPath()).size());
   }
}
