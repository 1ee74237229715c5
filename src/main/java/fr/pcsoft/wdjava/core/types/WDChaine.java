package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.MemorySizes;

/**
 * Chaîne.
 */
public class WDChaine extends WDObjet
{
   /**
    * Never null after any constructor except WDChaine(String) given null; the byte overloads turn
    * null into "".
    */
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

   /** Octets lus un à un comme caractères (ISO-8859-1) ; aucun octet (null) donne la chaîne vide. */
   public void setValeur(byte[] valeur)
   {
      // ISO-8859-1 maps each byte 0..255 to the character of the same code, so no byte is lost or
      // replaced.
      this.valeur = valeur == null ? "" : new String(valeur, StandardCharsets.ISO_8859_1);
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

   /** Chaîne des octets donnés, lus comme par setValeur(byte[]). */
   public WDChaine(byte[] valeur)
   {
      setValeur(valeur);
   }

   /** Place tenue en mémoire par la chaîne, en octets. */
   public int getMemorySize()
   {
      return (int) MemorySizes.stringSize(valeur);
   }
}
