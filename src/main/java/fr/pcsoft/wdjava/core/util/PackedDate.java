package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Représentation compacte d'une date (jour, mois, année, numéro de semaine dans le mois, jour de semaine
 * et indicateur de jour férié). Immutable après initialisation de l'indicateur férié au premier appel de
 * {@link #isHoliday()}.
 */
public class PackedDate implements Comparable
{
  private static PackedDate cachedNow = null;
  private static long cachedAt = 0;
  
  private long packed = 0;
  
  private PackedDate(final byte day,final byte month,final short year)
  {
    packed |= ((long)day)
              |(((long)month & 0xFF) << 8) 
              |(((long)year) << 16);
  }
  
  /**
   * Constructeur depuis un {@link WDDate} WLangage.
   */
  public PackedDate(final WDDate pDate)
  {
    this((byte)pDate.getDay(), // the day of month 
         (byte)pDate.getMonth(), // the month 
         (short)pDate.getYear());// the year 
    // calcule aussi le numéro de semaine dans le mois et le jour de semaine
    final byte weekNumber = (byte)Math.ceil(pDate.getDay()/7d);
    packed |=  (((long)weekNumber & 0xFF) << 40) // le numéro de semaine dans le mois
               |(((long)pDate.getDayOfWeek() & 0xFF) << 32);// the day of week
  }
  
  /**
   * Constructeur depuis un {@link Calendar}.
   */
  public PackedDate(final Calendar calendar)
  {
    final int day=calendar.get(Calendar.DATE);
    packed = day // le jour du mois                  
            |((DateUtils.nextIndex(calendar.get(Calendar.MONTH)) & 0xFF) << 8) // le mois
            |((calendar.get(Calendar.YEAR) & 0xFFFF) << 16) // l'année
            |(((long)DateUtils.toWeekdayCode(calendar.get(Calendar.DAY_OF_WEEK)) & 0xFF) << 32) // le jour de semaine
            // le numéro de semaine dans le mois
            |(((long)((byte)Math.ceil(day/7d)) & 0xFF) << 40); 
    
  }
  
  public static final PackedDate now()
  {
    final long currentTimeMillis=System.currentTimeMillis(); 
    if(cachedNow==null || (currentTimeMillis-cachedAt)>60000/* > 1min */)
    {
      final GregorianCalendar instance = CoreUtils.createCalendar();
      instance.setTimeInMillis(currentTimeMillis);
      cachedNow=new PackedDate(instance);
      cachedAt=currentTimeMillis;
    }
    return cachedNow;
  }
  
  /**
   * Etablit la date packée dans une instance de {@link Calendar}.
   * 
   * @param dest instance de {@link Calendar} qui recevra la date.
   */
  public final void setInto(final Calendar dest)
  {
    dest.set(getYear(), DateUtils.zeroBased(getMonth()), getDay());
  }
  
  public final byte getDay()
  {
    return (byte)(packed & 0xFF);
  }
  
  public final byte getMonth()
  {
    return (byte)((packed >> 8) & 0xFF);
  }
  
  public final short getYear()
  {
    return (short)((packed >> 16) & 0xFFFF);
  }

  public final byte getWeekOfMonth()
  {
    return (byte)((packed >> 40) & 0xFF);
  }
  
  public final byte getDayOfWeek()
  {
    return (byte)((packed >> 32) & 0xFF);
  }
  
  public boolean isAfter(final PackedDate pDate)
  {
    final short yy=getYear();
    final byte mm=getMonth();
    return (yy>pDate.getYear() 
            || (yy==pDate.getYear() 
                && (mm>pDate.getMonth()
                    || (mm==pDate.getMonth() && getDay()>pDate.getDay()))));
  }
  
  public int compareWith(final PackedDate pDate)
  {
    return isAfter(pDate)?1:(isSameDay(pDate)?0:-1); 
  }
  
  public boolean isSaturday()
  {
    return getDayOfWeek()==6;
  }
  
  public boolean isFriday()
  {
    return getDayOfWeek()==5;
  }
  
  public final boolean isHoliday()
  {
    byte holiday = (byte)(0xFF&(packed >> 48));
    if(holiday==0)
    {
      holiday=(byte)((HolidayRegistry.containsDate(this)?2:1)&0xFF);
      // on stocke le résultat du test pour une éventuelle invocation suivante de cette fonction
      packed|=(((long)holiday) << 48);
    }
    return holiday==2;
  }
  
  final public boolean isOutsideRange(final PackedDate pFromDate,final PackedDate pToDate)
  {
    return (pFromDate!=null && pFromDate.isAfter(this))
           || (pToDate!=null && this.isAfter(pToDate));
  }

  public boolean isSameDay(final PackedDate pOther)
  {
    return pOther!=null 
         && (getDay()==pOther.getDay() 
             && getMonth()==pOther.getMonth() 
             && getYear()==pOther.getYear());
  }
  
  @Override
  public int compareTo(Object o)
  {
    return compareWith((PackedDate)o);
  }
  
  @Override
  public String toString()
  {
    return getDay()+"/"+getMonth()+"/"+getYear();
  }

  public String toKeyString()
  {
    return new StringBuffer(8)
           .append(CoreUtils.padNumber(getYear(), 4)) // année
           .append(CoreUtils.padNumber(getMonth(),2))  // mois
           .append(CoreUtils.padNumber(getDay(),2)).toString(); // jour
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof PackedDate?isSameDay((PackedDate)obj):super.equals(obj);
  }
  
  @Override
  public int hashCode()
  {
    return (getDay()&0xFF)|((getMonth()&0xFF) << 8)|((getYear()&0xFFFF) << 16);
  }
}
