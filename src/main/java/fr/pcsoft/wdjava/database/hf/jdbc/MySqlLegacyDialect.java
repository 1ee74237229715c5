/*
 * Keeps connection handling, error classification and two small queries in this class and forwards
 * column definitions, name prefixing, key and range queries, value conversion and CREATE TABLE
 * generation to static SqlBuilder methods. Its own SQL and path text comes from a separate
 * sqlParts table, built the same way as in MySqlDialect but with different keys. connect rewrites
 * the file name and base name before handing them to the superclass connection. Query failures
 * store the driver code and message in lastErrorCode and lastErrorMessage; getErrorCategory
 * returns that code unmapped, while classifyError sorts exceptions by message text. Sequences and
 * batch execution are reported as unsupported.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Dialecte SQL dont la generation DDL/DML est deleguee a
 * {@link fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder}.
 *
 * @see MySqlDialect
 * @see BaseSqlDialect
 */
public class MySqlLegacyDialect
      extends BaseSqlDialect
      implements HfConfigCallback
{
  /**
   * Indexes 0 to 4 build the two queries, 5 is a type name, 6 the dialect name, 7 to 9 the connect
   * path pieces and 10 and 11 the error message markers; reordering breaks each of those uses.
   */
  private static final String[] sqlParts = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars(""))};

  /**
   * Dechiffre une chaine par XOR avec une cle cyclique de cinq valeurs.
   */
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      // Same scheme as MySqlDialect.decode but with its own five keys; the input array is
      // overwritten in place and the pooled string is returned.
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 43;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 17;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  /**
   * Convertit la chaine en tableau ; une chaine de moins de deux caracteres
   * recoit un XOR supplementaire sur son premier caractere.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only exactly one character triggers the extra XOR; an empty input has nothing to change.
    if (chars.length == 1) {
      chars[0] ^= 0x11;
    }
    return chars;
  }

  // _____________________________________________________________________
  //                                          Override BaseSqlDialect
  // _____________________________________________________________________

  @Override
  protected int classifyError(SQLException sqlEx)
  {
    // Both markers are matched against the lowercased message.
    String errorMessage = sqlEx.getMessage().toLowerCase();
    // The prefix test runs first, so a message that starts with fragment 10 and also contains
    // fragment 11 gets 70018.
    if (errorMessage.startsWith(sqlParts[10]))
      return 70018;
    else if (errorMessage.indexOf(sqlParts[11])>=0)
      return 1;
    // Messages matching neither marker fall into category 99.
    return 99;
  }

  @Override
  public Object convertValue(Object theValue, int iHFType)
  {
    // Conversion rules are left entirely to SqlBuilder; this dialect adds nothing to them.
    return SqlBuilder.convertValue(theValue,iHFType);
  }

  // _____________________________________________________________________
  //                                                      Type mapping
  // _____________________________________________________________________

  @Override
  public String getTypeName(int iHFType)
  {
    // Types 42 and 44 share fragment 5 as their type name; all other codes use the superclass
    // mapping.
    switch (iHFType) {
      case 42:
      case 44:
        return sqlParts[5];

      default:
        return super.getTypeName(iHFType);
    }
  }

  // _____________________________________________________________________
  //                                               Construction SQL
  // _____________________________________________________________________

  @Override
  public String columnDefinition(HfFileDef hfFileDef, ColumnDescription columnDesc)
  {
    // The builder's text is returned as is, with nothing added by this class.
    return SqlBuilder.describeColumn(hfFileDef, columnDesc);
  }

  @Override
  public String prefixName(String sColumnName)
  {
    return SqlBuilder.prefix(sColumnName);
  }

  @Override
  public String buildKeyClause(String extremun, String theColumn, String sOrderBy, String table,
          int indexLength)
  {
    // Arguments are forwarded to the builder in the order received, without reordering or checks.
    return SqlBuilder.buildSelect(extremun,theColumn,sOrderBy,table,indexLength);
  }

  @Override
  public String buildTableClause(String keyColumn, String fileName, String tableName, String sOrder,
          long offset, long sizeLimit, String extremun, boolean b3Fields)
  {
    // All eight arguments, including the trailing extremum and flag, are forwarded unchanged.
    return SqlBuilder.buildRangeQuery(keyColumn,fileName,tableName,sOrder,offset,
            sizeLimit,extremun,b3Fields);
  }

  @Override
  public String getDialectName()
  {
    return sqlParts[6];
  }

  @Override
  public boolean hasNativeSupport()
  {
    return true;
  }

  // _____________________________________________________________________
  //                                         Interface HfConfigCallback
  // _____________________________________________________________________

  @Override
  public boolean connect(String fileName, String login, String passwd, String basename,
          String optionFile)
  {
    String nomFichier = null;
    String nomBase = null;
    // An empty file name means the base is derived from basename or, when that is also empty, from
    // the application name plus fragment 9.
    if (fileName.equals("")) {
      // on va créer la base de données correspondant à l'application
      if (basename.equals("")) {
        // si le nom de la base de données est vide, on fixe le nom comme le nom de l'application
        basename = WDProjet.getInstance().getNomApplication()+sqlParts[9];
      }
      // si le nom de la base n'a pas d'extension, on lui en ajoute une
      if (basename.indexOf('.') == -1) {
        // A dot anywhere is the only test, so data.db is kept as is while data gets fragment 9
        // appended.
        basename += sqlParts[9];
      }
      // Fragment 7 is prepended to build the file path, and the bare basename becomes the base
      // name.
      nomFichier = sqlParts[7] + basename;
      nomBase = basename;
    }
    else if (!fileName.toLowerCase().startsWith(sqlParts[8])) {
      nomFichier = sqlParts[7] + fileName;
      // With a given file name, basename is passed on as received, even when empty.
      nomBase = basename;
    }
    else {
      nomFichier = fileName;
      nomBase = basename;
    }
    return super.connect(nomFichier, login, passwd, nomBase, optionFile);
  }

  // _____________________________________________________________________
  //                                                     Gestion table
  // _____________________________________________________________________

  @Override
  public String[] createTableSql(HfFileDef table)
  {
    // The builder's statement array is returned directly.
    return SqlBuilder.buildCreateStatements(table);
  }

  // _____________________________________________________________________
  //                                               Compteur / Index
  // _____________________________________________________________________

  @Override
  public long queryLongValue(HfFileDef hfFileDef, ColumnDescription colonne)
  {
    // -1 reports failure and 0 an empty result, as in MySqlDialect.queryLongValue.
    long value = -1;
    Statement statement = null;
    try {
      StringBuffer sbRequeteSql = new StringBuffer();
      // The query is fragment 4, the column, fragment 3 and then the table name, in that order.
      sbRequeteSql.append(sqlParts[4]).append(colonne.getSqlName(true,this)).append(sqlParts[3]);
      sbRequeteSql.append(hfFileDef.getSqlName(true,this));
      statement = connection.createStatement();
      statement.executeQuery(sbRequeteSql.toString());
      // If close throws in the finally block, the return in its catch replaces this value with -1.
      return statement.getResultSet().next()?statement.getResultSet().getLong(1):0;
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

  // _____________________________________________________________________
  //                                              Sequences / Auto-inc
  // _____________________________________________________________________

  @Override
  public boolean isAutoIncrement(HfFileDef hfFileDef, ColumnDescription colonne)
  {
    boolean isAutoIncrement = false;
    StringBuffer sbRequeteSql = new StringBuffer();
    // Built from fragments 1, 2 and 0 around the column and table; only the metadata flag of the
    // first column is read, so no row is needed.
    sbRequeteSql.append(sqlParts[1]).append(colonne.getSqlName(true,this)).append(sqlParts[2]);
    sbRequeteSql.append(hfFileDef.getSqlName(true,this)).append(sqlParts[0]);
    Statement statement = null;
    try {
      statement = connection.createStatement();
      statement.executeQuery(sbRequeteSql.toString());
      isAutoIncrement = statement.getResultSet().getMetaData().isAutoIncrement(1);
    }
    catch (SQLException ex) {
      // Failures return false and leave the driver code and message for later inspection.
      lastErrorCode = ex.getErrorCode();
      lastErrorMessage = ex.getLocalizedMessage();
    }
    finally {
      try {
        if (statement != null)
          statement.close();
      }
      catch (SQLException ex1) {
        lastErrorCode = ex1.getErrorCode();
        lastErrorMessage = ex1.getLocalizedMessage();
      }
    }
    return isAutoIncrement;
  }

  // _____________________________________________________________________
  //                                                    Informations
  // _____________________________________________________________________

  @Override
  public int getErrorCategory()
  {
    // The raw driver code is returned without mapping; classifyError is not consulted here.
    return lastErrorCode;
  }

  @Override
  public boolean supportsSequences()
  {
    // Reports no sequence support whatever server is connected.
    return false;
  }

  @Override
  public boolean supportsBatch()
  {
    // Reports no batch support whatever driver is in use.
    return false;
  }

}
