/*
 * Exercises the image loader on three sources: resources registered under design-time names, image
 * files and byte arrays. It covers sub-sampling, caching, sprite sheets, background tasks and a
 * download that is refused. Options come from getDefaultOptions and are adjusted per test, and
 * @Before sets the application context first. Most expected sizes derive from the 48 x 48 test
 * image.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendenex.cpap.R;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;

@RunWith(RobolectricTestRunner.class)
public class DrawableLoaderTest
{
   /** Image de 48 x 48 points de l'application. */
   private static final String PNG = "src/main/res/drawable/i_c_o_n_e________2.png";

   @Before
   public void context()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   private static Bitmap bitmap(Drawable d)
   {
      // Fails the test with ClassCastException if the loader returns a Drawable of another type.
      return ((BitmapDrawable) d).getBitmap();
   }

   /** Options d'une image réduite à au plus 16 x 16 par sous-échantillonnage. */
   private static DecodeOptions reduite()
   {
      // With autoSampleSize and a 16 x 16 cap, the tests expect a factor of 2 for the 48-point
      // image, giving 24. Halving again would give 12, below the cap, so the factor stops where
      // each side still reaches the maximum.
      DecodeOptions o = DrawableLoader.getDefaultOptions();
      o.autoSampleSize = true;
      o.maxWidth = 16;
      o.maxHeight = 16;
      return o;
   }

   @Test
   public void imageDeLApplicationParSonNomDeConception()
   {
      String nom = "D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ANL15600_40_1.PNG";
      // The exact design-time name maps to the resource; the 32 x 32 result is that resource's
      // size, not the PNG file's.
      ResourceHelper.registerResource(nom, R.drawable.ic_action_search, "");
      Drawable d = DrawableLoader.getDrawable(nom);
      assertEquals(32, d.getIntrinsicWidth());
      assertEquals(32, bitmap(d).getHeight());

      // un '?' dans le nom : le Drawable de la ressource
      String avecOptions = "D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\DOWNLOAD.PNG?E5";
      // A name carrying a '?' suffix still resolves through its registration to the resource's
      // bitmap drawable.
      ResourceHelper.registerResource(avecOptions, R.drawable.ic_action_send_now, "");
      assertTrue(DrawableLoader.getDrawable(avecOptions) instanceof BitmapDrawable);

      // An unregistered name yields null, not an exception.
      assertNull(DrawableLoader.getDrawable("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ABSENT.PNG"));
   }

   @Test
   public void fichierSousEchantillonneEtMisEnCache() throws Exception
   {
      String chemin = new File(PNG).getAbsolutePath();
      DecodeOptions o = reduite();
      // With useCache the second identical call must return the very same Bitmap instance, which
      // assertSame checks.
      o.useCache = true;
      Bitmap b = bitmap(DrawableLoader.getDrawable(chemin, o));
      // Decoding writes the factor it chose back into the options object, here 2.
      assertEquals(2, o.inSampleSize);
      assertEquals(24, b.getWidth());
      assertSame(b, bitmap(DrawableLoader.getDrawable(chemin, o)));
   }

   @Test
   public void octetsSousEchantillonnesEtPlancheDeSprites() throws Exception
   {
      byte[] octets = Files.readAllBytes(Paths.get(PNG));
      assertEquals(24, bitmap(DrawableLoader.getDrawable(octets, reduite())).getWidth());

      DecodeOptions o = DrawableLoader.getDefaultOptions();
      // A 2-row by 3-column sheet cuts the 48 x 48 image into 6 frames, each 48 / 3 = 16 wide and
      // 48 / 2 = 24 high; frame 5 is the last one.
      o.rows = 2;
      o.columns = 3;
      AnimationDrawable a = (AnimationDrawable) DrawableLoader.getDrawable(octets, o);
      assertEquals(6, a.getNumberOfFrames());
      assertEquals(16, a.getFrame(5).getIntrinsicWidth());
      assertEquals(24, a.getFrame(5).getIntrinsicHeight());
   }

   @Test
   public void chargementEnTacheDeFond() throws Exception
   {
      String chemin = new File(PNG).getAbsolutePath();
      DecodeOptions o = DrawableLoader.getDefaultOptions();
      // An explicit factor of 2 without autoSampleSize also halves 48 to 24.
      o.inSampleSize = 2;
      o.useCache = true;
      assertEquals(24, bitmap(new PathDrawableTask(chemin, o).execute()).getWidth());
      // en tâche de fond, la clé du cache porte le sous-échantillonnage demandé
      assertNotNull(DrawableLoader.getCache().get(chemin + "|2", 0, 0));
      assertEquals(24, bitmap(new ByteArrayDrawableTask(Files.readAllBytes(Paths.get(PNG)), reduite()).execute()).getWidth());
   }

   /** Le nom de la permission demandée est masqué : le téléchargement échoue avant toute connexion. */
   @Test
   public void telechargementBloque()
   {
      try
      {
         // The download must throw IOException before connecting; getDrawable on the same address
         // then returns null instead of propagating it.
         DrawableLoader.downloadBitmap("http://example.com/image.png", reduite());
         fail();
      }
      catch (IOException e)
      {
         // permission "" jamais accordée
      }
      assertNull(DrawableLoader.getDrawable("http://example.com/image.png"));
   }
}
