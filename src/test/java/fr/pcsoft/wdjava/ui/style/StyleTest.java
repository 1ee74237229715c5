/*
 * Checks style objects: setting, reading and clearing properties across several style classes,
 * switching text-style flags, and resolving inherited values from a parent or a default. It also
 * checks frame styles that hold a frame drawable and release it on clear. Styles are built
 * directly, with constructor arguments giving text style, colour and, for positioned variants,
 * left and right margins.
 */
package fr.pcsoft.wdjava.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.InheritedValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;
import fr.pcsoft.wdjava.ui.text.TextStyle;

@RunWith(RobolectricTestRunner.class)
public class StyleTest
{
   /**
    * One shared instance, so assertSame shows that styles hand back the object they were given
    * rather than a copy.
    */
   private static final ColorValue ROUGE = new ColorValue(0xFFFF0000);

   @Test
   public void lesProprietesSePrecisentSeLisentEtSEffacent()
   {
      ValueStyle style = new ValueStyle();
      style.setProperty(Style.PROP_COLOR, ROUGE);
      style.setProperty(Style.PROP_TAB_WIDTH, 4);
      assertSame(ROUGE, style.getProperty(Style.PROP_COLOR));
      assertEquals(4, style.getProperty(Style.PROP_TAB_WIDTH));
      // An unset property reads as null, and getPropertyOrDefault returns the supplied default
      // instead.
      assertNull(style.getProperty(Style.SIZE_12));
      assertSame(ROUGE, style.getPropertyOrDefault(Style.PROP_SECOND_COLOR, ROUGE));
      // clear removes every property that was set, including the tab width.
      style.clear();
      assertNull(style.getProperty(Style.PROP_COLOR));
      assertNull(style.getProperty(Style.PROP_TAB_WIDTH));

      // The last two arguments become the left and right margins (3 and 7); clear drops them along
      // with the colour.
      PositionedStyle marges = new PositionedStyle(null, ROUGE, 3, 7);
      assertEquals(3, marges.getProperty(Style.PROP_LEFT_MARGIN));
      assertEquals(7, marges.getProperty(Style.PROP_RIGHT_MARGIN));
      marges.clear();
      assertNull(marges.getProperty(Style.PROP_COLOR));
      assertNull(marges.getProperty(Style.PROP_LEFT_MARGIN));
      assertNull(marges.getProperty(Style.PROP_RIGHT_MARGIN));
   }

   @Test
   public void lesDrapeauxSAllumentEtSEteignentDansLeStyleDuTexte()
   {
      // The same flag sequence runs on a plain and a positioned style to show both store flags
      // alike.
      for (Style style : new Style[]{new BaseStyle(), new PositionedStyle()})
      {
         assertFalse(style.hasFlag(Style.FLAG_16));
         // A mask of two flags sets both and returns true; clearing FLAG_16 alone keeps BIT_2, and
         // the text style held under PROP_TEXT_STYLE then reports exactly BIT_2.
         assertTrue(style.setFlag(Style.FLAG_16 | Style.BIT_2, true));
         assertTrue(style.hasFlag(Style.FLAG_16));
         assertTrue(style.setFlag(Style.FLAG_16, false));
         assertFalse(style.hasFlag(Style.FLAG_16));
         assertTrue(style.hasFlag(Style.BIT_2));
         assertEquals(Style.BIT_2, ((TextStyle) style.getProperty(Style.PROP_TEXT_STYLE)).getFlags());
      }
   }

   @Test
   public void uneValeurHeriteeVientDuParentOuDuDefaut()
   {
      final BaseStyle parent = new BaseStyle(TextStyle.getDefault().withFlags(Style.FLAG_8), ROUGE, null);
      // Passing DEFAULT_INSTANCE as the colour marks it as inherited. With true,
      // getPropertyInherited follows getParent to ROUGE; with false it returns the marker itself.
      // A null text style inherits the parent's FLAG_8.
      BaseStyle enfant = new BaseStyle(null, Style.DEFAULT_INSTANCE, null)
      {
         @Override
         public Style getParent()
         {
            return parent;
         }
      };
      assertSame(ROUGE, enfant.getPropertyInherited(Style.PROP_COLOR, true));
      assertSame(Style.DEFAULT_INSTANCE, enfant.getPropertyInherited(Style.PROP_COLOR, false));
      assertTrue(enfant.hasFlag(Style.FLAG_8));
      // With no parent to follow, the inherited colour resolves to ColorValue.getDefault().
      assertSame(ColorValue.getDefault(), new BaseStyle(null, Style.DEFAULT_INSTANCE, null).getPropertyInherited(Style.PROP_COLOR, true));

      final TextStyle resolu = TextStyle.getDefault().withFlags(Style.FLAG_32);
      // An InheritedValue as text style is resolved before flags are read, so FLAG_32 from resolve
      // becomes visible through hasFlag.
      BaseStyle herite = new BaseStyle(new InheritedValue()
      {
         public boolean isInherited()
         {
            return true;
         }

         public StyleValue resolve(fr.pcsoft.wdjava.ui.style.AbstractStyle style)
         {
            return resolu;
         }
      }, null, null);
      assertTrue(herite.hasFlag(Style.FLAG_32));
   }

   @Test
   public void leCadrePrendLaCouleurDuStyleEtSeLibereAvecLui()
   {
      CadreDrawable cadre = new CadreDrawable();
      FramedStyle style = new FramedStyle(cadre, null, null, null);
      // Giving a frame makes the style report the frame as visible; clear then drops both the
      // frame and the second colour.
      assertEquals(true, style.getProperty(Style.PROP_FRAME_VISIBLE));
      assertSame(cadre, style.getProperty(Style.PROP_FRAME));
      style.setProperty(Style.PROP_SECOND_COLOR, ROUGE);
      assertSame(ROUGE, style.getProperty(Style.PROP_SECOND_COLOR));
      style.clear();
      assertNull(style.getProperty(Style.PROP_FRAME));
      assertNull(style.getProperty(Style.PROP_SECOND_COLOR));

      // Here the margins are the last two arguments, 1 and 2, after frame, two nulls and the
      // default marker.
      FramedPositionedStyle marges = new FramedPositionedStyle(new CadreDrawable(), null, null, Style.DEFAULT_INSTANCE, 1, 2);
      assertEquals(2, marges.getProperty(Style.PROP_RIGHT_MARGIN));
      marges.clear();
      assertNull(marges.getProperty(Style.PROP_FRAME));
      assertNull(marges.getProperty(Style.PROP_RIGHT_MARGIN));
   }
}
