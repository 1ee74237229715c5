/*
 * Holds a calendar date as separate year, month and day fields plus an empty flag, and reads and
 * prints it as eight digits. setValeur, setDate and the part setters fill the fields, and
 * getString, the name getters and getClone read them back. toLocalDate rebuilds a java.time date
 * for weekday, epoch-day and day arithmetic. setAnnee, setMois and setDay store their value
 * without checking it, so isValid is the way to learn whether the fields form a real date.
 */
package fr.pcsoft.wdjava.core.types;

import java.time.DateTimeException;
import java.time.LocalDate;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.DateUtils;

/**
 * Date : chaîne "AAAAMMJJ", "" pour une date vide. Une date créée sans valeur vaut le jour courant.
 */
public class WDDate extends WDObjet
{
   private int annee;
   private int mois;
   private int jour;
   /**
    * True when the last parsed string had fewer than eight digits; getString then returns ""
    * whatever the other fields hold.
    */
   private boolean vide;

   public WDDate()
   {
      setDate(LocalDate.now());
   }

   public WDDate(String valeur)
   {
      setValeur(valeur);
   }

   private void setDate(LocalDate date)
   {
      annee = date.getYear();
      mois = date.getMonthValue();
      jour = date.getDayOfMonth();
      vide = false;
   }

   private LocalDate toLocalDate()
   {
      return LocalDate.of(annee, mois, jour);
   }

   public String getString()
   {
      return vide ? "" : getYearString() + getMonthString() + getDayString();
   }

   /** Accepte "AAAAMMJJ" (suivi ou non d'une heure) et "AAAA-MM-JJ". */
   public void setValeur(String valeur)
   {
      // Dashes are removed before the digits are counted, so "AAAA-MM-JJ" and "AAAAMMJJ" both give
      // eight digits, and anything after the eighth character, such as a time, is ignored.
      String chiffres = valeur.replace("-", "").trim();
      vide = chiffres.length() < 8;
      if (!vide)
      {
         try
         {
            // If a part is not numeric, the month is set to 0, which LocalDate.of rejects, so
            // isValid returns false; parts not yet parsed keep their earlier values.
            annee = Integer.parseInt(chiffres.substring(0, 4));
            mois = Integer.parseInt(chiffres.substring(4, 6));
            jour = Integer.parseInt(chiffres.substring(6, 8));
         }
         catch (NumberFormatException e)
         {
            // date invalide : isValid le dira
            mois = 0;
         }
      }
   }

   public boolean isValid()
   {
      try
      {
         // LocalDate.of throws DateTimeException for an out-of-range month or day, such as month
         // 13 or day 31 in a 30-day month, and that exception gives the false result.
         return !vide && toLocalDate() != null;
      }
      catch (DateTimeException e)
      {
         return false;
      }
   }

   /** Nombre de jours depuis le 1er janvier 1970. */
   public int getInt()
   {
      // Goes through toLocalDate, so it needs a valid date.
      return (int) toLocalDate().toEpochDay();
   }

   public boolean opEgal(String valeur)
   {
      return getString().equals(new WDDate(valeur).getString());
   }

   public int getYear()
   {
      return annee;
   }

   public int getMonth()
   {
      return mois;
   }

   public int getDay()
   {
      return jour;
   }

   /** Lundi = 1 ... dimanche = 7. */
   public int getDayOfWeek()
   {
      return toLocalDate().getDayOfWeek().getValue();
   }

   public boolean isLeapYear()
   {
      return LocalDate.of(annee, 1, 1).isLeapYear();
   }

   public String getYearString()
   {
      return String.format("%04d", annee);
   }

   public String getMonthString()
   {
      return String.format("%02d", mois);
   }

   public String getDayString()
   {
      return String.format("%02d", jour);
   }

   private int getSundayIndex()
   {
      // Moves from ISO numbering to a Sunday-first index: Monday 1 becomes 2, Saturday 6 becomes
      // 7, and Sunday 7 wraps to 1.
      return getDayOfWeek() % 7 + 1;
   }

   public String getDayName()
   {
      return DateUtils.getDayName(getSundayIndex());
   }

   public String getDayAbbreviation()
   {
      return DateUtils.getDayAbbreviation(getSundayIndex());
   }

   public String getMonthName()
   {
      return DateUtils.getMonthName(mois);
   }

   public String getMonthAbbreviation()
   {
      String nom = getMonthName();
      return nom.length() > 3 ? nom.substring(0, 3) : nom;
   }

   public void setAnnee(int annee)
   {
      this.annee = annee;
      vide = false;
   }

   public void setMois(int mois)
   {
      this.mois = mois;
      vide = false;
   }

   /** Un jour au-delà de la fin du mois est ramené au dernier jour du mois. */
   public void setJour(int jour)
   {
      // The year and month must already be set, because the month length comes from them; for
      // example, day 31 in a 30-day month becomes 30.
      this.jour = Math.min(jour, LocalDate.of(annee, mois, 1).lengthOfMonth());
      vide = false;
   }

   public void opIncProp(EWDPropriete propriete, WDEntier valeur)
   {
      // The property argument is not used; the count is added as days, and setDate carries the
      // change into month and year and clears the empty flag.
      setDate(toLocalDate().plusDays(valeur.getLong()));
   }

   public void opDecProp(EWDPropriete propriete, WDEntier valeur)
   {
      setDate(toLocalDate().minusDays(valeur.getLong()));
   }

   public boolean isVariableInterne()
   {
      return false;
   }

   public void update(boolean force)
   {
   }

   public WDObjet getClone()
   {
      // The copy goes through the string, so an empty date copies as empty.
      return new WDDate(getString());
   }

   public boolean isDate()
   {
      return true;
   }

   /** Jour du mois tel quel (à la différence de setJour, sans le ramener à la fin du mois). */
   public void setDay(int jour)
   {
      this.jour = jour;
      vide = false;
   }
}
