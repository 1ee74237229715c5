/*
 * Exercises the SQLite driver on real database files under Robolectric. One test creates a
 * database at a path, writes a row with a bound blob and reads the rows back through a row
 * callback. The other checks rollback, reads from an empty result and a failing statement. Both
 * tests use the driver field and the photo file definition built before each test, which lire
 * passes to fetchRecords.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.RowCallback;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDriverTest
{
   /**
    * JUnit builds a new test instance for each test, so each test gets its own driver and no
    * connection carries over between tests.
    */
   private final SQLiteDriver pilote = new SQLiteDriver();
   private HfFileDef fichier;

   @Before
   public void base()
   {
      // Registers the Robolectric application as the app context before any driver call.
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      fichier = new HfFileDef("photo");
      String[] noms = {"id", "nom", "image"};
      // Type codes are index-aligned with noms. The read assertions expect id back as an Integer,
      // nom as a String and image as a WDChaine.
      int[] types = {5, 2, 28};
      for (int i = 0; i < noms.length; i++)
      {
         ColumnDescription rubrique = new ColumnDescription(noms[i]);
         // The tests read each fetched row's values at these same positions.
         rubrique.setIndex(i);
         rubrique.setType(types[i]);
         fichier.addColumn(rubrique);
      }
   }

   /**
    * Runs the query and collects every row that fetchRecords hands to the callback. The
    * executeQuery assertion makes bad SQL fail here instead of looking like an empty result.
    */
   private List<Object[]> lire(String sql)
   {
      final List<Object[]> lignes = new ArrayList<Object[]>();
      assertTrue(pilote.executeQuery(sql, true));
      pilote.fetchRecords(fichier, new RowCallback()
      {
         public void addRow(Object[] valeurs, int numero)
         {
            lignes.add(valeurs);
         }

         // The cache size hint is ignored because the list grows as needed.
         public void setCacheSize(int taille)
         {
         }
      });
      return lignes;
   }

   /** Base donnée par son chemin : créée, écrite (l'image passe en paramètre), relue ligne à ligne ; une image NULL se relit sans erreur (null) ; une base qui ne s'ouvre pas : faux. */
   @Test
   public void creeEcritEtRelitUneBaseDonneeParSonChemin()
   {
      // Nothing in the test creates the donnees folder before openDatabase.
      File base = new File(RuntimeEnvironment.getApplication().getFilesDir(), "donnees/essai.db");
      byte[] octets = {(byte) 0xFF, (byte) 0x80, (byte) 0xC3};
      assertTrue(pilote.openDatabase(base.getPath(), "", "", "essai.db", ""));
      assertTrue(pilote.executeScript("CREATE TABLE photo (id INTEGER, nom TEXT, image BLOB)", 0));
      // The blob is passed as a bound ? parameter wrapped in a WDChaine, not written into the SQL
      // text.
      assertTrue(pilote.executeUpdate("INSERT INTO photo (id, nom, image) VALUES (7, 'Colombes', ?)",
            new Object[]{new WDChaine(octets)}));
      // The first insert into the newly created table reports rowid 1.
      assertEquals(1L, pilote.getInsertedId());
      // With null parameters nothing is bound, so nom and image stay NULL for id 8.
      assertTrue(pilote.executeUpdate("INSERT INTO photo (id) VALUES (8)", null));

      List<Object[]> lignes = lire("SELECT id, nom, image FROM photo ORDER BY id");
      assertEquals(2, lignes.size());
      assertEquals(7, lignes.get(0)[0]);
      assertEquals("Colombes", lignes.get(0)[1]);
      assertArrayEquals(octets, ((WDChaine) lignes.get(0)[2]).getDonneeBinaire());
      // A NULL blob reads back as Java null, not as an empty WDChaine.
      assertNull(lignes.get(1)[2]);
      // A path below an existing file cannot hold a database, so opening fails. The lines after it
      // show the earlier connection still closes and its file remains.
      assertFalse(pilote.openDatabase(new File(base, "sous.db").getPath(), "", "", "sous.db", ""));
      assertTrue(pilote.closeDatabase());
      assertTrue(base.exists());
   }

   /** Transaction annulée : rien n'est écrit ; une ligne ou un entier demandés dans un résultat vide : null, 0 ; SQL faux : faux et un code. */
   @Test
   public void annulationResultatVideEtErreur()
   {
      assertTrue(pilote.openDatabase("", "", "", "essai2.db", ""));
      assertTrue(pilote.executeScript("CREATE TABLE photo (id INTEGER, nom TEXT, image BLOB)", 0));
      // The insert inside the transaction is undone by the rollback, so the read that follows sees
      // zero rows.
      assertTrue(pilote.beginTransaction());
      assertTrue(pilote.executeUpdate("INSERT INTO photo (id) VALUES (1)", null));
      assertTrue(pilote.rollbackTransaction());
      assertEquals(0, lire("SELECT id, nom, image FROM photo").size());

      assertTrue(pilote.executeQuery("SELECT id, nom, image FROM photo", true));
      // On an empty result, fetchRow yields null instead of throwing.
      assertNull(pilote.fetchRow(fichier.getColumns().values().toArray(), 3, 1));
      assertTrue(pilote.executeQuery("SELECT id FROM photo", true));
      // On an empty result, fetchIntValue yields 0, not null.
      assertEquals(Integer.valueOf(0), pilote.fetchIntValue(1, true));

      // An unknown table makes executeUpdate return false and leaves a non-zero code for
      // getLastError.
      assertFalse(pilote.executeUpdate("INSERT INTO inconnue VALUES (1)", null));
      assertNotEquals(0, pilote.getLastError());
      pilote.release();
      assertFalse(pilote.isConnected());
   }
}
