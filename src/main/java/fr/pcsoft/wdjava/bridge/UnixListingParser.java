/*
 * Turns lines of a Unix-style directory listing into ListingEntry objects. canParse looks at the
 * first character of a line's permission field to decide whether this parser applies. parseLine
 * splits the line into fields and reads, in order, the type and read-only flags, the size, the
 * date and, when asked, the name. Each instance parses dates with its own SimpleDateFormat, while
 * a Calendar shared by all instances supplies the current year and time. reset drops the
 * formatter, so it must come after the last parseLine.
 */
package fr.pcsoft.wdjava.bridge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UnixListingParser implements ListingParser
{
	private static final int			MIN_FIELDS			= 8;

	private static final char			LINK_MARK			= 'l';

	private static final char			DIRECTORY_MARK		= 'd';

	private static final String			LINK_TARGET_MARK	= decode(prepare(""));

	private static final String[]		patterns			= new String[] {
														 decode(prepare("")),
														 decode(prepare("")),
														 decode(prepare("")) };

	/**
	 * First characters accepted by canParse in addition to the directory and link marks.
	 */
	private static final char[]			markers				= new char[] {
														 '-',
														 'p' };

	/**
	 * Created once when the class loads and never updated, so "now" for every instance is the
	 * class-loading time.
	 */
	private static Calendar				calendar			= Calendar.getInstance();

	private SimpleDateFormat			parser				= new SimpleDateFormat(patterns[2], Locale.US);

	public static boolean canParse(String p_token)
	{
		// An empty token makes charAt throw StringIndexOutOfBoundsException, so callers must pass
		// non-empty text.
		char c = p_token.charAt(0);
		if (c == DIRECTORY_MARK || c == LINK_MARK)
		{
			return true;
		}

		for (int i = 0; i < markers.length; i++)
		{
			if (c == markers[i])
			{
				return true;
			}
		}
		return false;
	}

	// Reverses the XOR scrambling of a string constant.
	private static String decode(char[] p2)
	{
		int length = p2.length;
		for (int w = 0; length > w; w++)
		{
			char c = p2[w];
			int i;
			switch (w % 5)
			{
				case 0:
					i = 62;
					break;

				case 1:
					i = 76;
					break;

				case 2:
					i = 110;
					break;

				case 3:
					i = 94;
					break;

				default:
					i = 53;
					break;
			}
			p2[w] = (char) (c ^ i);
		}
		return new String(p2).intern();
	}

	private static char[] prepare(String p_text)
	{
		char[] c = p_text.toCharArray();
		if (c.length == 1)
		{
			c[0] = (char) (c[0] ^ 53);
		}
		return c;
	}

	// Parses one listing line; returns null when the line is too short or its date is invalid.
	@Override
	public ListingEntry parseLine(String p_name, String p_line)
	{
		ListingEntry entry = new ListingEntry(p_name);
		String[] split = p_line.split(patterns[1]);
		if (split.length >= MIN_FIELDS)
		{
			String s = split[0];
			entry.setDirectory(s.charAt(0) == DIRECTORY_MARK);
			boolean isLink = s.charAt(0) == LINK_MARK;
			// A line is read-only when index 1 is 'r' and index 2 is not 'w'. For example,
			// "-r--r--r--" is read-only and "-rw-r--r--" is not.
			if (s.length() > 3 && s.charAt(2) != 'w' && s.charAt(1) == 'r')
			{
				entry.setReadOnly(true);
			}
			// The number of fields skipped depends on whether split[1], normally the link count,
			// starts with a digit; c is then advanced past the owner field.
			int c = Character.isDigit(split[1].charAt(0)) ? 2 : 1;
			c++;
			s = split[c++];
			String nextField = split[c];
			// Size selection. With fields perm, 1, user, group, 4096, Jan, 5, 12:34, file, c
			// reaches 3 and s becomes "group". The next field "4096" is numeric, so it becomes the
			// size, and c moves to 5, which is the month.
			if (Character.isDigit(nextField.charAt(0)) || !Character.isDigit(s.charAt(0)))
			{
				s = nextField;
				c++;
			}
			entry.setSize(s);
			// Builds text such as "Jan-5-" before the year, or the current year, is added.
			StringBuffer dateText = new StringBuffer(split[c++]);
			dateText.append('-').append(split[c++]).append('-');
			String time = split[c++];
			try
			{
				// A third date field without ':' is a year, and the fixed time text from
				// patterns[0] is appended. A field with ':' is a time, and the calendar's year is
				// used.
				if (time.indexOf(':') < 0)
				{
					dateText.append(time);
					dateText.append(" ").append(patterns[0]);
					Date date = parser.parse(dateText.toString());
					entry.setDate(date);
				}
				else
				{
					dateText.append(calendar.get(Calendar.YEAR));
					dateText.append(" ").append(time);
					Date date = parser.parse(dateText.toString());
					// Listings show a time instead of a year for recent dates. A result later than
					// the shared calendar's time would lie in the future, so it is moved back one
					// year.
					if (date.after(calendar.getTime()))
					{
						// Clones the calendar so the shared instance keeps its time for later
						// lines.
						Calendar previous = (Calendar) calendar.clone();
						previous.setTime(date);
						previous.add(Calendar.YEAR, -1);
						date = previous.getTime();
					}
					entry.setDate(date);
				}
				// The name is read from the line only when the caller gave none. The fields from c
				// onward are rejoined with single spaces, so "my" and "file" give "my file".
				if (p_name == null)
				{
					String label = "";
					for (int i = c; i < split.length; i++)
					{
						if (i > c)
						{
							label += " ";
						}
						label += split[i];
					}
					if (label.length() > 0)
					{
						if (isLink)
						{
							// For a link, only the text before the link-target marker is kept as
							// the name.
							int index = label.indexOf(LINK_TARGET_MARK);
							if (index >= 0)
							{
								label = label.substring(0, index);
							}
						}
						entry.setName(label);
					}
				}
			}
			catch (ParseException e)
			{
				// A date that does not parse rejects the whole line, even though the flags and
				// size were already set.
				entry = null;
			}
		}
		else
		{
			entry = null;
		}
		return entry;
	}

	@Override
	public void reset()
	{
		parser = null;
	}

	@Override
	public boolean isUnixFormat()
	{
		return true;
	}
}
