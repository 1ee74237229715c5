/*
 * Geolocation error, built with or without a numeric code; both constructors only hand their
 * arguments to the parent class.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.error.ErrorWithCode;

/**
 * Échec d'une fonction de géolocalisation.
 */
public class GeoException extends ErrorWithCode
{
   public GeoException(int code, String message)
   {
      super(code, message);
   }

   public GeoException(String message)
   {
      super(message);
   }
}
