/*
 * Double-precision real value; an assignment takes its source's getDouble, and a string is
 * converted through WDChaine.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel ; sa chaîne utilise le point décimal.
 */
public class WDReel extends WDObjet
{
   private double valeur;

   public WDReel()
   {
   }

   public WDReel(double valeur)
   {
      this.valeur = valeur;
   }

   public String getString()
   {
      // Whole finite values print without a fraction, so 3.0 gives "3" while 2.5 gives "2.5";
      // infinities and NaN are printed by Double.toString.
      return valeur == Math.rint(valeur) && !Double.isInfinite(valeur) ? Long.toString((long) valeur) : Double.toString(valeur);
   }

   public double getDouble()
   {
      return valeur;
   }

   public boolean isNumerique()
   {
      return true;
   }

   public void setValeur(WDObjet valeur)
   {
      this.valeur = valeur.getDouble();
   }

   public void setValeur(String valeur)
   {
      this.valeur = new WDChaine(valeur).getDouble();
   }

   public WDObjet getClone()
   {
      return new WDReel(valeur);
   }

   public boolean isReel()
   {
      return true;
   }
}
