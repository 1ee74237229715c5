package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne.
 */
public class WDChaine extends WDObjet
{
   private String valeur;

   public WDChaine()
   {
      this("");
   }

   public WDChaine(String valeur)
   {
      this.valeur = valeur;
   }

   public String getString()
   {
      return valeur;
   }

   public void setValeur(String valeur)
   {
      this.valeur = valeur;
   }

   public void setValeur(byte[] valeur)
   {
      this.valeur = new String(valeur);
   }

   public boolean isChaine()
   {
      return true;
   }

   public double getNumericValue()
   {
      return getDouble();
   }

   public WDObjet getClone()
   {
      return new WDChaine(valeur);
   }
}
