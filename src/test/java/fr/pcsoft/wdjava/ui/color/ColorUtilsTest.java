/*
 * Tests ColorUtils on packed ARGB ints: hex and rgb() parsing, rejected strings, HSL conversions
 * and shifts, darkening, lightening, blending, inversion and the red/blue swap to the native form.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class ColorUtilsTest
{
   @Test
   public void lesNotationsHexadecimalesEtFonctionnellesDonnentLaCouleur()
   {
      assertEquals(0xFFFF8000, ColorUtils.parseColor("#ff8000"));
      // The three-digit form doubles each digit, so A6E becomes AA66EE, and the colour is opaque.
      assertEquals(0xFFAA66EE, ColorUtils.parseColor("#A6E"));
      assertEquals(0xFF0A141E, ColorUtils.parseColor("rgb(10,20,30)"));
      // Percentages scale to 255 and drop the fraction: 50% gives 127.5, which becomes 127, hex
      // 7F.
      assertEquals(0xFFFF007F, ColorUtils.parseColor("RGB(100%,0%,50%)"));
      assertEquals("#ff8000", ColorUtils.toHexString(ColorUtils.parseColor("#FF8000")));
   }

   @Test
   public void uneChaineQuiNEstPasUneCouleurEstUneErreur()
   {
      // Each of these strings must throw WDException. If none is thrown, the AssertionError raised
      // instead is not caught by the WDException handler.
      for (String texte : new String[]{"", "#12", "RGB(1,2)", "RGB(1,2,3,4)"})
      {
         try
         {
            ColorUtils.parseColor(texte);
            throw new AssertionError(texte + " accepté");
         }
         catch (WDException e)
         {
            // erreur signalée
         }
      }
   }

   @Test
   public void teinteSaturationClarteAllerEtRetour()
   {
      // toHsl returns hue in degrees, then saturation and lightness in percent: pure red gives 0,
      // 100, 50.
      assertArrayEquals(new int[]{0, 100, 50}, ColorUtils.toHsl(0xFFFF0000));
      assertArrayEquals(new int[]{120, 100, 25}, ColorUtils.toHsl(0xFF008000));
      // hslToArgb takes lightness second and saturation last. Red comes from (0, 50, 100), and
      // zero saturation gives grey 7F at 50% lightness whatever the hue.
      assertEquals(0xFFFF0000, ColorUtils.hslToArgb(0, 50, 100));
      assertEquals(0xFF7F7F7F, ColorUtils.hslToArgb(200, 50, 0));
      // adjustHsl keeps alpha: red shifted by 240° becomes blue with alpha still 80. Green at 120°
      // shifted by −240° wraps to 240°, which is blue.
      assertEquals(0x800000FF, ColorUtils.adjustHsl(0x80FF0000, 240, 0, 0));
      assertEquals(0xFF0000FF, ColorUtils.adjustHsl(0xFF00FF00, -240, 0, 0));
   }

   @Test
   public void nuancesMelangesEtConversionsNatives()
   {
      assertEquals(0xFF404040, ColorUtils.darken(0xFF808080).getValue());
      assertEquals(0xFFFFC0C0, ColorUtils.lighten(0xFFFF8080).getValue());
      assertSame(ColorUtils.cachedColor(0x11223344), ColorUtils.cachedColor(0x11223344));
      // brighten stops each channel at FF instead of wrapping around.
      assertEquals(0xFFFFFFFF, ColorUtils.brighten(0xFFF0F0F0, 10));
      // A 50% blend of red and blue gives 7F in both the red and blue channels.
      assertEquals(0xFF7F007F, ColorUtils.blend(0xFFFF0000, 0xFF0000FF, 50).getValue());
      // invert flips the RGB bytes and keeps alpha 12.
      assertEquals(0x12EDCBA9, ColorUtils.invert(0x12123456));
      // swapRedBlue exchanges the red and blue bytes and clears alpha. When the input alpha is 0,
      // it returns -1 instead.
      assertEquals(0x00563412, ColorUtils.swapRedBlue(0x01123456));
      assertEquals(-1, ColorUtils.swapRedBlue(0x00123456));
      // toNative performs the same swap but makes the result opaque, even from alpha 0.
      assertEquals(0xFF563412, ColorUtils.toNative(0x00123456));
      assertEquals(0xFF563412, ColorUtils.toColorValue(0x00123456).getValue());
   }
}
