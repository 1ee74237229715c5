/*
 * Holds a clock time packed into one int that the getters unpack. A time is built from minutes
 * since midnight, from separate hour, minute and second values, or parsed from HHMMSS text. It
 * prints either as zero-padded HHMMSS or as unpadded H:M:S. Ordering compares hour, then minute,
 * then second: compareWith, and through it compareTo, uses isAfter and isSameAs, while isBefore
 * negates isAfterOrEqual. equals goes through isSameAs, and hashCode returns the packed int.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;

/**
 * Time:
 *  0 - 7 : hour 0->23
 *  8 -15 : min 0->59
 * 16-31 : sec 0->59
 */
public class TimeOfDay implements Comparable
{
  private int packed = 0;

  public TimeOfDay()
  {
    // 00:00:00
  }

  public TimeOfDay(int timeAsMinutes)
  {
    // 1440 means 24:00 and maps to midnight; any larger value clamps to 23:59:59, packed as 23 |
    // 59 << 8 | 59 << 16 = 3881751.
    if (timeAsMinutes>=24*60 /* 1440 */)
    {
      if (timeAsMinutes==24*60)
      {
        // 00:00:00
        packed = 0;
      }
      else
      {
        // 23:59:59
        packed = 3881751;
      }
    }
    else
    {
      // Example: 125 minutes gives hour 2, minute 5 and second 0.
      packed = (timeAsMinutes/60 & 0xff) | ((timeAsMinutes %60 & 0xff) << 8 );
    }
  }

  public TimeOfDay(final int nHour, final int nMinute, final int nSecond)
  {
    // Each value is masked to its bit range, so out-of-range input is truncated, not rejected.
    packed = (nHour & 0xff) | ((nMinute & 0xff) << 8 ) | ((nSecond & 0xffff) << 16 );
  }

  public final byte getHour()
  {
    return (byte)(packed & 0xff );
  }

  public final byte getMinute()
  {
    return (byte)((packed >> 8) & 0xff);
  }

  public final int toMinutes()
  {
    // Seconds are dropped: 10:30:45 gives 630.
    return getHour()*60+getMinute();
  }

  public final short getSecond()
  {
    return (short)((packed >> 16) & 0xffff);
  }

  public final String toHhmmss()
  {
    // Example: 9:05:03 gives 090503, where toString gives 9:5:3.
    return new StringBuilder(6)
        .append(CoreUtils.padWithZeros(getHour(),2))
        .append(CoreUtils.padWithZeros(getMinute(),2))
        .append(CoreUtils.padWithZeros(getSecond(),2))
        .toString();
  }

  public String toString()
  {
    return getHour()+":"+getMinute()+":"+getSecond();
  }

  public boolean isAfter(final TimeOfDay otherTime)
  {
    // Strictly later, so equal times return false.
    if (getHour()<otherTime.getHour())
    {
      return false;
    }
    if (getHour()==otherTime.getHour())
    {
      if (getMinute()<otherTime.getMinute())
      {
        return false;
      }
      if (getMinute()==otherTime.getMinute())
      {
        if (getSecond()<=otherTime.getSecond())
        {
          return false;
        }
      }
    }
    return true;
  }

  public boolean isBefore (TimeOfDay otherTime)
  {
    // Strict, because it negates the inclusive isAfterOrEqual.
    return !isAfterOrEqual (otherTime);
  }

  public boolean isAfterOrEqual (TimeOfDay otherTime)
  {
    if (getHour()<otherTime.getHour ())
    {
      return false;
    }
    if (getHour()==otherTime.getHour ())
    {
      if (getMinute()<otherTime.getMinute ())
      {
        return false;
      }
      if (getMinute()==otherTime.getMinute ())
      {
        if (getSecond()<otherTime.getSecond ())
        {
          return false;
        }
      }
    }
    return true;
  }

  public boolean isSameAs (TimeOfDay otherTime)
  {
    // A null argument is never the same time.
    if (otherTime!=null)
    {
      boolean result=true;
      if (getSecond()!=otherTime.getSecond ())
      {
        result=false;
      }
      else if (getMinute()!=otherTime.getMinute ())
      {
        result=false;
      }
      else if (getHour()!=otherTime.getHour ())
      {
        result=false;
      }
      return result;
    }
    return false;
  }

  public boolean isNotAfter (TimeOfDay otherTime)
  {
    return !isAfter(otherTime);
  }

  public int compareWith (final TimeOfDay t2)
  {
    final int nResult;
    if (isAfter(t2))
    {
      nResult = 1;
    }
    else if (isSameAs (t2))
    {
      nResult = 0;
    }
    else
    {
      nResult = -1;
    }
    return nResult;
  }

  public static final TimeOfDay parse(final String nHhmmss)
  {
    // A null string counts as length 0 and, like any string shorter than 2 chars, yields null.
    final int nLength = nHhmmss!=null?nHhmmss.length():0;
    int nHour = 0;
    int nMin = 0;
    int nSec = 0;
    // Six or more chars read HH, MM and everything after as seconds, so 1230455 gives 455 seconds
    // and fails the range check. Four or five chars read HH and the rest as minutes. Two or three
    // chars read the whole string as the hour.
    if (nLength>=6)
    {
      nHour = CoreUtils.toInt(nHhmmss.substring(0, 2));
      nMin = CoreUtils.toInt(nHhmmss.substring(2, 4));
      nSec = CoreUtils.toInt(nHhmmss.substring(4));
    }
    else if (nLength>=4)
    {
      nHour = CoreUtils.toInt(nHhmmss.substring(0, 2));
      nMin = CoreUtils.toInt(nHhmmss.substring(2));
      nSec = 0;
    }
    else if (nLength>=2)
    {
      nHour = CoreUtils.toInt(nHhmmss);
    }
    else
    {
      return null;
    }
    // Any value outside 0-23 for hours or 0-59 for minutes and seconds throws
    // IllegalArgumentException.
    if (nHour < 0 || nHour > 23 || nMin < 0 || nMin > 59 || nSec < 0 || nSec > 59)
    {
      throw new IllegalArgumentException();
    }

    return new TimeOfDay(nHour, nMin, nSec);
  }

  public boolean equals(final Object nObject)
  {
    if (nObject instanceof TimeOfDay)
    {
      return isSameAs((TimeOfDay)nObject);
    }
    // Other types fall back to Object identity, so they never equal a TimeOfDay.
    return super.equals(nObject);
  }

  public int hashCode()
  {
    // Equal hour, minute and second give equal packed values, which keeps this consistent with
    // equals.
    return packed;
  }

  public int compareTo (Object otherTime)
  {
    // The cast makes a non-TimeOfDay argument throw ClassCastException.
    return compareWith((TimeOfDay) otherTime);
  }

  public final int diffMinutes(final TimeOfDay nTimeOfDay)
  {
    // Example: 10:30 minus 9:45 gives 630 - 585 = 45; a later argument gives a negative result.
    return this.toMinutes() - nTimeOfDay.toMinutes();
  }
}
