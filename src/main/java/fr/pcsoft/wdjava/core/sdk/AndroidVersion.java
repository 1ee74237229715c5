package fr.pcsoft.wdjava.core.sdk;

/**
 * Versions d'Android, par numéro de niveau d'API.
 */
public enum AndroidVersion
{
   /**
    * The numbers are API levels, comparable with Build.VERSION.SDK_INT: MARSHMALLOW is 23.
    */
   JELLY_BEAN(16), KIT_KAT(19), MARSHMALLOW(23);

   private final int numero;

   AndroidVersion(int numero)
   {
      this.numero = numero;
   }

   public int getNumero()
   {
      return numero;
   }
}
