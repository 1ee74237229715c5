package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée en millisecondes.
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

   private long abs()
   {
      return Math.abs(millisecondes);
   }

   public long getDays()
   {
      return abs() / 86400000;
   }

   public long getHours()
   {
      return abs() / 3600000 % 24;
   }

   public long getMinutes()
   {
      return abs() / 60000 % 60;
   }

   public long getSeconds()
   {
      return abs() / 1000 % 60;
   }

   public long getTenths()
   {
      return abs() % 1000 / 100;
   }

   public long getCentiseconds()
   {
      return abs() % 1000 / 10;
   }

   public long getMilliseconds()
   {
      return abs() % 1000;
   }
}
