/*
 * Implements an input mask for editable fields, configured entirely by an integer mode. setMode
 * chooses per mode a regular expression the edited text must fully match, an optional validation
 * expression, a length cap, a message looked up through Messages, and up to two MaskFilter stages.
 * On each edit, layoutWrapped runs the per-keystroke stage on the inserted text and splices the
 * result into the field's displayed text. It then truncates that text to maxLength and returns
 * REJECTED_VALUE when the pattern fails; format-only calls run just the post stage. Pattern texts
 * and message keys come from a static string table built once at class load, and the selection
 * bounds live in a static array shared by every instance.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import java.util.regex.Pattern;

/**
 * Classe reproduisant les masques complexe de saisie 
 *
 */
public class InputMask implements FieldMask {
	/**
	 * Mode identifiers accepted by setMode, declared in no particular order. setMode keeps only
	 * values from MODE_0 to MODE_63, so passing MODE_64 ends up as MODE_0 like any other
	 * out-of-range value.
	 */
	public static final int MODE_24				= 24;
	public static final int MODE_62				= 62;
	public static final int MODE_23				= 23;
	public static final int MODE_37				= 37;
	public static final int MODE_21				= 21;
	public static final int MODE_48				= 48;
	public static final int MODE_58				= 58;
	/**
	 * Decimal separator character kept as a class constant; no method in this class reads it.
	 */
	private static final char DECIMAL_POINT	= '.';
	public static final int MODE_16				= 16;
	public static final int MODE_41				= 41;
	public static final int MODE_49				= 49;
	public static final int MODE_55				= 55;
	public static final int MODE_2				= 2;
	public static final int MODE_12				= 12;
	public static final int MODE_57				= 57;
	public static final int MODE_15				= 15;
	public static final int MODE_19				= 19;
	public static final int MODE_29				= 29;
	public static final int MODE_61				= 61;
	public static final int MODE_4				= 4;
	public static final int MODE_38				= 38;
	public static final int MODE_10				= 10;
	public static final int MODE_42				= 42;
	public static final int MODE_25				= 25;
	public static final int MODE_53				= 53;
	public static final int MODE_31				= 31;
	public static final int MODE_56				= 56;
	public static final int MODE_0				= 0;
	public static final int MODE_11				= 11;
	public static final int MODE_54				= 54;
	public static final int MODE_13				= 13;
	public static final int MODE_17				= 17;
	public static final int MODE_59				= 59;
	public static final int MODE_3				= 3;
	public static final int MODE_28				= 28;
	public static final int MODE_8				= 8;
	public static final int MODE_47				= 47;
	public static final int MODE_5				= 5;
	public static final int MODE_50				= 50;
	public static final int MODE_9				= 9;
	public static final int MODE_64				= 64;
	public static final int MODE_20				= 20;
	public static final int MODE_33				= 33;
	public static final int MODE_40				= 40;
	public static final int MODE_63				= 63;
	public static final int MODE_36				= 36;
	public static final int MODE_34				= 34;
	public static final int MODE_45				= 45;
	public static final int MODE_7				= 7;
	public static final int MODE_6				= 6;
	public static final int MODE_26				= 26;
	public static final int MODE_51				= 51;
	public static final int MODE_35				= 35;
	public static final int MODE_60				= 60;
	public static final int MODE_44				= 44;
	public static final int MODE_30				= 30;
	public static final int MODE_14				= 14;
	public static final int MODE_32				= 32;
	public static final int MODE_39				= 39;
	public static final int MODE_27				= 27;
	public static final int MODE_18				= 18;
	public static final int MODE_22				= 22;
	public static final int MODE_52				= 52;
	public static final int MODE_46				= 46;
	public static final int MODE_43				= 43;
	public static final int MODE_1				= 1;

	/**
	 * Current mode, always within 0..63 because setMode clamps it and its default branch writes
	 * MODE_0 back.
	 */
	private int mode = MODE_0;
	/**
	 * Full-text pattern: layoutWrapped matches it against the whole would-be field content after
	 * each edit, not just the inserted characters; null accepts everything.
	 */
	private Pattern pattern = null;
	/**
	 * Filter run on the inserted text during normal edits, before the pattern check.
	 */
	private MaskFilter stage = null;
	/**
	 * Stricter expression exposed only through matchesValidPattern; layoutWrapped never consults
	 * it, so it does not block typing.
	 */
	private Pattern validPattern = null;
	/**
	 * Filter run only on format-only calls; in several modes it is the same object as stage.
	 */
	private MaskFilter postStage = null;
	/**
	 * Cap applied by truncation before matching; -1 or any non-positive value disables truncation,
	 * and Integer.MAX_VALUE never triggers it in practice.
	 */
	private int maxLength = -1;
	/**
	 * Text fetched from Messages for the current mode; setMode resets it to an empty string, while
	 * reset sets it to null.
	 */
	private String message = "";
	// Input as it was before the post stage was applied
	private String lastInput = null;
		
