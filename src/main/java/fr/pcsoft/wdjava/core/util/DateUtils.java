package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Classe utilitaire pour gérer les dates
 * et particulièrement le "Time zones".<br>
 * <br>
 */
public class DateUtils
{
   /**
    * Conversion Millisecondes vers Secondes
    */
   public final static int MILLIS_PER_SECOND= 1000;
   /**
    * Conversion Millisecondes vers Minutes
    */
   public final static int MILLIS_PER_MINUTE= 60000;
   /**
    * Conversion Millisecondes vers Heures
    */
   public final static int MILLIS_PER_HOUR  = 3600000;
   /**
    * Conversion Millisecondes vers Jours
    */
   public final static int MILLIS_PER_DAY   = 86400000;

   /**
    * Conversion jours vers semaines
    */
   public final static int DAYS_PER_WEEK   = 7;

   public final static int DAYS_PER_WEEK_PLUS_ONE   = 8;

   /**
    * Le nombre de mois par année
    */
   public final static int MONTHS_PER_YEAR = 12;

   public final static int INDEX_TEN = 10;
   public final static int FIELD_CODE_NINE = 9;


   // L'index du samedi jour de la semaine
   public final static int     SATURDAY_INDEX  = Calendar.SATURDAY;
   public final static byte    SATURDAY_BYTE  = 7;   
   // L'index du dimanche jour de la semaine
   public final static int     SUNDAY_INDEX    = Calendar.SUNDAY;
   public final static byte    SUNDAY_BYTE     = 1;
   // L'index du vendredi jour de la semaine
   public final static int     FRIDAY_INDEX    = Calendar.FRIDAY;
   public final static byte    FRIDAY_BYTE     = 6;
   // L'index du jeudi jour de la semaine
   public final static int     THURSDAY_INDEX  = Calendar.THURSDAY;
   public final static byte    THURSDAY_BYTE   = 5;
   // L'index du mercredi jour de la semaine
   public final static int     WEDNESDAY_INDEX = Calendar.WEDNESDAY;
   public final static byte    WEDNESDAY_BYTE  = 4;
   // L'index du mardi jour de la semaine
   public final static int     TUESDAY_INDEX   = Calendar.TUESDAY;
   public final static byte    TUESDAY_BYTE    = 3;
   // L'index du lundi jour de la semaine
   public final static int     MONDAY_INDEX    = Calendar.MONDAY;
   public final static byte    MONDAY_BYTE     = 2;

   
   
   /**
    * L'index du dernier mois (en commençant à 0)
    */
   public final static int LAST_MONTH_INDEX = 11;
   
   private static final String[] encodedStrings = {decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")), decryptString(stringToKeyChars("")),
         decryptString(stringToKeyChars("")), decryptString(stringToKeyChars(""))};

   // Nombre de jours par mois
   private static final int[] DAYS_IN_MONTH = {31,28,31,30,31,30,31,31,30,31,30,31};

   protected static final Map<String, Integer> MONTH_INDICES = new HashMap<String, Integer>(
         20);

   protected static final Map<String, Integer> DAY_INDICES = new HashMap<String, Integer>(
         60);

   public static String defaultDateMask;

   public static String defaultTimeMask;

   private static HashMap<String, String> timeZoneAliases;

