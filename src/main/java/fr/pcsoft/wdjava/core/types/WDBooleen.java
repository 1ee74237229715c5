/*
 * Boolean value: a new instance made without an argument is false, and the value reads as "1" or
 * "0" as a string and as 1 or 0 as a number.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen ; sa chaîne est "1" ou "0".
 */
public class WDBooleen extends WDObjet
{
   private boolean valeur;

   public WDBooleen()
   {
   }

   public WDBooleen(boolean valeur)
   {
      this.valeur = valeur;
   }

   public String getString()
   {
      return valeur ? "1" : "0";
   }

   public boolean getBoolean()
   {
      return valeur;
   }

   public double getDouble()
   {
      return valeur ? 1 : 0;
   }

   public boolean isNumerique()
   {
      return true;
   }

   public void setValeur(WDObjet valeur)
   {
      // Any source value is reduced through its own getBoolean conversion.
      this.valeur = valeur.getBoolean();
   }

   public void setValeur(String valeur)
   {
      // A string is converted by wrapping it in a WDChaine and calling its getBoolean.
      this.valeur = new WDChaine(valeur).getBoolean();
   }

   public void setValeur(boolean valeur)
   {
      this.valeur = valeur;
   }

   public WDObjet getClone()
   {
      return new WDBooleen(valeur);
   }

   public boolean isBooleen()
   {
      return true;
   }
}
