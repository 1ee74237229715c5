package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDAllocator;
import fr.pcsoft.wdjava.core.types.WDChaineA;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValueConverter
{
  private final static String[] encodedStrings = {
    decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("") )};

  public static final Object JSON_NULL = JSONObject.NULL;
  
  /**
   * Méthode permettant de convertir une chaine recue par un WS en WDObjet<br>
   * Cela peut être :
   * * une chaine vide
   * * bool
   * * entiers (décimal, hexadécimal ou octal)
   * * réels
   * * null qui correspond à WDObjet.NULL<br>
   * Une valeur non reconnue est renvoyée sous forme de chaine.
   * 
   * @param pStrJson : La chaine contenant le valeur au format Json à analyser
   * @return L'objet WDObjet correspondant à la chaine 
   */
  public static final WDObjet parseJsonValue(String pStrJson) throws JSONException
  {
    WDObjet json = null;
      if (pStrJson.length() == 0) {
        json = new WDChaineA("", encodedStrings[2]);
      } else if (encodedStrings[1].equalsIgnoreCase(pStrJson)) {
        json = WDObjet.NULL;
      } else if (encodedStrings[5].equalsIgnoreCase(pStrJson)) {
        json = WDAllocator.newBoolean(true);
      } else if (encodedStrings[4].equalsIgnoreCase(pStrJson)) {
        json = WDAllocator.newBoolean(false);
      } else if (pStrJson.indexOf('.') == -1) {
        boolean binvalid = false; // indique si la valeur retournée n'est pas conforme
        try {
          // Détermine la base utilisé par le nombre  s'il s'agit d'un hexa ou de l'octal
          
          String sRealValue;
          int nBase;
          if(pStrJson.startsWith(encodedStrings[3]) || pStrJson.startsWith(encodedStrings[6])) {
            sRealValue = pStrJson.substring(2);
            nBase = 16;
          }
          else if(pStrJson.startsWith("0") && pStrJson.length()>1) {
            sRealValue = pStrJson.substring(1); 
            nBase = 8; 
          }
          else {
            sRealValue = pStrJson; 
            nBase = 10;  
          }
          
          long value = Long.parseLong(sRealValue, nBase);
          if (value <= Integer.MAX_VALUE && value >= Integer.MIN_VALUE) {
            json = WDAllocator.newInteger((int) value);
          } else {
            json = WDAllocator.newLong(value);
          }
        } catch (NumberFormatException e) {
          binvalid = true;
        }
        if(binvalid)
          json = new WDChaineA(pStrJson, encodedStrings[2]);
      } else {
        boolean binvalid = false; // indique si la valeur retournée n'est pas conforme
        try {
          // On utilise la méthode java pour convertir le double en mode json
          json = WDAllocator.newDouble(Double.valueOf(pStrJson).doubleValue());
        } catch (NumberFormatException e) {
          binvalid = true;
        }
        
        if(binvalid)
          json = new WDChaineA(pStrJson, encodedStrings[2]);
      }
    return json;
  }
  
  /**
   * Pour obtenir la chaine a partir du WDMemoBinaire
   * 
   * @param pDonnees contient un WDChaineA ou une WDMemoBinaire
   * @return la chaine correspondance.
   */
  public static final String getStringValue(WDObjet pDonnees)
  {
    // On commence par regarder si on a un memo binaire
    return (pDonnees.isMemoBinaire()) ? CoreUtils.bytesToString(pDonnees.getDonneeBinaire(), encodedStrings[0]) : pDonnees.getString();
  }

  /**
   * Méthode facilitant pour les JSON et l'encodage des chaines<br>
   * 
   * @param pValue La chaine à encoder
   * @return La chaine encodée
   */
  public static final String quoteString(String pValue)
  {
    // Utilisation du StringUtil
    return StringUtils.quote(pValue, false);
  }

  private static char[] toChars(String a) {char[] k = a.toCharArray();if (k.length == 1) {k[0] ^= 0x26;}return k; }private static String decrypt(char[] a) {int m = a.length;for (int i = 0; m > i; i++) {char c = a[i];int key;switch (i % 5) {case 0:key = 14;break;case 1:key = 79;break;case 2:key = 75;break;case 3:key = 55;break;default:key = 38;break; }a[i] = (char) (key ^ c); }return new String(a).intern(); }
}