   /**
    * Retourne le <b>1er jour</b> de la semaine pour la date passée en paramètre
    * 
    * @param dateIn
    *           la date
    * @return une Date équivalente au premier jour de la semaine de la date
    *         passée en paramètre
    */
   public final static WDDate toWeekStart(WDDate dateIn)
   {
      WDDate newDate = dateIn.isVariableInterne() ? dateIn : (WDDate) dateIn.getClone();
      int i=newDate.getDayOfWeek();
      newDate.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier(i-1));
      return newDate;
   }

   /**
    * Permet de retourner le dernier jour du mois correspondant à la date
    * passée en paramètre quelle que soit le jour de celle-ci.
    * 
    * @param dateIn
    *           la date
    * @return une WDDate correspondant au dernier jour du mois passé en
    *         paramètre
    */
   public final static WDDate toMonthEnd(WDDate dateIn)
   {
      WDDate newDate = dateIn.isVariableInterne() ? dateIn : (WDDate) dateIn.getClone();
      newDate.setJour( 31 );
      return newDate;
   }

   /**
    * Retourne le premier jour de l'année de la date passée en paramètre
    * 
    * @param dateIn
    *           la date
    * @return une WDDate correspondant au 1er janvier de l'année de la date
    */
   public final static WDDate toYearStart(WDDate dateIn)
   {
      WDDate newDate = dateIn.isVariableInterne() ? dateIn : (WDDate) dateIn.getClone();
      newDate.setJour(1);
      newDate.setMois(1);
      return newDate;
   }

   /**
    * Permet de calculer la différence de jours entre deux dates.
    * 
    * @param endDate
    *           la 2ème date à tester
    * @param startDate
    *           la 1ère date à tester
    * @return un int correspondant à la différence entre les deux dates passées
    *         en paramètre. La valeur retournée peut être négative !
    */
   public final static int daysBetween(WDDate startDate, WDDate endDate)
   {
      return ( endDate.getInt() - startDate.getInt() );
   }

   /**
    * Permet de calculer la différence entre deux heures.
    * 
    * @param endTime
    *           la 2ème heure
    * @param startTime
    *           la 1ère heure
    * @return la différence entre les valeurs des deux heures passées en
    *         paramètre. La valeur retournée peut être une valeur négative
    *         !
    */
   public static int timeDifference(WDHeure startTime, WDHeure endTime)
   {
      return (endTime.getValeur().getInt() - startTime.getValeur().getInt() );
   }

   /**
    * Convertit en GMT d'une heure locale <b><u>en tenant compte de l'heure
    * d'&eacute;t&eacute;</u></b>
    * 
    * @param localTime
    *           L'&eacute;poque &agrave; convertir
    * @return La convertion diff&eacute;rence vers GMT
    */
   public final static long toUtcMillis(long localTime)
   {
      Calendar theCal = Calendar.getInstance();
      theCal.setTimeInMillis(localTime);

      // propage le DST (dayLightSavingsOffet)
      int dstOffset = theCal.get(Calendar.DST_OFFSET);
      // Ajoute le décalage
      return localTime - (dstOffset + theCal.get(Calendar.ZONE_OFFSET));
   }

   /**
    * Convertit en GMT d'une heure locale <b><u>en tenant compte de l'heure
    * d'&eacute;t&eacute;</u></b>
    * 
    * @param localTime
    *           L'&eacute;poque &agrave; convertir
    * @param localTZ
    *           Le Time Zone local
    * @return La convertion diff&eacute;rence vers GMT
    */
   public final static long toUtcMillisInZone(long localTime, TimeZone localTZ)
   {
      Calendar cal1=Calendar.getInstance();
      Calendar cal2=Calendar.getInstance(localTZ);
      cal2.setTimeInMillis(localTime);

      int dstOffset = cal2.get(Calendar.DST_OFFSET);
      int gmt=dstOffset+cal2.get(Calendar.ZONE_OFFSET);
      dstOffset = cal1.get(Calendar.DST_OFFSET);
      dstOffset+=cal1.get(Calendar.ZONE_OFFSET);
      
      return localTime - (dstOffset-gmt);
   }

   /**
    * Fonction qui retourne le premier jour du mois pour une année et un mois
    * donné.
    * 
    * @param year
    *           l'année
    * @param month
    *           le mois entre 1 et 12
    * @return une WDDate correspondant au premier jour du mois passé en
    *         paramètre
    */
   public final static WDDate firstDayOfMonth(int year, int month)
   {
      if (month < 1 || month > MONTHS_PER_YEAR)
      {
         WDErreurManager.raiseError( //
               Messages.getErrorMessage(encodedStrings[0]));
      }

      // 24 : type date
      WDDate newDate = (WDDate) Allocator.allocate(24);
      newDate.setAnnee(year);
      newDate.setMois(month);
      newDate.setJour(1);
      return newDate;
   }

   /**
    * Fonction qui permet de retourner la date de début d'une semaine : c'est à
    * dire le lundi de la semaine selon l'index de la semaine et l'index de
    * l'année.
    * 
    * @param weekNumber
    *           l'index de la semaine
    * @param		year
    *           l'index de l'année
    * @param useGregorianCalendar
    *           si vrai et que l'année commence un mardi, un mercredi ou un
    *           jeudi, la première semaine commence le lundi précédent
    * @return une WDDate correspondant au premier jour de la semaine selon les
    *         index passés en paramètre.
    */
   public final static WDDate weekStartDate(int weekNumber, int year,
         boolean useGregorianCalendar)
   {
      Calendar c = Calendar.getInstance();
      
      c.set(Calendar.YEAR, year);

      /*
       * Se place au premier jour de l'année
       */
      c.set(Calendar.DAY_OF_YEAR, 1);

      /*
       * Jour de la semaine du premier jour de l'année
       */
      int dayNb = c.get(Calendar.DAY_OF_WEEK);
      
      /*  
       * Décalage jusqu'au lundi de la première semaine
       */
      int dayToAdd = 1;
      switch (dayNb)
      {
         case MONDAY_INDEX:
            dayToAdd = 0;
            break;

         case SUNDAY_INDEX:
            break;

         case TUESDAY_INDEX:
            dayToAdd = useGregorianCalendar ? -1 : 6;
            break;

         case WEDNESDAY_INDEX:
            dayToAdd = useGregorianCalendar ? -2 : 5;
            break;

         case THURSDAY_INDEX:
            dayToAdd = useGregorianCalendar ? -3 : 4;
            break;

         case FRIDAY_INDEX:
            dayToAdd = 3;
            break;

         case SATURDAY_INDEX:
            dayToAdd = 2;
            break;

         default:
            dayToAdd = 0;
            break;
      }
      c.add(Calendar.DAY_OF_YEAR, dayToAdd + (weekNumber - 1) * DAYS_PER_WEEK);
      return (WDDate) Allocator.allocateWithValue(24, CoreUtils.dateToString(c.getTime()));
   }

   /**
    * Fonction qui retourne la première date de référence de l'année, c'est à
    * dire le 1er janvier de l'année donnée
    * 
    * @param year
    *           l'année
    * @return une WDDate correspondant au premier jour de l'année passée en
    *         paramètre
    */
   public final static WDDate firstDayOfYear(int year)
   {
      WDDate newDate = (WDDate) Allocator.allocate(24);
      newDate.setAnnee(year);
      newDate.setMois(1);
      newDate.setJour(1);
      return newDate;
   }

   /**
    * Transforme un temps UTC en temp local<br>
    * <b>"Daylight saving" is considered.</b>
    * 
    * @param utcTime
    *           temps UTC (&eacute;poque)
    * @return le temps local (&eacute;poque)
    */
   public final static long toLocalMillis(long utcTime)
   {
      Calendar theCal = Calendar.getInstance();
      theCal.setTimeInMillis(utcTime);

      int dstOffset = theCal.get(Calendar.DST_OFFSET);
      // Ajoute le décalage
      return utcTime + dstOffset + theCal.get(Calendar.ZONE_OFFSET);
   }

   public final static long toLocalMillisInZone(long utcTime, TimeZone remoteTZ)
   {
      Calendar cal1=Calendar.getInstance();
      Calendar cal2=Calendar.getInstance(remoteTZ);
      cal2.setTimeInMillis(utcTime);

      int dstOffset = cal2.get(Calendar.DST_OFFSET);
      int gmt=dstOffset+cal2.get(Calendar.ZONE_OFFSET);
      dstOffset = cal1.get(Calendar.DST_OFFSET);
      dstOffset+=cal1.get(Calendar.ZONE_OFFSET);
      
      return utcTime + (dstOffset-gmt);
   }

   /**
    * Fonction qui retourne le dernier jour du mois pour un année et un mois
    * donné.
    * 
    * @param year
    *           l'année
    * @param month
    *           le mois entre 1 et 12
    * @return une WDDate correspondant au dernier jour du mois passé en
    *         paramètre
    */
   public final static WDDate lastDayOfMonth(int year, int month)
   {
      if (month < 1 || month > MONTHS_PER_YEAR)
      {
         WDErreurManager.raiseError( //
               Messages.getErrorMessage(encodedStrings[0]));
      }

      WDDate newDate = (WDDate) Allocator.allocate(24);
      newDate.setAnnee(year);
      newDate.setMois(month);
      newDate.setJour(31);
      return newDate;
   }

   /**
    * Permet de mettre la date au 1er jour du mois.
    * 
    * @param dateIn
    *           la date
    * @return une WDDate correspondant au premier jour du mois passé en
    *         paramètre
    */
   public final static WDDate resetDayToFirst(WDDate dateIn)
   {
      WDDate newDate = dateIn.isVariableInterne() ? dateIn : (WDDate) dateIn.getClone();
      newDate.setJour(1);
      return newDate;
   }

   /**
    * Retourne l'heure courante du système.
    * 
    * @return l'heure
    */
   public final static String getCurrentTime()
   {
      return CoreUtils.timeToString(new Date()).substring(0, 8);
   }

   /**
    * Permet de calculer la différence entre deux dates et de retourner une
    * chaine qui représente le temps qui a passé entre ces deux dates. Le
    * format suivi est le suivant : AAAAMMJJ
    * 
    * @param dateDebut
    *           date de début
    * @param datefin
    *           date de fin (qui suit dateDebut)
    * @return chaine représentant la différence entre les deux dates.
    *         Attention la chaine est vide si datefin est inférieure à dateDebut
    */
   public final static String periodBetween(WDDate dateDebut, WDDate datefin)
   {
      String result="";
      if (dateDebut.isValid() && datefin.isValid())
      {
         // Ok, les deux dates sont valides,
         if (datefin.opInf(dateDebut))
         {
            // datefin est inférieure à dateDebut, donc on retourne une chaine vide
            result="";
         }
         else
         {
            // On ne prend en compte que les années complètes
            int nYearsDiff = datefin.getYear() - dateDebut.getYear();
            int nMonthsDiff;
            if (datefin.getMonth() >= dateDebut.getMonth())
            {
               nMonthsDiff = datefin.getMonth() - dateDebut.getMonth();
            }
            else
            {
               nYearsDiff--;
               nMonthsDiff = 12 - dateDebut.getMonth() + datefin.getMonth();
            }
   
            // Calcul des jours : même principe, en se référant au mois qui
            // précède celui de datefin
            int nDaysDiff;
            if (datefin.getDay() >= dateDebut.getDay())
            {
               nDaysDiff = datefin.getDay() - dateDebut.getDay();
            }
            else
            {
               int monthTmp = datefin.getMonth() - 1;
               if (monthTmp == 0)
               {
                  monthTmp = 12;
               }
               // Copie locale : la table partagée ne doit pas être modifiée
               int[] daysInMonth = DAYS_IN_MONTH.clone();
               // Est ce une année bissextile ?
               if (datefin.isLeapYear())
                  daysInMonth[1] = 29;
               monthTmp--;
               nDaysDiff = daysInMonth[monthTmp] - dateDebut.getDay() + datefin.getDay();
   
               if (nMonthsDiff != 0)
                  nMonthsDiff--;
               else
               {
                  // Impossible de décrémenter nMonthsDiff, car il est
                  // égal à zero, on doit donc décrémenter nYearsDiff et
                  // affecter nMonthsDiff à 11
                  nYearsDiff--;
                  nMonthsDiff = 11;
               }
            }
         
            if (nYearsDiff > 9999 || nMonthsDiff >= 12 || nDaysDiff >= 31)
            {
               result="";
            }
            else
            {
               StringBuffer sb = new StringBuffer(8);
               sb.append(CoreUtils.padNumber(nYearsDiff, 4));
               sb.append(CoreUtils.padNumber(nMonthsDiff, 2));
               sb.append(CoreUtils.padNumber(nDaysDiff, 2));
               result=sb.toString();
            }
         }
      }
      return result;
   }

   /**
    * Retourne le time zone pour l'id ou l'alias donné.
    * 
    * @param id
    *           l'ID ou Alias. Cette valeur peut &ecirc;tre
    *           <code>null</code>.
    * @return un TimeZone ou <code>null</code> si l'id est <code>null</code>
    */
   public final static TimeZone findTimeZone(String id)
   {
      if (id == null)
      {
         return null;
      }

      id = id.trim();
      int p = id.toUpperCase().indexOf(encodedStrings[237]);
      if (p != -1)
         id = new StringBuffer().append(id.substring(0, p)).append(encodedStrings[236]).append(
               id.substring(p + encodedStrings[237].length(), id.length())).toString();
      
      String alias = getTimeZoneAliases().get(id);
      return TimeZone.getTimeZone((alias == null) ? id : alias);
   }

   /**
    * Permet de retourner la date sous la forme AAAAMMJJ de la Pâques pour une
    * année passée en paramètre
    * 
    * @param year
    *           l'année
    * @return la date de Pâques ou une chaine vide si l'année est hors limites
    */
   public static String getEasterDate(int year)
   {
      short[] easter=easterSunday(year);
      if (easter==null)
         return "";
      
      StringBuffer sb = new StringBuffer(8);
      sb.append(easter[0]);
      sb.append(CoreUtils.padNumber(easter[1], 2));
      sb.append(CoreUtils.padNumber(easter[2], 2));
      return sb.toString();
   }

   /**
    * Retourne l'année courante
    * 
    * @return un entier représentant l'année
    */
   public final static int currentYear()
   {
      return new WDDate().getYear();
   }

   /**
    * Retourne le mois courant
    * 
    * @return un entier représentant le mois
    */
   public final static int currentMonth()
   {
      return new WDDate().getMonth();
   }

   /**
    * Permet d'obtenir sous forme de chaine la date courante
    * 
    * @return la date courante
    */
   public final static String getCurrentDate()
   {
      return CoreUtils.dateToString(new Date());
   }

   /**
    * Retourne timestamp courant.
    * 
    * @return un chaine composé du timestamp
    */
   public final static String getCurrentTimestamp()
   {
      return CoreUtils.timestampToString(new Date());
   }

   /**
    * Retourne l'index du mois pour le nom passé en paramètre
    * 
    * @param nomMois
    *           le nom du mois !
    * @return l'index du mois ou -1 si inconnu
    */
   public final static int getMonthIndex(String nomMois)
   {
      int index = -1;

      nomMois = nomMois.toUpperCase();
      Integer _index = MONTH_INDICES.get(nomMois);
      if (_index != null)
      {
         return _index;
      }
      return index;
   }

   /**
    * Fonction qui retourne la chaine du jour de la semaine pour un index de 1
    * (dimanche) à 7.
    * 
    * @param index
    *           l'index du jour de la semaine
    * @return la chaine représentant le jour de la semaine
    */
   public final static String getDayName(int index)
   {
      String jours=WDProjet.getInstance().getJourSemaine();
      String[] joursArray= jours!=null?StringUtils.split(jours):null;
            
      String result;
      switch (index)
      {
         case 1:
            result=joursArray!=null&&joursArray.length>=1?joursArray[0]:Messages.getString(encodedStrings[265]);
            break;
         case 2:
            result=joursArray!=null&&joursArray.length>=2?joursArray[1]:Messages.getString(encodedStrings[261]);
            break;
         case 3:
            result=joursArray!=null&&joursArray.length>=3?joursArray[2]:Messages.getString(encodedStrings[260]);
            break;
         case 4:
            result=joursArray!=null&&joursArray.length>=4?joursArray[3]:Messages.getString(encodedStrings[263]);
            break;
         case 5:
            result=joursArray!=null&&joursArray.length>=5?joursArray[4]:Messages.getString(encodedStrings[259]);
            break;
         case 6:
            result=joursArray!=null&&joursArray.length>=6?joursArray[5]:Messages.getString(encodedStrings[264]);
            break;
         case 7:
            result=joursArray!=null&&joursArray.length>=7?joursArray[6]:Messages.getString(encodedStrings[262]);
            break;
         default:
            result="";
            break;
      }
      return result;
   }

   /**
    * Retourne l'index du jour de la semaine pour le nom passé en paramètre
    * 
    * @param nomDay
    *           le nom du jour
    * @return l'index du jour de la semaine ou -1 si inconnu
    */
   public final static int getDayIndex(String nomDay)
   {
      int index = -1;

      nomDay = nomDay.toUpperCase();
      Integer _index = DAY_INDICES.get(nomDay);
      if (_index != null)
      {
         return _index;
      }
      return index;
   }

   /**
    * Retourne le nom complet du mois pour un index de mois
    * 
    * @param idMonth
    *           L'index du mois (commençant à 1)
    * @return Le nom du mois
    */
   public final static String getMonthName(int idMonth)
   {
      String moisArray = WDProjet.getInstance().getMoisAnnee();
      String[] moisAsTab = moisArray != null ? StringUtils.split(moisArray)
            : null;

      String result;

      switch (idMonth)
      {
         case 1:
            result = moisAsTab != null && moisAsTab.length >= 1 ? moisAsTab[0]
                  : (Messages.getString(encodedStrings[254]));
            break;
         case 2:
            result = moisAsTab != null && moisAsTab.length >= 2 ? moisAsTab[1]
                  : (Messages.getString(encodedStrings[252]));
            break;
         case 3:
            result = moisAsTab != null && moisAsTab.length >= 3 ? moisAsTab[2]
                  : (Messages.getString(encodedStrings[248]));
            break;
         case 4:
            result = moisAsTab != null && moisAsTab.length >= 4 ? moisAsTab[3]
                  : (Messages.getString(encodedStrings[253]));
            break;
         case 5:
            result = moisAsTab != null && moisAsTab.length >= 5 ? moisAsTab[4]
                  : (Messages.getString(encodedStrings[247]));
            break;
         case 6:
            result = moisAsTab != null && moisAsTab.length >= 6 ? moisAsTab[5]
                  : (Messages.getString(encodedStrings[256]));
            break;
         case 7:
            result = moisAsTab != null && moisAsTab.length >= 7 ? moisAsTab[6]
                  : (Messages.getString(encodedStrings[250]));
            break;
         case 8:
            result = moisAsTab != null && moisAsTab.length >= 8 ? moisAsTab[7]
                  : (Messages.getString(encodedStrings[251]));
            break;
         case 9:
            result = moisAsTab != null && moisAsTab.length >= 9 ? moisAsTab[8]
                  : (Messages.getString(encodedStrings[258]));
            break;
         case 10:
            result = moisAsTab != null && moisAsTab.length >= 10 ? moisAsTab[9]
                  : (Messages.getString(encodedStrings[249]));
            break;
         case 11:
            result = moisAsTab != null && moisAsTab.length >= 11 ? moisAsTab[10]
                  : (Messages.getString(encodedStrings[255]));
            break;
         case 12:
            result = moisAsTab != null && moisAsTab.length >= 12 ? moisAsTab[11]
                  : (Messages.getString(encodedStrings[257]));
            break;
         default:
            result = "";
            break;
      }
      return result;
   }

   /**
    * Retourne le nom court du mois pour un index de mois
    * 
    * @param idMonth
    *           L'index du mois (commençant à 1)
    * @return Le nom du mois
    */
   public final static String getShortMonthName(int idMonth)
   {
      String result = getMonthName(idMonth);
      // Langue 5 : juin et juillet sont abrégés sur 4 caractères
      if (WDProjet.getInstance().getLangueCourante() == 5 && (idMonth==6 || idMonth==7))
      {
         if (result.length()>4)
            result=result.substring(0, 4) + "";
      }
      else
      {
         if (result.length()>3)
            result=result.substring(0, 3) + "";
      }
      return result;
   }

   /**
    * Retourne le nom court du jour de la semaine
    * 
    * La chaine retournée correspond aux trois premier caractères du nom du
    * jour.
    * 
    * @param index
    *           Index du jour de la semaine (1 correspond à dimanche)
    * @return le nom court du jour
    */
   public final static String getDayAbbreviation(int index)
   {
      String result = getDayName(index);
      if (result.length()>3)
         result=result.substring(0, 3) + "";
      return result;
   }

   /**
    * Retourne la représentation initiale du jour de la semaine
    * 
    * La chaine retournée correspond au premier caractère du nom du jour.
    * 
    * @param index
    *           Index du jour de la semaine (1 correspond à dimanche)
    * @return La représentation initiale du jour de la semaine
    */
   public final static String getDayInitial(int index)
   {
      String result = getDayName(index);
      if (result.length()>1)
         result=result.substring(0, 1);
      return result;
   }

   /**
    * Retourne la date du dernier jour de la semaine correspondant à une date
    * donnée
    * 
    * @param dateIn
    *           la date
    * @return la date du dernier jour de la semaine correspondant à la date
    *         passée en paramètre
    */
   public final static WDDate toWeekEnd(WDDate dateIn)
   {
      WDDate newDate = dateIn.isVariableInterne() ? dateIn : (WDDate) dateIn.getClone();
      int i=newDate.getDayOfWeek();
      newDate.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier(DAYS_PER_WEEK-i));
      return newDate;
   }

   /**
    * Fonction qui permet de tester si une date passée en paramètre est une
    * date valide
    * 
    * @param dateIn
    *           code le WDDate à tester
    * @return un booléen indiquant si la date est valide ou non
    */
   public final static boolean isValidDate(WDDate dateIn)
   {
      if (dateIn.getString().length() != 8)
         return false;

      return dateIn.isValid();
   }

   /**
    * La valeur de la constante d'un jour de la semaine après un jour passé en
    * paramètre
    * 
    * @param indexDay
    *           l'index du jour de la semaine
    * @return la valeur de la constante du jour de la semaine suivant celui
    *         passé en paramètre
    */
   public final static int nextWeekdayCode(int indexDay)
   {
      int result = SUNDAY_INDEX;

      switch (indexDay)
      {
         case MONDAY_INDEX:
            result = TUESDAY_INDEX;
            break;
         case TUESDAY_INDEX:
            result = WEDNESDAY_INDEX;
            break;
         case WEDNESDAY_INDEX:
            result = THURSDAY_INDEX;
            break;
         case THURSDAY_INDEX:
            result = FRIDAY_INDEX;
            break;
         case FRIDAY_INDEX:
            result = SATURDAY_INDEX;
            break;
         case SATURDAY_INDEX:
            result = SUNDAY_INDEX;
            break;
         case SUNDAY_INDEX:
            result = MONDAY_INDEX;
            break;
         default:
            result = SUNDAY_INDEX;
            break;
      }
      return result;
   }

   /**
    * Convertit un index de jour de la semaine (dimanche = 1) en index
    * commençant au lundi (lundi = 1, dimanche = 7).
    * 
    * @param indexDay
    *           l'index du jour de la semaine
    * @return l'index du jour commençant au lundi
    */
   public final static byte toWeekdayCode(int indexDay)
   {
      int result;

      switch (indexDay)
      {
         case MONDAY_INDEX:
            result = 1;
            break;

         case TUESDAY_INDEX:
            result = 2;
            break;

         case WEDNESDAY_INDEX:
            result = 3;
            break;

         case THURSDAY_INDEX:
            result = 4;
            break;

         case FRIDAY_INDEX:
            result = 5;
            break;

         case SATURDAY_INDEX:
            result = 6;
            break;

         default:
            result = 7;
            break;
      }
      return (byte) result;
   }

   /**
    * Permet de retourner une date formatée selon un masque fourni en
    * paramètre
    * 
    * @param dateIn
    *           la date
    * @param dateMask
    *           le masque
    * @return la date formatée
    */
   public final static String formatDate(WDDate dateIn, String dateMask)
   {
      dateIn.update(true);
      StringBuffer result = new StringBuffer(""); //$NON-NLS-1$
      if (dateMask.equals(encodedStrings[1]))
      {
         dateMask = WDProjet.getInstance().getFormatMasqueDate();
      }
      String upperMask = dateMask.toUpperCase();
      char[] token = new char[4];
      int len = dateMask.length();
      int i = 0;
      while (i < len)
      {
         char c = upperMask.charAt(i);
         switch (c)
         {
            case 'A':
            case 'Y':
               Arrays.fill(token, c);
               if (upperMask.indexOf(new String(token, 0, 4), i) == i)
               {
                  result.append(dateIn.getYearString());
                  i += 4;
               }
               else if (upperMask.indexOf(new String(token, 0, 2), i) == i)
               {
                  result.append(dateIn.getYearString().substring(2, 4));
                  i += 2;
               }
               else
               {
                  result.append(dateMask.charAt(i));
                  i++;
               }
               break;
            case 'D':
            case 'J':
               Arrays.fill(token, c);
               if (upperMask.indexOf(new String(token, 0, 4), i) == i)
               {
                  result.append(dateIn.getDayName());
                  i += 4;
               }
               else if (upperMask.indexOf(new String(token, 0, 3), i) == i)
               {
                  result.append(dateIn.getDayAbbreviation());
                  i += 3;
               }
               else if (upperMask.indexOf(new String(token, 0, 2), i) == i)
               {
                  result.append(dateIn.getDayString());
                  i += 2;
               }
               else if (dateMask.indexOf(new String(token, 0, 1), i) == i)
               {
                  result.append(dateIn.getDay());
                  i++;
               }
               else
               {
                  result.append(dateMask.charAt(i));
                  i++;
               }
               break;
            case 'L':
               // Seule la majuscule donne l'initiale du jour
               if (dateMask.charAt(i) == c)
               {
                  result.append(getDayInitial(dateIn.getDayOfWeek()).toUpperCase());
               }
               else
               {
                  result.append(dateMask.charAt(i));
               }
               i++;
               break;
            case 'M':
               if (upperMask.indexOf(encodedStrings[2], i) == i)
               {
                  result.append(dateIn.getMonthName());
                  i += 4;
               }
               else if (upperMask.indexOf(encodedStrings[4], i) == i)
               {
                  result.append(dateIn.getMonthAbbreviation());
                  i += 3;
               }
               else if (upperMask.indexOf(encodedStrings[3], i) == i)
               {
                  result.append(dateIn.getMonthString());
                  i += 2;
               }
               else if (dateMask.indexOf("M", i) == i)
               {
                  result.append(dateIn.getMonth());
                  i++;
               }
               else
               {
                  result.append(dateMask.charAt(i));
                  i++;
               }
               break;
            default:
               result.append(dateMask.charAt(i));
               i++;
               break;
         }
      }
      return result.toString();
   }

   /**
    * Permet de retourner une heure formatée selon un masque fourni en
    * paramètre
    * 
    * @param timeIn
    *           le WDHeure
    * @param timeMask
    *           le masque
    * @return l'heure formatée
    */
   public final static String formatTime(WDHeure timeIn, String timeMask)
   {
      String result = ""; //$NON-NLS-1$

      String milliSec = timeIn.getMillisecondsString();
      int len = Math.min(milliSec.length(), 2);
      if (timeMask != null && !timeMask.equals("") )    //$NON-NLS-1$
      {
         if (timeMask.equals(encodedStrings[1]))
         {
            timeMask=WDProjet.getInstance().getFormatMasqueHeure();
         }

         int nHour = timeIn.getHours();

         String amOrPm=encodedStrings[243];
         if ((timeMask.toUpperCase().indexOf(encodedStrings[244]) >= 0))
         {
            if (nHour >= 12)
            {
               amOrPm=encodedStrings[245];
               nHour = (nHour > 12) ? nHour - 12 : nHour;
            }
            else if (nHour == 0)
               nHour = 12;
            // remplace le marqueur par la valeur calculée
            timeMask = StringUtils.replaceWithOptions(timeMask, encodedStrings[244], amOrPm, 16); //$NON-NLS-1$
         }

         // I.1 Interpretation de masque d'heure
         result = StringUtils.replaceWithOptions(timeMask, //
               encodedStrings[239], CoreUtils.padNumber(nHour, 2), 16); //$NON-NLS-1$

         result = StringUtils.replaceWithOptions( //
               result, encodedStrings[242], CoreUtils.padNumber(
                     nHour, 1) + "", 16); //$NON-NLS-1$

         result = StringUtils.replaceWithOptions( //
               result, encodedStrings[3], timeIn.getMinutesString(), 16); //$NON-NLS-1$

         result = StringUtils.replaceWithOptions( //
               result, encodedStrings[241], timeIn.getSecondsString(), 16); //$NON-NLS-1$

         result = StringUtils.replaceWithOptions( //
               result, encodedStrings[246], //$NON-NLS-1$
               milliSec.substring(0, len), 16);
      }
      return result;
   }

   /**
    * Cette méthode retourne une durée formatée selon un masque fourni en
    * paramètre
    * 
    * @param durationIn
    *           la durée WDDuree
    * @param durationMask
    *           le masque
    * @return la durée formatée
    */
   public final static String formatDuration(WDDuree durationIn, String durationMask)
   {
      StringBuffer result = new StringBuffer(""); //$NON-NLS-1$
      int sign;
      int i;

      if (durationIn.isNegative() == true)
         sign = -1;
      else
         sign = 1;

      StringCharacterIterator sci = new StringCharacterIterator(durationMask);
      char c = sci.first();
      i = sci.getIndex();
      while (i < sci.getEndIndex())
      {
         switch (c)
         {
            case '+':
               if( sign < 0 )
                  result.append( '-' );
               c = sci.next();
               break;
            case 'L':
               if (durationMask.indexOf(encodedStrings[238], i) == i)
               {
                  result.append(CoreUtils.padNumber( sign
                        * durationIn.getMilliseconds(), 3));
                  c = sci.setIndex(i + 3);
               }
               else if (durationMask.indexOf(encodedStrings[240], i) == i)
               {
                  result.append(CoreUtils.padNumber(
                        sign * durationIn.getCentiseconds(), 2));
                  c = sci.setIndex(i + 2);
               }
               else
               {
                  result.append(String.valueOf(sign * durationIn.getTenths()));
                  c = sci.next();
               }
               break;
            case 'S':
               if (durationMask.indexOf(encodedStrings[241], i) == i)
               {
                  result.append(CoreUtils.padNumber(sign
                        * durationIn.getSeconds(), 2));
                  c = sci.setIndex(i + 2);
               }
               else
               {
                  result.append(c);
                  c = sci.next();
               }
               break;
            case 'M':
               if (durationMask.indexOf(encodedStrings[3], i) == i)
               {
                  result.append(CoreUtils.padNumber(sign
                        * durationIn.getMinutes(), 2));
                  c = sci.setIndex(i + 2);
               }
               else
               {
                  result.append(c);
                  c = sci.next();
               }
               break;
            case 'H':
               if (durationMask.indexOf(encodedStrings[239], i) == i)
               {
                  result.append(CoreUtils.padNumber(sign
                        * durationIn.getHours(), 2));
                  c = sci.setIndex(i + 2);
               }
               else
               {
                  result.append(c);
                  c = sci.next();
               }
               break;
            case 'J':
               result.append(sign * durationIn.getDays());
               c = sci.next();
               break;
            default:
               result.append(c);
               c = sci.next();
               break;
         }
         i = sci.getIndex();
      }

      return result.toString();
   }

   /**
    * Retourne une chaine signée représentant le temps qui a passé entre les
    * deux dates passées en paramètre : jours (7 chiffres), heures, minutes,
    * secondes et centièmes (2 chiffres chacun)
    * 
    * @param dateTimeA
    *           la date et heure de A
    * @param dateTimeB
    *           la date et heure de B (qui suit A)
    * @return une chaine représentant le temps passé entre les deux dates
    */
   public static String durationBetween(
         WDDateHeure dateTimeA, WDDateHeure dateTimeB)
   {
      long endMillis = dateTimeB.getTimeInMillis();
      long startMillis = dateTimeA.getTimeInMillis();

      WDDuree wlDuree = new WDDuree(endMillis - startMillis);
      StringBuffer sb = new StringBuffer(16);
      int nSign;

      if (wlDuree.isNegative() == true)
      {
         nSign = -1;
         sb.append('-');
      }
      else
      {
         nSign = 1;
         sb.append('+');
      }

      sb.append(CoreUtils.padNumber(nSign * wlDuree.getDays(), 7));
      sb.append(CoreUtils.padNumber(nSign * wlDuree.getHours(), 2));
      sb.append(CoreUtils.padNumber(nSign * wlDuree.getMinutes(), 2));
      sb.append(CoreUtils.padNumber(nSign * wlDuree.getSeconds(), 2));
      sb.append(CoreUtils.padNumber(nSign * wlDuree.getCentiseconds(), 2));
      return sb.toString();
   }

   /**
    * Permet de retourner la date accompagnée de l'heure, le tout formatée selon un
    * masque spécifié
    * 
    * @param wdDate la date
    * @param dateMask le masque de la date
    * @return la chaine correspondant à la date passée en paramètre
    */
   public final static String formatDateTime(WDDateHeure wdDate, String dateMask)
   {
      boolean autoMask=dateMask.equals(encodedStrings[1]);
      
      if (!autoMask)
         dateMask=StringUtils.replace(dateMask,"",CoreConstants.PLACEHOLDER);
      
      String dateFormatedAsString = formatDate(wdDate.getPartieDate(), dateMask);
      if (!autoMask)
         dateFormatedAsString=StringUtils.replace(dateFormatedAsString,CoreConstants.PLACEHOLDER,"");
      
      // Formate la partie heure au format donné
      String timeMask = dateFormatedAsString;
      String timeFormatedAsString = formatTime(
            wdDate.getPartieHeure(), timeMask);
      return timeFormatedAsString;
   }

   /**
    * Extrait d'une valeur la partie située à la dernière position du motif
    * dans le masque.
    * 
    * @param value
    *           la valeur
    * @param mask
    *           le masque
    * @param token
    *           le motif recherché dans le masque
    * @return la partie extraite, ou une chaine vide si le motif est absent
    */
   public final static String extractMaskPart(String value, String mask, String token)
   {
      int pos = mask.lastIndexOf(token);
      String result;
      if (pos != -1)
      {
         result = "";
         if (pos < value.length())
         {
            if (token.length() + pos < value.length())
               result = value.substring(pos, token.length() + pos);
            else
               result = value.substring(pos, value.length());
         }
         // Préfixe choisi selon la valeur extraite (seuil 50)
         if (token.compareTo(encodedStrings[5]) == 0 || token.compareTo(encodedStrings[8]) == 0)
         {
            if (CoreUtils.toInt(result) <= 50)
               result = encodedStrings[6] + result;
            else
               result = encodedStrings[7] + result;
         }
      }
      else
      {
         result = "";
      }
      return result;
   }

   /**
    * Permet de calculer le jour Pâques de l'année passée en paramètre
    * @return le jour de Pâques ou null si l'année <= 1583 ou année > 9999
    * @param aIn l'année permettant de calculer la Pâques demandée
    * 
    */
   public static short[] easterSunday(int aIn)
   {
      // Le prototype des sorties de la méthode correspond à :
      // <année ; mois ; jour>
      short[] localResult = null;
      if (aIn > 1583 && aIn <= 9999) {  
         int nG, nH, nI, nK, nL, nR;
         int nSiecle = aIn/100 ;
         int m = 1 + nSiecle ;
         int s1 = (m * 3) / 4;
         int s2 = 12 ;
      
         s1 = s1 - s2 ;
         int s3 = (m * 8 + 5) / 25 ;
         s3 = s3 - 5 ;
         
      
         nG = (aIn % 19) + 1 ;
         nH = aIn * 5 / 4 - s1 - 10 ;
         nI = 11 * nG + 20 + s3 - s1 ;
         nK = nI % 30 ;
      
         if (((nK == 25) && (nG > 11)) || (nK == 24))
            nK = nK + 1 ;
      
         nL = 44 - nK ;
      
         if (nL < 21)
            nL = nL + 30 ;
      
         nR = nL + 7 - (nH + nL) % 7 ;
      
         if (nR > 31) {
            int month = 4 ;
            int day=nR - 31 ;
            localResult=new short[] { (short)aIn, (short)month, (short)day } ;
         }
         else {
            localResult=new short[] { (short)aIn, (short)3, (short)nR } ;
         }
      }
      return localResult;
   }

   /**
    * Indique si le mask spécifié semble correspondre à une date.
    * 
    * @param wdMask
    * @return Boolean
    */
   public final static boolean isDateMask(String wdMask)
   {
      if (wdMask.lastIndexOf(encodedStrings[12]) != -1
            || wdMask.matches(encodedStrings[14])
            || wdMask.lastIndexOf(encodedStrings[10]) != -1
            || wdMask.matches(encodedStrings[13])) {
         if (wdMask.indexOf(encodedStrings[3]) != -1
               && (wdMask.indexOf(encodedStrings[9]) != -1 || wdMask
                     .indexOf(encodedStrings[11]) != -1))
            return true;
         else
            return false;
      }
      else
         return false;
   }

   /**
    * Retourne l'index suivant
    * 
    * @param i
    * @return index of the next following element in the table
    */
   public final static int nextIndex(int i)
   {
      return ++i;
   }

   /**
    * Retourne 0 si l'index en entrée est 1 ou 1 si l'index en entrée est 2
    * (etc.)
    * 
    * @param i
    * @return l'index commençant à 0
    */
   public final static int zeroBased(int i)
   {
      return --i;
   }

   static
   {
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 1);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 1);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 2);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 2);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 3);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 3);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 4);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 4);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 5);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 5);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 6);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 6);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 7);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 7);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 8);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 8);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 9);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 9);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 10);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 10);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 11);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 11);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 12);
      MONTH_INDICES.put(decryptString(stringToKeyChars("")), 12);

      DAY_INDICES.put(decryptString(stringToKeyChars("")), 1);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 1);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 2);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 2);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 3);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 3);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 4);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 4);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 5);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 5);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 6);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 6);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 7);
      DAY_INDICES.put(decryptString(stringToKeyChars("")), 7);

      defaultDateMask = null;
      defaultTimeMask = null;
   }

   private static HashMap<String, String> getTimeZoneAliases()
   {
      if( timeZoneAliases==null )
      {
         timeZoneAliases=new HashMap<String,String>(175);
         timeZoneAliases.put(
               encodedStrings[28], encodedStrings[140]);
         timeZoneAliases.put(
               encodedStrings[190], encodedStrings[140]);
         timeZoneAliases.put(
               encodedStrings[105], encodedStrings[219]);
         timeZoneAliases.put(
               encodedStrings[57], encodedStrings[43]);
         timeZoneAliases.put(
               encodedStrings[63], encodedStrings[43]);
         timeZoneAliases.put(
               encodedStrings[205], encodedStrings[43]);
         timeZoneAliases.put(
               encodedStrings[224], encodedStrings[103]);
         timeZoneAliases.put(
               encodedStrings[41], encodedStrings[186]);
         timeZoneAliases.put(
               encodedStrings[189], encodedStrings[186]);
         timeZoneAliases.put(
               encodedStrings[231], encodedStrings[79]);
         timeZoneAliases.put(
               encodedStrings[185], encodedStrings[79]);
         timeZoneAliases.put(
               encodedStrings[165], encodedStrings[79]);
         timeZoneAliases.put(
               encodedStrings[40], encodedStrings[79]);
         timeZoneAliases.put(
               encodedStrings[46], encodedStrings[23]);
         timeZoneAliases.put(
               encodedStrings[58], encodedStrings[23]);
         timeZoneAliases.put(
               encodedStrings[115], encodedStrings[37]);
         timeZoneAliases.put(
               encodedStrings[45], encodedStrings[37]);
         timeZoneAliases.put(
               encodedStrings[213], encodedStrings[112]);
         timeZoneAliases.put(
               encodedStrings[124], encodedStrings[177]);
         timeZoneAliases.put(
               encodedStrings[168], encodedStrings[177]);
         timeZoneAliases.put(
               encodedStrings[60], encodedStrings[37]);
         timeZoneAliases.put(
               encodedStrings[84], encodedStrings[37]);
         timeZoneAliases.put(
               encodedStrings[198], encodedStrings[146]);
         timeZoneAliases.put(
               encodedStrings[175], encodedStrings[146]);
         timeZoneAliases.put(
               encodedStrings[98], encodedStrings[114]);
         timeZoneAliases.put(
               encodedStrings[123], encodedStrings[114]);
         timeZoneAliases.put(
               encodedStrings[125], encodedStrings[59]);
         timeZoneAliases.put(
               encodedStrings[133], encodedStrings[59]);
         timeZoneAliases.put(
               encodedStrings[233], encodedStrings[27]);
         timeZoneAliases.put(
               encodedStrings[83], encodedStrings[80]);
         timeZoneAliases.put(
               encodedStrings[54], encodedStrings[52]);
         timeZoneAliases.put(
               encodedStrings[178], encodedStrings[52]);
         timeZoneAliases.put(
               encodedStrings[20], encodedStrings[62]);
         timeZoneAliases.put(
               encodedStrings[31], encodedStrings[62]);
         timeZoneAliases.put(
               encodedStrings[200], encodedStrings[62]);
         timeZoneAliases.put(
               encodedStrings[110], encodedStrings[188]);
         timeZoneAliases.put(
               encodedStrings[229], encodedStrings[188]);
         timeZoneAliases.put(
               encodedStrings[197], encodedStrings[73]);
         timeZoneAliases.put(
               encodedStrings[113], encodedStrings[73]);
         timeZoneAliases.put(
               encodedStrings[155], encodedStrings[193]);
         timeZoneAliases.put(
               encodedStrings[203], encodedStrings[193]);
         timeZoneAliases.put(
               encodedStrings[51], encodedStrings[227]);
         timeZoneAliases.put(
               encodedStrings[169], encodedStrings[227]);
         timeZoneAliases.put(
               encodedStrings[214], encodedStrings[191]);
         timeZoneAliases.put(
               encodedStrings[130], encodedStrings[191]);
         timeZoneAliases.put(
               encodedStrings[196], encodedStrings[201]);
         timeZoneAliases.put(
               encodedStrings[25], encodedStrings[95]);
         timeZoneAliases.put(
               encodedStrings[221], encodedStrings[95]);
         timeZoneAliases.put(
               encodedStrings[100], encodedStrings[88]);
         timeZoneAliases.put(
               encodedStrings[153], encodedStrings[88]);
         timeZoneAliases.put(
               encodedStrings[118], encodedStrings[88]);
         timeZoneAliases.put(
               encodedStrings[94], encodedStrings[88]);
         timeZoneAliases.put(
               encodedStrings[86], encodedStrings[122]);
         timeZoneAliases.put(
               encodedStrings[38], encodedStrings[122]);
         timeZoneAliases.put(
               encodedStrings[50], encodedStrings[72]);
         timeZoneAliases.put(
               encodedStrings[143], encodedStrings[72]);
         timeZoneAliases.put(
               encodedStrings[26], encodedStrings[172]);
         timeZoneAliases.put(
               encodedStrings[33], encodedStrings[34]);
         timeZoneAliases.put(
               encodedStrings[16], encodedStrings[34]);
         timeZoneAliases.put(
               encodedStrings[150], encodedStrings[172]);
         timeZoneAliases.put(
               encodedStrings[230], encodedStrings[172]);
         timeZoneAliases.put(
               encodedStrings[78], encodedStrings[102]);
         timeZoneAliases.put(
               encodedStrings[89], encodedStrings[102]);
         timeZoneAliases.put(
               encodedStrings[29], encodedStrings[55]);
         timeZoneAliases.put(
               encodedStrings[18], encodedStrings[55]);
         timeZoneAliases.put(
               encodedStrings[106], encodedStrings[206]);
         timeZoneAliases.put(
               encodedStrings[171], encodedStrings[206]);
         timeZoneAliases.put(
               encodedStrings[30], encodedStrings[159]);
         timeZoneAliases.put(
               encodedStrings[87], encodedStrings[159]);
         timeZoneAliases.put(
               encodedStrings[74], encodedStrings[207]);
         timeZoneAliases.put(
               encodedStrings[129], encodedStrings[207]);
         timeZoneAliases.put(
               encodedStrings[218], encodedStrings[223]);
         timeZoneAliases.put(
               encodedStrings[66], encodedStrings[75]);
         timeZoneAliases.put(
               encodedStrings[164], encodedStrings[75]);
         timeZoneAliases.put(
               encodedStrings[228], encodedStrings[47]);
         timeZoneAliases.put(
               encodedStrings[71], encodedStrings[75]);
         timeZoneAliases.put(
               encodedStrings[182], encodedStrings[75]);
         timeZoneAliases.put(
               encodedStrings[85], encodedStrings[161]);
         timeZoneAliases.put(
               encodedStrings[17], encodedStrings[195]);
         timeZoneAliases.put(
               encodedStrings[132], encodedStrings[195]);
         timeZoneAliases.put(
               encodedStrings[215], encodedStrings[68]);
         timeZoneAliases.put(
               encodedStrings[142], encodedStrings[68]);
         timeZoneAliases.put(
               encodedStrings[82], encodedStrings[184]);
         timeZoneAliases.put(
               encodedStrings[127], encodedStrings[184]);
         timeZoneAliases.put(
               encodedStrings[135], encodedStrings[148]);
         timeZoneAliases.put(
               encodedStrings[108], encodedStrings[148]);
         timeZoneAliases.put(
               encodedStrings[199], encodedStrings[192]);
         timeZoneAliases.put(
               encodedStrings[53], encodedStrings[192]);
         timeZoneAliases.put(
               encodedStrings[67], encodedStrings[136]);
         timeZoneAliases.put(
               encodedStrings[134], encodedStrings[136]);
         timeZoneAliases.put(
               encodedStrings[157], encodedStrings[173]);
         timeZoneAliases.put(
               encodedStrings[170], encodedStrings[173]);
         timeZoneAliases.put(
               encodedStrings[167], encodedStrings[64]);
         timeZoneAliases.put(
               encodedStrings[220], encodedStrings[64]);
         timeZoneAliases.put(
               encodedStrings[210], encodedStrings[48]);
         timeZoneAliases.put(
               encodedStrings[90], encodedStrings[48]);
         timeZoneAliases.put(
               encodedStrings[154], encodedStrings[128]);
         timeZoneAliases.put(
               encodedStrings[180], encodedStrings[128]);
         timeZoneAliases.put(
               encodedStrings[91], encodedStrings[69]);
         timeZoneAliases.put(
               encodedStrings[209], encodedStrings[69]);
         timeZoneAliases.put(
               encodedStrings[126], encodedStrings[128]);
         timeZoneAliases.put(
               encodedStrings[149], encodedStrings[202]);
         timeZoneAliases.put(
               encodedStrings[65], encodedStrings[202]);
         timeZoneAliases.put(
               encodedStrings[158], encodedStrings[139]);
         timeZoneAliases.put(
               encodedStrings[19], encodedStrings[139]);
         timeZoneAliases.put(
               encodedStrings[187], encodedStrings[119]);
         timeZoneAliases.put(
               encodedStrings[234], encodedStrings[119]);
         timeZoneAliases.put(
               encodedStrings[107], encodedStrings[121]);
         timeZoneAliases.put(
               encodedStrings[204], encodedStrings[121]);
         timeZoneAliases.put(
               encodedStrings[93], encodedStrings[141]);
         timeZoneAliases.put(
               encodedStrings[15], encodedStrings[141]);
         timeZoneAliases.put(
               encodedStrings[217], encodedStrings[76]);
         timeZoneAliases.put(
               encodedStrings[101], encodedStrings[76]);
         timeZoneAliases.put(
               encodedStrings[151], encodedStrings[212]);
         timeZoneAliases.put(
               encodedStrings[183], encodedStrings[212]);
         timeZoneAliases.put(
               encodedStrings[211], encodedStrings[138]);
         timeZoneAliases.put(
               encodedStrings[222], encodedStrings[61]);
         timeZoneAliases.put(
               encodedStrings[117], encodedStrings[61]);
         timeZoneAliases.put(
               encodedStrings[97], encodedStrings[21]);
         timeZoneAliases.put(
               encodedStrings[137], encodedStrings[21]);
         timeZoneAliases.put(
               encodedStrings[36], encodedStrings[208]);
         timeZoneAliases.put(
               encodedStrings[176], encodedStrings[208]);
         timeZoneAliases.put(
               encodedStrings[77], encodedStrings[147]);
         timeZoneAliases.put(
               encodedStrings[44], encodedStrings[147]);
         timeZoneAliases.put(
               encodedStrings[56], encodedStrings[70]);
         timeZoneAliases.put(
               encodedStrings[226], encodedStrings[70]);
         timeZoneAliases.put(
               encodedStrings[179], encodedStrings[162]);
         timeZoneAliases.put(
               encodedStrings[81], encodedStrings[162]);
         timeZoneAliases.put(
               encodedStrings[99], encodedStrings[35]);
         timeZoneAliases.put(
               encodedStrings[144], encodedStrings[35]);
         timeZoneAliases.put(
               encodedStrings[111], encodedStrings[235]);
         timeZoneAliases.put(
               encodedStrings[152], encodedStrings[235]);
         timeZoneAliases.put(
               encodedStrings[42], encodedStrings[160]);
         timeZoneAliases.put(
               encodedStrings[174], encodedStrings[160]);
         timeZoneAliases.put(
               encodedStrings[22], encodedStrings[166]);
         timeZoneAliases.put(
               encodedStrings[92], encodedStrings[166]);
         timeZoneAliases.put(
               encodedStrings[225], encodedStrings[24]);
         timeZoneAliases.put(
               encodedStrings[32], encodedStrings[109]);
         timeZoneAliases.put(
               encodedStrings[49], encodedStrings[109]);
         timeZoneAliases.put(
               encodedStrings[156], encodedStrings[232]);
         timeZoneAliases.put(
               encodedStrings[216], encodedStrings[232]);
         timeZoneAliases.put(
               encodedStrings[131], encodedStrings[116]);
         timeZoneAliases.put(
               encodedStrings[39], encodedStrings[145]);
         timeZoneAliases.put(
               encodedStrings[104], encodedStrings[145]);
         timeZoneAliases.put(
               encodedStrings[194], encodedStrings[120]);
         timeZoneAliases.put(
               encodedStrings[96], encodedStrings[120]);
         timeZoneAliases.put(
               encodedStrings[18], encodedStrings[29]);
         timeZoneAliases.put(
               encodedStrings[163], encodedStrings[29]);
         timeZoneAliases.put(
               encodedStrings[181], encodedStrings[29]);
      }
      return timeZoneAliases;
   }

   private static String decryptString( char a_chars[] )
   {
      char b;
      for( int c = 0, d = a_chars.length; d > c; c++ )
      {
        b = a_chars[ c ];
        switch( c % 5 )
        {
          case 0:
            b = (char) (b ^ 12);
            break;
          case 1:
            b = (char) (b ^ 88);
            break;
          case 2:
            b = (char) (b ^ 6);
            break;
          case 3:
            b = (char) (b ^ 41);
            break;
          default:
            b = (char) (b ^ 73);
        }
        a_chars[ c ] = b;
      }
      return new String( a_chars ).intern();
   }

   private static char[] stringToKeyChars(String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
        chars[0] = (char) (chars[0] ^ 0x49);
      }
      return chars;
    }
}
