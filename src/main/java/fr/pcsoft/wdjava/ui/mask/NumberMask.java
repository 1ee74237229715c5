/*
 * Validates and formats numeric input for an editable field against a digit mask. setMask turns a
 * mask text, or one of three special key strings, into a concrete mask, reads decimal and
 * thousands separators and a currency symbol from the WDProjet settings, then has parsePattern
 * count digit placeholders and build both a validation regex and a DecimalFormat. layout and
 * layoutWrapped splice each edit into the displayed text, accept it only if it matches that regex,
 * push the dot-decimal value into the control through modifValeurInterne and may move focus on.
 * formatNumber and formatDisplay go the other way, storing a value and rendering it through the
 * mask. setMask must run before editing, since the regex starts empty and matches only an empty
 * string.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;
import fr.pcsoft.wdjava.ui.champs.NavigableField;

import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

public class NumberMask
  implements FieldMask
{
 
  
  private static final int one                           = 0X01;
  private static final int zero                          = 0X00;
  private static final int two                           = 0x02;
  
  /**
   * Unicode no-break space (code 160), the thousands separator when the project supplies none.
   */
  private static final char   nonBreakingSpace           = 160;

  /**
   * Mask texts that setMask recognises and replaces with a mask it builds itself.
   */
  private static final String keyThree = decodeChars(toCharArray(""));
  private static final String keyTwo   = decodeChars(toCharArray(""));
  private static final String keyOne   = decodeChars(toCharArray(""));
  
  /**
   * Shared text table, filled once in the static block: index 4 is the log text for a missing
   * control, 0 to 3 are pieces used to build masks, 5 is the DecimalFormat pattern and 6 to 14 are
   * regex fragments.
   */
  private static final String[] messages = new String[15];
  
  static
  {
    messages[0] = decodeChars(toCharArray(""));
    messages[1] = decodeChars(toCharArray(""));
    messages[2] = decodeChars(toCharArray(""));
    messages[3] = decodeChars(toCharArray(""));
    messages[4] = decodeChars(toCharArray(""));
    messages[5] = decodeChars(toCharArray(""));
    messages[6] = decodeChars(toCharArray(""));
    messages[7] = decodeChars(toCharArray(""));
    messages[8] = decodeChars(toCharArray(""));
    messages[9] = decodeChars(toCharArray(""));
    messages[10] = decodeChars(toCharArray(""));
    messages[11] = decodeChars(toCharArray(""));
    messages[12] = decodeChars(toCharArray(""));
    messages[13] = decodeChars(toCharArray(""));
    messages[14] = decodeChars(toCharArray(""));
  }
  /**
   * Count of '0' and '9' placeholders after the mask's ','.
   */
  private int                  maxFractionDigits   = 0;
  private String               rawText             = "";
  /**
   * All '0' and '9' placeholders, integer and fraction; checkAutoFocus compares typed digits
   * against this.
   */
  private int                  totalDigits         = 0;
  private int                  integerDigits       = 0;
  private boolean              plusSign            = false;
  private boolean              decimalSeen         = false;
  private String               regex               = "";
  private boolean              valid               = true;
  private DecimalFormat        decimalFormat       = new DecimalFormat();
  private String               javaPattern         = "";
  /**
   * Mask position of the first digit placeholder; separators before it are printed literally by
   * formatDisplay.
   */
  private int                  firstDigitIndex     = -1;
  /**
   * Only '0' placeholders after the ',' count here, since '0' marks a mandatory digit.
   */
  private int                  minFractionDigits   = 0;
  private boolean              monetary            = false;
  private boolean              forceUpdate         = false;
  /**
   * Set by a single '%' in the mask; the control then holds the value divided by 100.
   */
  private boolean              percent             = false;
  /**
   * Set once setMask receives keyThree; no code here clears it again.
   */
  private boolean              specialMode         = false;
  private char                 decimalSeparator    = ',';
  private char                 thousandsSeparator  = nonBreakingSpace;
  private String               currencySymbol      = "";
  private EditableField control;
 
  /**
   * When str has exactly one character, that character is XORed with 'z' before being returned, so
   * decodeChars works on the altered value.
   */
  private static char[] toCharArray(String str)
  {
    char[] res = str.toCharArray();
    if(res.length == 1)
    {
      res[0] ^= 'z';
    }
    return res;
  }
    
  // Applies the repeating five-value XOR key to the encoded constant.
  private static String decodeChars(char[] chars)
  {
    for(int i = 0, length = chars.length; length > i; i++)
    {
      int decodeByte = 0;
      // The key value depends only on the position modulo 5, so the key repeats every five
      // characters.
      switch(i % 5)
      {
        case 0:
          decodeByte ^= 0x10;
          break;
        case 1:
          decodeByte ^= 'r';
          break;
        case 2:
          decodeByte ^= 'T';
          break;
        case 3:
          decodeByte ^= 0x7f;
          break;
        default:
          decodeByte ^= 'z';
          break;
      }
      chars[i] ^= decodeByte;
    }
    // Interning makes equal decoded constants share one String instance; setMask still compares
    // with equals.
    return new String(chars).intern();
  }
  

  /**
   * control may be null; layout, layoutWrapped and formatNumber then log messages[4] and return
   * their input unchanged. monetary selects the monetary separators and WDMonetaire values.
   */
  public NumberMask(EditableField control, boolean monetary)
  {
    this.control = control;
    this.monetary = monetary;
  }

  /**
   * Returns value as given, whatever the flag holds; layoutWrapped calls it before splicing.
   */
  private String prepare(String value,boolean noChampDejaPlein)
  {
    return value;
  }

  @Override
  public String layout(EditableField champ, String value, int offset, int length, FieldMask oldBlock) {
    if (this.control == null) {
      DebugLog.log(messages[4]);
      
      return value;
    }
          
    this.forceUpdate = false;
    
    String str = null;
    try
    {
      str = champ.getTexteAffiche().substring(0, offset) + value + champ.getTexteAffiche().substring(offset + length, champ.getTexteAffiche().length());
    }
    catch (StringIndexOutOfBoundsException e) {
      // An offset or length outside the displayed text accepts value unchecked and leaves valid as
      // it was.
      return value;
    }
    
    if (str.matches(this.regex))
    {
      this.valid = true;
      
      // The control stores a dot-decimal value, so with ',' as separator "123,5" becomes "123.5".
      String replacedText = str.replace(this.decimalSeparator, '.');
      // A percent mask shows hundredths but stores the fraction: "50" becomes 0.5.
      if (this.percent) {
        Double d = CoreUtils.parseDouble(replacedText) / 100.0D;
        replacedText = String.valueOf(d);
      }
      if (this.monetary) {
        WDMonetaire wdf = new WDMonetaire(replacedText);
        this.control.modifValeurInterne(wdf.getString());
      }
      else
      {
        this.control.modifValeurInterne(replacedText);
      }
      
      checkAutoFocus(replacedText);
    }
    else
    {
      // A rejected edit returns "", so the caller inserts nothing; valid stays false until an edit
      // is accepted.
      this.valid = false;
      if (this.specialMode) {
        champ.selectionnerTout();
      }
      value = "";
    }
    return value;
  }

  /**
   * Only acts when the control has automatic end of input. It counts digits before and after the
   * first '.' or separator, then moves focus when all totalDigits are typed, or when the mask has
   * a decimal part whose maxFractionDigits are all filled. With mask "999,99", "1.25" moves focus
   * (two fraction digits) but "12.5" does not. The control must be a NavigableField, or the cast
   * fails.
   */
  private void checkAutoFocus(String value)
  {
    if (this.control == null) {
      DebugLog.log(messages[4]);
      return;
    }
    if (this.control.isFinSaisieAutomatique()) {
      int decimalTotalNB = 0;
      int decimalNb = 0;
      
      int nb = 0;
      int digitsBeforeComma = 0;
      
      int strLength = value.length();
      
      char currentChar = '\000';
      for (int i = 0; i < strLength; i++) {
        currentChar = value.charAt(i);
        if (Character.isDigit(currentChar)) {
          if (nb != 0) {
            decimalNb++;
          } else {
            digitsBeforeComma++;
          }
        } else if ((currentChar == '.') || (currentChar == this.decimalSeparator)) {
          nb = 1;
        }
      }
      decimalTotalNB = decimalNb + digitsBeforeComma;
      if (decimalTotalNB < this.totalDigits) {
        if (!this.decimalSeen || decimalNb < this.maxFractionDigits) {
          return;
        }
      }
      ((NavigableField)this.control).transfererFocus();
    }
  }

  /**
   * Works like layout, but a negative offset returns value at once, force is kept in forceUpdate
   * and value passes through prepare first.
   */
  @Override
  public String layoutWrapped(EditableField champ, String value, int offset, int length, boolean moins, boolean force, FieldMask oldBlock)
  {
    if (this.control == null) {
      DebugLog.log(messages[4]);
      return value;
    }
    if (offset < 0) {
      return value;
    }
    this.forceUpdate = force;
    
    value = prepare(value, moins);
    String str = null;
    try
    {
      str = champ.getTexteAffiche().substring(0, offset) + value + champ.getTexteAffiche().substring(offset + length, champ.getTexteAffiche().length());
    }
    catch (StringIndexOutOfBoundsException e) {
      return value;
    }
    if (str.matches(this.regex))
    {
      this.valid = true;
      
      String replacedText = str.replace(this.decimalSeparator, '.');
      if (this.percent) {
        Double d = CoreUtils.parseDouble(replacedText) / 100.0D;
        replacedText = String.valueOf(d);
      }
      if (this.monetary) {
        WDMonetaire wdf = new WDMonetaire(replacedText);
        this.control.modifValeurInterne(wdf.getString());
      }
      else
      {
        this.control.modifValeurInterne(replacedText);
      }
      
      checkAutoFocus(replacedText);
    }
    else
    {
      this.valid = false;
      if (this.specialMode) {
        champ.selectionnerTout();
      }
      value = "";
    }
    return value;
  }

  @Override
  public void setMask(String newtext) {
    WDProjet projet = WDProjet.getInstance();
    boolean isKeyOne = newtext.equals(keyOne);
    boolean isKeyTwo = (!isKeyOne) && (newtext.equals(keyTwo));

    if ((!isKeyOne) && (!isKeyTwo))
    {
      if (newtext.equals(keyThree)) {
        newtext = messages[1];
        this.specialMode = true;
      }
    }
    else
    {
      // build the mask from the project's monetary decimal count
      StringBuilder buffer = new StringBuilder(messages[3]);
      int m = projet.getNombreDecimaleMonetaire();
      if (m < 0) {
        buffer.append(messages[0]);
      }
      else if (m > 0) {
        buffer.append(',');
        for (int i = 0; i < m; i++) {
          buffer.append('9');
        }
      }
      if (isKeyTwo) {
        buffer.append(messages[2]);
      }
      newtext = buffer.toString();
    }

    boolean maskWasSet = false;
        
    // A mask that was already set means the control is re-given its own value at the end, so its
    // display is redone with the new mask.
    if (!this.rawText.equals("")) maskWasSet = true;

    this.integerDigits = 0;
        
    this.maxFractionDigits = 0;
        
    this.totalDigits = 0;
        
    this.plusSign = false;
        
    this.decimalSeen = false;
        
    this.regex = "";
        
    this.valid = true;
        
    this.percent = false;
        
    // getDecimalFormatSymbols returns a copy, so changes to dfs take effect only when they are
    // applied back with setDecimalFormatSymbols further down.
    this.decimalFormat = new DecimalFormat();
        
    DecimalFormatSymbols dfs = this.decimalFormat.getDecimalFormatSymbols();
        
    String decSep;
    if (this.monetary)
      decSep = projet.getSeparateurDecimaleMonetaire();
    else
      decSep = projet.getSeparateurDecimale();
        
    boolean bForceLocaleDecimalFormat = false;
        
    if (StringUtils.isNullOrEmpty(decSep))
        
      this.decimalSeparator = dfs.getDecimalSeparator();
        
    else {
        
      // Only the first character of the project's separator string is used.
      this.decimalSeparator = decSep.charAt(0);
        
      dfs.setDecimalSeparator(this.decimalSeparator);
        
      bForceLocaleDecimalFormat = true;
        
    }
        
    String thousandsep;
    if (this.monetary)
      thousandsep = projet.getSeparateurMillierMonetaire();
    else {
      thousandsep = projet.getSeparateurMillier();
        
    }
        
    if ((StringUtils.isNullOrEmpty(thousandsep))) {
        
      this.thousandsSeparator = nonBreakingSpace;
        
    } else {
        
      this.thousandsSeparator = thousandsep.charAt(0);
        
    }
        
        
        
    // Applying the project separator keeps DecimalFormat output in step with decimalSeparator,
    // which formatDisplay searches for in the formatted text.
    if (bForceLocaleDecimalFormat) this.decimalFormat.setDecimalFormatSymbols(dfs);
        
        
        
    if (this.monetary) {
        
      // Falls back to the default locale's currency symbol when the project gives none.
      this.currencySymbol = WDProjet.getInstance().getSymboleMonetaire();
        
      if (StringUtils.isNullOrEmpty(this.currencySymbol)) {
        
        try {
        
          this.currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
        
        }
            
        catch (IllegalArgumentException e)
            
        {
            
          // no currency is known for the default locale
          this.currencySymbol = "";
            
        }
      }
    }
        
              
    // parsePattern adds to these with += and tests firstDigitIndex against -1, so they must be
    // reset here.
    this.javaPattern = "";
        
    this.firstDigitIndex = -1;
        
    this.minFractionDigits = 0;
        
    // Assigned before parsing because parsePattern may shorten rawText when it collapses "%%".
    this.rawText = newtext;
        
    parsePattern(this.rawText);
        
              
    if ((maskWasSet) && (this.control != null)) {
      ((NavigableField)this.control).setValeur(((NavigableField)this.control).getValeur().getString());
    }
  }

    /**
     * Scans the mask once, counting placeholders and setting flags, then derives the regex and
     * DecimalFormat. For "9 990,09" it finds four integer digits, minFractionDigits 1,
     * maxFractionDigits 2, totalDigits 6 and firstDigitIndex 0.
     */
    private void parsePattern(String mask)
    {
      CharacterIterator it = new StringCharacterIterator(mask);

      for (char c = it.first(); it.getIndex() < it.getEndIndex(); )
      {
        switch (c) {
        default: 
          break;

        case ',': 
          this.decimalSeen = true;
          break;

        case '+': 
          this.plusSign = true;
          break;

        case '%': 
          // "%%" stands for a literal percent sign: one '%' is removed from rawText and the second
          // is skipped. "99%%" leaves rawText "99%" with percent false.
          if ((it.getIndex() < mask.length() - 1) && (mask.charAt(it.getIndex() + 1) == '%'))
          {
            this.rawText = (this.rawText.substring(0, it.getIndex()) + this.rawText.substring(it.getIndex() + 1, this.rawText.length()));

            it.next();
          }
          else {
            this.percent = true;
          }
          break;
        case '0': 
          if (this.firstDigitIndex == -1) {
            this.firstDigitIndex = it.getIndex();
          }
          if (!this.decimalSeen) {
            this.integerDigits += 1;
          }
          else {
            this.minFractionDigits += 1;
            this.maxFractionDigits += 1;
          }
          this.totalDigits += 1;
          break;

        case '9': 
          if (this.firstDigitIndex == -1) {
            this.firstDigitIndex = it.getIndex();
          }
          if (!this.decimalSeen) {
            this.integerDigits += 1;
          }
          else {
            this.maxFractionDigits += 1;
          }
          this.totalDigits += 1;
        }

        c = it.next();
      }
      // A mask with no '0' or '9' uses the fixed regex messages[14].
      if (this.totalDigits == 0) {
        this.regex = messages[14];
      }
      else {
        this.regex = "";
        String sep;
        // integerDigits and later maxFractionDigits are written as decimal numbers between the
        // regex fragments, so they set the allowed digit counts.
        if (this.plusSign) {
          this.regex += messages[7];
          this.regex += messages[9] + this.integerDigits + "";
        }
        else
        {
          this.regex += messages[9] + this.integerDigits + "";
        }

        // The separator is passed through StringUtils.escapeRegex before it goes into the pattern.
        sep = StringUtils.escapeRegex(String.valueOf(this.decimalSeparator), false);

        if (this.decimalSeen) {
          this.regex += messages[8] + sep + messages[13];

          this.regex += messages[11] + sep + messages[6] + this.maxFractionDigits + messages[12];
        }
        else
        {
          this.regex += messages[8] + sep + messages[10];
        }
      }
      this.javaPattern = "";
      if (this.decimalSeen) this.javaPattern += messages[5];

      this.decimalFormat.applyPattern(this.javaPattern);
      // Grouping is switched off so the formatted text holds only digits, sign and separator;
      // formatDisplay inserts thousands separators itself where the mask has ' ' or '.'.
      this.decimalFormat.setGroupingSize(0);
      // DecimalFormat keeps only the lowest integerDigits digits, so formatNumber checks for
      // overflow before formatting.
      this.decimalFormat.setMaximumIntegerDigits(this.integerDigits);
      this.decimalFormat.setMinimumIntegerDigits(one);
      if (this.decimalSeen) {
        // Set to the difference of the two counts: "999,09" gives 2 - 1 = 1.
        this.decimalFormat.setMinimumFractionDigits(this.maxFractionDigits - this.minFractionDigits);
        this.decimalFormat.setMaximumFractionDigits(this.maxFractionDigits);
      }
    }

    /**
     * Stores text as the control's internal value (WDMonetaire when monetary, WDEntier when whole,
     * otherwise WDReel), then renders it through the mask.
     */
    public String formatNumber(String text)
    {
      if (this.control == null) {
          DebugLog.log(messages[4]);

          return text;
      }
      double valeur = CoreUtils.parseDouble(text);
      if (this.monetary) {
          WDMonetaire wdf = new WDMonetaire(text);
          this.control.modifValeurInterne(wdf.getString());
        }
      else if ((valeur - (int)valeur) == 0 ) {
          WDEntier wdf = new WDEntier((long) valeur);
          this.control.modifValeurInterne(wdf.getString());
        }
      else {
          WDReel wdf = new WDReel(valeur);
          this.control.modifValeurInterne(wdf.getString());
        }

      // The internal value holds the fraction, so display scales it back: 0.5 is shown as 50.
      if (this.percent) {
          valeur *= 100.0D;
        }
      int tailleInteger = this.integerDigits;
      // A '-' counts as one more character only when the mask has '+'. Without it, -12 under mask
      // "99" gives "-12", three characters, so the result is "++".
      if ((this.plusSign) && (valeur < 0.0D)) {
          tailleInteger++;
        }
      Long l = new Long((long)valeur);
      // too many integer digits for the mask: show an overflow marker
      if (l.toString().length() > tailleInteger)
      {
          StringBuffer buffer = new StringBuffer("");
          for (int i = 0; i < this.integerDigits; i++) {
              buffer.append('+');
            }
          return buffer.toString();
      }

      // Passes the double's own text, such as "12.5" for 12.5.
      return formatDisplay("" + valeur); }

    /**
     * Renders value through the mask: the integer part is filled from right to left up to the ',',
     * the fraction from left to right after it.
     */
    public String formatDisplay(String value) {
      StringBuffer buffer = new StringBuffer("");
      boolean digitsDone = false;
      String sign = "";

      char c = '\000';
      String texte = value.replace(this.decimalSeparator, '.');

      // Special mode ignores the mask and formats the control's string, or value when there is no
      // control, through StringUtils.formatDouble.
      if (this.specialMode) {
        double tmp = CoreUtils.parseDouble(this.control != null ? ((NavigableField)this.control).getString() : texte);
        return StringUtils.formatDouble(tmp, 5182);
      }

      double v = CoreUtils.parseDouble(texte);
      // Zero shows as an empty field when the control asks for blank on zero.
      if ((v == 0.0D) && (this.control != null) && (this.control.isMiseABlancSiZero()))
      {
          return "";
        
      }

      texte = this.decimalFormat.format(v);

      // The minus is taken off the digits and placed only where the mask has '+'.
      if (v < 0.0D) {
          sign = "-";
          texte = texte.substring(1, texte.length());
        }
      int textIndex;
      int rawtextindex;
      if (this.decimalSeen) {
          rawtextindex = this.rawText.indexOf(',') - 1;
          // With no separator in the formatted text, indexOf gives -1, so textIndex becomes -2 and
          // is moved to the last character.
          textIndex = texte.indexOf(this.decimalSeparator) - 1;
          if (textIndex < -1) textIndex = texte.length() - 1;
        }
      else
        {
          rawtextindex = this.rawText.length() - 1;
          textIndex = texte.length() - 1;
        }

      // integer part: walk the mask and the formatted text from right to left
      if (textIndex < 0) {
          digitsDone = true;
        }
      // '0' and '9' each take one digit; once digits run out, '0' pads with '0' and '9' adds
      // nothing. Mask "9 999" turns 1234 into "1 234" with thousandsSeparator, and 34 into "34".
      for (int i = rawtextindex; i >= 0; i--) {
          char c1 = this.rawText.charAt(i);

          if (digitsDone) {
              c = 0;
            }
          else {
              c = texte.charAt(textIndex);
            }
          if ((!digitsDone) && (c == '-')) {
              textIndex--;
            }
          switch (c1) {
            case '+':
              buffer.insert(0, sign);
              break;
            case '0':
              if (!digitsDone) {
                buffer.insert(0, c);
                textIndex--;
              }
              else {
                  buffer.insert(0, '0');
                }
              break;
            case '9':
              if (!digitsDone) {
                  buffer.insert(0, c);
                  textIndex--;
                }
              break;
            case ' ':
            case '.':
              // Separators inside the digit area show only between real digits; those before the
              // first placeholder are printed literally.
              if (i >= this.firstDigitIndex) {
                  if (!digitsDone)
                      buffer.insert(0, this.thousandsSeparator);
                }
              else
                  buffer.insert(0, c1);
              break;
            case '$':
              // A single '$' prints the currency symbol, "$$" prints one literal '$'.
              if ((i <= 0) || (this.rawText.charAt(i - 1) != '$')) {
                  buffer.insert(0, this.currencySymbol);
                }
              else {
                  buffer.insert(0, '$');
                  i--;
                }
              break;
            default:
              buffer.insert(0, c1);
            }

          // Reaching the first formatted character ends digit copying for the remaining mask
          // positions.
          if ((!digitsDone) && (textIndex < 0)) {
              textIndex = 0;
              digitsDone = true;
            }

        }
      // fractional part: walk the mask and the formatted text from left to right
      if (this.decimalSeen) {
          rawtextindex = this.rawText.indexOf(',') + 1;
          textIndex = texte.indexOf(this.decimalSeparator) + 1;
          // No separator in the formatted text means no fraction digits to copy, and no separator
          // is printed.
          if (textIndex == 0) {
              textIndex = texte.length();
            }
          else {
              buffer.append(this.decimalSeparator);
            }
          digitsDone = textIndex >= texte.length();
          for (int i = rawtextindex; i < this.rawText.length(); i++) {
              c = this.rawText.charAt(i);
              char c1 = '\000';

              if (!digitsDone) {
                  c1 = texte.charAt(textIndex);
                }
              switch (c) {
                case '0':
                case '9':
                  if (!digitsDone) {
                      buffer.append(c1);
                      textIndex++;
                    }
                  break;
                case ' ':
                case '.':
                  // Once fraction digits run out, separator positions become plain spaces.
                  if (!digitsDone)
                      buffer.append(this.thousandsSeparator);
                  else
                      buffer.append(' ');
                  break;
                case '$':
                  if ((i < this.rawText.length() - 1) && (this.rawText.charAt(i + 1) == '$')) {
                      buffer.append('$');
                      i++;
                    }
                  else {
                      buffer.append(this.currencySymbol);
                    }
                  break;
                case '+':
                  buffer.append(sign);
                  break;
                default:
                  buffer.append(c);
                }

              if ((!digitsDone) && (textIndex >= texte.length())) {
                  textIndex = 0;
                  digitsDone = true;
                }
            }
        }
      return buffer.toString();
    }

    @Override
    public final int getSelectionEnd() {
      return 0;
    }

    @Override
    public final int getSelectionStart() {
      return 0;
    }

    public final boolean hasPlusSign() {
      return this.plusSign;
    }

    public final boolean hasDecimalPoint() {
      return this.decimalSeen;
    }

    /**
     * Clears the mask state and control; the three methods that check control then log messages[4]
     * and return their input unchanged.
     */
    @Override
    public void reset() {
      this.rawText = null;
      this.regex = null;
      this.decimalFormat = null;
      this.javaPattern = null;
      this.control = null;
    }

    /**
     * Outside special mode, keeps digits, the first '.' or decimal separator (as '.') and the
     * first '-' in their original places, drops everything else and reformats. With ',' as
     * separator, "1 2,5" becomes "12.5" before formatting. Text that still fails to parse, such as
     * "-" or "12-3", is returned unchanged, and "" formats zero.
     */
    public String normalizeNumber(String text)
    {
      if (!this.specialMode)
      {
        if (text.equals("")) {
          return this.decimalFormat.format(0.0D);
        }
        StringBuffer buffer = new StringBuffer("");

        StringCharacterIterator iterator = new StringCharacterIterator(text);

        char currentChar = iterator.first();
        boolean bFlagDecimal = false;
        boolean bFlagNeg;
        for (bFlagNeg = false; 
          iterator.getIndex() < iterator.getEndIndex(); currentChar = iterator.next()) {
          if (Character.isDigit(currentChar)) {
            buffer.append(currentChar); continue;
          }if (((currentChar == this.decimalSeparator) || (currentChar == '.')) && (!bFlagDecimal)) {
            bFlagDecimal = true;
            buffer.append('.');
          }
          else if ((currentChar == '-') && (!bFlagNeg)) { bFlagNeg = true;
            buffer.append('-');
          }
        }
        try {
          if (bFlagDecimal) {
            Double d = new Double(buffer.toString());
            text = this.decimalFormat.format(d.doubleValue());
          }
          else {
            Long l = new Long(buffer.toString());
            text = this.decimalFormat.format(l.longValue());
          } } catch (Exception e) {
          // unparsable input is returned unchanged
        }
      }
      return text;
    }

    /**
     * Percent masks count as fractional because the stored value is divided by 100.
     */
    public boolean isFractional()
    {
      if ((this.decimalSeen) || (this.percent))
        return true;
      return false;
    }

    @Override
    public String toString()
    {
      // Gives the mask after "%%" collapsing, not the text passed to setMask.
      return this.rawText;
    }

    @Override
    public boolean isValid() {
      return this.valid;
    }

    public static final void notify(int level, String msg)
    {
    }
}
