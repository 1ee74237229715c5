/*
 * Converts between binary values and hexadecimal text: parsing a long, printing one byte, printing
 * an integer object padded to full width and optionally split into space-separated groups, and
 * printing or parsing byte arrays in blocks of 1, 2 or 4 bytes. Format patterns and message keys
 * come from the formats table, built at class load by decode. Bad input is reported through
 * WDErreurManager.signalError with messages from Messages. By default multi-byte blocks are read
 * with the last byte most significant, and parseHexBytes writes each group's bytes in that same
 * reversed order.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class HexUtils
{
  public static final char []EMPTY_CHARS = new char[]{};
  
  /**
   * Indexes 0, 3 and 4 are String.format patterns for a byte, a 2-byte and a 4-byte block. Indexes
   * 1 and 2 are message keys. Index 5 is the line separator, and index 6 is a message pattern that
   * takes the offending character.
   */
  private static final String[] formats = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare(""))
  };
  
  /**
   * Parse un long à partir d'une chaine au format hexadécimal.
   */
  public final static long parseHexLong(String nString)
  {
    // Stays 0 when parsing fails, for example on an empty string; FFFFFFFFFFFFFFFF becomes -1
    // through BigInteger.longValue, where Long.parseLong would reject it as out of range.
    long nResult = 0;
    
    try
    {
      // seize chiffres dont celui de poids fort dépasse 7 : la valeur négative qu'écrit formatHex
      nResult = nString.length()==16 ? new BigInteger(nString, 16).longValue() : Long.parseLong(nString, 16);
    }
    catch (NumberFormatException nfe)
    {
      // Parsing failed: each character outside 0-9, A-F and a-f is reported with formats[6], and
      // the result stays 0.
      final int nCount=nString.length();
      for (int i=0;i<nCount;i++)
      {
        final char nChar = nString.charAt(i);
        switch (nChar)
        {
	        case '0':
	        case '1':
	        case '2':
	        case '3':
	        case '4':
	        case '5':
	        case '6':
	        case '7':
	        case '8':
	        case '9':
	          
	        case 'A':
	        case 'B':
	        case 'C':
	        case 'D':
	        case 'E':
	        case 'F':
	          
	        case 'a':
	        case 'b':
	        case 'c':
	        case 'd':
	        case 'e':
	        case 'f':
	          // char valide
	          break;
	        	
	        default:
	        	WDErreurManager.signalError(Messages.formatMessage(formats[6], String.valueOf(nChar)));
        }
      }
    }
    
    return nResult;
  }
  
  public final static String toHexByte(final byte b)
  {
    // & 0xFF turns a negative byte into 0-255, for example (byte)-1 into 255, before formatting.
    return String.format(formats[0],b & 0xFF);
  }
  
  public final static String formatHex(final WDObjet nObjet,final int nGroupBy)
  {
    final StringBuilder nResult = new StringBuilder();
    
    // Width is 8 digits for an int, or 16 when the value checks as WDEntier8 and is read as a
    // long.
    int nDefaultLength = 8;
    if (nObjet.getValeur().checkType(WDEntier8.class)!=null)
    {
      // toHexString gives two's complement digits for negatives, such as FFFFFFFFFFFFFFFF for -1,
      // so negatives already fill the width.
      nResult.append(Long.toHexString(nObjet.getLong()).toUpperCase());    
      nDefaultLength = 16; 
    }
    else
    {
      nResult.append(Integer.toHexString(nObjet.getInt()).toUpperCase());
    }
    
    // Padder à gauche avec des 0
    while(nResult.length()<nDefaultLength)
    {
      nResult.insert(0,'0');
    }
    
    // A negative group size counts as 0; 0, or a group at least as wide as the number, means no
    // spaces.
    final int nGroup = Math.max(0,nGroupBy);
    if (nGroup>0 && nGroup<nDefaultLength)
    {
      int i=0;
      // Leftover digits form a shorter first group: width 8 with groups of 3 gives 8 % 3 = 2, so
      // 0000ABCD becomes 00 00A BCD.
      int nFirstGroupCount = nDefaultLength%nGroup;
      if (nFirstGroupCount>0)
      {
        nResult.insert(nFirstGroupCount,' ');    
        i++;
      }
      
      // i counts consumed digits plus inserted spaces, so each insert point lands past the
      // previous space; width 8 with groups of 4 gives one space at 4, as in 0000 ABCD.
      for (;i+nFirstGroupCount+nGroup<nResult.length();i+=nGroup)
      {
        nResult.insert(nFirstGroupCount+i+nGroup,' ');
        i++;
      }
    }
    
    return nResult.toString();
  }
  
  public final static String formatHexBytes(final byte []nBytes,final int nGroupBySize,final int nLineFeedSize)
  {
    String nResult = "";

    final int nSourceByteCount=nBytes.length;
    
    // taille de bloc : 1, 2 ou 4 octets
    int nBlockSize = nGroupBySize;
    // Any other size signals an error and returns an empty string.
    if (nBlockSize!=1 && nBlockSize!=2 && nBlockSize!=4)
    {
      // taille de bloc invalide
      WDErreurManager.signalError(Messages.getMessage(formats[1]));
      return nResult;
    }
    
    // le bit 0x200 demande l'ordre inverse des octets
    boolean bInverted = false;
    int nOptions = nLineFeedSize;
    // With the bit set, the first byte of a block becomes the most significant: the 2-byte block
    // 12 34 is read as 0x1234 instead of 0x3412.
    if ((nOptions & 0x200)>0)
    {
      bInverted=true;
      nOptions = nOptions & ~0x200;
    }
    
    // Taille de ligne par défaut
    int nLineSize = (nOptions==0)?16:nOptions;

    // Ajuster pour ne jamais avoir une ligne plus petite que le bloc
    nLineSize = Math.max(nLineSize,nBlockSize);
    
    int i=0;
    
    // Capacity hint of two chars per byte.
    final StringBuilder nOutput = new StringBuilder(nSourceByteCount*2);
    
    int nLineByteCount=0;
    while (i<nSourceByteCount)
    {
      // On adapte la taille de bloc si on n'a pas le nombre de bytes suffisant
      if (nBlockSize==2 && i+1>=nSourceByteCount)
      {
        nBlockSize=1;
      }
      
      if (nBlockSize==4 && i+3>=nSourceByteCount)
      {
        nBlockSize=1;
      }
      
      if (nBlockSize==1)
      {
        final byte b=nBytes[i++];
        nLineByteCount++;
        nOutput.append(toHexByte(b));
      }
      else if (nBlockSize==2)
      {
        final int w;
        if (bInverted)
        {
          w = ((nBytes[i] & 0xFF)<<8) + (nBytes[i+1] & 0xFF);
        }
        else
        {
          w = ((nBytes[i+1] & 0xFF)<<8) + (nBytes[i] & 0xFF);
        }
        
        i+=2;
        nLineByteCount+=2;
        nOutput.append(String.format(formats[3],w));
      }
      else if (nBlockSize==4)
      {
        final int dw;
        if (bInverted)
        {
          dw = ((nBytes[i] & 0xFF)<<24) + ((nBytes[i+1] & 0xFF)<<16) + ((nBytes[i+2] & 0xFF)<<8) + (nBytes[i+3] & 0xFF);
        }
        else
        {
          dw = ((nBytes[i+3] & 0xFF)<<24) + ((nBytes[i+2] & 0xFF)<<16) + ((nBytes[i+1] & 0xFF)<<8) + (nBytes[i] & 0xFF);
        }

        i+=4;
        nLineByteCount+=4;
        nOutput.append(String.format(formats[4],dw));
      }
      
      // The separator follows the block that brings the line to nLineSize or beyond, so 4-byte
      // blocks with a line size of 6 put 8 bytes per line; nothing is appended after the last
      // block.
      if (nLineByteCount>=nLineSize && i<nSourceByteCount)
      {
        nOutput.append(formats[5]);
        nLineByteCount=0;
      }
      else if (i<nSourceByteCount)
      {
        nOutput.append(' ');
      }
    }
 
    nResult = nOutput.toString();
    
    return nResult;
  }

  public final static byte[] parseHexBytes(final String nString,final int nGroupBySize)
  {
    final byte[] nResult;

    // Any other size signals an error and returns an empty array.
    if (nGroupBySize!=1 && nGroupBySize!=2 && nGroupBySize!=4)
    {
      // taille de groupe invalide
      WDErreurManager.signalError(Messages.getMessage(formats[1]));
      nResult = new byte[0];
    }
    else 
    {      
      final int nTotal = nString.length();
      int i=0;
      
      int nCurrentGroup = 0;
      // Holds the current group's bytes in reading order; they are written out in reverse.
      byte[]nBuffer = new byte[nGroupBySize];
      
      final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
      while (i<nTotal)
      {
        final char h1=nString.charAt(i); 
        // Hex digits go on to pairing, while spaces, CR and LF are skipped one at a time, so
        // separators may sit between pairs but the two digits of a pair must be adjacent.
        switch (h1)
        {
	        case '0':
	        case '1':
	        case '2':
	        case '3':
	        case '4':
	        case '5':
	        case '6':
	        case '7':
	        case '8':
	        case '9':
	          
	        case 'A':
	        case 'B':
	        case 'C':
	        case 'D':
	        case 'E':
	        case 'F':
	          
	        case 'a':
	        case 'b':
	        case 'c':
	        case 'd':
	        case 'e':
	        case 'f':
	          // char valide
	          break;	        
	          
	        case ' ':
	        case '\r':
	        case '\n':
	          i++;
	          continue;
	          
	        default:
	          WDErreurManager.signalError(Messages.getMessage(formats[2]));
        }
          
        if (i+1>=nTotal)
        {
          // Char manquant
          WDErreurManager.signalError(Messages.getMessage(formats[2]));
        }
          
        final char h2=nString.charAt(i+1);
          
        // Example: digits A and 3 give (10 << 4) + 3 = 0xA3.
        final byte b = (byte) ( (Character.digit(h1, 16)<<4) + Character.digit(h2, 16) );
          
        if (nCurrentGroup < nGroupBySize)
        {
          nBuffer[nCurrentGroup++]=b;
        }
          
        // The group is flushed when it is full or when this pair ends the string. With group 2,
        // 12345678 gives bytes 34 12 78 56; with group 4, 123456 gives 56 34 12.
        if (nCurrentGroup==nGroupBySize || i+2>=nTotal)
        {
          for (int j = nCurrentGroup-1; j >= 0; j--)
          {
            outputBuffer.write(nBuffer[j]);
          }
          
          nCurrentGroup=0;
        }
          
        i+=2;
      }
      
      // le dernier groupe, incomplet, suivi d'espaces ou de fins de ligne
      for (int j = nCurrentGroup-1; j >= 0; j--)
      {
        outputBuffer.write(nBuffer[j]);
      }
      
      nResult = outputBuffer.toByteArray();
    }
    
    return nResult;
  }

  // Déchiffrement XOR des chaînes
  private static String decode(char[] chars)
  {
    // Each char is XORed in place with a key picked by its position modulo 5, and the result is
    // interned.
    final int length = chars.length;
    for (int i = 0; i < length; i++)
    {
      final char c = chars[i];
      int key;
      switch (i % 5)
      {
        case 0 :
          key = 105;
          break;
        case 1 :
          key = 83;
          break;
        case 2 :
          key = 28;
          break;
        case 3 :
          key = 30;
          break;
        default :
          key = 115;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s)
  {
    final char[] chars = s.toCharArray();
    // A one-char input gets an extra XOR here before decode runs.
    if (chars.length == 1)
    {
      chars[0] ^= 0x73;
    }
    return chars;
  }
}
