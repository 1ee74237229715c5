package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Classe outils permettant de récupérer plus facilement les valeurs des champs sur un objet Cursor.
 */
public class CursorHelper {

  private static final String missingColumnMessage = decodeString(prepareDecodeBuffer(""));

  /**
   * Retourne la valeur de la colonne converti en int. Le nom est insensible à la casse.
   *
   * @param p_cursor
   *          Curseur d'accès aux données.
   * @param p_sNomColonne
   *          Libellé de la colonne (Insensible à la casse).
   * @return Retourne la valeur entière ou 0 si la colonne est incorrecte.
   */
  public static final int getIntColumn(Cursor p_cursor,String p_sNomColonne) {
    int iNoColonne = p_cursor.getColumnIndex(p_sNomColonne);
    if (iNoColonne<0) {
      DebugLog.log(missingColumnMessage);
      return 0;
    }
    return p_cursor.getInt(iNoColonne);
  }

  /**
   * Ferme le curseur indiqué en paramètre s'il est encore ouvert.
   *
   * @param p_cursor
   *          Curseur à fermer.
   */
  public static final void closeCursor(Cursor p_cursor) {
    if (p_cursor!=null && !p_cursor.isClosed()) {
      p_cursor.close();
    }
  }

  /**
   * Retourne la valeur de la colonne converti en long. Le nom est insensible à la casse.
   *
   * @param p_cursor
   *          Curseur d'accès aux données.
   * @param p_sNomColonne
   *          Libellé de la colonne (Insensible à la casse).
   * @return Retourne la valeur long ou 0 si la colonne est incorrecte.
   */
  public static final long getLongColumn(Cursor p_cursor,String p_sNomColonne) {
    int iNoColonne = p_cursor.getColumnIndex(p_sNomColonne);
    if (iNoColonne<0) {
      DebugLog.log(missingColumnMessage);
      return 0L;
    }
    return p_cursor.getLong(iNoColonne);
  }

  /**
   * Retourne la valeur de la colonne converti en String. Le nom est insensible à la casse.
   *
   * @param p_cursor
   *          Curseur d'accès aux données.
   * @param p_sNomColonne
   *          Libellé de la colonne (Insensible à la casse).
   * @return Retourne la valeur String ou vide ("") si la colonne est incorrecte.
   */
  public static final String getStringColumn(Cursor p_cursor,String p_sNomColonne) {
    int iNoColonne = p_cursor.getColumnIndex(p_sNomColonne);
    if (iNoColonne<0) {
      DebugLog.log(missingColumnMessage);
      return "";
    }
    return p_cursor.getString(iNoColonne);
  }

  /**
   * Retourne la valeur de la colonne converti en boolean. Le nom est insensible à la casse. Le booleen est à la valeur false s'il vaut 0.
   *
   * @param p_cursor
   *          Curseur d'accès aux données.
   * @param p_sNomColonne
   *          Libellé de la colonne (Insensible à la casse).
   * @return Retourne la valeur le booleen ou false si la colonne est incorrecte.
   */
  public static final boolean getBooleanColumn(Cursor p_cursor,String p_sNomColonne) {
    boolean result = false;
    int iNoColonne = p_cursor.getColumnIndex(p_sNomColonne);
    if (iNoColonne<0) {
      DebugLog.log(missingColumnMessage);
    }
    else {
      result = p_cursor.getInt(iNoColonne)!=0;
    }
    return result;
  }

  private static String decodeString(char[] p_data) {
    int nbChar = p_data.length;
    for (int i=0;nbChar>i;i++) {
      char key;
      switch (i%5) {
        case 0:
          key = 79;
          break;
        case 1:
          key = 71;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 63;
          break;
        default:
          key = 123;
          break;
      }
      p_data[i] = (char) (p_data[i] ^ key);
    }
    return new String(p_data).intern();
  }

  private static char[] prepareDecodeBuffer(String p_sString) {
    char[] data = p_sString.toCharArray();
    if (data.length==1) {
      data[0] = (char) (data[0] ^ 123);
    }
    return data;
  }

}