	/**
	 * Starts in MODE_0, which has no pattern and no filters, so layout returns input unchanged.
	 */
	public InputMask() {
		this(MODE_0);
	}

	/**
	 * Routes through setMode so an out-of-range value is clamped and all per-mode state is built
	 * at construction.
	 */
	public InputMask(int mode) {
		setMode(mode);
	}
	
	/**
	 * Turns the string into a mutable char array for decodeString; a one-character array gets an
	 * extra XOR with '/' here before decodeString applies its own key to it.
	 */
	private static final char[] toXorChars(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '/';
		return chars;
	}

	// XOR-decodes an obfuscated string with a five-character key
	private static String decodeString(char buffer[]) {
		// The buffer is changed in place, so the caller's array is consumed; every caller passes a
		// fresh array from toXorChars.
		final int length = buffer.length;
		for (int index = 0; length > index; ++index) {
			final char xorValue;
			// The key value depends only on the index modulo 5, so positions 0, 5, 10 share one
			// key value, positions 1, 6, 11 the next, and so on.
			switch (index % 5) {
			case 0: 
				xorValue = 'R'; 
				break;
			case 1: 
				xorValue = '?'; 
				break;
			case 2: 
				xorValue = '\n'; 
				break;
			case 3: 
				xorValue = '~'; 
				break;
			default: 
				xorValue = '/';
			}
			buffer[index] ^= xorValue;
		}
		// Interning makes equal results share one String instance across the whole table.
		return new String(buffer).intern();
	}

	/**
	 * Builds the expression used by MODE_27 and MODE_63. optional selects PATTERNS[3] as the base,
	 * otherwise PATTERNS[0]. With grouped set, the result is base + PATTERNS[2] + base +
	 * PATTERNS[1], so the base appears twice. setMode pairs the optional form with pattern
	 * (typing) and the non-optional form with validPattern (final check).
	 */
	private static final String buildPattern(boolean optional,boolean grouped) {
		String patternValue;
		if (optional) {
			patternValue = PATTERNS[3];
			if (grouped)
				patternValue += PATTERNS[2] + patternValue + PATTERNS[1];
		} else {
			patternValue = PATTERNS[0];
			if (grouped)
				patternValue += PATTERNS[2] + patternValue + PATTERNS[1];
		}
		return patternValue;
	}

	/**
	 * Computed at class load like the other string constants; static initializers run in textual
	 * order, and decodeString and toXorChars need no state, so this is safe to evaluate before
	 * PATTERNS exists.
	 */
	private static final String UNUSED_TEXT = decodeString(toXorChars(""));
	
	/**
	 * Used only in MODE_5 before the stage runs. When the first character is one of the listed
	 * ones, the whole input is replaced by an empty string, not just that character. Example:
	 * "(12" becomes "", while "1(2" is returned unchanged. Empty input is returned as is.
	 */
	private String stripLeadingChar(String input) {
		if (input.length() > 0) {
			switch (input.charAt(0)) {
				case '"':
				case '&':
				case '\'':
				case '(':
				case '-':
				case '_':
				// Code points U+00E0, U+00E7, U+00E8 and U+00E9 are rejected in the same way as
				// the ASCII characters above.
				case 0x00e0:
				case 0x00e7:
				case 0x00e8:
				case 0x00e9:
					input = "";
					break;
			}
		}
		return input;
	}

	/**
	 * Each call builds a new filter bound to this mask.
	 */
	private final MaskFilter createLowerCaseFormatter() {
		return new LowerCaseFormatter(this);
	}

	private final MaskFilter createPlainUpperCaseFormatter() {
		return new PlainUpperCaseFormatter(this);
	}

	/**
	 * Returned by layoutWrapped instead of the filtered input when the spliced text fails the
	 * pattern; callers can compare against this constant to detect a refused edit.
	 */
	public static final String REJECTED_VALUE = decodeString(toXorChars(""));
	
	private static final String SPARE_TEXT = decodeString(toXorChars(""));
	/**
	 * Used by MODE_30 as its pattern in place of a PATTERNS entry.
	 */
	private static final String PATTERN_TEMPLATE = decodeString(toXorChars(""));
	private static final String RESERVE_TEXT = decodeString(toXorChars(""));
	private static final String EXTRA_TEXT = decodeString(toXorChars(""));
	private static final String OTHER_TEXT = decodeString(toXorChars(""));
	private static final String LEFTOVER_TEXT = decodeString(toXorChars(""));
	private static final String[] PATTERNS;
	
