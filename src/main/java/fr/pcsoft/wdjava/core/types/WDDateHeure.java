/*
 * Pairs a WDDate and a WDHeure read from one string: the first eight characters go to the date and
 * the rest to the time. getPartieDate and getPartieHeure hand out clones, so callers cannot change
 * the parts held here.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date et heure : chaîne "AAAAMMJJHHMMSSmmm".
 */
public class WDDateHeure extends WDObjet
{
   private final WDDate date;
   private final WDHeure heure;

   public WDDateHeure(String valeur)
   {
      date = new WDDate(valeur);
      heure = new WDHeure(valeur.length() > 8 ? valeur.substring(8) : "");
   }

   public String getString()
   {
      // The time string is cut to HHMMSS and followed by three millisecond digits, giving 17
      // characters in all; an empty time adds nothing.
      return date.getString() + (heure.getString().isEmpty() ? "" : heure.getString().substring(0, 6) + heure.getMillisecondsString());
   }

   public void setValeur(String valeur)
   {
      date.setValeur(valeur);
      heure.setValeur(valeur.length() > 8 ? valeur.substring(8) : "");
   }

   public WDDate getPartieDate()
   {
      return (WDDate) date.getClone();
   }

   public WDHeure getPartieHeure()
   {
      return (WDHeure) heure.getClone();
   }

   public long getTimeInMillis()
   {
      Calendar c = Calendar.getInstance();
      c.clear();
      // Calendar months start at 0, hence the minus one, and clear() zeroes the time fields, so
      // the time's milliseconds are added to local midnight.
      c.set(date.getYear(), date.getMonth() - 1, date.getDay());
      return c.getTimeInMillis() + heure.getInt();
   }

   public WDObjet getClone()
   {
      return new WDDateHeure(getString());
   }
}
