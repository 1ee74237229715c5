/*
 * Holds one item of a remote directory listing: its name, optional path, date, size, and read-only
 * and directory flags. Fields are filled either by the full constructor or through setters while a
 * listing line is parsed. getFormattedDate, getDatePart and getTimeText format the same date
 * through one SimpleDateFormat, which is shared by all instances and created on first use. The
 * last two cut fixed character ranges out of that text.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.file.PathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ListingEntry
{

	private static final String			DEFAULT_DATE_PATTERN	= decode(prepare(""));

	/**
	 * Shared by every instance and created lazily by getFormatter, so the pattern is compiled
	 * once.
	 */
	private static SimpleDateFormat		dateFormat				= null;

	private String						path					= "";

	private String						name					= "";
	private Date						date					= null;

	private boolean						directory				= false;
	private boolean						readOnly				= false;
	private long						size					= 0;

	public ListingEntry(String p_name, Date p_date, boolean p_readOnly, boolean p_directory, long p_size)
	{
		super();
		this.name = p_name;
		this.date = p_date;
		this.directory = p_directory;
		this.readOnly = p_readOnly;
		this.size = p_size;
	}

	/**
	 * Only the name is set here; the date stays null until setDate, so the date accessors need it
	 * set first.
	 */
	public ListingEntry(String name)
	{
		this.name = name;
	}

	private SimpleDateFormat getFormatter()
	{
		try
		{
			if (dateFormat == null)
			{
				dateFormat = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
		return dateFormat;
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
					i = 123;
					break;

				case 1:
					i = 27;
					break;

				case 2:
					i = 101;
					break;

				case 3:
					i = 119;
					break;

				default:
					i = 64;
					break;
			}
			p2[w] = (char) (c ^ i);
		}
		return new String(p2).intern();
	}

	/**
	 * Converts the text to a char array that decode then rewrites in place; a one-character text
	 * is first XORed with 64.
	 */
	private static char[] prepare(String p_text)
	{
		char[] c = p_text.toCharArray();
		if (c.length == 1)
		{
			c[0] = (char) (c[0] ^ 64);
		}
		return c;
	}

	public String getTimeText()
	{
		// Keeps characters 8 to 13 of the formatted date, so the pattern must produce at least 14
		// characters or substring throws.
		String fd = getFormatter().format(date);
		return fd.substring(8, 14);
	}

	public void setName(String p_value)
	{
		// When the value contains the marker, only the part PathUtils.extractPart selects with
		// option 12 is kept; otherwise the whole value becomes the name.
		int index = p_value.indexOf("");
		this.name = index >= 0 ? PathUtils.extractPart(p_value, 12) : p_value;
	}

	public void setDate(Date p_date)
	{
		this.date = p_date;
	}

	public void setReadOnly(boolean p_readOnly)
	{
		this.readOnly = p_readOnly;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Text that is not a whole number leaves the previous size in place (0 by default). For
	 * example, "4096" gives 4096, while "group" changes nothing.
	 */
	public void setSize(String p_size)
	{
		try
		{
			this.size = Long.parseLong(p_size);
		}
		catch (NumberFormatException e)
		{
		}
	}

	public void setDirectory(boolean p_directory)
	{
		this.directory = p_directory;
	}

	public void setPath(String p_path)
	{
		this.path = p_path;
	}

	public boolean isReadOnly()
	{
		return this.readOnly;
	}

	public String getFormattedDate()
	{
		return getFormatter().format(date);
	}

	public String getPath()
	{
		return this.path;
	}

	/**
	 * Adds the read-only marker first and then the directory marker, each only when its flag is
	 * set.
	 */
	public String getAttributes()
	{
		String ss="";
		if (isReadOnly())
		{
			ss+="";
		}
		if (isDirectory())
		{
			ss+="";
		}
		return ss;
	}

	public String getDatePart()
	{
		// Characters 0 to 7 of the same text that getTimeText cuts from 8 onward.
		return getFormatter().format(date).substring(0, 8);
	}

	public boolean isDirectory()
	{
		return this.directory;
	}

	public long getSize()
	{
		return this.size;
	}
}
