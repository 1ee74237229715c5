/*
 * Holds a signed count of milliseconds and splits it into days, hours, minutes, seconds and
 * sub-second parts by division and remainder.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée en millisecondes. Chaque partie garde le signe de la durée.
 */
public class WDDuree extends WDObjet
{
   private final long millisecondes;

   public WDDuree(long millisecondes)
   {
      this.millisecondes = millisecondes;
   }

   public String getString()
   {
      return Long.toString(millisecondes);
   }

   public boolean isNegative()
   {
      return millisecondes < 0;
   }

   public long getDays()
   {
      // Java division and remainder truncate toward zero, so every part keeps the sign: -90061001
      // ms gives -1 day, -1 hour, -1 minute, -1 second and -1 millisecond.
      return millisecondes / 86400000;
   }

   public long getHours()
   {
      return millisecondes / 3600000 % 24;
   }

   public long getMinutes()
   {
      return millisecondes / 60000 % 60;
   }

   public long getSeconds()
   {
      return millisecondes / 1000 % 60;
   }

   public long getTenths()
   {
      return millisecondes % 1000 / 100;
   }

   public long getCentiseconds()
   {
      return millisecondes % 1000 / 10;
   }

   public long getMilliseconds()
   {
      return millisecondes % 1000;
   }
}
