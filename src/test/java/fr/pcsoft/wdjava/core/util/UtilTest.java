/*
 * Pins the results of small utility classes: date periods and durations, Easter and a static
 * holiday registry, hex formatting and parsing, JSON integers, growable deques, word wrapping,
 * random strings, list moves, length-prefixed strings and a few lookup tables. The holiday checks
 * share the registry's state, so their order of register, check and clear is part of the test.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;

public class UtilTest
{
   @Test
   public void dateArithmetic()
   {
      // a range crossing a month end counts the days of the month it crosses
      assertEquals("00000026", DateUtils.periodBetween(new WDDate("20230115"), new WDDate("20230210")));
      // February 2024 has 29 days: 9 days to its end plus 5 into March give 14.
      assertEquals("00000014", DateUtils.periodBetween(new WDDate("20240220"), new WDDate("20240305")));
      // The same dates in 2023 cross a 28-day February, so one day fewer: 13.
      assertEquals("00000013", DateUtils.periodBetween(new WDDate("20230220"), new WDDate("20230305")));
      // One year and one month apart to the day, so the fields read 0001, 01 and 00.
      assertEquals("00010100", DateUtils.periodBetween(new WDDate("20230115"), new WDDate("20240215")));
      // A start after the end gives an empty string, not a negative period.
      assertEquals("", DateUtils.periodBetween(new WDDate("20240215"), new WDDate("20230115")));
      assertEquals("20240229", DateUtils.lastDayOfMonth(2024, 2).getString());
      // a duration keeps its sign once, in front
      assertEquals("+000000101000000", DateUtils.durationBetween(new WDDateHeure("20240101090000"), new WDDateHeure("20240102100000")));
      assertEquals("-000000101000000", DateUtils.durationBetween(new WDDateHeure("20240102100000"), new WDDateHeure("20240101090000")));
      // 1 June 2024 is a Saturday, so 5 June is a Wednesday and its week starts on Monday 3 June.
      assertEquals("20240603", DateUtils.toWeekStart(new WDDate("20240605")).getString());
      try
      {
         DateUtils.firstDayOfMonth(2024, 13);
         fail();
      }
      catch (WDException e)
      {
         // month out of range
      }
   }

   @Test
   public void holidays()
   {
      // Easter and the holidays computed from it move from year to year
      assertEquals("20240331", DateUtils.getEasterDate(2024));
      assertEquals("20250420", DateUtils.getEasterDate(2025));
      // For 1500 the result is an empty string rather than a date.
      assertEquals("", DateUtils.getEasterDate(1500));

      // The registry starts empty, and a check while nothing has been registered throws.
      assertEquals("", HolidayRegistry.describe());
      try
      {
         HolidayRegistry.isHoliday(new WDDate("20250501"), true);
         fail();
      }
      catch (WDException e)
      {
         // nothing registered yet
      }
      // The four-digit entry matches 1 May of every year; the eight-digit entry matches only 26
      // December 2025.
      HolidayRegistry.register("0501");
      HolidayRegistry.register("20251226");
      assertTrue(HolidayRegistry.isHoliday(new WDDate("20250501"), true));
      assertTrue(HolidayRegistry.isHoliday(new WDDate("20260501"), true));
      assertTrue(new PackedDate(new WDDate("20251226")).isHoliday());
      assertFalse(new PackedDate(new WDDate("20261226")).isHoliday());
      assertFalse(HolidayRegistry.isHoliday(new WDDate("20250502"), true));
      // After clear a check answers false rather than throwing as it did before any registration.
      HolidayRegistry.clear();
      assertFalse(HolidayRegistry.isHoliday(new WDDate("20250501"), true));

      // weekday tests: Monday = 1
      assertTrue(new PackedDate(new WDDate("20240601")).isSaturday());
      assertTrue(new PackedDate(new WDDate("20240531")).isFriday());
      assertFalse(new PackedDate(new WDDate("20240602")).isSaturday());
   }

   @Test
   public void hexRoundTrip()
   {
      String hex = HexUtils.formatHex(new WDEntier(0x1A2B), 0);
      assertEquals("00001A2B", hex);
      assertEquals(0x1A2B, HexUtils.parseHexLong(hex));
      assertEquals("0000 0001 2345 6789", HexUtils.formatHex(new WDEntier8(0x123456789L), 4));
      assertArrayEquals(new byte[]{0x0A, 0x1B}, HexUtils.parseHexBytes("0A 1B", 1));
      // With groups of 2 the bytes of a group come out in reverse, 0A1B giving 1B then 0A.
      assertArrayEquals(new byte[]{0x1B, 0x0A}, HexUtils.parseHexBytes("0A1B", 2));
      // a last partial group followed by blanks, and a 64-bit value with its top bit set
      assertArrayEquals(new byte[]{0x1B, 0x0A, 0x0C}, HexUtils.parseHexBytes("0A1B 0C \n", 2));
      // -1 in 64 bits formats as sixteen F digits and must parse back to -1.
      assertEquals(-1L, HexUtils.parseHexLong(HexUtils.formatHex(new WDEntier8(-1L), 0)));
   }

   @Test
   public void jsonIntegerBases() throws Exception
   {
      // 0x1F fits 32 bits and gives a WDEntier; 0x1FFFFFFFF needs 33 bits and gives a WDEntier8.
      WDObjet value = JsonValueConverter.parseJsonValue("0x1F");
      assertTrue(value instanceof WDEntier);
      assertTrue(JsonValueConverter.parseJsonValue("0x1FFFFFFFF") instanceof WDEntier8);
      assertEquals("\"a\\\"b\"", JsonValueConverter.quoteString("a\"b"));
   }

   @Test
   public void dequeBounds()
   {
      // The argument 2 does not cap the size: five values go in and all of them stay.
      IntDeque ints = new IntDeque(2);
      DoubleDeque doubles = new DoubleDeque(2);
      for (int i = 1; i <= 5; i++)
      {
         ints.addLast(i);
         doubles.push(i);
      }
      assertEquals(1, ints.removeFirst());
      assertEquals(2, ints.get(0));
      // After removing 1, indexes count from the new front: index 0 is 2 and index 3 is 5, the
      // last of four.
      assertEquals(5, ints.get(3));
      // getAt counts from the first value pushed, so index 1 is 2.0.
      assertEquals(2.0, doubles.getAt(1), 0);
      for (int index : new int[]{-1, 4})
      {
         try
         {
            ints.get(index);
            fail();
         }
         catch (ArrayIndexOutOfBoundsException e)
         {
            // outside the deque
         }
      }
      try
      {
         doubles.getAt(5);
         fail();
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         // outside the deque
      }
   }

   @Test
   public void smallUtilities() throws Exception
   {
      // a line longer than the width goes on indented after the break
      StringWriter out = new StringWriter();
      WordWrapWriter wrap = new WordWrapWriter(out, 10);
      wrap.write("0123456789 abc\nxyz");
      // The first word fills the width of 10 exactly, so the break comes right after it.
      assertTrue(out.toString(), out.toString().startsWith("0123456789"));
      assertTrue(out.toString(), out.toString().endsWith(" abc\nxyz"));

      String random = RandomStrings.randomString(12, "AB");
      assertTrue(random, random.matches("[AB]{12}"));
      assertEquals("", RandomStrings.randomString(0, "AB"));

      List<Integer> list = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
      // Moving index 0 to 2 takes out the 1 and puts it back at the end.
      ListUtils.moveElement(list, 0, 2);
      assertEquals(Arrays.asList(2, 3, 1), list);
      try
      {
         ListUtils.swap(list, 0, 3);
         fail();
      }
      catch (IndexOutOfRangeException e)
      {
         // The exception reports the index that was past the end of the three-element list.
         assertEquals(3, e.getInvalidIndex());
      }

      PrefixedStringInputStream in = new PrefixedStringInputStream(new ByteArrayInputStream(new byte[]{0, 0, 0, 1, 0, 0, 0, 0, 0}));
      assertEquals("", in.readPrefixedString());
      assertNull(in.readPrefixedString());

      assertEquals(5, HashCodes.hashObject(new WDEntier(5), 0, false, 8));
      assertEquals(12, LocaleCharsetMapper.getLanguageId(Locale.FRANCE));
      assertEquals(161, LocaleCharsetMapper.getCodePageForLanguage(8));
      // 1 h 30 min gives 90 minutes.
      assertEquals(90, new TimeOfDay(1, 30, 0).toMinutes());
   }
}
