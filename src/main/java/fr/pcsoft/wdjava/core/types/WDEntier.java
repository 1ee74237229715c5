/*
 * Integer value held as a long, printed in decimal and read back as a double or a long; an
 * assignment converts its source through that source's getLong.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier.
 */
public class WDEntier extends IntegerValue
{
   private long valeur;

   public WDEntier()
   {
   }

   public WDEntier(long valeur)
   {
      this.valeur = valeur;
   }

   public String getString()
   {
      return Long.toString(valeur);
   }

   public double getDouble()
   {
      return valeur;
   }

   public long getLong()
   {
      return valeur;
   }

   public boolean isNumerique()
   {
      return true;
   }

   public void setValeur(WDObjet valeur)
   {
      this.valeur = valeur.getLong();
   }

   public void setValeur(String valeur)
   {
      // A string is converted by wrapping it in a WDChaine and calling its getLong.
      this.valeur = new WDChaine(valeur).getLong();
   }

   public void setValeur(int valeur)
   {
      this.valeur = valeur;
   }

   public WDObjet getClone()
   {
      // The copy is a new WDEntier with the same value, and later changes to this one do not reach
      // it.
      WDEntier copie = new WDEntier();
      copie.valeur = valeur;
      return copie;
   }

   public boolean isEntier()
   {
      return true;
   }
}
