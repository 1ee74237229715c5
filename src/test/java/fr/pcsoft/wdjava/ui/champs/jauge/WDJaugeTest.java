/*
 * Tests the gauge's animated fill. Setting a value stores the new progress at once, while the
 * drawn fill slides toward it through the animator, driven by the paused Choreographer and the
 * main looper. Each check draws the view into a 100×100 bitmap and looks at one pixel on each side
 * of where the fill should stop.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDJaugeTest
{
   @Before
   public void imagesAuRythmeDeLHorloge()
   {
      // Paused, so animation frames only advance when a test idles the main looper.
      ShadowChoreographer.setPaused(true);
   }

   /** Laisse passer le temps image par image. */
   private static void attendre(long ms)
   {
      // Each 16 ms step stands for about one frame. attendre(150) runs ten steps, t = 0 to 144,
      // and advances 160 ms.
      for (long t = 0; t < ms; t += 16)
      {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      }
   }

   private static Bitmap dessiner(WDJauge jauge)
   {
      // Layout must happen before draw to give the view its 100×100 bounds. With a 0 to 100 range,
      // one unit is one pixel column.
      jauge.jaugeView.layout(0, 0, 100, 100);
      Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      jauge.jaugeView.draw(new Canvas(image));
      return image;
   }

   @Test
   public void laJaugeGlisseVersSaNouvelleValeurPuisLaMontre()
   {
      WDJauge jauge = new WDJauge(RuntimeEnvironment.getApplication(), false);
      jauge.jaugeView.setFillColor(Color.RED);
      jauge.setProgressValue(0, 60, 100);
      assertEquals(60, jauge.getProgressValue());
      attendre(150);
      assertTrue(jauge.animator.isRunning());
      int affichee = jauge.animator.getCurrentValue();
      assertTrue(affichee > 0 && affichee < 60);
      // Mid-animation, the fill reaches just below the displayed value and stops before the pixel
      // above it, which is transparent (0).
      assertEquals(Color.RED, dessiner(jauge).getPixel(affichee - 1, 50));
      assertEquals(0, dessiner(jauge).getPixel(affichee + 1, 50));
      // une nouvelle valeur en cours d'animation part de la valeur affichée
      jauge.setProgressValue(20);
      attendre(20);
      // A new target given during the animation starts from the displayed value, so the fill moves
      // down from affichee rather than from 60.
      assertTrue(jauge.animator.getCurrentValue() <= affichee);
      attendre(400);
      assertFalse(jauge.animator.isRunning());
      Bitmap image = dessiner(jauge);
      assertEquals(Color.RED, image.getPixel(19, 50));
      assertEquals(0, image.getPixel(21, 50));
   }

   @Test
   public void laJaugeModifieeDepuisLeThreadDuProjetSAnimeSurLeThreadPrincipal() throws Exception
   {
      final WDJauge jauge = new WDJauge(RuntimeEnvironment.getApplication(), false);
      jauge.jaugeView.setFillColor(Color.RED);
      // comme le code du projet : un thread sans boucle de messages
      Executors.newSingleThreadExecutor().submit(() -> jauge.setProgressValue(0, 40, 100)).get();
      attendre(400);
      Bitmap image = dessiner(jauge);
      assertEquals(Color.RED, image.getPixel(39, 50));
      assertEquals(0, image.getPixel(41, 50));
   }

   @Test
   public void uneJaugeVerticaleSeRemplitParLeBasEtSaValeurResteEntreSesBornes()
   {
      WDJauge jauge = new WDJauge(RuntimeEnvironment.getApplication(), true);
      jauge.jaugeView.setFillColor(Color.BLUE);
      // The value 500 is above the maximum of 30 and is clamped to 30. Raising the maximum to 50
      // keeps the value at 30.
      jauge.setProgressValue(10, 500, 30);
      assertEquals(30, jauge.getProgressValue());
      jauge.setMaxProgress(50);
      assertEquals(30, jauge.getProgressValue());
      attendre(400);
      Bitmap image = dessiner(jauge);
      // With a range of 10 to 50, the value 30 fills (30−10)/(50−10), which is half the height,
      // from the bottom. Row 55 is filled and row 45 is not.
      assertEquals(Color.BLUE, image.getPixel(50, 55));
      assertEquals(0, image.getPixel(50, 45));
   }
}
