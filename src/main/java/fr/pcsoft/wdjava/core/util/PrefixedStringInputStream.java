package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class PrefixedStringInputStream extends DataInputStream
{
  private final static String[] encodedStrings = {
    decrypt(toChars("")), decrypt(toChars("")) };

  public PrefixedStringInputStream(InputStream in)
  {
    super(in);
  }

  /**
   * Lecture d'une chaine au format "PrefixedString", c'est à dire composée de la taille en octet, puis des données.
   * 
   * @return La chaine lue, une chaine vide pour une taille de 1, ou la valeur null si la taille est nulle ou négative
   * @throws IOException Si une erreur d'E/S survient !
   */
  public final String readPrefixedString() throws IOException
  {
    String value = null;
    
    // Lecture de la taille de la chaîne
    int nSize = readInt();
    // On s'assure qu'elle est valide
    if (nSize > 0) {
      // Taille supérieure à 1, donc réelle chaine de caractère
      if (nSize > 1) {
        // On lit d'abord la chaine stockée ...
        byte[] byteString = readBytes(nSize - 1);
        // Puis le terminateur NUL de la fin
        read();
        value = CoreUtils.bytesToString(byteString, encodedStrings[0]);
      } else {
        // Ici on a une chaine vide (avec uniquement un terminateur NUL)
        read();
        value = "";
      }
    } else {
      DebugLog.check((nSize == 0), encodedStrings[1]);
    }

    return value;
  }

  private byte[] readBytes(int nLength) throws IOException
  {
    int nChunk = Math.min(nLength, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(nChunk);
    byte[] buffer = new byte[nChunk];
    int nRemaining = nLength;
    while (nRemaining > 0) {
      int nRead = read(buffer, 0, Math.min(nRemaining, buffer.length));
      if (nRead < 0) {
        throw new EOFException();
      }
      out.write(buffer, 0, nRead);
      nRemaining -= nRead;
    }
    return out.toByteArray();
  }


  private static char[] toChars(String a) {char[] k = a.toCharArray();if (k.length == 1) {k[0] ^= 0x63;}return k; }private static String decrypt(char[] a) {int m = a.length;for (int i = 0; m > i; i++) {char c = a[i];int key;switch (i % 5) {case 0:key = 42;break;case 1:key = 9;break;case 2:key = 15;break;case 3:key = 115;break;default:key = 99;break; }a[i] = (char) (key ^ c); }return new String(a).intern(); }}
