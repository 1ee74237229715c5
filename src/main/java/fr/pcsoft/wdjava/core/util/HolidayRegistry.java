/*
 * Keeps a process-wide set of holiday codes and says whether a given date is one of them. register
 * turns each code into an entry according to its length. containsDate walks the entries in
 * insertion order and stops at the first one whose matches accepts the date, and isHoliday wraps
 * that check for a WDDate. Entries tied to Easter share the static keyDates table, which
 * computeKeyDates refills only when the requested year differs from cachedYear.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class HolidayRegistry
{
    /**
     * Chaînes décodées au chargement de la classe.
     */
    private static final String [] LABELS = {
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars(""))};

	/**
	 * Row indexes into keyDates, where each row holds a 1-based month and a day of month.
	 */
	private static final int EASTER_SUNDAY=0;
	private static final int WHIT_MONDAY=3;
	private static final int EASTER_MONDAY=2;
	private static final int ASCENSION=1;
	private static final int GOOD_FRIDAY=4;
	
  /**
   * Created lazily by the first register, so while it is null describe returns an empty string.
   * The LinkedHashSet keeps registration order, and because entries compare by class and code,
   * registering the same code again changes nothing.
   */
  private static HashSet<HolidayEntry> entries = null;

  public static final synchronized String describe()
  {
    final StringBuilder s=new StringBuilder();
    if(entries!=null)
    for (HolidayEntry entry : entries) 
    {
      if(s.length()>0)
      {
        // The separator goes between codes, never before the first one.
        s.append(LABELS[1]);
      }
      s.append(entry.label);
    }
    return s.toString();
  }
  
  private static short cachedYear = -1;
	private static short[][] keyDates = null;
  
	/**
	 * Works in offsets from Easter Sunday: Good Friday is -2, Easter Monday is +1 (-2+3),
	 * Ascension is +39 (+1+38) and Whit Monday is +50 (+39+11). Stepping a calendar lets each
	 * addition roll across month ends.
	 */
	private static final void computeKeyDates(final int pYear)
	{
		if(pYear!=cachedYear)
		{
			// calcule la date de pâques (dimanche)
			final short[] easter = DateUtils.easterSunday(pYear);
			if(easter!=null)
			{
				// Allocated once and then overwritten in place for each new year.
				if(keyDates==null)keyDates=new short[5][2];
				keyDates[EASTER_SUNDAY][0]=easter[1];
				keyDates[EASTER_SUNDAY][1]=easter[2];
				final GregorianCalendar instance=CoreUtils.createCalendar();
				// keyDates stores 1-based months, so the month is converted to Calendar's 0-based
				// form here and back with nextIndex when read.
				instance.set(pYear, DateUtils.zeroBased(easter[1]),easter[2]);
				instance.add(Calendar.DAY_OF_YEAR, -2); // dimanche moins deux jours => vendredi saint
				keyDates[GOOD_FRIDAY][0]=(short)DateUtils.nextIndex(instance.get(Calendar.MONTH));
				keyDates[GOOD_FRIDAY][1]=(short)instance.get(Calendar.DATE);
				instance.add(Calendar.DAY_OF_YEAR, 3); // vendredi saint plus trois jours => lundi de pâques
				keyDates[EASTER_MONDAY][0]=(short)DateUtils.nextIndex(instance.get(Calendar.MONTH));
				keyDates[EASTER_MONDAY][1]=(short)instance.get(Calendar.DATE);
				instance.add(Calendar.DAY_OF_YEAR, 38); // lundi de pâques plus 38 jours => Jeudi de l'Ascension
				keyDates[ASCENSION][0]=(short)DateUtils.nextIndex(instance.get(Calendar.MONTH));
				keyDates[ASCENSION][1]=(short)instance.get(Calendar.DATE);
				instance.add(Calendar.DAY_OF_YEAR, 11); // Ascension plus 11 => lundi de pentecôte
				keyDates[WHIT_MONDAY][0]=(short)DateUtils.nextIndex(instance.get(Calendar.MONTH));
				keyDates[WHIT_MONDAY][1]=(short)instance.get(Calendar.DATE);
				// The year is recorded only after every row is filled, so later calls for the same
				// year reuse the table.
				cachedYear=(short)pYear;
			}
			else
			{
				// With no Easter date the table is cleared, so every Easter-based match answers
				// false.
				keyDates=null;
			}
		}
	}
 
  public static final synchronized void register(final String pHoliday)
  {
  	final int kind;
    if(entries==null)
    {
      entries=new LinkedHashSet<HolidayEntry>();
    }
    // The length of the code picks its kind, and lengths other than 2, 4, 6 and 8 are ignored.
    switch(pHoliday.length())
    {
    case 2:
    	kind=pHoliday.equals(LABELS[4])?EASTER_SUNDAY
	      	   :pHoliday.equals(LABELS[2])?EASTER_MONDAY
	      	   :pHoliday.equals(LABELS[7])?ASCENSION
	      	   :pHoliday.equals(LABELS[5])?WHIT_MONDAY
	      	   :pHoliday.equals(LABELS[3])?GOOD_FRIDAY:-1;
    	// A two-character code that matches none of the five names is dropped.
    	if(kind>=0)entries.add(new MovableHoliday(pHoliday,kind));
      break;
    // An eight-character code is compared whole with the date's YYYYMMDD key. A four-character
    // code is compared with the MMDD tail, so it recurs every year.
    case 8:
      entries.add(new FullDateHoliday(pHoliday));
      break;
    case 4:
      entries.add(new MonthDayHoliday(pHoliday));
      break;
    case 6:
      // A six-character code is kept only if it matches the stored pattern.
      if(pHoliday.matches(LABELS[6]))entries.add(new EasterRelativeHoliday(pHoliday));
      break;
    }
  }
  
  public static synchronized boolean containsDate(final PackedDate pDate)
  {
    boolean res=false;
    if(entries!=null)
    {
      for (HolidayEntry day : entries)
      {
        if(day.matches(pDate))
        {
          res=true;
          break;
        }
      }
    }
    return res;
  }
  
  public static boolean isHoliday(final WDDate pDate,final boolean pHandleErrors)
  {
    boolean res=false;
    if(entries==null)
    {
      // When no code has been registered, the caller decides whether an error is raised, and the
      // result is false either way.
      if(pHandleErrors)WDErreurManager.raiseError(Messages.getMessage(LABELS[0]));
    }
    else if(pDate.isValid()) // date valid?
    {
      res=containsDate(new PackedDate(pDate));
    }
    return res;
  }
  
  public static synchronized void clear()
  {
    if(entries!=null)entries.clear();
  }
  
  private static String decodeString(final char[] tab)
  {
      final int len = tab.length;
      for (int i = 0 ; len > i; i++)
      {
          // Each character is XORed with a key chosen by its position modulo 5, and the result is
          // interned.
          tab[i] ^=(i%0x5 == 0x0 ? 0x1 : i%0x5 == 0x1 ? 0x4e : i%0x5 == 0x2 ? 0x70 : i%0x5 == 0x3 ? 0x47 : 0x13);
      }
      return new String(tab).intern();
  }

  private static char[] toChars(final String pString)
  {
    final char[] tab = pString.toCharArray();
    if (tab.length == 1) 
    {
        tab[0] ^= 0x13;
    }
    return tab;
  }

  /**
   * Jour férié enregistré : son code (tel que passé à {@link #register(String)}) le définit.
   */
  abstract static class HolidayEntry
  {
    final String label;

    HolidayEntry(final String pLabel)
    {
      label=pLabel;
    }

    abstract boolean matches(PackedDate pDate);

    @Override
    public boolean equals(Object obj)
    {
      // Equality uses the concrete class and the code, so the set holds one entry per code.
      return obj!=null && obj.getClass()==getClass() && label.equals(((HolidayEntry)obj).label);
    }

    @Override
    public int hashCode()
    {
      return label.hashCode();
    }
  }

  /** Férié mobile : une des dates clés calculées depuis Pâques (EASTER_SUNDAY, GOOD_FRIDAY, ...). */
  static class MovableHoliday extends HolidayEntry
  {
    final int kind;

    MovableHoliday(final String pLabel,final int pKind)
    {
      super(pLabel);
      kind=pKind;
    }

    @Override
    boolean matches(final PackedDate pDate)
    {
      // Refreshes the shared table for the date's year before reading this kind's row.
      computeKeyDates(pDate.getYear());
      return keyDates!=null && keyDates[kind][0]==pDate.getMonth() && keyDates[kind][1]==pDate.getDay();
    }
  }

  /** Date complète AAAAMMJJ. */
  static class FullDateHoliday extends HolidayEntry
  {
    FullDateHoliday(final String pLabel)
    {
      super(pLabel);
    }

    @Override
    boolean matches(final PackedDate pDate)
    {
      // toKeyString pads to a four-digit year and a two-digit month and day, so the code must use
      // that layout.
      return pDate.toKeyString().equals(label);
    }
  }

  /** Jour de chaque année MMJJ. */
  static class MonthDayHoliday extends HolidayEntry
  {
    MonthDayHoliday(final String pLabel)
    {
      super(pLabel);
    }

    @Override
    boolean matches(final PackedDate pDate)
    {
      return pDate.toKeyString().endsWith(label);
    }
  }

  /** Décalage signé en jours depuis le dimanche de Pâques, en fin de code. */
  static class EasterRelativeHoliday extends HolidayEntry
  {
    final int offset;

    EasterRelativeHoliday(final String pLabel)
    {
      super(pLabel);
      // The regex keeps the trailing signed digits, so a code ending in "+10" gives 10 and one
      // ending in "-3" gives -3.
      offset=Integer.parseInt(pLabel.replaceAll("^.*?([+-]?\\d+)$","$1"));
    }

    @Override
    boolean matches(final PackedDate pDate)
    {
      computeKeyDates(pDate.getYear());
      if(keyDates==null)return false;
      final GregorianCalendar instance=CoreUtils.createCalendar();
      // Rebuilds Easter Sunday in the date's year, shifts it by offset days, and compares only
      // day, month and year.
      instance.set(pDate.getYear(), DateUtils.zeroBased(keyDates[EASTER_SUNDAY][0]), keyDates[EASTER_SUNDAY][1]);
      instance.add(Calendar.DAY_OF_YEAR, offset);
      return pDate.isSameDay(new PackedDate(instance));
    }
  }
}
