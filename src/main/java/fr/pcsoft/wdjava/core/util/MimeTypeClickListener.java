/*
 * Dialog click handler that fills a given Intent with the URI of a given file and a MIME type
 * chosen by the index of the tapped item. The four types come from mimeTypes, built at class load
 * by decode. The Intent is changed in place, and nothing here starts it.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class MimeTypeClickListener implements DialogInterface.OnClickListener
{
  final Intent intent;
  
  final File file;
  
  MimeTypeClickListener(final Intent nIntent, final File nFile)
  {
    intent=nIntent;
    file=nFile;
  }  
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String nMimeType = "";
    // Items 0 and 1 map to mimeTypes entries 1 and 0, and items 2 and 3 to entries 2 and 3; any
    // other index keeps the initial empty type.
    switch (which)
    {
      case 0 :
        nMimeType = mimeTypes[1];        
        break;
      case 1 :
        nMimeType = mimeTypes[0];
        break;        
      case 2 :
        nMimeType = mimeTypes[2];
        break;
      case 3 :
        nMimeType = mimeTypes[3];
        break;
    }
    // Uri.fromFile builds a file-scheme URI from the file's path.
    intent.setDataAndType(Uri.fromFile(file), nMimeType);
  }
 
  
  private static final String []mimeTypes =
  {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare(""))
  };  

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
          key = 55;
          break;
        case 1 :
          key = 113;
          break;
        case 2 :
          key = 123;
          break;
        case 3 :
          key = 67;
          break;
        default :
          key = 46;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s)
  {
    final char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x2e;
    }
    return chars;
  }
}
