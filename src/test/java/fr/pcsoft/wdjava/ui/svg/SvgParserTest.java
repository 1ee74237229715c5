/*
 * Checks the SVG parser in three places: a full document parse that must end in SvgParseException,
 * and two private routines reached by reflection. One splits a font shorthand into size and
 * families; the other turns path data into an Android Path whose bounds are checked.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SvgParserTest
{
   /** Les mots-clés de l'analyseur sont masqués : l'analyse s'arrête par son erreur d'analyse. */
   @Test
   public void lAnalyseSArreteParUneErreurDAnalyse()
   {
      // A small document with title, desc and text elements; any outcome other than
      // SvgParseException fails the test.
      String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\"><title/><desc/><text>a</text></svg>";
      try
      {
         new SvgParser().parseDocument(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
         fail();
      }
      catch (SvgParseException e)
      {
         // bloqué : nom de propriété vide refusé par le lecteur XML
      }
   }

   /** Appelle une méthode privée de l'analyseur : parseDocument s'arrête avant elles (mots-clés masqués). */
   private static Object appeler(String nom, Object... arguments) throws Exception
   {
      // Parameter types come from the arguments' runtime classes, so the private method must be
      // declared with exactly those classes; otherwise getDeclaredMethod throws
      // NoSuchMethodException.
      Class<?>[] types = new Class<?>[arguments.length];
      for (int i = 0; i < arguments.length; i++)
         types[i] = arguments[i].getClass();
      Method methode = SvgParser.class.getDeclaredMethod(nom, types);
      methode.setAccessible(true);
      return methode.invoke(new SvgParser(), arguments);
   }

   @Test
   public void laPoliceEnRaccourciGardeTailleEtFamille() throws Exception
   {
      NodeContainer police = new NodeContainer();
      appeler("applyFontShorthand", police, "12px Arial, serif");
      // "12px Arial, serif" gives size 12 and two families split at the comma with surrounding
      // spaces removed.
      assertEquals(12f, police.fontSize.getValue(), 0f);
      assertEquals(Arrays.asList("Arial", "serif"), police.fontFamily);
   }

   @Test
   public void desCoordonneesApresUneFermetureArretentLeChemin() throws Exception
   {
      // Runs on a daemon thread with a 20-second timeout, so a parse that never ends fails with
      // TimeoutException instead of hanging the run or keeping the JVM alive.
      FutureTask<Object> analyse = new FutureTask<Object>(() -> appeler("parsePathData", "M0 0 L10 4 Z 5 5"));
      Thread fil = new Thread(analyse);
      fil.setDaemon(true);
      fil.start();
      Path chemin = (Path) analyse.get(20, TimeUnit.SECONDS);
      RectF bornes = new RectF();
      chemin.computeBounds(bornes, true);
      // Bounds of 0, 0, 10, 4 show that the "5 5" after Z added no point to the path.
      assertEquals(new RectF(0, 0, 10, 4), bornes);
   }
}
