package fr.pcsoft.wdjava.core;

public enum EWDPropriete
{
   PROP_LATITUDE,
   PROP_LONGITUDE,
   PROP_VILLE,
   PROP_VALEUR,
   PROP_JOUR;

   /** Propriété de ce nom WL (Valeur, Latitude, ...), sans tenir compte de la casse ; null si aucune. */
   public static EWDPropriete getPropByName(String nom)
   {
      for (EWDPropriete propriete : values())
      {
         // substring(5) drops "PROP_", so every constant needs that prefix. A null name matches
         // nothing.
         if (propriete.name().substring(5).equalsIgnoreCase(nom))
         {
            return propriete;
         }
      }
      return null;
   }
}
