/*
 * Generates the SQL text that the JDBC layer uses for one server type: column types, key and index
 * clauses, range queries and CREATE TABLE statements, plus two small queries that read a counter
 * value and the auto-increment flag of a column. Every SQL fragment comes from the static sqlParts
 * table, which is built once at class load by passing each literal through toChars and then
 * decode. The array index is therefore the only link between a method and its text. createTableSql
 * calls columnDefinition for each plain column and gathers key and index clauses in a second
 * buffer that goes after the columns. Query methods use the inherited connection and, on failure,
 * leave the driver code and message in lastErrorCode and lastErrorMessage, which getErrorCategory
 * later maps to a category.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

/**
 * Dialecte SQL pour MySQL via JDBC.
 *
 * @see BaseSqlDialect
 */
public class MySqlDialect
      extends BaseSqlDialect
      implements HfConfigCallback
{
  /**
   * The methods below fix what each index means, for example 26 is placed between list items and
   * 28 precedes a size or offset, so reordering entries changes every statement built.
   */
  private static final String[] sqlParts = {decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars(""))};

  /**
   * Dechiffre une chaine par XOR avec une cle cyclique de cinq valeurs.
   */
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      // Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0
      // and 5 share a key and index 7 uses the third one.
      switch (i % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 31;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 105;
          break;
      }
      // The array passed in is overwritten in place, so the caller's buffer holds the decoded text
      // afterwards.
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  /**
   * Convertit la chaine en tableau ; une chaine d'un seul caractere
   * recoit un XOR supplementaire sur son premier caractere.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only one-character inputs get this extra XOR before decode applies its own key; longer and
    // empty inputs pass through unchanged.
    if (chars.length == 1) {
      chars[0] ^= 0x69;
    }
    return chars;
  }

  // _____________________________________________________________________
  //                                                     Methodes DDL
  // _____________________________________________________________________

  @Override
  public String columnDefinition(HfFileDef hfFileDef, ColumnDescription columnDesc)
  {
    // Cleared by the long text branch and by types 24 and 38, so no default clause is written for
    // them even when the column has a default value.
    boolean definirDefautColonne = true;
    StringBuffer sb = new StringBuffer("");
    // The column name always comes first, followed by a space, before any type fragment.
    sb.append(columnDesc.getSqlName(true,this)).append(" ");
    switch (columnDesc.getType()) {
      case 2:
      case 39:
      {
        int longueur = columnDesc.getSize();
        // A size of 256 still takes the sized branch; 257 and above switch to the unsized
        // fragment, the same threshold createTableSql uses to add an index length.
        if (longueur>256) {
          sb.append(sqlParts[17]);
          definirDefautColonne = false;
        }
        else {
          // The size is written as a plain number right after the fragment, e.g. size 50 gives
          // fragment 22 then 50.
          sb.append(sqlParts[22]).append(longueur).append("");
        }
        break;
      }
      case 3:
        sb.append(sqlParts[21]);
        break;

      case 4:
        sb.append(sqlParts[5]);
        break;

      case 5:
        sb.append(sqlParts[20]);
        break;

      case 6:
        sb.append(sqlParts[12]);
        break;

      case 7:
      case 41:
        sb.append(sqlParts[11]);
        break;

      case 9:
        sb.append(sqlParts[13]);
        break;

      case 11:
        sb.append(sqlParts[3]);
        break;

      case 12:
        sb.append(sqlParts[7]);
        break;

      case 14:
        sb.append(sqlParts[18]);
        break;

      case 17:
        sb.append(sqlParts[14]);
        break;

      case 24:
        sb.append(sqlParts[23]);
        definirDefautColonne = false;
        break;

      case 25:
        sb.append(sqlParts[9]);
        break;

      case 26:
        sb.append(sqlParts[15]);
        break;

      case 27:
        sb.append(sqlParts[24]);
        break;

      case 28:
        // Type 28 always uses the sized form, with no 256 limit.
        sb.append(sqlParts[22]).append(columnDesc.getSize()).append("");
        break;

      case 29:
      case 40:
        sb.append(sqlParts[4]);
        break;

      case 30:
        sb.append(sqlParts[19]);
        break;

      case 34:
        sb.append(sqlParts[16]);
        break;

      case 35:
        sb.append(sqlParts[20]);
        break;

      case 36:
        sb.append(sqlParts[25]);
        break;

      case 37:
        sb.append(sqlParts[5]);
        break;

      case 38:
        sb.append(sqlParts[6]);
        definirDefautColonne = false;
        break;

      // Unknown type codes add no type text, so the result is the name followed only by whatever
      // default or nullable text applies.
      default:
        break;
    }
    // The default and nullable fragments are exclusive: a column with a written default never gets
    // the nullable fragment, while a long text column with a default falls through to the nullable
    // check.
    if (columnDesc.getDefaultValue()!=null && definirDefautColonne) {
      sb.append(sqlParts[10]).append(formatDefault(columnDesc, columnDesc.getDefaultValue(), 0));
    }
    else if (columnDesc.isNullable()) {
      sb.append(sqlParts[8]);
    }
    return sb.toString();
  }

  @Override
  public String prefixName(String nom)
  {
    // The name is appended unchanged after fragment 0.
    return sqlParts[0]+nom;
  }

  @Override
  public boolean checkIndexName(String nomIndex, int size)
  {
    // A positive size is folded into the name before the superclass check, e.g. IDX with size 10
    // is checked as IDX, fragment 28, 10; zero or negative sizes check the bare name.
    if (size>0)
      return super.checkIndexName(nomIndex+sqlParts[28]+size, size);
    return super.checkIndexName(nomIndex, size);
  }

  @Override
  public String buildKeyClause(String table, String colonne, String asOrDesc, String extremun,
          int columnSize)
  {
    StringBuffer sb = new StringBuffer("");
    sb.append(sqlParts[29]).append(table).append(sqlParts[27]).append(colonne);
    sb.append(asOrDesc).append(extremun);
    // A columnSize of 0 is still appended; only negative values such as -1 leave it out.
    if (columnSize>-1)
      sb.append(sqlParts[28]).append(columnSize);
    return sb.toString();
  }

  @Override
  public String buildTableClause(String colonne, String table, String asOrDesc, String byColonne,
          long decalage, long limite, String extremun, boolean bFirst)
  {
    StringBuffer sb = new StringBuffer("");
    sb.append(sqlParts[29]).append(colonne).append(sqlParts[27]).append(table).append(asOrDesc).append(byColonne);
    // Offset and limit are always appended, so offset 20 and limit 10 yield the select part,
    // fragment 28, 20, fragment 26, 10.
    sb.append(sqlParts[28]).append(decalage)
            .append(sqlParts[26]).append(limite);
    return sb.toString();
  }

  @Override
  public String[] createTableSql(HfFileDef hfFileDef)
  {
    // sb1 holds the statement head and column definitions, each followed by fragment 26; sb2
    // collects the key and index clauses placed after the columns.
    StringBuffer sb1 = new StringBuffer(sqlParts[38]);
    sb1.append(hfFileDef.getSqlName(true,this)).append("");
    StringBuffer sb2 = new StringBuffer();
    final Collection<ColumnDescription> tblColonnes = hfFileDef.getColumns().values();
    ColumnDescription colonne;
    // Tracks whether the main key clause (fragment 35) was already issued, so at most one column
    // gets it and later keys fall back to fragment 36.
    boolean uneCleAlreadeTraitee = false;
    for (Iterator<ColumnDescription> theIter = tblColonnes.iterator(); theIter.hasNext();) {
      colonne = theIter.next();
      // on ajoute la colonne si ce n'est pas une cle composee
      if (!colonne.isCompositeKey()) {
        sb1.append(columnDefinition(hfFileDef, colonne));
        sb1.append(sqlParts[26]);
      }
      // Primary keys are tested before unique keys, so a column that is both is handled as
      // primary.
      if (colonne.isPrimaryKey()) {
        if (!uneCleAlreadeTraitee) {
          sb2.append(sqlParts[35]);
          uneCleAlreadeTraitee = true;
        }
        else {
          sb2.append(sqlParts[36]);
        }
      }
      else if (colonne.isUniqueKey()) {
        // A unique key gets the main key clause only when the table has no primary key and no
        // earlier column took that clause; otherwise it gets fragment 36.
        if (!uneCleAlreadeTraitee && !hfFileDef.hasPrimaryKey()) {
          sb2.append(sqlParts[35]);
          uneCleAlreadeTraitee = true;
        }
        else {
          sb2.append(sqlParts[36]);
        }
      }
      else if (colonne.getKeyType() == 1) {
        sb2.append(sqlParts[36]);
      }
      else if (colonne.getKeyType() == 2) {
        sb2.append(sqlParts[37]);
      }
      if (colonne.isCompositeKey()) {
        // ajout d'un index composite
        sb2.append(colonne.getSqlName(true,this)).append("");
        int nbColonnes = 0;
        // Components are written in the key order of the getComponents map, with fragment 26
        // before every name but the first, e.g. A, B, C gives A 26 B 26 C.
        for (Iterator iteColonnes = colonne.getComponents().keySet().iterator(); iteColonnes.hasNext();) {
          if (nbColonnes > 0)
            sb2.append(sqlParts[26]);
          String nomColonne = (String) iteColonnes.next();
          sb2.append(nomColonne);

          nbColonnes++;
        }
        sb2.append("");
      }
      else if (colonne.isIndexed() || colonne.isPrimaryKey()) {
        sb2.append("").append(colonne.getSqlName(true,this));
        int iTypeColonne = colonne.getType();
        // Long text columns (types 2 or 39 above 256) also get their size and fragment 34 after
        // the name, matching the unsized type chosen in columnDefinition.
        if ((iTypeColonne == 2 || iTypeColonne == 39)
                && colonne.getSize() > 256)
          sb2.append("").append(colonne.getSize()).append(sqlParts[34]);
        else
          sb2.append("");
      }
    }
    // Trimming first keeps trailing whitespace from hiding a final comma from the test below.
    String sCreateTable = sb1.toString().trim();
    // on supprime la virgule de fin de create table... si il y en a une
    if (sCreateTable.lastIndexOf(',') == (sCreateTable.length() - 1)) {
      sCreateTable = sCreateTable.substring(0, sCreateTable.length()-1);
    }
    // on ajoute les cles de la table a la fin de la requete SQL
    sCreateTable += sb2.toString().trim();
    sCreateTable += "";

    // The result is always a single statement; no separate index statements are produced.
    return new String[]{sCreateTable};
  }

  @Override
  public int getErrorCategory()
  {
    // Reads the code left by the most recent failing query; three vendor codes map to categories
    // 1, 70018 and 3, and every other code maps to 99.
    switch (lastErrorCode) {
      case 1062:
        return 1;

      case 1146:
        return 70018;

      case 1054:
        return 3;

      default:
        return 99;
    }
  }

  @Override
  public String getDialectName()
  {
    return sqlParts[33];
  }

  @Override
  public boolean hasNativeSupport()
  {
    return true;
  }

  // _____________________________________________________________________
  //                                              Sequences / Auto-inc
  // _____________________________________________________________________

  @Override
  public boolean isAutoIncrement(HfFileDef hfFileDef, ColumnDescription colonne)
  {
    boolean isAutoIncrement = false;
    StringBuffer sbRequeteSql = new StringBuffer();
    // The query is fragment 31, the column, fragment 27, the table and suffix fragment 30; only
    // its result set metadata is read afterwards.
    sbRequeteSql.append(sqlParts[31]).append(colonne.getSqlName(true,this)).append(sqlParts[27]);
    sbRequeteSql.append(hfFileDef.getSqlName(true,this)).append(sqlParts[30]);
    Statement statement = null;
    try {
      statement = connection.createStatement();
      statement.executeQuery(sbRequeteSql.toString());
      // Only the first result column is inspected, and no row has to exist because the flag comes
      // from metadata.
      isAutoIncrement = statement.getResultSet().getMetaData().isAutoIncrement(1);
    }
    catch (SQLException ex) {
      // On failure the method returns false and keeps the driver code and message for
      // getErrorCategory.
      lastErrorCode = ex.getErrorCode();
      lastErrorMessage = ex.getLocalizedMessage();
    }
    finally {
      try {
        if (statement != null)
          statement.close();
      }
      catch (SQLException ex1) {
        // A close failure overwrites the stored error but leaves the returned flag unchanged.
        lastErrorCode = ex1.getErrorCode();
        lastErrorMessage = ex1.getLocalizedMessage();
      }
    }
    return isAutoIncrement;
  }

  public String getEngineName()
  {
    // Returns fragment 32, which is separate from the dialect name held in fragment 33.
    return sqlParts[32];
  }

  @Override
  public long queryLongValue(HfFileDef hfFileDef, ColumnDescription colonne)
  {
    // -1 is the failure result, while 0 means the query ran but returned no row, so callers can
    // tell an empty result from an error.
    long value = -1;
    Statement statement = null;
    try {
      StringBuffer sbRequeteSql = new StringBuffer();
      sbRequeteSql.append(sqlParts[1]).append(colonne.getSqlName(true,this)).append(sqlParts[2]);
      sbRequeteSql.append(hfFileDef.getSqlName(true,this));
      statement = connection.createStatement();
      statement.executeQuery(sbRequeteSql.toString());
      // This return still runs the finally block; if close throws there, the return in the catch
      // replaces this value with -1.
      return statement.getResultSet().next() ? statement.getResultSet().getLong(1) : 0;
    }
    catch (SQLException ex1) {
      lastErrorCode = ex1.getErrorCode();
      lastErrorMessage = ex1.getLocalizedMessage();
    }
    finally {
      try {
        if (statement != null)
          statement.close();
      }
      catch (SQLException ex) {
        lastErrorCode = ex.getErrorCode();
        lastErrorMessage = ex.getLocalizedMessage();
        // un echec de fermeture fait renvoyer la valeur d'erreur
        return value;
      }
    }
    return value;
  }

}