	static {
		// Table of 122 entries, indices 0..121. setMode and buildPattern index it directly, so any
		// new index must stay below 122 or class use will fail with ArrayIndexOutOfBoundsException
		// when that mode is selected.
		String[] patterns = new String[122];
		patterns[0] = decodeString(toXorChars(""));
		patterns[1] = decodeString(toXorChars(""));
		patterns[2] = decodeString(toXorChars(""));
		patterns[3] = decodeString(toXorChars(""));
		patterns[4] = decodeString(toXorChars(""));
		patterns[5] = decodeString(toXorChars(""));
		patterns[6] = decodeString(toXorChars(""));
		patterns[7] = decodeString(toXorChars(""));
		patterns[8] = decodeString(toXorChars(""));
		patterns[9] = decodeString(toXorChars(""));
		patterns[10] = decodeString(toXorChars(""));
		patterns[11] = decodeString(toXorChars(""));
		patterns[12] = decodeString(toXorChars(""));
		patterns[13] = decodeString(toXorChars(""));
		patterns[14] = decodeString(toXorChars(""));
		patterns[15] = decodeString(toXorChars(""));
		patterns[16] = decodeString(toXorChars(""));
		patterns[17] = decodeString(toXorChars(""));
		patterns[18] = decodeString(toXorChars(""));
		patterns[19] = decodeString(toXorChars(""));
		patterns[20] = decodeString(toXorChars(""));
		patterns[21] = decodeString(toXorChars(""));
		patterns[22] = decodeString(toXorChars(""));
		patterns[23] = decodeString(toXorChars(""));
		patterns[24] = decodeString(toXorChars(""));
		patterns[25] = decodeString(toXorChars(""));
		patterns[26] = decodeString(toXorChars(""));
		patterns[27] = decodeString(toXorChars(""));
		patterns[28] = decodeString(toXorChars(""));
		patterns[29] = decodeString(toXorChars(""));
		patterns[30] = decodeString(toXorChars(""));
		patterns[31] = decodeString(toXorChars(""));
		patterns[32] = decodeString(toXorChars(""));
		patterns[33] = decodeString(toXorChars(""));
		patterns[34] = decodeString(toXorChars(""));
		patterns[35] = decodeString(toXorChars(""));
		patterns[36] = decodeString(toXorChars(""));
		patterns[37] = decodeString(toXorChars(""));
		patterns[38] = decodeString(toXorChars(""));
		patterns[39] = decodeString(toXorChars(""));
		patterns[40] = decodeString(toXorChars(""));
		patterns[41] = decodeString(toXorChars(""));
		patterns[42] = decodeString(toXorChars(""));
		patterns[43] = decodeString(toXorChars(""));
		patterns[44] = decodeString(toXorChars(""));
		patterns[45] = decodeString(toXorChars(""));
		patterns[46] = decodeString(toXorChars(""));
		patterns[47] = decodeString(toXorChars(""));
		patterns[48] = decodeString(toXorChars(""));
		patterns[49] = decodeString(toXorChars(""));
		patterns[50] = decodeString(toXorChars(""));
		patterns[51] = decodeString(toXorChars(""));
		patterns[52] = decodeString(toXorChars(""));
		patterns[53] = decodeString(toXorChars(""));
		patterns[54] = decodeString(toXorChars(""));
		patterns[55] = decodeString(toXorChars(""));
		patterns[56] = decodeString(toXorChars(""));
		patterns[57] = decodeString(toXorChars(""));
		patterns[58] = decodeString(toXorChars(""));
		patterns[59] = decodeString(toXorChars(""));
		patterns[60] = decodeString(toXorChars(""));
		patterns[61] = decodeString(toXorChars(""));
		patterns[62] = decodeString(toXorChars(""));
		patterns[63] = decodeString(toXorChars(""));
		patterns[64] = decodeString(toXorChars(""));
		patterns[65] = decodeString(toXorChars(""));
		patterns[66] = decodeString(toXorChars(""));
		patterns[67] = decodeString(toXorChars(""));
		patterns[68] = decodeString(toXorChars(""));
		patterns[69] = decodeString(toXorChars(""));
		patterns[70] = decodeString(toXorChars(""));
		patterns[71] = decodeString(toXorChars(""));
		patterns[72] = decodeString(toXorChars(""));
		patterns[73] = decodeString(toXorChars(""));
		patterns[74] = decodeString(toXorChars(""));
		patterns[75] = decodeString(toXorChars(""));
		patterns[76] = decodeString(toXorChars(""));
		patterns[77] = decodeString(toXorChars(""));
		patterns[78] = decodeString(toXorChars(""));
		patterns[79] = decodeString(toXorChars(""));
		patterns[80] = decodeString(toXorChars(""));
		patterns[81] = decodeString(toXorChars(""));
		patterns[82] = decodeString(toXorChars(""));
		patterns[83] = decodeString(toXorChars(""));
		patterns[84] = decodeString(toXorChars(""));
		patterns[85] = decodeString(toXorChars(""));
		patterns[86] = decodeString(toXorChars(""));
		patterns[87] = decodeString(toXorChars(""));
		patterns[88] = decodeString(toXorChars(""));
		patterns[89] = decodeString(toXorChars(""));
		patterns[90] = decodeString(toXorChars(""));
		patterns[91] = decodeString(toXorChars(""));
		patterns[92] = decodeString(toXorChars(""));
		patterns[93] = decodeString(toXorChars(""));
		patterns[94] = decodeString(toXorChars(""));
		patterns[95] = decodeString(toXorChars(""));
		patterns[96] = decodeString(toXorChars(""));
		patterns[97] = decodeString(toXorChars(""));
		patterns[98] = decodeString(toXorChars(""));
		patterns[99] = decodeString(toXorChars(""));
		patterns[100] = decodeString(toXorChars(""));
		patterns[101] = decodeString(toXorChars(""));
		patterns[102] = decodeString(toXorChars(""));
		patterns[103] = decodeString(toXorChars(""));
		patterns[104] = decodeString(toXorChars(""));
		patterns[105] = decodeString(toXorChars(""));
		patterns[106] = decodeString(toXorChars(""));
		patterns[107] = decodeString(toXorChars(""));
		patterns[108] = decodeString(toXorChars(""));
		patterns[109] = decodeString(toXorChars(""));
		patterns[110] = decodeString(toXorChars(""));
		patterns[111] = decodeString(toXorChars(""));
		patterns[112] = decodeString(toXorChars(""));
		patterns[113] = decodeString(toXorChars(""));
		patterns[114] = decodeString(toXorChars(""));
		patterns[115] = decodeString(toXorChars(""));
		patterns[116] = decodeString(toXorChars(""));
		patterns[117] = decodeString(toXorChars(""));
		patterns[118] = decodeString(toXorChars(""));
		patterns[119] = decodeString(toXorChars(""));
		patterns[120] = decodeString(toXorChars(""));
		patterns[121] = decodeString(toXorChars(""));
		// Assigned only after every entry is filled, so the final field never points at a partly
		// built table.
		PATTERNS = patterns;
	}

