/*
 * Pins the fixed-point currency type: values round to six decimals, arithmetic and comparison
 * accept currency, integer, real and string operands, the text form drops trailing zeros, and any
 * amount that stays nonzero after rounding is true.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class WDMonetaireTest
{
   @Test
   public void calculEtComparaisonASixDecimales()
   {
      // The seventh decimal, 7, rounds the sixth up: 12.1234567 becomes 12.123457.
      WDMonetaire prix = new WDMonetaire("12.1234567");
      assertEquals(new BigDecimal("12.123457"), prix.getMonetaire());
      assertEquals("12.123457", prix.getString());

      assertEquals("14.623457", prix.opPlus(new WDMonetaire("2.5")).getString());
      assertEquals("10.123457", prix.opMoins(new WDEntier(2)).getString());
      // Works on the rounded value: 12.123457 × 3 is exactly 36.370371.
      assertEquals("36.370371", prix.opMult(new WDEntier(3)).getString());
      // 12.123457 / 2 is 6.0617285, rounded up to 6.061729.
      assertEquals("6.061729", prix.opDiv(new WDEntier(2)).getString());
      assertEquals("-12.123457", prix.opMoinsUnaire().getString());
      // The result is an integer and the fraction does not survive: 0 rather than 0.123457.
      assertEquals("0", ((WDEntier) prix.opMod(new WDEntier(3))).getString());

      assertTrue(prix.opEgal(new WDMonetaire("12.1234570")));
      assertTrue(prix.opSup(new WDEntier(12)));
      assertTrue(prix.opInf(new WDReel(12.5)));
      assertTrue(prix.opSupEgal(new WDMonetaire("12.123457")));
      assertTrue(prix.opInfEgal(new WDEntier(13)));
      assertFalse(prix.opDiff(new WDMonetaire("12.123457")));
   }

   @Test
   public void laChaineNeGardeQueLesDecimalesSignificatives()
   {
      assertEquals("3", new WDMonetaire(3).getString());
      assertEquals("0.5", new WDMonetaire(0.5).getString());
      assertEquals("-2.25", new WDMonetaire("-2.250000").getString());
      assertEquals("0", new WDMonetaire().getString());
      assertEquals("100", new WDMonetaire("100").getString());
   }

   @Test
   public void unMontantNonNulEstVraiMemeSousLUnite()
   {
      assertTrue(new WDMonetaire("0.50").getBoolean());
      assertTrue(new WDMonetaire("-0.000001").getBoolean());
      // 0.0000001 rounds to zero at six decimals and is false, while -0.000001 is one
      // sixth-decimal unit and stays true.
      assertFalse(new WDMonetaire("0.0000001").getBoolean());
   }

   @Test
   public void unReelSeCompareAvecLaToleranceDesReels()
   {
      WDMonetaire tiers = new WDMonetaire(1.0 / 3);
      assertEquals("0.333333", tiers.getString());
      // The currency keeps 0.333333, which differs from the real 1/3 by more than the tolerance
      // used for reals; 0.1 and 0.1 + 1e-12 fall within it.
      assertTrue(tiers.opDiff(new WDReel(1.0 / 3)));
      assertFalse(new WDMonetaire(0.1).opDiff(new WDReel(0.1 + 1e-12)));
      assertFalse(new WDMonetaire(2).opDiff(new WDEntier(2)));
      // The string "2.0" counts as different from 2, unlike the integer 2 just above.
      assertTrue(new WDMonetaire(2).opDiff(new WDChaine("2.0")));
   }

   @Test
   public void incrementerEtDecrementerAjoutentOuRetirentUn()
   {
      WDMonetaire m = new WDMonetaire("1.5");
      m.opInc();
      m.opInc();
      assertEquals("3.5", m.getString());
      m.opDec();
      assertEquals("2.5", m.getString());
   }

   @Test
   public void uneChaineSeConcateneEtUneDivisionParZeroEstUneErreur()
   {
      assertEquals("1.5 EUR", new WDMonetaire("1.5").opPlus(new WDChaine(" EUR")).getString());
      try
      {
         new WDMonetaire(1).opDiv(new WDMonetaire(0));
         throw new AssertionError("division par zéro acceptée");
      }
      catch (WDException e)
      {
         // erreur attendue
      }
   }
}
