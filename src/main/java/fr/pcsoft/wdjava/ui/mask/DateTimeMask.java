/*
 * Drives masked keyboard entry of dates and times in an EditableField and converts between the
 * display text, the raw buffer and a compact stored value. setFormatCode picks the stored layout
 * and whether time is carried; setMask then expands the mask pattern and tokenize turns it into a
 * per-position list of MaskToken slots plus a template for the MaskBuffer, so setFormatCode has to
 * run first because tokenize reads timeEnabled. On each keystroke, layout sends the character
 * through formatCharAt to a validator for that token's type, which returns the text to insert and
 * moves selectionStart/selectionEnd. The buffer is then parsed back into date and time, and
 * buildValueText pushes the stored value to the control. setText/setTextFrom go the other way,
 * parsing a stored value by format and rendering the display text through formatFromTokens.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import fr.pcsoft.wdjava.ui.champs.NavigableField;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

public class DateTimeMask implements FieldMask
{
	/**
	 * Format and token codes; several names share one number (FORMAT_DATE_ONLY and
	 * FORMAT_DATE_SHORT are both 2, FORMAT_HOUR_24 and FORMAT_DAY_2 are both 8), and most switches
	 * below test bare numbers, so renaming a constant never changes behaviour but changing a value
	 * can.
	 */
	private static final int	FORMAT_SECONDS				= 15;
	public static final int		FORMAT_DATE_ONLY			= 2;
	private static final int	FORMAT_MONTH_NAME			= 3;
	private static final int	FORMAT_HOUR_24				= 8;
	public static final int		FORMAT_WEEKDAY				= 7;
	private static final int	FORMAT_MILLIS				= 16;
	public static final int		FORMAT_MONTH				= 3;
	private static final int	FORMAT_TIME_HOUR_MIN		= 11;
	private static final int	FORMAT_SPECIAL_12			= 12;
	private static final int	FORMAT_DATE_SHORT			= 2;
	public static final int		FORMAT_DAY_PERIOD			= 13;
	private static final int	FORMAT_NONE					= 0;
	private static final int	FORMAT_ZONE					= 17;
	public static final int		FORMAT_YEAR_SHORT			= 6;
	private static final int	FORMAT_DAY_NAME				= 9;
	public static final int		FORMAT_DAY_2				= 8;
	public static final int		FORMAT_HOUR_MIN				= 11;
	public static final int		FORMAT_DAY					= 5;
	private static final int	FORMAT_TIME_SECONDS			= 13;
	private static final int	BASE_YEAR					= 1900;
	public static final int		FORMAT_MINUTE				= 10;
	private static final int	FORMAT_TIME_ONLY			= 1;
	private static final int	FORMAT_DAY_OF_MONTH			= 5;
	public static final int		FORMAT_EMPTY				= 0;
	private static final int	MAX_YEAR					= 2089;
	public static final int		FORMAT_HOUR_12				= 12;
	public static final int		FORMAT_DAY_NUMBER			= 9;
	private static final int	FORMAT_SECOND				= 14;
	/**
	 * Marks an unfilled position in the buffer value: parseDate and parseTime leave a field empty
	 * when its slice starts with this character, and formatMonthChar refuses a second digit typed
	 * after it.
	 */
	public static final char	SEPARATOR_CHAR				= '_';

	public static final int		FORMAT_MILLI				= 14;
	private static final int	FORMAT_AMPM					= 10;
	public static final int		FORMAT_TIME					= FORMAT_TIME_ONLY;

	private static final int	FORMAT_YEAR_2DIGIT			= 6;
	private static final int	FORMAT_WEEK					= 7;
	public static final int		FORMAT_ZONE_4				= 4;
	private static final int	FORMAT_YEAR					= 4;

	/**
	 * Special mask names recognised by setMask; each expands to the project date mask, time mask
	 * or both, and NONE_KIND switches to DateParts formatting instead of token editing.
	 */
	public static final String	DATETIME_KIND, TIME_KIND, DATE_KIND, NONE_KIND;

	/**
	 * Lookup table filled once by the static block; every pattern, filler and regular expression
	 * below is read from it by index.
	 */
	private static final String[]	strings;

	/**
	 * The mask pattern after setMask's expansion; hasMeridiem, isTimeOnly, isDateFormat and
	 * parseDate test it, and toString returns it so another mask can format through it.
	 */
	private String				text						= "";
	/**
	 * Template built by tokenize, one entry for each mask position, then cut down to the range
	 * between the first and the last token.
	 */
	private StringBuffer		textBuffer					= new StringBuffer("");

	/**
	 * Chosen in the constructor; when false the mask edits a time only, and tokenize reads 'M'
	 * patterns as minutes.
	 */
	private boolean				dateEnabled					= true;
	/**
	 * Derived in setFormatCode: true only for formats 8 and 14, whose stored value carries a date
	 * followed by a time.
	 */
	private boolean				timeEnabled					= false;

	private final int			origin;

	/**
	 * One entry per mask position: a token spanning n positions appears n times as the same
	 * object, and literal positions hold null, so an index into this list is a character index
	 * into the buffer value.
	 */
	private ArrayList			tokens;

	/**
	 * Bounds of the token range in tokens and textBuffer, -1 until the first token is appended;
	 * the last pair is exclusive. token.getPosition() is recorded before trimming, so slices
	 * subtract firstTokenIndex to get a buffer offset.
	 */
	private int					firstTokenIndex;
	private int					firstTextIndex;
	private int					lastTokenIndex;
	private int					lastTextIndex;

	/**
	 * Selection that the validators compute for the control after a keystroke; getSelectionStart
	 * and getSelectionEnd expose it.
	 */
	private int					selectionStart;
	private int					selectionEnd;

	/**
	 * Parsed results; null means that part is not filled, and buildValueText and formatFromTokens
	 * then return an empty string.
	 */
	private WDDate				date;
	private WDHeure				time;

	/**
	 * Numeric layout code, 0 to 14, that picks how buildValueText writes the stored value and how
	 * setTextFrom reads it back.
	 */
	private int					format;
	/**
	 * Set by setMask through hasMeridiem; switches hour handling to 1–12 with a meridiem field in
	 * parsing, typing and value building.
	 */
	private boolean				twelveHour;
	/**
	 * True when the mask text matches either the date-only or the time-only pattern. tokenize then
	 * gives month-name patterns zero-width token types 2 and 3 instead of type 4, and
	 * formatFromTokens leaves the month number out of the value it writes back.
	 */
	private boolean				omitMinutes;
	/**
	 * Highest token type seen for the date group (0–9) and the time group (10–14, 17), -1 when
	 * none; buildValueText compares the time maximum with 12, 13, 14 and 17 to decide which time
	 * parts to write as filler.
	 */
	private int					maxDateTokenType;
	private int					maxTimeTokenType;
	/**
	 * Non-null only after setMask receives NONE_KIND; formatting then goes through it and no
	 * tokens are built.
	 */
	private DateParts			formatter;
	/**
	 * Set when setMask expands DATE_KIND or TIME_KIND; it is never cleared afterwards.
	 */
	private boolean				singleFieldKind;

	private EditableField		control;

	/**
	 * Holds the edited characters and the cursor; set to null by NONE_KIND and by reset, so code
	 * that reaches it checks for null where that can happen.
	 */
	private MaskBuffer			input;

	/**
	 * Fills the four kind names and the 77-entry table by passing each literal through
	 * toCharsForDecode and xorDecode; the table is built in a local array and assigned to the
	 * final field only once it is complete.
	 */
	static
	{
		String[] decoded = new String[77];
		DATETIME_KIND = xorDecode(toCharsForDecode(""));
		TIME_KIND = xorDecode(toCharsForDecode(""));
		DATE_KIND = xorDecode(toCharsForDecode(""));
		NONE_KIND = xorDecode(toCharsForDecode(""));
		decoded[0] = xorDecode(toCharsForDecode(""));
		decoded[1] = xorDecode(toCharsForDecode(""));
		decoded[2] = xorDecode(toCharsForDecode(""));
		decoded[3] = xorDecode(toCharsForDecode(""));
		decoded[4] = xorDecode(toCharsForDecode(""));
		decoded[5] = xorDecode(toCharsForDecode(""));
		decoded[6] = xorDecode(toCharsForDecode(""));
		decoded[7] = xorDecode(toCharsForDecode(""));
		decoded[8] = xorDecode(toCharsForDecode(""));
		decoded[9] = xorDecode(toCharsForDecode(""));
		decoded[10] = xorDecode(toCharsForDecode(""));
		decoded[11] = xorDecode(toCharsForDecode(""));
		decoded[12] = xorDecode(toCharsForDecode(""));
		decoded[13] = xorDecode(toCharsForDecode(""));
		decoded[14] = xorDecode(toCharsForDecode(""));
		decoded[15] = xorDecode(toCharsForDecode(""));
		decoded[16] = xorDecode(toCharsForDecode(""));
		decoded[17] = xorDecode(toCharsForDecode(""));
		decoded[18] = xorDecode(toCharsForDecode(""));
		decoded[19] = xorDecode(toCharsForDecode(""));
		decoded[20] = xorDecode(toCharsForDecode(""));
		decoded[21] = xorDecode(toCharsForDecode(""));
		decoded[22] = xorDecode(toCharsForDecode(""));
		decoded[23] = xorDecode(toCharsForDecode(""));
		decoded[24] = xorDecode(toCharsForDecode(""));
		decoded[25] = xorDecode(toCharsForDecode(""));
		decoded[26] = xorDecode(toCharsForDecode(""));
		decoded[27] = xorDecode(toCharsForDecode(""));
		decoded[28] = xorDecode(toCharsForDecode(""));
		decoded[29] = xorDecode(toCharsForDecode(""));
		decoded[30] = xorDecode(toCharsForDecode(""));
		decoded[31] = xorDecode(toCharsForDecode(""));
		decoded[32] = xorDecode(toCharsForDecode(""));
		decoded[33] = xorDecode(toCharsForDecode(""));
		decoded[34] = xorDecode(toCharsForDecode(""));
		decoded[35] = xorDecode(toCharsForDecode(""));
		decoded[36] = xorDecode(toCharsForDecode(""));
		decoded[37] = xorDecode(toCharsForDecode(""));
		decoded[38] = xorDecode(toCharsForDecode(""));
		decoded[39] = xorDecode(toCharsForDecode(""));
		decoded[40] = xorDecode(toCharsForDecode(""));
		decoded[41] = xorDecode(toCharsForDecode(""));
		decoded[42] = xorDecode(toCharsForDecode(""));
		decoded[43] = xorDecode(toCharsForDecode(""));
		decoded[44] = xorDecode(toCharsForDecode(""));
		decoded[45] = xorDecode(toCharsForDecode(""));
		decoded[46] = xorDecode(toCharsForDecode(""));
		decoded[47] = xorDecode(toCharsForDecode(""));
		decoded[48] = xorDecode(toCharsForDecode(""));
		decoded[49] = xorDecode(toCharsForDecode(""));
		decoded[50] = xorDecode(toCharsForDecode(""));
		decoded[51] = xorDecode(toCharsForDecode(""));
		decoded[52] = xorDecode(toCharsForDecode(""));
		decoded[53] = xorDecode(toCharsForDecode(""));
		decoded[54] = xorDecode(toCharsForDecode(""));
		decoded[55] = xorDecode(toCharsForDecode(""));
		decoded[56] = xorDecode(toCharsForDecode(""));
		decoded[57] = xorDecode(toCharsForDecode(""));
		decoded[58] = xorDecode(toCharsForDecode(""));
		decoded[59] = xorDecode(toCharsForDecode(""));
		decoded[60] = xorDecode(toCharsForDecode(""));
		decoded[61] = xorDecode(toCharsForDecode(""));
		decoded[62] = xorDecode(toCharsForDecode(""));
		decoded[63] = xorDecode(toCharsForDecode(""));
		decoded[64] = xorDecode(toCharsForDecode(""));
		decoded[65] = xorDecode(toCharsForDecode(""));
		decoded[66] = xorDecode(toCharsForDecode(""));
		decoded[67] = xorDecode(toCharsForDecode(""));
		decoded[68] = xorDecode(toCharsForDecode(""));
		decoded[69] = xorDecode(toCharsForDecode(""));
		decoded[70] = xorDecode(toCharsForDecode(""));
		decoded[71] = xorDecode(toCharsForDecode(""));
		decoded[72] = xorDecode(toCharsForDecode(""));
		decoded[73] = xorDecode(toCharsForDecode(""));
		decoded[74] = xorDecode(toCharsForDecode(""));
		decoded[75] = xorDecode(toCharsForDecode(""));
		decoded[76] = xorDecode(toCharsForDecode(""));
		strings = decoded;
	}

	/**
	 * Starts with no tokens, all bounds at -1 and no parsed value; the format chosen here holds
	 * only until setFormatCode replaces it.
	 */
	public DateTimeMask(EditableField field, boolean dateEnabled)
	{
		origin = 0;
		tokens = new ArrayList();
		firstTokenIndex = -1;
		firstTextIndex = -1;
		lastTokenIndex = -1;
		lastTextIndex = -1;
		selectionStart = 0;
		selectionEnd = 0;
		date = null;
		time = null;
		format = FORMAT_TIME_ONLY;
		twelveHour = false;
		omitMinutes = false;
		maxDateTokenType = -1;
		maxTimeTokenType = -1;
		formatter = null;
		singleFieldKind = false;
		this.dateEnabled = dateEnabled;
		control = field;
		// FORMAT_TIME is 1 and FORMAT_AMPM is 10, so a date mask starts with format 1 (year,
		// month, day digits) and a time-only mask with format 10 (hours, minutes, seconds).
		if (this.dateEnabled)
			format = FORMAT_TIME;
		else
			format = FORMAT_AMPM;
		input = new MaskBuffer();
	}

	/**
	 * Turns one typed character at a buffer position into the text to insert, or "" to reject it.
	 * Positions outside the token list are rejected, and the validator for the token's type also
	 * sets the selection for the next keystroke.
	 */
	private String formatCharAt(char c, int position)
	{
		if (position >= 0 && position < tokens.size())
		{
			MaskToken token = ((MaskToken) tokens.get(position));

			// Typing a separator jumps the selection to the next field and returns strings[75],
			// which layout treats as a request to return the current value unchanged.
			if (c == '/' || c == ' ' || c == ':')
			{
				moveCursorPast(position, token);
				return strings[75];
			}

			// Letters pass only in twelve-hour masks, and then only A or P (any case), so the
			// meridiem token can receive them.
			if (!Character.isDigit(c))
			{
				if (!twelveHour)
					return "";
				if (Character.toUpperCase(c) != 'P'
						&& Character.toUpperCase(c) != 'A')
					return "";
			}

			// A null entry is a literal position of the mask, so nothing can be typed there.
			if (token == null)
				return "";

			// Offset inside the token: the typed position is moved back into untrimmed coordinates
			// and the token start is subtracted. With firstTokenIndex 2, a token recorded at 5 and
			// typing at position 4, the offset is 2 + 4 - 5 = 1, the token's second character.
			int charPosition = firstTokenIndex + position - token.getPosition();
			String result;
			// Case numbers are token types from tokenize; types with no case, such as the
			// zero-width name types, reject every character.
			switch (token.getType())
			{
				case 0:
					result = formatHourDigit(c, token, position, charPosition);
					break;
				case 1:
					result = formatYearChar(c, token, position, charPosition);
					break;
				case 4:
				case 5:
					result = formatMonthChar(c, token, position, charPosition);
					break;
				case 8:
				case 9:
					result = formatDayDigit(c, token, position, charPosition);
					break;
				case 10:
				case 11:
					result = formatDayChar(c, token, position, charPosition);
					break;
				case 12:
				case 13:
					result = formatHourChar(c, token, position, charPosition);
					break;
				case 14:
					result = formatMinuteChar(c, token, position, charPosition);
					break;
				case 16:
					result = formatMeridiemChar(c, token, position,
							charPosition);
					break;
				case 17:
					result = formatDayPeriod(c, token, position, charPosition);
					break;
				default:
					result = "";
			}

			return result;
		}

		return "";
	}

	/**
	 * Maps a format code to a table name. For codes 2 to 7 and 9 to 13 the name is one that
	 * formatCodeOf maps back to the same code; code 0 gives "" and any unlisted code, including 1,
	 * falls to strings[15].
	 */
	public static String placeholderFor(int c)
	{
		String result;

		switch (c)
		{
			case FORMAT_YEAR_2DIGIT:
				result = strings[22];
				break;
			case FORMAT_MONTH_NAME:
				result = strings[17];
				break;
			case FORMAT_HOUR_24:
				result = strings[61];
				break;
			case 14:
				result = strings[62];
				break;
			case 13:
				result = strings[16];
				break;
			case 9:
				result = strings[14];
				break;
			case FORMAT_YEAR:
				result = strings[3];
				break;
			case FORMAT_DAY:
				result = strings[21];
				break;
			case FORMAT_MINUTE:
				result = strings[5];
				break;
			case FORMAT_WEEK:
				result = strings[23];
				break;
			case FORMAT_HOUR_MIN:
				result = strings[2];
				break;
			case FORMAT_DATE_SHORT:
				result = strings[10];
				break;
			case FORMAT_EMPTY:
				result = "";
				break;
			case FORMAT_HOUR_12:
				result = strings[19];
				break;
			default:
				result = strings[15];
				break;
		}

		return result;
	}

	/**
	 * Joins the date string (only for date masks with a date) and the time string (only when time
	 * is enabled and present) and lets the DateParts instance format the result.
	 */
	private final String formatDateParts(DateParts aFormatter)
	{
		return aFormatter
				.format((dateEnabled?(date == null ? "" : date.getString()):"")
						+ (timeEnabled && time != null ? time.getString() : ""));
	}

	/**
	 * Builds the stored value in the layout chosen by format. When cleanText is true, time parts
	 * the mask has no token for are written as filler instead of the time's own digits; a
	 * DateParts formatter on this mask or on source forces real digits. Returns "" when the part
	 * the mask edits (date, or time for a time mask) is null.
	 */
	private String buildValueText(boolean cleanText, DateTimeMask source)
	{
		int timeTokenType = maxTimeTokenType;
		// A different source mask lends its own time-token maximum, so the filler decision follows
		// the mask the text was typed into.
		if (source != null && source != this)
		{
			if (source.formatter != null)
				cleanText = false;
			else
				timeTokenType = source.maxTimeTokenType;
		}
		else if (formatter != null)
			cleanText = false;

		StringBuffer text = new StringBuffer("");
		if (dateEnabled && date == null)
			return "";
		if (!dateEnabled && time == null)
			return "";
		String currentTime = "";

		// Turns a twelve-hour time into 24-hour digits: with the strings[35] meridiem an hour
		// below 12 gains 12 (3 becomes 15), and with strings[34] an hour of 12 becomes
		// strings[33]. A parse failure keeps the hours string as it was.
		if (time != null)
		{
			currentTime = time.getHoursString();
			try
			{
				if (time.getMeridiem().equals(strings[35]))
				{
					int t = Integer.parseInt(time.getHoursString());
					if (t < 12)
					{
						t += 12;
						currentTime = "" + t;
					}
				}
				else if (time.getMeridiem().equals(strings[34])
						&& Integer.parseInt(time.getHoursString()) == 12)
				{
					currentTime = strings[33];
				}

			}
			catch (Exception e)
			{
			}

		}

		// The numbers are format codes: for example 1 writes year, month and day digits; 2 and 5
		// cut the year to its last two digits with substring(2, 4); 3 and 13 join the parts with
		// dashes; 0 copies the raw buffer.
		switch (format)
		{
			case 0:
				text.append(input.getValue());
				break;
			case 1:
				text.append(date.getYearString()).append(date.getMonthString()).append(date.getDayString());
				break;
			case 2:
				text.append(date.getYearString().substring(2, 4)).append(date.getMonthString()).append(
						date.getDayString());
				break;
			case 3:
				text.append(date.getYearString()).append('-').append(date.getMonthString()).append('-')
						.append(date.getDayString());
				break;
			case 4:
				text.append(date.getDayString()).append(date.getMonthString()).append(date.getYearString());
				break;
			case 5:
				text.append(date.getDayString()).append(date.getMonthString()).append(
						date.getYearString().substring(2, 4));
				break;
			case 6:
				text.append(date.getMonthString()).append(date.getDayString()).append(date.getYearString());
				break;
			case 7:
				text.append(date.getMonthString()).append(date.getDayString()).append(
						date.getYearString().substring(2, 4));
				break;
			case 8:
			case 14:
				text.append(date.getYearString()).append(date.getMonthString()).append(date.getDayString());
				// A combined format with no time writes strings[37] in place of the whole time
				// part.
				if (time == null)
				{
					text.append(strings[37]);
				}
				else
				{
					text.append(currentTime);
					// Thresholds are time token types: below 12 means the mask has no minute
					// token, below 13 no seconds token, and below 17 no three-digit fraction
					// token, so those parts become filler.
					if (timeTokenType < 12 && cleanText)
						text.append(strings[33]);
					else
						text.append(time.getMinutesString());

					if (timeTokenType < 13 && cleanText)
						text.append(strings[33]);
					else
						text.append(time.getSecondsString());

					// Only format 14 adds the three-digit millisecond part after the seconds.
					if (format == 14)
					{
						if (timeTokenType < 17 && cleanText)
							text.append(strings[36]);
						else
							text.append(time.getMillisecondsString());
					}
				}
				break;
			case 9:
				text.append(currentTime);
				if (timeTokenType < 12 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getMinutesString());

				break;
			case 10:
				text.append(currentTime);
				if (timeTokenType < 12 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getMinutesString());

				if (timeTokenType < 13 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getSecondsString());

				break;
			case 11:
				text.append(currentTime);
				if (timeTokenType < 12 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getMinutesString());

				if (timeTokenType < 13 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getSecondsString());

				// Format 11 keeps only the first two millisecond digits, matching the two-digit
				// fraction token (type 14).
				if (timeTokenType < 14 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getMillisecondsString().substring(0, 2));

				break;
			case 12:
				text.append(currentTime).append(':');
				if (timeTokenType < 12 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getMinutesString());

				text.append(':');
				if (timeTokenType < 13 && cleanText)
					text.append(strings[33]);
				else
					text.append(time.getSecondsString());

				break;
			case 13:
				text.append(date.getDayString()).append('-').append(date.getMonthString()).append('-')
						.append(date.getYearString());
				break;
			default:
				break;
		}

		return text.toString();
	}

	/**
	 * Selects the whole span of the first token after the current one, scanning forward from
	 * position. With entries [D, D, null, M, M] and the caret on the first D, the scan stops at
	 * index 3 and selects 3 to 5.
	 */
	private void moveCursorPast(int position, MaskToken token)
	{
		int i = position;
		for (; i < tokens.size(); i++)
		{
			MaskToken t = ((MaskToken) tokens.get(i));
			if (t != null && t != token)
			{

				selectionStart = i;
				selectionEnd = i + t.getLength();
				break;
			}

		}

		// No later token was found, so the caret collapses just past the current token, at
		// position plus its length.
		if (i == tokens.size())
		{
			selectionStart = position + token.getLength();
			selectionEnd = position + token.getLength();
		}

	}

	/**
	 * Appends the list entries and template text for one mask element. Every token type updates
	 * the bounds and records its untrimmed start through setPosition. Types 2, 3, 6 and 7 land in
	 * the default case and add no entries at all, so these name-only parts take no typed
	 * positions.
	 */
	private void appendToken(MaskToken token, char c)
	{
		// remember the highest date and time token types seen so far
		if (token != null)
			switch (token.getType())
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					maxDateTokenType = Math.max(maxDateTokenType, token.getType());
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 17:
					maxTimeTokenType = Math.max(maxTimeTokenType, token.getType());
					break;
				default:
					break;
			}
		// A literal becomes one null entry, so typing and parsing skip that position while its
		// character stays in the template.
		if (token == null)
		{
			tokens.add(null);
			if (isLiteralChar(c))
				textBuffer.append("").append(c);
			else
				textBuffer.append(c);
		}
		else
			switch (token.getType())
			{
				// Type 0 always takes four positions, matching the four list entries that
				// parseDate skips over.
				case 0:
				{
					if (firstTokenIndex == -1)
					{
						firstTokenIndex = tokens.size();
						firstTextIndex = textBuffer.length();
					}
					// End index is exclusive: start plus length, so after a two-position token at
					// 5 the last bound becomes 7.
					lastTokenIndex = tokens.size() + token.getLength();
					lastTextIndex = textBuffer.length() + token.getLength();
					token.setPosition(tokens.size());
					tokens.add(token);
					tokens.add(token);
					tokens.add(token);
					tokens.add(token);
					textBuffer.append(strings[25]);
					break;
				}
				// Generic types add getLength entries, which is the length given to the token in
				// tokenize.
				case 1:
				case 4:
				case 8:
				case 10:
				case 12:
				case 13:
				case 14:
				case 17:
				{
					if (firstTokenIndex == -1)
					{
						firstTokenIndex = tokens.size();
						firstTextIndex = textBuffer.length();
					}
					lastTokenIndex = tokens.size() + token.getLength();
					lastTextIndex = textBuffer.length() + token.getLength();
					token.setPosition(tokens.size());
					for (int i = 0; i < token.getLength(); i++)
					{
						tokens.add(token);
						textBuffer.append("");
					}

					break;
				}
				// These types add exactly two entries whatever their length field says, the same
				// count parseDate assumes when it skips one entry.
				case 5:
				case 9:
				case 11:
				{
					if (firstTokenIndex == -1)
					{
						firstTokenIndex = tokens.size();
						firstTextIndex = textBuffer.length();
					}
					lastTokenIndex = tokens.size() + token.getLength();
					lastTextIndex = textBuffer.length() + token.getLength();
					token.setPosition(tokens.size());
					tokens.add(token);
					tokens.add(token);
					textBuffer.append(strings[26]);
					break;
				}
				// The meridiem token takes two positions and its own template text.
				case 16:
				{
					if (firstTokenIndex == -1)
					{
						firstTokenIndex = tokens.size();
						firstTextIndex = textBuffer.length();
					}
					lastTokenIndex = tokens.size() + token.getLength();
					lastTextIndex = textBuffer.length() + token.getLength();
					token.setPosition(tokens.size());
					tokens.add(token);
					tokens.add(token);
					textBuffer.append(strings[27]);
					break;
				}
				// Types 2, 3, 6 and 7 reach here and add nothing.
				default:
					break;
			}

	}

	/**
	 * True only for the eight characters listed; appendToken sends literal mask characters through
	 * a separate append branch when this returns true.
	 */
	private boolean isLiteralChar(char c)
	{
		boolean result;
		switch (c)
		{
			case '#':
			case '\'':
			case '*':
			case '?':
			case 'A':
			case 'H':
			case 'L':
			case 'U':
				result = true;
				break;
			default:
				result = false;
				break;
		}

		return result;
	}

	/**
	 * Minimum stored-value length for the current format: 14 digits for format 8 (date plus hours,
	 * minutes and seconds), 17 for format 14, 8 by default for the listed codes and 0 for format 0
	 * or unknown codes.
	 */
	private boolean isLongEnough(String s)
	{
		int num = 8;

		switch (format)
		{
			case 0:
				num = 0;
				break;
			case 1:
			case 4:
			case 6:
			case 11:
			case 12:
				break;
			case 2:
				num = 6;
				break;
			case 3:
				num = 10;
				break;
			case 5:
				num = 6;
				break;
			case 7:
				num = 6;
				break;
			case 8:
				num = 14;
				break;
			case 9:
				num = 4;
				break;
			case 10:
				num = 6;
				break;
			case 13:
				num = 10;
				break;
			case 14:
				num = 17;
				break;
			default:
				num = 0;
				break;
		}

		return s.length() >= num;
	}

	/**
	 * Case-insensitive lookup of a format name, checking up to two accepted spellings for each
	 * code. An empty name gives 0, and an unknown name is logged and gives 1.
	 */
	public static int formatCodeOf(String s)
	{
		s = s.toUpperCase();
		int result;
		if (s.equals(""))
			result = FORMAT_EMPTY;
		else if (s.equals(strings[15]) || s.equals(strings[18]))
			result = FORMAT_TIME;
		else if (s.equals(strings[10]) || s.equals(strings[11]))
			result = FORMAT_DATE_ONLY;
		else if (s.equals(strings[17]) || s.equals(strings[12]))
			result = FORMAT_MONTH_NAME;
		else if (s.equals(strings[3]) || s.equals(strings[1]))
			result = FORMAT_YEAR;
		else if (s.equals(strings[16]) || s.equals(strings[20]))
			result = 13;
		else if (s.equals(strings[21]) || s.equals(strings[0]))
			result = FORMAT_DAY_OF_MONTH;
		else if (s.equals(strings[22]) || s.equals(strings[6]))
			result = FORMAT_YEAR_2DIGIT;
		else if (s.equals(strings[23]) || s.equals(strings[9]))
			result = FORMAT_WEEK;
		else if (s.equals(strings[13]) || s.equals(strings[8]))
			result = FORMAT_DAY_2;
		else if (s.equals(strings[7]) || s.equals(strings[24]))
			result = 14;
		else if (s.equals(strings[14]))
			result = 9;
		else if (s.equals(strings[5]))
			result = FORMAT_MINUTE;
		else if (s.equals(strings[2]))
			result = FORMAT_HOUR_MIN;
		else if (s.equals(strings[19]))
			result = FORMAT_HOUR_12;
		else
		{
			// Unknown names fall back to code 1, the same code FORMAT_TIME gives, so a typo
			// silently turns into that layout.
			DebugLog.log(strings[4]);
			result = FORMAT_TIME_ONLY;
		}

		return result;
	}

	/**
	 * Walks the mask and, at each letter, checks which table pattern starts at the current index
	 * (indexOf(p, i) == i works as startsWith at i). It creates a token of the matching type and
	 * length and moves the iterator on by the pattern length minus one, because the loop's next()
	 * adds the last step. A four-letter match therefore advances 3 + 1 positions.
	 */
	private String tokenize(String s)
	{
		StringCharacterIterator sci = new StringCharacterIterator(s);
		char c = sci.first();
		while (sci.getIndex() < sci.getEndIndex())
		{
			switch (c)
			{
				case 'A':
					if (dateEnabled)
					{
						// In date masks the same letter can start a four-position year (type 0), a
						// two-position year (type 1) or, when time is enabled, the meridiem (type
						// 16); the longest pattern is tried first so the shorter ones do not cut
						// it.
						if (s.indexOf(strings[55], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 0, 4), c);
							sci.setIndex(sci.getIndex() + 3);
						}
						else if (s.indexOf(strings[40], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 1, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (timeEnabled
								&& s.indexOf(strings[34], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 16, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(null, c);
					}
					else
					{
						if (s.indexOf(strings[34], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 16, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(null, c);
					}
					break;
				// In date-only masks C is literal; otherwise strings[46] gives the three-digit
				// fraction (type 17) and strings[56] the two-digit one (type 14).
				case 'C':
					if (dateEnabled && !timeEnabled)
						appendToken(null, c);
					else
					{
						if (s.indexOf(strings[46], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 17, 3), c);
							sci.setIndex(sci.getIndex() + 2);
						}
						else if (s.indexOf(strings[56], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 14, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(null, c);
					}
					break;
				// D and J follow the same order: full day name (type 6, zero width), abbreviation
				// (type 7, zero width), two-digit day (type 8), then the single-letter day (type
				// 9).
				case 'D':
				case 'd':
					if (dateEnabled)
					{
						if (s.indexOf(strings[59], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[42], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[68], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 6, 0), c);
							sci.setIndex(sci.getIndex() + 3);
						}
						else if (s.indexOf(strings[39], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[49], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[70], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 7, 0), c);
							sci.setIndex(sci.getIndex() + 2);
						}
						else if (s.indexOf(strings[48], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 8, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (s.indexOf("", sci.getIndex()) == sci.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 9, 2), c);
						}
						else
							appendToken(null, c);
					}
					else
						appendToken(null, c);
					break;
				// A two-letter hour pattern gives type 10 and a lone H gives type 11, both two
				// positions wide.
				case 'H':
					if (dateEnabled && !timeEnabled)
						appendToken(null, c);
					else
					{
						if (s.indexOf(strings[47], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 10, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(new MaskToken(this, "", 0, 11, 2), c);
					}
					break;
				case 'J':
				case 'j':
					if (dateEnabled)
					{
						if (s.indexOf(strings[50], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[53], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[73], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 6, 0), c);
							sci.setIndex(sci.getIndex() + 3);
						}
						else if (s.indexOf(strings[43], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[52], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[71], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 7, 0), c);
							sci.setIndex(sci.getIndex() + 2);
						}
						else if (s.indexOf(strings[54], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 8, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (s.indexOf("", sci.getIndex()) == sci.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 9, 2), c);
						}
						else
							appendToken(null, c);
					}
					else
						appendToken(null, c);
					break;
				// With omitMinutes false, month names still become an editable two-digit month
				// (type 4); otherwise they become zero-width types 2 and 3. strings[28] gives
				// minutes only when time is enabled.
				case 'M':
				case 'm':
					if (dateEnabled)
					{
						if (s.indexOf(strings[58], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[57], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[69], sci.getIndex()) == sci
										.getIndex())
						{
							// Order matters here: omitMinutes is set in setMask before tokenize is
							// called.
							if (!omitMinutes)
								appendToken(new MaskToken(this, "", 0, 4, 2), c);
							else
								appendToken(new MaskToken(this, "", 0, 2, 0), c);
							sci.setIndex(sci.getIndex() + 3);
						}
						else if (s.indexOf(strings[51], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[45], sci.getIndex()) == sci
										.getIndex()
								|| s.indexOf(strings[72], sci.getIndex()) == sci
										.getIndex())
						{
							if (!omitMinutes)
								appendToken(new MaskToken(this, "", 0, 4, 2), c);
							else
								appendToken(new MaskToken(this, "", 0, 3, 0), c);
							sci.setIndex(sci.getIndex() + 2);
						}
						else if (s.indexOf(strings[30], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 4, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (s.indexOf(strings[28], sci.getIndex()) == sci
								.getIndex()
								&& timeEnabled)
						{
							appendToken(new MaskToken(this, "", 0, 12, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (s.indexOf("", sci.getIndex()) == sci.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 5, 2), c);
						}
						else
							appendToken(null, c);
					}
					else
					{
						// In time-only masks both strings[30] and strings[28] mean minutes (type
						// 12), which is why setMask can rewrite the project time mask freely.
						if (s.indexOf(strings[30], sci.getIndex()) == sci
								.getIndex()
								|| s.indexOf(strings[28], sci.getIndex()) == sci
										.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 12, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(null, c);
					}
					break;
				case 'S':
					if (dateEnabled && !timeEnabled)
						appendToken(null, c);
					else if (s.indexOf(strings[44], sci.getIndex()) == sci
							.getIndex())
					{
						appendToken(new MaskToken(this, "", 0, 13, 2), c);
						sci.setIndex(sci.getIndex() + 1);
					}
					else
						appendToken(null, c);
					break;
				case 'Y':
					if (dateEnabled)
					{
						if (s.indexOf(strings[60], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 0, 4), c);
							sci.setIndex(sci.getIndex() + 3);
						}
						else if (s.indexOf(strings[41], sci.getIndex()) == sci
								.getIndex())
						{
							appendToken(new MaskToken(this, "", 0, 1, 2), c);
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							appendToken(null, c);
					}
					else
						appendToken(null, c);
					break;
				default:
					appendToken(null, c);
					break;
			}
			c = sci.next();
		}

		// A mask with no tokens leaves both bounds at 0, so the lists below become empty and the
		// template is "".
		if (firstTokenIndex == -1)
		{
			firstTokenIndex = 0;
			firstTextIndex = 0;
		}
		if (lastTokenIndex == -1)
		{
			lastTokenIndex = 0;
			lastTextIndex = 0;
		}

		// Drops literal text before the first token and after the last one. Later code uses
		// token.getPosition() - firstTokenIndex to index into the trimmed buffer.
		tokens = new ArrayList(tokens.subList(firstTokenIndex, lastTokenIndex));

		textBuffer = new StringBuffer(textBuffer.toString().substring(
				firstTextIndex, lastTextIndex));
		return textBuffer.toString();
	}

	/**
	 * Formats 8 and 14 are the only ones whose stored value carries both date and time.
	 */
	private boolean usesTimeFormat()
	{
		return format == 8 || format == 14;
	}

	/**
	 * True when the strings[34] pattern occurs in the mask and either ends it (position equals
	 * length minus 2) or is not followed, two characters on, by 'M'.
	 */
	private boolean hasMeridiem()
	{
		int pos = text.indexOf(strings[34]);
		return pos != -1
				&& (pos == text.length() - 2 || text.charAt(pos + 2) != 'M');
	}

	private String currentYearString()
	{
		return new WDDate().getYearString();
	}

	private String currentMonthString()
	{
		return new WDDate().getMonthString();
	}

	/**
	 * Decodes in place by XORing character i with a key chosen by i % 5 from five fixed values,
	 * then interns the result so equal table entries share one String.
	 */
	private static String xorDecode(char[] chars)
	{
		int strLen = chars.length;
		for (int i = 0; strLen > i; i++)
		{
			char c = chars[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 65;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 25;
					break;
			}

			chars[i] = (char) (key ^ c);
		}

		return new String(chars).intern();
	}

	/**
	 * A one-character literal gets an extra XOR with 25 before xorDecode applies its own key.
	 */
	private static char[] toCharsForDecode(String chars)
	{
		char[] chs = chars.toCharArray();
		if (chs.length == 1)
			chs[0] ^= 25;
		return chs;
	}

	@Override
	public int getSelectionStart()
	{
		return selectionStart;
	}

	/**
	 * Accepts A or P (any case) only at the token's first position, returning the matching table
	 * text and selecting the next field; anything else is rejected.
	 */
	public String formatMeridiemChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		if (tokenPosition == 0)
			if (Character.toUpperCase(c) == 'A')
			{
				moveCursorPast(position, token);
				return strings[34];
			}
			else if (Character.toUpperCase(c) == 'P')
			{
				moveCursorPast(position, token);
				return strings[35];
			}
		return "";
	}

	/**
	 * Checks one digit against per-position bounds taken from the lower and upper strings. Any
	 * exception, such as a non-digit or a position beyond the bound strings, rejects the
	 * character.
	 */
	public String formatRangedDigit(char c, MaskToken token, int position,
			int tokenPosition, String lower, String upper)
	{
		try
		{
			String digits;
			int length = token.getLength();
			char low = lower.charAt(tokenPosition);
			char high = upper.charAt(tokenPosition);
			// First position: a digit inside the first-digit range is kept and the caret moves one
			// on.
			if (tokenPosition == 0)
			{
				if (c >= low && c <= high)
				{
					digits = Character.toString(c);
					selectionStart = position + 1;
					selectionEnd = position + 2;
					return digits;
				}
				// Out of range: a one-character token rejects it, while a longer token takes it as
				// the second digit after lower's first digit. With lower "00" and upper "23",
				// typing 7 first yields "07" and the caret jumps past the two-digit token.
				if (length == 1)
					return "";
				digits = lower.charAt(0) + Character.toString(c);
				if (length > 2)
				{
					selectionStart = position + 2;
					selectionEnd = position + 3;
				}
				else
					moveCursorPast(position, token);
				return digits;
			}
			else
			{
				// Later positions rebuild the value from the digits already typed in this token
				// plus c, pad it with "0" to the token length through StringUtils.pad, and reject
				// it if it exceeds upper as a number.
				String original = input.getValue();
				String sequence = original.substring(position - tokenPosition,
						position)
						+ c;
				int value = Integer.parseInt(StringUtils.pad(sequence, length, "0"));
				if (value > Integer.parseInt(upper))
					return "";
				if (tokenPosition + 1 < length)
				{
					selectionStart = position + 1;
					selectionEnd = position + 2;
				}
				else
					moveCursorPast(position, token);
				return Character.toString(c);
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public String layoutWrapped(EditableField control, String valueOrNull,
			int start, int length, boolean returnWithoutModifying,
			boolean moveCursor, FieldMask currentImplicitLayouter)
	{
		return null;
	}

	/**
	 * Keystroke entry point. start and length give the buffer range to replace; only the first
	 * inserted character is used. An empty insertion deletes the range.
	 */
	@Override
	public String layout(EditableField control, String inserted, int start,
			int length, FieldMask current)
	{
		try
		{
			// Selection is first set to the typed position; the validator inside formatCharAt may
			// move it.
			if (!inserted.equals(""))
			{
				selectionStart = start;
				selectionEnd = start;
				String c = formatCharAt(inserted.charAt(0), start);
				if (!c.equals(""))
				{
					// Separator sentinel: moveCursorPast has already set the selection, and the
					// buffer stays unchanged.
					if (c.equals(strings[75]))
						return input.getValue();
					// After each accepted change, date and time are parsed again from the whole
					// buffer, so partial input is read as far as the fields allow.
					input.insert(start, length, c);
					if (dateEnabled)
					{
						date = parseDate(input.getValue());
						if (timeEnabled)
							time = parseTime(input.getValue());
					}
					else
						time = parseTime(input.getValue());
					// current must be a DateTimeMask; any other FieldMask makes the cast throw,
					// which the catch below turns into an empty result.
					this.control.modifValeurInterne(buildValueText(true,
							(DateTimeMask) current));
				}
				else
				{
					// Rejected character: the control's own selection is kept and the value is
					// returned unchanged.
					selectionStart = control.getDebutSelection();
					selectionEnd = control.getFinSelection();
					return input.getValue();
				}
			}
			else
			{
				// Deletion path: the range is replaced by "" and the caret follows the buffer's
				// cursor.
				input.insert(start, length, inserted);
				if (dateEnabled)
				{
					date = parseDate(input.getValue());
					if (timeEnabled)
						time = parseTime(input.getValue());
				}
				else
					time = parseTime(input.getValue());
				this.control.modifValeurInterne(buildValueText(true,
						(DateTimeMask) current));
				selectionStart = input.getCursor();
				selectionEnd = input.getCursor();
			}
		}
		catch (Exception e)
		{
			// Any failure during insertion or parsing returns "" instead of propagating.
			return "";
		}

		return input.getValue();
	}

	/**
	 * Builds the display text from the parsed date and time by walking the mask again. buffer
	 * collects what the user sees, and valueBuffer collects the digit-only value that is written
	 * back into a MaskBuffer. With a source mask, its DateParts formatter wins if present;
	 * otherwise its pattern is used as the mask.
	 */
	public String formatFromTokens(DateTimeMask source)
	{
		// The recursive call with null refreshes this mask's own input value before the source is
		// applied.
		if (source != null)
		{
			if (source.formatter != null)
			{
				formatFromTokens(null);
				return formatDateParts(source.formatter);
			}
			formatFromTokens(null);
		}
		String result;
		if (formatter != null)
			result = formatDateParts(formatter);
		else if (dateEnabled && date == null)
		{
			if (input != null)
				input.setValue("");
			result = "";
		}
		else if (!dateEnabled && time == null)
		{
			if (input != null)
				input.setValue("");
			result = "";
		}
		else
		{
			StringBuffer buffer = new StringBuffer();
			StringBuffer valueBuffer = new StringBuffer();
			String mask;
			// The source's pattern comes from its toString, which returns its mask text.
			if (source != null)
				mask = source.toString();
			else
				mask = text;
			String upperMask = mask.toUpperCase();
			// Same pattern matching as tokenize, including the length-minus-one advance, so
			// display and token positions line up.
			StringCharacterIterator sci = new StringCharacterIterator(mask);
			char c = sci.first();
			while (sci.getIndex() < sci.getEndIndex())
			{
				switch (c)
				{
					case 'A':
						// The letter is handled as a year or literal unless time is on and the
						// meridiem pattern starts here.
						if (dateEnabled && !timeEnabled
								|| mask.indexOf(strings[34], sci.getIndex()) != sci.getIndex())
						{
							if (dateEnabled)
							{
								if (mask.indexOf(strings[55], sci.getIndex()) == sci.getIndex())
								{
									buffer.append(date.getYearString());
									valueBuffer.append(date.getYearString());
									sci.setIndex(sci.getIndex() + 3);
								}
								else if (mask.indexOf(strings[40], sci.getIndex()) == sci.getIndex())
								{
									buffer.append(date.getYearString().substring(2, 4));
									valueBuffer.append(date.getYearString().substring(2, 4));
									sci.setIndex(sci.getIndex() + 1);
								}
								else
									buffer.append('A');
							}
							else
							{
								buffer.append('A');
								valueBuffer.append(strings[34]);
							}
						}
						else
						{
							// A missing time shows one underscore per digit of the field, here
							// two.
							if (timeEnabled && time == null)
								buffer.append('_').append('_');
							else if (time.getMeridiem().equals(strings[34]))
							{
								buffer.append(strings[34]);
								valueBuffer.append(strings[34]);
							}
							else if (time.getMeridiem().equals(strings[35]))
							{
								buffer.append(strings[35]);
								valueBuffer.append(strings[35]);
							}
							else
							{
								// Any meridiem other than the two known values is shown as
								// strings[35].
								buffer.append(strings[35]);
								valueBuffer.append(strings[35]);
							}
							sci.setIndex(sci.getIndex() + 1);
						}
						break;
					case 'C':
						if (dateEnabled && !timeEnabled)
							buffer.append('C');
						else if (mask.indexOf(strings[46], sci.getIndex()) == sci.getIndex())
						{
							if (timeEnabled && time == null)
								buffer.append('_').append('_').append('_');
							else
							{
								buffer.append(time.getMillisecondsString());
								valueBuffer.append(time.getMillisecondsString());
							}
							sci.setIndex(sci.getIndex() + 2);
						}
						else if (mask.indexOf(strings[56], sci.getIndex()) == sci.getIndex())
						{
							if (timeEnabled && time == null)
								buffer.append('_').append('_');
							else
							{
								buffer.append(time.getMillisecondsString().substring(0, 2));
								valueBuffer.append(time.getMillisecondsString().substring(0, 2));
							}
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							buffer.append('C');
						break;
					case 'D':
					case 'd':
						if (dateEnabled)
						{
							// A lower-case pattern that matches exactly gets the name through
							// StringUtils.adjustCase; a match only in the upper-cased mask keeps
							// the name as returned.
							if (mask.indexOf(strings[42], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(StringUtils.adjustCase(date.getDayName()));
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (upperMask.indexOf(strings[59], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getDayName());
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (mask.indexOf(strings[49], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(StringUtils.adjustCase(date.getDayAbbreviation()));
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (upperMask.indexOf(strings[39], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getDayAbbreviation());
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (mask.indexOf(strings[48], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getDayString());
								valueBuffer.append(date.getDayString());
								sci.setIndex(sci.getIndex() + 1);
							}
							else if (mask.indexOf("", sci.getIndex()) == sci.getIndex())
							{
								// Single-letter day: days below 10 show only their second digit
								// ("07" shows as "7"), while the stored value keeps both digits.
								if (Integer.parseInt(date.getDayString()) < 10)
									buffer.append(date.getDayString().charAt(1));
								else
									buffer.append(date.getDayString());
								valueBuffer.append(date.getDayString());
							}
							else
								buffer.append(c);
						}
						else
							buffer.append(c);
						break;
					case 'H':
						if (dateEnabled && !timeEnabled)
							buffer.append('H');
						else if (mask.indexOf(strings[47], sci.getIndex()) == sci.getIndex())
						{
							if (timeEnabled && time == null)
								buffer.append('_').append('_');
							else
							{
								buffer.append(time.getHoursString());
								valueBuffer.append(time.getHoursString());
							}
							sci.setIndex(sci.getIndex() + 1);
						}
						else if (timeEnabled && time == null)
							buffer.append('_');
						else
						{
							if (Integer.parseInt(time.getHoursString()) < 10)
								buffer.append(time.getHoursString().charAt(1));
							else
								buffer.append(time.getHoursString());
							valueBuffer.append(time.getHoursString());
						}
						break;
					case 'J':
					case 'j':
						if (dateEnabled)
						{
							if (mask.indexOf(strings[53], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(StringUtils.adjustCase(date.getDayName()));
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (upperMask.indexOf(strings[50], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getDayName());
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (mask.indexOf(strings[52], sci.getIndex()) == sci.getIndex())
							{
								// Abbreviations lose a trailing period before display.
								String name = StringUtils.adjustCase(date.getDayAbbreviation());
								if (name.indexOf('.') == name.length() - 1)
									name = name.substring(0, name.length() - 1);
								buffer.append(name);
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (upperMask.indexOf(strings[43], sci.getIndex()) == sci.getIndex())
							{
								String name = date.getDayAbbreviation();
								if (name.indexOf('.') == name.length() - 1)
									name = name.substring(0, name.length() - 1);
								buffer.append(name);
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (mask.indexOf(strings[54], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getDayString());
								valueBuffer.append(date.getDayString());
								sci.setIndex(sci.getIndex() + 1);
							}
							else if (mask.indexOf("", sci.getIndex()) == sci.getIndex())
							{
								if (Integer.parseInt(date.getDayString()) < 10)
									buffer.append(date.getDayString().charAt(1));
								else
									buffer.append(date.getDayString());
								valueBuffer.append(date.getDayString());
							}
							else
								buffer.append(c);
						}
						else
							buffer.append(c);
						break;
					case 'M':
					case 'm':
						if (dateEnabled)
						{
							// The month number goes into the value only when omitMinutes is false,
							// matching the zero-width month-name tokens built in that case.
							if (mask.indexOf(strings[57], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(StringUtils.adjustCase(date.getMonthName()));
								if (!omitMinutes)
									valueBuffer.append(date.getMonthString());
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (upperMask.indexOf(strings[58], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getMonthName());
								if (!omitMinutes)
									valueBuffer.append(date.getMonthString());
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (mask.indexOf(strings[45], sci.getIndex()) == sci.getIndex())
							{
								String name = StringUtils.adjustCase(date.getMonthAbbreviation());
								if (name.indexOf('.') == name.length() - 1)
									name = name.substring(0, name.length() - 1);
								buffer.append(name);
								if (!omitMinutes)
									valueBuffer.append(date.getMonthString());
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (upperMask.indexOf(strings[51], sci.getIndex()) == sci.getIndex())
							{
								String name = date.getMonthAbbreviation();
								if (name.indexOf('.') == name.length() - 1)
									name = name.substring(0, name.length() - 1);
								buffer.append(name);
								if (!omitMinutes)
									valueBuffer.append(date.getMonthString());
								sci.setIndex(sci.getIndex() + 2);
							}
							else if (mask.indexOf(strings[30], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getMonthString());
								valueBuffer.append(date.getMonthString());
								sci.setIndex(sci.getIndex() + 1);
							}
							else if (mask.indexOf(strings[28], sci.getIndex()) == sci.getIndex()
									&& timeEnabled)
							{
								if (time == null)
									buffer.append('_').append('_');
								else
								{
									buffer.append(time.getMinutesString());
									valueBuffer.append(time.getMinutesString());
								}
								sci.setIndex(sci.getIndex() + 1);
							}
							else if (mask.indexOf("", sci.getIndex()) == sci.getIndex())
							{
								// A single-letter month drops its leading zero on screen, like the
								// single-letter day.
								if (Integer.parseInt(date.getMonthString()) < 10)
									buffer.append(date.getMonthString().charAt(1));
								else
									buffer.append(date.getMonthString());
								valueBuffer.append(date.getMonthString());
							}
							else
								buffer.append(c);
						}
						else if (upperMask.indexOf(strings[30], sci.getIndex()) == sci.getIndex())
						{
							// Without dates the pattern is matched case-insensitively and gives
							// minutes, as in tokenize.
							buffer.append(time.getMinutesString());
							valueBuffer.append(time.getMinutesString());
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							buffer.append(c);
						break;
					case 'S':
						if (dateEnabled && !timeEnabled)
							buffer.append('S');
						else if (mask.indexOf(strings[44], sci.getIndex()) == sci.getIndex())
						{
							if (timeEnabled && time == null)
								buffer.append('_').append('_');
							else
							{
								buffer.append(time.getSecondsString());
								valueBuffer.append(time.getSecondsString());
							}
							sci.setIndex(sci.getIndex() + 1);
						}
						else
							buffer.append('S');
						break;
					case 'Y':
						if (dateEnabled)
						{
							if (mask.indexOf(strings[60], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getYearString());
								valueBuffer.append(date.getYearString());
								sci.setIndex(sci.getIndex() + 3);
							}
							else if (mask.indexOf(strings[41], sci.getIndex()) == sci.getIndex())
							{
								buffer.append(date.getYearString().substring(2, 4));
								valueBuffer.append(date.getYearString().substring(2, 4));
								sci.setIndex(sci.getIndex() + 1);
							}
							else
								buffer.append('Y');
						}
						else
							buffer.append('Y');
						break;
					default:
						buffer.append(c);
						break;
				}
				c = sci.next();
			}
			// The digit-only value goes into the source's buffer when there is one, so the mask
			// the user edits shows the same digits.
			if (source != null && source.input != null)
				source.input.setValue(valueBuffer.toString());
			else if (input != null)
				input.setValue(valueBuffer.toString());
			result = buffer.toString();
		}
		return result;
	}

	/**
	 * Parses and formats with this mask, then returns the control's own text; control must also be
	 * a NavigableField.
	 */
	public String setText(String s, boolean force)
	{
		setTextFrom(s, force, null);
		return ((NavigableField) control).getString();
	}

	/**
	 * Parses a stored value s by format, updates the control with the value built again by
	 * buildValueText, and returns the display text. Most formats keep only the leading digits;
	 * formats 3, 12 and 13 read fixed offsets that skip separators. Formats 6, 7 and 13 let number
	 * parsing errors reach the caller, while 3 and 12 clear the result instead.
	 */
	public String setTextFrom(String s, boolean force, DateTimeMask source)
	{
		time = null;
		date = null;

		switch (format)
		{
			case 0:
				if (dateEnabled)
				{
					input.setValue(s);
					date = parseDate(input.getValue());
					break;
				}
				input.setValue(s);
				time = parseTime(input.getValue());
				break;
			case 1:
				// Format 1 needs 8 digits: year 0–4, month 4–6, day 6–8. Fewer digits leave the
				// date null.
				s = leadingDigits(s);
				if (s.length() < 8)
				{
					break;
				}

				date = new WDDate();
				date.setAnnee(Integer.parseInt(s.substring(0, 4)));
				date.setMois(Integer.parseInt(s.substring(4, 6)));
				date.setDay(Integer.parseInt(s.substring(6, 8)));

				break;
			case 2:
				s = leadingDigits(s);
				if (s.length() < 6)
				{
					break;
				}

				date = new WDDate();
				// Two-digit years are read as 2000 plus the value, so "99" becomes 2099.
				date.setAnnee(Integer.parseInt(s.substring(0, 2)) + 2000);
				date.setMois(Integer.parseInt(s.substring(2, 4)));
				date.setDay(Integer.parseInt(s.substring(4, 6)));

				break;
			case 3:
				// Dash-separated layout: year at 0–4, month at 5–7, day at 8–10, matching what
				// buildValueText writes for format 3.
				if (s.length() < 10)
				{
					break;
				}

				date = new WDDate();
				try
				{
					date.setAnnee(Integer.parseInt(s.substring(0, 4)));
					date.setMois(Integer.parseInt(s.substring(5, 7)));
					date.setDay(Integer.parseInt(s.substring(8, 10)));
				}
				catch (Exception e)
				{
					date = null;
				}

				break;
			case 4:
				s = leadingDigits(s);
				if (s.length() < 2)
				{
					break;
				}

				// Day-first layouts accept partial input: the day alone from 2 digits, the month
				// from 4 and the year only from 8; unread parts keep the values a new WDDate
				// starts with.
				date = new WDDate();
				date.setDay(Integer.parseInt(s.substring(0, 2)));
				// Months need at least 4 digits, and years need 8 digits in format 4 or 6 in
				// format 5.
				if (s.length() >= 4)
				{
					date.setMois(Integer.parseInt(s.substring(2, 4)));
					if (s.length() >= 8)
						date.setAnnee(Integer.parseInt(s.substring(4, 8)));
				}
				break;
			case 5:
				s = leadingDigits(s);
				if (s.length() < 2)
				{
					break;
				}

				date = new WDDate();
				date.setDay(Integer.parseInt(s.substring(0, 2)));
				if (s.length() >= 4)
				{
					date.setMois(Integer.parseInt(s.substring(2, 4)));
					if (s.length() >= 6)
						date.setAnnee(Integer.parseInt(s.substring(4, 6)) + 2000);
				}

				break;
			case 6:
				s = leadingDigits(s);
				if (s.length() < 4)
				{
					break;
				}

				try
				{
					date = new WDDate();
					date.setMois(Integer.parseInt(s.substring(0, 2)));
					date.setDay(Integer.parseInt(s.substring(2, 4)));

					if (s.length() >= 8)
						date.setAnnee(Integer.parseInt(s.substring(4, 8)));
				}
				catch (Exception e)
				{
					throw e;
				}

				break;
			case 7:
				s = leadingDigits(s);
				if (s.length() < 4)
				{
					break;
				}
				try
				{
					date = new WDDate();
					date.setMois(Integer.parseInt(s.substring(0, 2)));
					date.setDay(Integer.parseInt(s.substring(2, 4)));
					if (s.length() >= 6)
						date.setAnnee(Integer.parseInt(s.substring(4, 6)) + 2000);
				}
				catch (Exception e)
				{
					throw e;
				}
				break;
			case 8:
			case 14:
				s = leadingDigits(s);
				if (s.length() < 8)
				{
					break;
				}

				// Combined layouts: 8 date digits, then hours at 8–10, minutes at 10–12, seconds
				// at 12–14 and, for format 14, milliseconds at 14–17. Each missing trailing part
				// is set to 0.
				date = new WDDate();
				date.setAnnee(Integer.parseInt(s.substring(0, 4)));
				date.setMois(Integer.parseInt(s.substring(4, 6)));
				date.setDay(Integer.parseInt(s.substring(6, 8)));
				if (s.length() < 10)
				{
					time = null;
					break;
				}

				time = new WDHeure();
				// Converts 24-hour digits to twelve-hour: 0 becomes 12 with strings[34], 12
				// becomes 12 with strings[35], above 12 subtracts 12 with strings[35] (15 becomes
				// 3), anything else keeps its value with strings[34].
				if (twelveHour)
				{
					int v = Integer.parseInt(s.substring(8, 10));
					if (v == 0)
					{
						time.setHour(12);
						time.setMeridiem(strings[34]);
					}
					else if (v == 12)
					{
						time.setHour(12);
						time.setMeridiem(strings[35]);
					}
					else if (v > 12)
					{
						time.setHour(v - 12);
						time.setMeridiem(strings[35]);
					}
					else
					{
						time.setHour(v);
						time.setMeridiem(strings[34]);
					}

				}
				else
				{
					time.setHour(Integer.parseInt(s.substring(8, 10)));
				}
				// If the digits end before the minutes, both minutes and seconds are set to zero.
				if (s.length() < 12)
				{
					time.setMinute(0);
					time.setSecond(0);
					break;
				}

				time.setMinute(Integer.parseInt(s.substring(10, 12)));
				if (s.length() < 14)
				{
					time.setSecond(0);
					break;
				}

				time.setSecond(Integer.parseInt(s.substring(12, 14)));
				if (format == 14)
				{
					if (s.length() < 17)
					{
						time.setMillisecond(0);
						break;
					}

					time.setMillisecond(Integer.parseInt(s.substring(14, 17)));
				}
				break;
			case 9:
				s = leadingDigits(s);
				if (s.length() < 2)
				{
					time = null;
					break;
				}

				// Hours and minutes only; seconds and milliseconds are always zero here.
				time = new WDHeure();
				if (twelveHour)
				{
					int v = Integer.parseInt(s.substring(0, 2));
					if (v == 0)
					{
						time.setHour(12);
						time.setMeridiem(strings[34]);
					}
					else if (v == 12)
					{
						time.setHour(12);
						time.setMeridiem(strings[35]);
					}
					else if (v > 12)
					{
						time.setHour(v - 12);
						time.setMeridiem(strings[35]);
					}
					else
					{
						time.setHour(v);
						time.setMeridiem(strings[34]);
					}

				}
				else
				{
					time.setHour(Integer.parseInt(s.substring(0, 2)));
				}

				if (s.length() >= 4)
					time.setMinute(Integer.parseInt(s.substring(2, 4)));
				else
					time.setMinute(0);
				time.setSecond(0);
				time.setMillisecond(0);
				break;
			case 10:
				s = leadingDigits(s);
				if (s.length() < 2)
				{
					time = null;
					break;
				}

				// Same as format 9, with seconds read from offsets 4–6 when present.
				time = new WDHeure();
				if (twelveHour)
				{
					int v = Integer.parseInt(s.substring(0, 2));
					if (v == 0)
					{
						time.setHour(12);
						time.setMeridiem(strings[34]);
					}
					else if (v == 12)
					{
						time.setHour(12);
						time.setMeridiem(strings[35]);
					}
					else if (v > 12)
					{
						time.setHour(v - 12);
						time.setMeridiem(strings[35]);
					}
					else
					{
						time.setHour(v);
						time.setMeridiem(strings[34]);
					}

				}
				else
				{
					time.setHour(Integer.parseInt(s.substring(0, 2)));
				}

				if (s.length() >= 4)
				{
					time.setMinute(Integer.parseInt(s.substring(2, 4)));
					if (s.length() >= 6)
						time.setSecond(Integer.parseInt(s.substring(4, 6)));
					else
						time.setSecond(0);
				}
				else
				{
					time.setMinute(0);
					time.setSecond(0);
				}
				time.setMillisecond(0);
				break;
			case 11:
				s = leadingDigits(s);
				if (s.length() < 2)
				{
					time = null;
					break;
				}

				// The digits at 6–8 are hundredths, so a "0" is appended to make milliseconds
				// ("45" becomes 450).
				time = new WDHeure();
				if (twelveHour)
				{
					int v = Integer.parseInt(s.substring(0, 2));
					if (v == 0)
					{
						time.setHour(12);
						time.setMeridiem(strings[34]);
					}
					else if (v == 12)
					{
						time.setHour(12);
						time.setMeridiem(strings[35]);
					}
					else if (v > 12)
					{
						time.setHour(v - 12);
						time.setMeridiem(strings[35]);
					}
					else
					{
						time.setHour(v);
						time.setMeridiem(strings[34]);
					}

				}
				else
				{
					time.setHour(Integer.parseInt(s.substring(0, 2)));
				}
				if (s.length() >= 4)
				{
					time.setMinute(Integer.parseInt(s.substring(2, 4)));
					if (s.length() >= 6)
					{
						time.setSecond(Integer.parseInt(s.substring(4, 6)));
						// Fewer than 8 digits leaves the milliseconds at 0.
						if (s.length() >= 8)
							time.setMillisecond(Integer.parseInt(s.substring(6, 8) + "0"));
						else
							time.setMillisecond(0);
					}
					else
					{
						time.setSecond(0);
						time.setMillisecond(0);
					}
				}
				else
				{
					time.setMinute(0);
					time.setSecond(0);
					time.setMillisecond(0);
				}
				break;
			case 12:
				// Colon-separated time: hours at 0–2, minutes at 3–5, seconds at 6–8. Any parse
				// error leaves time null.
				if (s.length() < 2)
				{
					time = null;
					break;
				}
				try
				{
					time = new WDHeure();
					if (twelveHour)
					{
						int v = Integer.parseInt(s.substring(0, 2));
						if (v == 0)
						{
							time.setHour(12);
							time.setMeridiem(strings[34]);
						}
						else if (v == 12)
						{
							time.setHour(12);
							time.setMeridiem(strings[35]);
						}
						else if (v > 12)
						{
							time.setHour(v - 12);
							time.setMeridiem(strings[35]);
						}
						else
						{
							time.setHour(v);
							time.setMeridiem(strings[34]);
						}

					}
					else
					{
						time.setHour(Integer.parseInt(s.substring(0, 2)));
					}

					// Minutes need at least 5 characters and seconds need 8, since the separators
					// take positions 2 and 5.
					if (s.length() >= 5)
					{
						time.setMinute(Integer.parseInt(s.substring(3, 5)));
						if ((s.length()) >= 8)
							time.setSecond(Integer.parseInt(s.substring(6, 8)));
						else
							time.setSecond(0);
					}
					else
					{
						time.setMinute(0);
						time.setSecond(0);
					}

					time.setMillisecond(0);
				}
				catch (Exception e)
				{
					time = null;
				}

				break;
			// Dash-separated day-first date: day 0–2, month 3–5, year 6–10; unlike format 3,
			// partial input is accepted.
			case 13:
				if (s.length() < 2)
				{
					date = null;
					break;
				}
				try
				{
					date = new WDDate();
					date.setDay(Integer.parseInt(s.substring(0, 2)));
					if (s.length() >= 5)
					{
						date.setMois(Integer.parseInt(s.substring(3, 5)));
						if (s.length() >= 10)
							date.setAnnee(Integer.parseInt(s.substring(6, 10)));
					}
				}
				catch (Exception e)
				{
					throw e;
				}

				break;
			default:
				break;
		}

		// force is passed on as cleanText, so missing time parts become filler only when the
		// caller asks for it.
		control.modifValeurInterne(buildValueText(force, source));

		// The display text is built after the value, and formatFromTokens also refreshes the
		// buffer from the parsed parts.
		return formatFromTokens(source);
	}

	/**
	 * Installs a mask pattern. The special names are replaced by the project-wide date and time
	 * masks before anything is tokenized.
	 */
	@Override
	public void setMask(String s)
	{
		if (!textBuffer.equals(""))
		{
			textBuffer = new StringBuffer();
			tokens.clear();
		}

		// Maxima restart at -1 so buildValueText only sees tokens from this mask.
		maxDateTokenType = -1;
		maxTimeTokenType = -1;

		// The strings[29] name chooses date plus time, date only or time only from the flags,
		// which is why setFormatCode has to run first.
		if (s.equals(strings[29]))
		{
			if (timeEnabled)
				s = WDProjet.getInstance().getFormatMasqueDate()
						+ " "
						+ WDProjet.getInstance().getFormatMasqueHeure();
			else if (dateEnabled)
				s = WDProjet.getInstance().getFormatMasqueDate();
			else
				s = WDProjet.getInstance().getFormatMasqueHeure();
		}
		else if (s.equals(DATE_KIND))
		{
			// The single-kind names also set singleFieldKind, which isSingleField reports and
			// which no other path clears.
			s = WDProjet.getInstance().getFormatMasqueDate();
			singleFieldKind = true;
		}
		else if (s.equals(TIME_KIND))
		{
			s = WDProjet.getInstance().getFormatMasqueHeure();
			singleFieldKind = true;
		}
		else if (s.equals(DATETIME_KIND))
		{
			// In the combined mask the time part's strings[30] becomes strings[28]; otherwise the
			// date branch of tokenize would read that minute pattern as a month.
			s = WDProjet.getInstance().getFormatMasqueDate()
					+ " "
					+ StringUtils.replace(WDProjet.getInstance()
							.getFormatMasqueHeure(), strings[30], strings[28]);
		}
		else if (s.equals(NONE_KIND))
		{
			// No token editing: the buffer is dropped and formatting goes through DateParts; text
			// and tokens are left as they were.
			input = null;
			formatter = new DateParts();
			return;
		}

		// omitMinutes has to be decided before tokenize, and twelveHour after text is set, because
		// both depend on the pattern stored here.
		text = s;
		// Both tests match the whole mask text against table regular expressions.
		omitMinutes = isDateFormat() || isTimeOnly();
		String template = tokenize(s);
		input.setMask(template);
		// The meridiem check runs on the expanded pattern stored in text, not on the name the
		// caller passed.
		twelveHour = hasMeridiem();
	}

	@Override
	public int getSelectionEnd()
	{
		return selectionEnd;
	}

	/**
	 * Validates a two-digit month, also used for single-H hours in twelve-hour masks. At the first
	 * position a digit other than 0 or 1 stands as a complete value and the caret skips the field;
	 * 0 or 1 waits for a second digit.
	 */
	public String formatMonthChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		try
		{
			if (tokenPosition == 0)
			{
				if (c != '0' && c != '1')
				{
					moveCursorPast(position, token);
					return Character.toString(c);
				}
				selectionStart = position + 1;
				selectionEnd = position + 2;
				return Character.toString(c);
			}

			// Reads the first digit of this token from the buffer; the token's recorded start is
			// moved into trimmed coordinates.
			char original = input.getValue().charAt(token.getPosition() - firstTokenIndex);
			if (original == SEPARATOR_CHAR)
			{
				selectionStart = position;
				selectionEnd = position;
				return "";
			}

			// The two digits must give 1 to 12, so "1" then "3" (13) and "0" then "0" (0) are
			// rejected, while "0" then "9" is accepted.
			int value = Integer.parseInt(original + Character.toString(c));
			if (value > 0 && value <= 12)
			{
				moveCursorPast(position, token);
				return Character.toString(c);
			}

			return "";
		}
		catch (Exception e)
		{
			selectionStart = position;
			selectionEnd = position;
			return "";
		}
	}

	/**
	 * Range-checked digits bounded by strings[33] and strings[76], the same bounds
	 * formatMinuteChar uses.
	 */
	public String formatYearChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		return formatRangedDigit(c, token, position, tokenPosition,
				strings[33], strings[76]);
	}

	/**
	 * Drops every reference and releases the buffer. Afterwards the object must not be used again,
	 * because setMask, layout and the parsers all dereference fields cleared here.
	 */
	@Override
	public void reset()
	{
		text = null;
		textBuffer = null;
		if (tokens != null)
		{
			tokens.clear();
			tokens = null;
		}

		date = null;
		time = null;
		control = null;

		if (input != null)
		{
			input.release();
			input = null;
		}

	}

	/**
	 * Rebuilds a WDHeure from the buffer value s, returning null when s is shorter than the token
	 * list, the hour field is empty, or anything fails. A multi-position token appears several
	 * times in the list, so its slice is simply read again each time.
	 */
	public WDHeure parseTime(String s)
	{
		try
		{
			String h = "";
			String m = "";
			String sec = "";
			String cs = "";
			String ms = "";
			String t = "";

			// The length check makes every slice below fall inside s.
			if (s.length() < tokens.size())
			{
				return null;
			}
			for (Iterator i = tokens.iterator(); i.hasNext();)
			{
				MaskToken token = (MaskToken) i.next();
				if (token != null)
				{
					// A slice with no separator is taken whole; one with only its first character
					// filled gives that single digit; one starting with the separator stays empty.
					String value = s.substring(token.getPosition() - firstTokenIndex,
							(token.getPosition() - firstTokenIndex) + token.getLength());
					switch (token.getType())
					{
						case 10:
						case 11:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								h = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								h = value.charAt(0) + "";
							// Twelve-hour masks turn hour 0 into strings[66] and subtract 12 from
							// larger hours, so a typed 15 becomes 3.
							if (twelveHour && !h.equals(""))
							{
								try
								{
									int v = Integer.parseInt(h);
									if (v == 0)
										h = strings[66];
									else if (v > 12)
										h = (v - 12) + "";
								}
								catch (Exception e)
								{
									h = "";
								}
							}
							break;
						case 12:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								m = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								m = value.charAt(0) + "";
							break;
						case 13:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								sec = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								sec = value.charAt(0) + "";
							break;
						case 14:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								cs = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								cs = value.charAt(0) + "";
							break;
						case 16:
							if (value.equals(strings[34]))
								t = strings[34];
							else if (value.equals(strings[35]))
								t = strings[35];
							else
								t = "";
							break;
						case 17:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								ms = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								ms = strings[33] + value.charAt(0);
							else if (value.charAt(1) != SEPARATOR_CHAR)
								ms = value.charAt(0) + "" + value.charAt(1);
							break;
						default:
							break;
					}
				}
			}

			// Without an hour there is no time at all, even if minutes were typed.
			if (h.equals(""))
			{
				return null;
			}

			// Missing minutes, seconds and hundredths default to strings[33].
			if (m.equals(""))
				m = strings[33];
			if (sec.equals(""))
				sec = strings[33];
			if (cs.equals(""))
				cs = strings[33];
			// The WDHeure is built from hours, minutes and seconds only; the meridiem and the
			// fraction are set afterwards.
			WDHeure result = new WDHeure(h + m + sec);
			result.setMeridiem(t);
			// The three-digit fraction (type 17) wins; otherwise the two-digit hundredths are
			// scaled by 10, so "45" gives 450 ms.
			result.setMillisecond(!ms.equals("") ? Integer.parseInt(ms) : Integer
					.parseInt(cs) * 10);

			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Range-checked digits bounded by strings[36] and strings[67]; formatCharAt uses it for the
	 * three-position fraction token (type 17).
	 */
	public String formatDayPeriod(char c, MaskToken token, int position,
			int tokenPosition)
	{
		return formatRangedDigit(c, token, position, tokenPosition,
				strings[36], strings[67]);
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

	public int getDefaultCode()
	{
		return FORMAT_EMPTY;
	}

	/**
	 * Range-checked digits bounded by strings[33] and strings[38]; formatCharAt sends minute (12)
	 * and second (13) tokens here.
	 */
	public String formatHourChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		return formatRangedDigit(c, token, position, tokenPosition,
				strings[33], strings[38]);
	}

	/**
	 * Must run before setMask: it fixes the stored layout, and timeEnabled decides how tokenize
	 * reads hour, minute and fraction letters.
	 */
	public void setFormatCode(String s)
	{
		format = formatCodeOf(s);
		timeEnabled = usesTimeFormat();
	}

	/**
	 * Handles the four-position token (type 0, which parseDate reads as the year). No range check
	 * is made beyond the first digit.
	 */
	public String formatHourDigit(char c, MaskToken token, int position,
			int tokenPosition)
	{
		// A first digit of 3 to 9 gets strings[31] in front, 0 gets strings[32], and the caret
		// jumps three positions to the token's last slot; 1 or 2 just moves one on. Any other
		// character falls through to the code below.
		if (tokenPosition == 0)
			switch (c)
			{
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					selectionStart = position + 3;
					selectionEnd = position + 4;
					return strings[31] + Character.toString(c);
				case '2':
				case '1':
					selectionStart = position + 1;
					selectionEnd = position + 2;
					return Character.toString(c);
				case '0':
					selectionStart = position + 3;
					selectionEnd = position + 4;
					return strings[32] + Character.toString(c);
			}

		// Positions 0 to 2 move the caret one on, and the last position moves on to the next
		// field.
		if (tokenPosition < 3)
		{
			selectionStart = position + 1;
			selectionEnd = position + 2;
		}
		else
		{
			moveCursorPast(position, token);
		}
		return Character.toString(c);
	}

	/**
	 * Rebuilds a WDDate from the buffer value s, reading each date field once. Any failure,
	 * including running out of list entries while skipping, returns null.
	 */
	public WDDate parseDate(String s)
	{
		try
		{
			String y = "";
			String d = "";
			String m = "";
			// An explicit iterator is used because each case calls next() to skip the repeated
			// entries of the token just read.
			Iterator i = tokens.iterator();
			while (i.hasNext())
			{
				MaskToken token = (MaskToken) i.next();
				if (token != null)
				{
					String value = s.substring(token.getPosition() - firstTokenIndex,
							(token.getPosition() - firstTokenIndex) + token.getLength());
					switch (token.getType())
					{
						// Four-position year: three extra entries are skipped. A year with only
						// its fourth digit missing keeps the first three digits.
						case 0:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								y = value;
							else if (value.indexOf(SEPARATOR_CHAR) == 3)
								y = value.substring(0, 3) + "";
							// These skips match the four entries appendToken always adds for type
							// 0.
							i.next();
							i.next();
							i.next();
							break;
						// A complete two-digit year gets strings[32] in front; a partly typed one
						// is ignored and the current year is used.
						case 1:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								y = strings[32] + value;
							i.next();
							break;
						case 4:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								m = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								m = value.charAt(0) + "";
							i.next();
							break;
						case 5:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								m = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								m = value.charAt(0) + "";
							i.next();
							break;
						case 8:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								d = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								d = value.charAt(0) + "";
							i.next();
							break;
						case 9:
							if (value.indexOf(SEPARATOR_CHAR) == -1)
								d = value;
							else if (value.charAt(0) != SEPARATOR_CHAR)
								d = value.charAt(0) + "";
							i.next();
							break;
						default:
							break;
					}
				}
			}

			// An empty day either aborts the parse or, depending on the text check, defaults to
			// strings[64].
			if (d.equals(""))
			{
				if (text.indexOf("") != -1)
					return null;
				d = strings[64];
			}
			// Month and year missing from the mask fall back to the values of a newly built
			// WDDate.
			if (m.equals(""))
				m = currentMonthString();
			if (y.equals(""))
				y = currentYearString();

			return new WDDate(y + m + d);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Hour validation. In twelve-hour masks a single-H token reuses formatMonthChar's 1-to-12
	 * check, and the two-letter hour uses bounds strings[64] and strings[66]; in 24-hour masks
	 * both use strings[33] and strings[65].
	 */
	public String formatDayChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		if (twelveHour)
			if (token.getType() == 11)
				return formatMonthChar(c, token, position, tokenPosition);
			else
				return formatRangedDigit(c, token, position, tokenPosition,
						strings[64], strings[66]);
		else
			return formatRangedDigit(c, token, position, tokenPosition,
					strings[33], strings[65]);
	}

	/**
	 * Whole-string regular-expression match of the mask text against a table pattern; setMask uses
	 * it to decide omitMinutes.
	 */
	public boolean isTimeOnly()
	{
		return text.matches(strings[63]);
	}

	/**
	 * Validates a two-digit day. A first digit other than 0 to 3 stands alone and the caret skips
	 * the field. A second digit must make 1 to 31 with the first, so "3" then "2" is rejected, and
	 * it is refused if the first slot still holds the separator.
	 */
	public String formatDayDigit(char c, MaskToken token, int position,
			int tokenPosition)
	{
		try
		{
			String value;
			if (tokenPosition == 0)
			{
				if (c != '1' && c != '2' && c != '3' && c != '0')
				{
					moveCursorPast(position, token);
					value = Character.toString(c);
				}
				else
				{
					selectionStart = position + 1;
					selectionEnd = position + 2;
					return Character.toString(c);
				}
			}
			else
			{
				// The first digit is read back from the buffer at the token's trimmed start.
				char original = input.getValue().charAt(
						token.getPosition() - firstTokenIndex);
				if (original != SEPARATOR_CHAR)
				{
					int day = Integer.parseInt(original
							+ Character.toString(c));
					if (day > 0 && day <= 31)
					{
						moveCursorPast(position, token);
						value = Character.toString(c);
					}
					else
					{
						return "";
					}
				}
				else
				{
					return "";
				}
			}
			return value;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Returns the run of digits before the first non-digit, so "12/05" gives "12" and a leading
	 * letter gives "".
	 */
	public String leadingDigits(String string)
	{
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < string.length(); i++)
		{
			char c = string.charAt(i);
			if (!Character.isDigit(c))
				return buffer.toString();
			buffer.append(c);
		}

		return buffer.toString();
	}

	/**
	 * True only after DATE_KIND or TIME_KIND was installed through setMask.
	 */
	public final boolean isSingleField()
	{
		return singleFieldKind;
	}

	public WDHeure getTime()
	{
		return time;
	}

	public String formatMinuteChar(char c, MaskToken token, int position,
			int tokenPosition)
	{
		return formatRangedDigit(c, token, position, tokenPosition,
				strings[33], strings[76]);
	}

	/**
	 * Whole-string regular-expression match of the mask text against another table pattern;
	 * together with isTimeOnly it sets omitMinutes.
	 */
	public boolean isDateFormat()
	{
		return text.matches(strings[74]);
	}

	/**
	 * The raw buffer characters, including separators for unfilled positions; this is what
	 * parseDate and parseTime read.
	 */
	public String getRawText()
	{
		return input.getValue();
	}

	public WDDate getDate()
	{
		return date;
	}

	/**
	 * Returns the expanded mask pattern, which formatFromTokens uses when this object is passed as
	 * its source.
	 */
	@Override
	public String toString()
	{
		return text;
	}

}