	/**
	 * Static and package-visible, so one pair of selection bounds is shared by all InputMask
	 * instances. layoutWrapped sets both slots to -1 at the start of every call.
	 */
	static int[] newSelection = { -1, -1 };

	/**
	 * Returns -1 when the current mode sets no cap.
	 */
	public final int getMaxLength() {
		return maxLength;
	}

	@Override
	public String layout(EditableField control, String input, int start, int length, FieldMask next) {
		// Normal edit path: not format-only and not multiline.
		return layoutWrapped(control, input, start, length, false, false, next);
	}

	@Override
	public String layoutWrapped(EditableField control, String input, int start, int length, boolean formatOnly, boolean multiline, FieldMask next) {
		// Cleared first so getLastInput reports a value only when this call ran a post stage.
		lastInput = null;
		newSelection[0] = -1;
		newSelection[1] = -1;
		String result;
		if (formatOnly) {
			// Format-only path: the stage and the pattern check are skipped, and the post stage
			// runs on the whole input with start as caret position.
			result = applyPostStage(input, start, control);
		} else {
			// MODE_5 may blank the input before the stage runs, so the splice below then inserts
			// nothing at start.
			result = applyStage(mode == MODE_5 ? stripLeadingChar(input) : input, start, control);
			if (pattern != null) {
				final String currentText = control.getTexteAffiche();
				// Rebuilds the text the field would show after the edit: the displayed text with
				// the range [start, start + length) replaced by result. Example: displayed
				// "ABCDE", start 1, length 2, result "xy" gives "A" + "xy" + "DE" = "AxyDE"; the
				// capacity is 5 - 2 + 2 = 5.
				StringBuffer newText = new StringBuffer(currentText.length() - length + result.length());
				newText.append(currentText.substring(0, start)).append(result).append(currentText.substring(start + length));
				// Truncation happens before matching, so characters beyond the cap are never
				// tested. With maxLength 4, "AxyDE" is checked as "AxyD".
				if (maxLength > 0 && maxLength < newText.length()) {
					newText.setLength(maxLength);
				}
				// matches() requires the whole text to fit the pattern, not just a prefix or
				// substring.
				if (!pattern.matcher(newText.toString()).matches()) {
					result = REJECTED_VALUE;
				}
			}
		}
		return result;
	}

