package fr.pcsoft.wdjava.core.types;

import java.time.LocalTime;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Heure : chaîne "HHMMSSCC", "" pour une heure vide. Une heure créée sans valeur vaut l'heure courante.
 */
public class WDHeure extends WDObjet
{
   private int millisecondes;
   private boolean vide;

   public WDHeure()
   {
      // The current time is read once, as milliseconds since midnight.
      millisecondes = (int) (LocalTime.now().toNanoOfDay() / 1000000);
   }

   public WDHeure(String valeur)
   {
      setValeur(valeur);
   }

   public String getString()
   {
      // The last two digits are hundredths, so 123 ms writes "12". Hours are not wrapped at 24.
      return vide ? "" : String.format("%02d%s%s%02d", getHours(), getMinutesString(), getSecondsString(), millisecondes % 1000 / 10);
   }

   /** Accepte "HHMMSS" suivi ou non des centièmes ou millièmes, et "HH:MM:SS". */
   public void setValeur(String valeur)
   {
      String chiffres = valeur.replace(":", "").trim();
      // Fewer than 4 digits gives an empty time and keeps the old milliseconds.
      vide = chiffres.length() < 4;
      if (!vide)
      {
         // Pads with zeros to 9 digits, HHMMSSmmm. "1430" gives 52200000 ms, and the hundredths in
         // "14301512" become 120 ms.
         chiffres = (chiffres + "000000000").substring(0, 9);
         // Any character that is not a digit makes parseInt throw NumberFormatException.
         millisecondes = Integer.parseInt(chiffres.substring(0, 2)) * 3600000 + Integer.parseInt(chiffres.substring(2, 4)) * 60000
            + Integer.parseInt(chiffres.substring(4, 6)) * 1000 + Integer.parseInt(chiffres.substring(6, 9));
      }
   }

   /** Millisecondes depuis minuit. */
   public int getInt()
   {
      return millisecondes;
   }

   public int getHours()
   {
      return millisecondes / 3600000;
   }

   public String getMinutesString()
   {
      return String.format("%02d", millisecondes / 60000 % 60);
   }

   public String getSecondsString()
   {
      return String.format("%02d", millisecondes / 1000 % 60);
   }

   public String getMillisecondsString()
   {
      return String.format("%03d", millisecondes % 1000);
   }

   public WDObjet getClone()
   {
      // Cloning through the string keeps only hundredths, so 123 ms becomes 120. The meridiem is
      // not copied.
      return new WDHeure(getString());
   }

   public boolean isHeure()
   {
      return true;
   }

   /** Indicateur matin / après-midi d'une heure saisie sur 12 heures ; "" s'il n'y en a pas. */
   private String meridiem = "";

   public String getHoursString()
   {
      return String.format("%02d", getHours());
   }

   public String getMeridiem()
   {
      return meridiem;
   }

   public void setMeridiem(String meridiem)
   {
      this.meridiem = meridiem;
   }

   public void setHour(int heures)
   {
      setPart(3600000, 24, heures);
   }

   public void setMinute(int minutes)
   {
      setPart(60000, 60, minutes);
   }

   public void setSecond(int secondes)
   {
      setPart(1000, 60, secondes);
   }

   public void setMillisecond(int millisecondes)
   {
      setPart(1, 1000, millisecondes);
   }

   /** Remplace une partie de l'heure (unité en millisecondes, nombre de valeurs de la partie). */
   private void setPart(int unite, int valeurs, int valeur)
   {
      // Swaps the old part value for the new one and leaves the other parts unchanged. An
      // out-of-range value carries over: setMinute(75) at 14:30 gives 15:15.
      millisecondes += (valeur - millisecondes / unite % valeurs) * unite;
      vide = false;
   }
}
