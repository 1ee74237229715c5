package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.MemorySizes;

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

   /** Chaîne des octets donnés (lus comme texte du jeu de caractères par défaut). */
   public WDChaine(byte[] valeur)
   {
      this(new String(valeur));
   }

   /** Place tenue en mémoire par la chaîne, en octets. */
   public int getMemorySize()
   {
      return (int) MemorySizes.stringSize(valeur);
   }
}