	public boolean matchesPattern(String text) {
		// A null pattern (for example MODE_0 to MODE_3, or MODE_18) accepts any text.
		return pattern != null ? pattern.matcher(text).matches() : true;
	}

	public boolean matchesValidPattern(String text) {
		// Modes with no validation expression, such as MODE_4 to MODE_10, always return true.
		return validPattern != null ? validPattern.matcher(text).matches() : true;
	}

	public String applyPostStage(String input, int caretPos, EditableField control) {
		if (postStage != null) {
			// Records the text as it was before formatting, so callers can read the unformatted
			// input through getLastInput.
			lastInput = input;
			input = postStage.format(input, caretPos, control);
		}
		return input;
	}

	private String applyStage(String input, int caretPos, EditableField control) {
		// With no stage, the input passes through unchanged, as in MODE_0, MODE_4 and MODE_5.
		return stage != null ? stage.format(input, caretPos, control) : input;
	}

	@Override
	public void setMask(String input) {
		// no-op
	}

	@Override
	public boolean isValid() {
		// Validity is always reported true; checks against validPattern must go through
		// matchesValidPattern.
		return true;
	}

	public final String getMessage() {
		return message;
	}

	public final String getLastInput() {
		// Non-null only right after applyPostStage ran with a post stage; any layoutWrapped call
		// clears it first.
		return lastInput;
	}

	@Override
	public final int getSelectionStart() {
		// Reads the static array shared across instances, so the value may have been written
		// during another mask's call.
		return newSelection[0];
	}

	@Override
	public final int getSelectionEnd() {
		return newSelection[1];
	}

	@Override
	public void reset() {
		// Unlike setMode, mode and maxLength are kept, so a later layout still truncates to the
		// old cap but checks no pattern.
		pattern = null;
		stage = null;
		validPattern = null;
		postStage = null;
		// Sets null, not an empty string, so getMessage can return null after reset.
		message = null;
		lastInput = null;
	}

	public final int getMode() {
		return mode;
	}

	public void setMode(int newMode) {
		// Example: -3 and 64 both become MODE_0, while 63 is kept.
		if (newMode < MODE_0 || newMode >= MODE_64) {
			newMode = MODE_0;
		}
		mode = newMode;
		// Clears all per-mode state first, so no filter, pattern or message from the previous mode
		// survives.
		pattern = null;
		stage = null;
		validPattern = null;
		postStage = null;
		message = "";
		maxLength = -1;
		// Modes 1 to 63 each have a case, so the default branch is reached only by MODE_0.
		switch (newMode) {
			case MODE_1:
				stage = new CapitalizeFormatter(this);
				// The same filter instance serves both normal edits and format-only calls; the
				// same pairing is used by MODE_2, MODE_3, MODE_7 and MODE_8.
				postStage = stage;
				break;
			case MODE_2:
				stage = createPlainUpperCaseFormatter();
				postStage = stage;
				break;
			case MODE_3:
				stage = createLowerCaseFormatter();
				postStage = stage;
				break;
			case MODE_4:
				pattern = Pattern.compile(PATTERNS[48]);
				break;
			case MODE_5:
				pattern = Pattern.compile(PATTERNS[25]);
				break;
			case MODE_6:
				pattern = Pattern.compile(PATTERNS[66]);
				break;
			case MODE_7:
				pattern = Pattern.compile(PATTERNS[48]);
				stage = createPlainUpperCaseFormatter();
				postStage = stage;
				break;
			case MODE_8:
				pattern = Pattern.compile(PATTERNS[66]);
				stage = createPlainUpperCaseFormatter();
				postStage = stage;
				break;
			case MODE_9:
				pattern = Pattern.compile(PATTERNS[81]);
				break;
			case MODE_10:
				pattern = Pattern.compile(PATTERNS[43]);
				maxLength = 255;
				break;
			// MODE_11 and MODE_12 share PATTERNS[116] and differ only in the cap (13 against 15)
			// and the message key.
			case MODE_11:
				pattern = Pattern.compile(PATTERNS[116]);
				maxLength = 13;
				// Message entries are looked up through Messages once, here, using a table entry
				// as the key.
				message = Messages.getString(PATTERNS[35]);
				break;
			case MODE_12:
				pattern = Pattern.compile(PATTERNS[116]);
				maxLength = 15;
				message = Messages.getString(PATTERNS[11]);
				break;
			case MODE_13:
				pattern = Pattern.compile(PATTERNS[117]);
				break;
			case MODE_14:
				// Unlike MODE_7 and MODE_8, this mode sets no post stage, so format-only calls
				// return the input unchanged; MODE_20 behaves the same way.
				pattern = Pattern.compile(PATTERNS[117]);
				stage = createPlainUpperCaseFormatter();
				break;
			case MODE_15:
				pattern = Pattern.compile(PATTERNS[90]);
				stage = new AmpersandMask(this);
				break;
			case MODE_16:
				pattern = Pattern.compile(PATTERNS[21]);
				maxLength = 255;
				break;
			case MODE_17:
				pattern = Pattern.compile(PATTERNS[118]);
				maxLength = 255;
				message = Messages.getString(PATTERNS[101]);
				break;
			case MODE_18:
				// Normal edits use UpperCaseFormatter, but format-only calls use a separate plain
				// upper-case filter.
				stage = new UpperCaseFormatter(this);
				postStage = createPlainUpperCaseFormatter();
				break;
			case MODE_19:
				pattern = Pattern.compile(PATTERNS[28]);
				break;
			case MODE_20:
				pattern = Pattern.compile(PATTERNS[28]);
				stage = createPlainUpperCaseFormatter();
				break;
			case MODE_21:
				pattern = Pattern.compile(PATTERNS[114]);
				stage = new DecimalPointMask(this);
				postStage = new DecimalPairMask(this);
				maxLength = 14;
				break;
			case MODE_22:
				pattern = Pattern.compile(PATTERNS[121]);
				stage = new DotSuppressMask(this);
				validPattern = Pattern.compile(PATTERNS[38]);
				maxLength = 15;
				message = Messages.getString(PATTERNS[64]);
				break;
			case MODE_23:
				pattern = Pattern.compile(PATTERNS[16]);
				validPattern = Pattern.compile(PATTERNS[58]);
				message = Messages.getString(PATTERNS[113]);
				maxLength = 39;
				break;
			// MODE_24 and MODE_41 share the pattern, the validation expression and the cap of 9;
			// MODE_24 adds the two filters.
			case MODE_24:
				pattern = Pattern.compile(PATTERNS[108]);
				stage = new SingleDigitMask(this);
				validPattern = Pattern.compile(PATTERNS[97]);
				postStage = new SpaceGroupFormatter(this);
				maxLength = 9;
				message = Messages.getString(PATTERNS[47]);
				break;
			case MODE_25:
				pattern = Pattern.compile(PATTERNS[79]);
				stage = new CheckDigitFormatter(this);
				validPattern = Pattern.compile(PATTERNS[33]);
				postStage = new GroupingMask(this);
				maxLength = 14;
				message = Messages.getString(PATTERNS[29]);
				break;
			case MODE_26:
				pattern = Pattern.compile(PATTERNS[60]);
				validPattern = Pattern.compile(PATTERNS[36]);
				postStage = new OffsetTransformMask(this);
				maxLength = 17;
				message = Messages.getString(PATTERNS[32]);
				break;
			case MODE_27:
				// Typing is checked against the optional form and validation against the
				// non-optional form; the Integer.MAX_VALUE cap never truncates.
				pattern = Pattern.compile(buildPattern(true,false));
				validPattern = Pattern.compile(buildPattern(false,false));
				stage = createLowerCaseFormatter();
				maxLength = Integer.MAX_VALUE;
				message = Messages.getString(PATTERNS[73]);
				break;
			case MODE_28:
				pattern = Pattern.compile(PATTERNS[120]);
				validPattern = Pattern.compile(PATTERNS[27]);
				stage = createPlainUpperCaseFormatter();
				maxLength = Integer.MAX_VALUE;
				message = Messages.getString(PATTERNS[68]);
				break;
			case MODE_29:
				pattern = Pattern.compile(PATTERNS[44]);
				validPattern = Pattern.compile(PATTERNS[112]);
				maxLength = 5;
				message = Messages.getString(PATTERNS[52]);
				break;
			case MODE_30:
				// This mode takes its pattern from PATTERN_TEMPLATE rather than the table.
				pattern = Pattern.compile(PATTERN_TEMPLATE);
				validPattern = Pattern.compile(PATTERNS[111]);
				stage = new SpacingMask(this);
				postStage = new TrimmedTransformMask(this);
				maxLength = 42;
				message = Messages.getString(PATTERNS[54]);
				break;
			case MODE_31:
				pattern = Pattern.compile(PATTERNS[53]);
				validPattern = Pattern.compile(PATTERNS[18]);
				postStage = new SwappedTransformMask(this);
				maxLength = 19;
				message = Messages.getString(PATTERNS[31]);
				break;
			case MODE_32:
				pattern = Pattern.compile(PATTERNS[78]);
				validPattern = Pattern.compile(PATTERNS[8]);
				postStage = new ShiftedTransformMask(this);
				maxLength = 17;
				message = Messages.getString(PATTERNS[9]);
				break;
			case MODE_33:
				pattern = Pattern.compile(PATTERNS[107]);
				validPattern = Pattern.compile(PATTERNS[99]);
				stage = createPlainUpperCaseFormatter();
				postStage = new PrefixMask(this);
				maxLength = 13;
				message = Messages.getString(PATTERNS[10]);
				break;
			case MODE_34:
				pattern = Pattern.compile(PATTERNS[20]);
				validPattern = Pattern.compile(PATTERNS[39]);
				postStage = new PlainTransformMask(this);
				maxLength = 11;
				message = Messages.getString(PATTERNS[74]);
				break;
			case MODE_35:
				pattern = Pattern.compile(PATTERNS[65]);
				validPattern = Pattern.compile(PATTERNS[67]);
				stage = new CheckDigit7Formatter(this);
				postStage = new CodeFormatterAlt(this);
				maxLength = 11;
				message = Messages.getString(PATTERNS[98]);
				break;
			case MODE_36:
				pattern = Pattern.compile(PATTERNS[100]);
				validPattern = Pattern.compile(PATTERNS[69]);
				maxLength = 10;
				message = Messages.getString(PATTERNS[50]);
				break;
			case MODE_37:
				pattern = Pattern.compile(PATTERNS[57]);
				validPattern = Pattern.compile(PATTERNS[42]);
				postStage = new CodeFormatter(this);
				maxLength = 13;
				message = Messages.getString(PATTERNS[30]);
				break;
			case MODE_38:
				pattern = Pattern.compile(PATTERNS[71]);
				validPattern = Pattern.compile(PATTERNS[88]);
				stage = createPlainUpperCaseFormatter();
				postStage = new SwappedBytesMask(this);
				maxLength = 10;
				message = Messages.getString(PATTERNS[22]);
				break;
			case MODE_39:
				pattern = Pattern.compile(PATTERNS[34]);
				validPattern = Pattern.compile(PATTERNS[15]);
				stage = createPlainUpperCaseFormatter();
				postStage = new TextCodeFormatter(this);
				maxLength = 7;
				message = Messages.getString(PATTERNS[17]);
				break;
			case MODE_40:
				pattern = Pattern.compile(PATTERNS[105]);
				validPattern = Pattern.compile(PATTERNS[13]);
				stage = createPlainUpperCaseFormatter();
				postStage = new PairedTransformMask(this);
				maxLength = 20;
				message = Messages.getString(PATTERNS[62]);
				break;
			case MODE_41:
				pattern = Pattern.compile(PATTERNS[108]);
				validPattern = Pattern.compile(PATTERNS[97]);
				maxLength = 9;
				message = Messages.getString(PATTERNS[83]);
				break;
			case MODE_42:
				pattern = Pattern.compile(PATTERNS[86]);
				validPattern = Pattern.compile(PATTERNS[77]);
				stage = createPlainUpperCaseFormatter();
				postStage = new ReverseCodeFormatter(this);
				maxLength = 11;
				message = Messages.getString(PATTERNS[75]);
				break;
			case MODE_43:
				pattern = Pattern.compile(PATTERNS[96]);
				validPattern = Pattern.compile(PATTERNS[102]);
				maxLength = 11;
				message = Messages.getString(PATTERNS[104]);
				break;
			case MODE_44:
				pattern = Pattern.compile(PATTERNS[119]);
				validPattern = Pattern.compile(PATTERNS[92]);
				stage = new NumberedMask(this);
				maxLength = 13;
				message = Messages.getString(PATTERNS[51]);
				break;
			case MODE_45:
				pattern = Pattern.compile(PATTERNS[94]);
				validPattern = Pattern.compile(PATTERNS[41]);
				stage = createPlainUpperCaseFormatter();
				maxLength = 6;
				message = Messages.getString(PATTERNS[84]);
				break;
			case MODE_46:
				pattern = Pattern.compile(PATTERNS[109]);
				validPattern = Pattern.compile(PATTERNS[115]);
				maxLength = 4;
				message = Messages.getString(PATTERNS[89]);
				break;
			// MODE_46, MODE_47, MODE_48 and MODE_59 are configured identically apart from the
			// message key.
			case MODE_47:
				pattern = Pattern.compile(PATTERNS[109]);
				validPattern = Pattern.compile(PATTERNS[115]);
				maxLength = 4;
				message = Messages.getString(PATTERNS[45]);
				break;
			case MODE_48:
				pattern = Pattern.compile(PATTERNS[109]);
				validPattern = Pattern.compile(PATTERNS[115]);
				maxLength = 4;
				message = Messages.getString(PATTERNS[40]);
				break;
			case MODE_49:
				pattern = Pattern.compile(PATTERNS[26]);
				validPattern = Pattern.compile(PATTERNS[110]);
				stage = createPlainUpperCaseFormatter();
				postStage = new ReverseTransformMask(this);
				maxLength = 7;
				message = Messages.getString(PATTERNS[70]);
				break;
			case MODE_50:
				pattern = Pattern.compile(PATTERNS[56]);
				validPattern = Pattern.compile(PATTERNS[24]);
				stage = createPlainUpperCaseFormatter();
				postStage = new ReorderedTransformMask(this);
				maxLength = 7;
				message = Messages.getString(PATTERNS[87]);
				break;
			case MODE_51:
				pattern = Pattern.compile(PATTERNS[44]);
				validPattern = Pattern.compile(PATTERNS[112]);
				maxLength = 5;
				message = Messages.getString(PATTERNS[72]);
				break;
			// MODE_29, MODE_51, MODE_52 and MODE_56 are configured identically apart from the
			// message key.
			case MODE_52:
				pattern = Pattern.compile(PATTERNS[44]);
				validPattern = Pattern.compile(PATTERNS[112]);
				maxLength = 5;
				message = Messages.getString(PATTERNS[4]);
				break;
			case MODE_53:
				pattern = Pattern.compile(PATTERNS[7]);
				validPattern = Pattern.compile(PATTERNS[103]);
				stage = createPlainUpperCaseFormatter();
				postStage = new InvertedTransformMask(this);
				maxLength = 8;
				message = Messages.getString(PATTERNS[91]);
				break;
			case MODE_54:
				pattern = Pattern.compile(PATTERNS[19]);
				validPattern = Pattern.compile(PATTERNS[95]);
				maxLength = 10;
				message = Messages.getString(PATTERNS[14]);
				break;
			case MODE_55:
				pattern = Pattern.compile(PATTERNS[6]);
				validPattern = Pattern.compile(PATTERNS[106]);
				postStage = new PhoneMask(this);
				maxLength = 9;
				message = Messages.getString(PATTERNS[80]);
				break;
			case MODE_56:
				pattern = Pattern.compile(PATTERNS[44]);
				validPattern = Pattern.compile(PATTERNS[112]);
				maxLength = 5;
				message = Messages.getString(PATTERNS[93]);
				break;
			case MODE_57:
				pattern = Pattern.compile(PATTERNS[55]);
				validPattern = Pattern.compile(PATTERNS[59]);
				stage = createPlainUpperCaseFormatter();
				postStage = new TransformMask(this);
				maxLength = 38;
				message = Messages.getString(PATTERNS[46]);
				break;
			case MODE_58:
				pattern = Pattern.compile(PATTERNS[12]);
				validPattern = Pattern.compile(PATTERNS[82]);
				maxLength = 6;
				message = Messages.getString(PATTERNS[76]);
				break;
			case MODE_59:
				pattern = Pattern.compile(PATTERNS[109]);
				validPattern = Pattern.compile(PATTERNS[115]);
				maxLength = 4;
				message = Messages.getString(PATTERNS[63]);
				break;
			case MODE_60:
				pattern = Pattern.compile(PATTERNS[49]);
				stage = new BracketMask(this);
				validPattern = Pattern.compile(PATTERNS[61]);
				maxLength = 17;
				// Uses the same message key as MODE_44.
				message = Messages.getString(PATTERNS[51]);
				break;
			case MODE_61:
				pattern = Pattern.compile(PATTERNS[85]);
				validPattern = Pattern.compile(PATTERNS[23]);
				stage = new UppercaseSpacingMask(this);
				postStage = new AlternateTransformMask(this);
				maxLength = 26;
				message = Messages.getString(PATTERNS[37]);
				break;
			case MODE_62:
				pattern = Pattern.compile(PATTERNS[5]);
				maxLength = Integer.MAX_VALUE;
				// Uses the same message key as MODE_17, but sets no validation expression and no
				// cap.
				message = Messages.getString(PATTERNS[101]);
				break;
			case MODE_63:
				// Same construction as MODE_27, but grouped, so the base expression appears twice
				// in both the typing and validation patterns.
				pattern = Pattern.compile(buildPattern(true,true));
				validPattern = Pattern.compile(buildPattern(false,true));
				stage = createLowerCaseFormatter();
				maxLength = Integer.MAX_VALUE;
				message = Messages.getString(PATTERNS[73]);
				break;
			default:
				// Rewrites mode even though it is already MODE_0, leaving every other field in its
				// cleared state.
				this.mode = MODE_0;
		}
	}

}
