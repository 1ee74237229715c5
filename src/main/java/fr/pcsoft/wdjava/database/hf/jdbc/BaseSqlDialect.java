package fr.pcsoft.wdjava.database.hf.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

/**
 * Base des dialectes SQL servis par JDBC : ouverture de la connexion, exécution d'une requête (les valeurs
 * passent en paramètres), lecture de son résultat ligne à ligne, et dernière erreur du serveur.
 * Les sous-classes donnent le SQL propre à leur serveur et la correspondance de ses codes d'erreur.
 */
public abstract class BaseSqlDialect implements HfConfigCallback
{
   /**
    * Null until connect succeeds. executeStatement, hasTable and hasIndex use it directly, so
    * connect must have succeeded first.
    */
   protected Connection connection;
   /**
    * Cleared at the start of connect and executeStatement, and set only through setError.
    */
   protected int lastErrorCode;
   protected String lastErrorMessage = "";
   /** Résultat de la dernière requête exécutée (null si elle n'en donne pas) ; qui le prend le ferme. */
   protected ResultSet resultSet;

   /**
    * Ouvre la connexion sur l'URL JDBC (qui nomme la base) par le pilote MariaDB lui-même : le DriverManager
    * peut ignorer un pilote chargé par un autre chargeur de classes ; la connexion précédente est d'abord fermée.
    * Faux en cas d'échec.
    */
   public boolean connect(String url, String user, String password, String database, String options)
   {
      // Cleared first, so an error left by an earlier call is never reported for this one.
      lastErrorCode = 0;
      lastErrorMessage = "";
      Properties info = new Properties();
      info.setProperty("user", user);
      info.setProperty("password", password);
      try
      {
         // If closing the old connection throws, the reference is kept, no new connection is
         // attempted, and false is returned.
         if (connection != null)
         {
            connection.close();
            connection = null;
         }
         connection = new org.mariadb.jdbc.Driver().connect(url, info);
         // A JDBC driver returns null for a URL it does not accept. That gives false with no error
         // message.
         return connection != null;
      }
      catch (SQLException e)
      {
         setError(e);
         return false;
      }
   }

   public boolean openConnection(String url, String user, String password, String database, String options)
   {
      return connect(url, user, password, database, options);
   }

   /**
    * Exécute la requête, les valeurs données prenant la place de ses paramètres (?) dans l'ordre ; son résultat
    * est donné par getResultSet. Faux en cas d'erreur du serveur.
    */
   public boolean executeStatement(String sql, Object[] bindings)
   {
      lastErrorCode = 0;
      lastErrorMessage = "";
      // Cleared first, so a failed call or one without rows never leaves the previous result
      // visible.
      resultSet = null;
      PreparedStatement statement = null;
      try
      {
         // A scrollable result lets fetchRow move back or jump to the last row.
         statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
         // Null bindings means no parameters. JDBC parameters are numbered from 1.
         for (int i = 0; bindings != null && i < bindings.length; i++)
         {
            statement.setObject(i + 1, bindings[i]);
         }
         // The statement stays open while its result is in use; closeResultSet later closes it
         // through getStatement.
         if (statement.execute())
         {
            resultSet = statement.getResultSet();
         }
         else
         {
            // There is no result set, only an update count, so the statement is closed at once.
            statement.close();
         }
         return true;
      }
      catch (SQLException e)
      {
         setError(e);
         try
         {
            if (statement != null)
            {
               statement.close();
            }
         }
         catch (SQLException ignored)
         {
            // l'erreur de la requête est celle qui est gardée
         }
         return false;
      }
   }

   /** Vrai si la base de la connexion a cette table (faux en cas d'erreur du serveur, gardée). */
   public boolean hasTable(String name)
   {
      // Searches the current catalog, which is the database named in the URL. The name is a JDBC
      // pattern, so '_' and '%' in it act as wildcards.
      try (ResultSet tables = connection.getMetaData().getTables(connection.getCatalog(), null, name, null))
      {
         return tables.next();
      }
      catch (SQLException e)
      {
         setError(e);
         return false;
      }
   }

   /** Vrai si un index de la table commence par cette colonne (faux en cas d'erreur du serveur, gardée). */
   public boolean hasIndex(String table, String column)
   {
      try (ResultSet index = connection.getMetaData().getIndexInfo(connection.getCatalog(), null, table, false, true))
      {
         while (index.next())
         {
            // Only the first column of an index counts: a column in second place of a composite
            // index gives false. Names are compared without case.
            if (index.getShort("ORDINAL_POSITION") == 1 && column.equalsIgnoreCase(index.getString("COLUMN_NAME")))
            {
               return true;
            }
         }
         return false;
      }
      catch (SQLException e)
      {
         setError(e);
         return false;
      }
   }

   public ResultSet getResultSet()
   {
      return resultSet;
   }

   /**
    * Passe à la ligne suivante du résultat et en donne les valeurs aux rubriques de la description
    * (la rubrique de rang i lit la colonne i+1). Faux après la dernière ligne ou en cas d'erreur.
    */
   public boolean fetchRow(ResultSet resultSet, HfFileDef description)
   {
      return fetchRow(resultSet, description, 1);
   }

   /** Comme fetchRow, la ligne lue étant la suivante (sens 1), la précédente (-1) ou la dernière (0). */
   public boolean fetchRow(ResultSet resultSet, HfFileDef description, int sens)
   {
      try
      {
         // Moving back or to the last row needs the scrollable result made by executeStatement.
         if (!(sens > 0 ? resultSet.next() : sens < 0 ? resultSet.previous() : resultSet.last()))
         {
            return false;
         }
         // A field whose rank is past the result's column count throws, which gives false; fields
         // already read keep their new values.
         for (ColumnDescription column : description.getColumns().values())
         {
            column.setValeurLue(readColumn(column, resultSet));
         }
         return true;
      }
      catch (SQLException e)
      {
         setError(e);
         return false;
      }
   }

   /** Ferme le résultat et sa requête. */
   public void closeResultSet(ResultSet resultSet)
   {
      try
      {
         // In JDBC, closing the statement also closes its result set.
         resultSet.getStatement().close();
      }
      catch (SQLException e)
      {
         setError(e);
      }
   }

   public String getLastErrorMessage()
   {
      return lastErrorMessage;
   }

   private void setError(SQLException e)
   {
      // The code goes through classifyError so a dialect can map server codes; the message is kept
      // as the driver gives it.
      lastErrorCode = classifyError(e);
      lastErrorMessage = e.getLocalizedMessage();
   }

   /** Valeur de la colonne de la rubrique (son rang + 1) dans la ligne en cours du résultat, lue par ce dialecte. */
   public Object readColumn(ColumnDescription column, ResultSet resultSet) throws SQLException
   {
      return readValue(column, resultSet, column.getIndex() + 1);
   }

   protected Object readValue(ColumnDescription column, ResultSet resultSet, int index) throws SQLException
   {
      return resultSet.getObject(index);
   }

   /** Code d'erreur gardé pour une exception du serveur : par défaut celui du serveur (voir getErrorCategory). */
   protected int classifyError(SQLException e)
   {
      return e.getErrorCode();
   }

   /** Valeur écrite en SQL : un nombre tel quel, le reste entre apostrophes (doublées dans la valeur). */
   public String formatValue(ColumnDescription column, Object value, int options)
   {
      // For example, 42 gives 42 and l'été gives 'l''été'.
      return value instanceof Number ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'";
   }

   public String formatDefault(ColumnDescription column, Object value, int options)
   {
      return formatValue(column, value, options);
   }

   /** Tout nom d'index est accepté par défaut. */
   public boolean checkIndexName(String indexName, int size)
   {
      return true;
   }

   /** Pas de préfixe par défaut. */
   public String prefixName(String name)
   {
      return name;
   }

   public boolean isAutoIncrement(HfFileDef file, ColumnDescription column)
   {
      return false;
   }

   public abstract String columnDefinition(HfFileDef file, ColumnDescription column);

   public abstract String buildKeyClause(String table, String column, String direction, String extremum, int columnSize);

   public abstract String buildTableClause(String column, String table, String direction, String byColumn, long offset,
         long limit, String extremum, boolean first);

   public abstract String[] createTableSql(HfFileDef file);

   public abstract long queryLongValue(HfFileDef file, ColumnDescription column);

   /** Code d'erreur HF de la dernière erreur. */
   public abstract int getErrorCategory();

   public abstract String getDialectName();

   public abstract boolean hasNativeSupport();

   // Valeurs par défaut des dialectes ; le SQL de l'application passe tel quel (aucun analyseur).
   public QueryParser createQueryParser()
   {
      // Null means the application's SQL is used without parsing.
      return null;
   }

   /** Nom SQL propre au serveur d'un type HF : aucun par défaut. */
   public String getTypeName(int type)
   {
      return "";
   }

   public String quoteName(String name)
   {
      return name;
   }

   public String buildAliasClause(String keyword, String columnName)
   {
      return "";
   }

   public Object getDefaultValue()
   {
      return null;
   }

   public boolean supportsBatch()
   {
      return false;
   }

   public boolean supportsSequences()
   {
      return false;
   }

   public Object convertValue(Object value, int type)
   {
      return value;
   }

   /** Noms des rubriques du fichier, séparés par des virgules. */
   public String getColumnNames(HfFileDef file)
   {
      // Follows the iteration order of the column map, for example "a, b".
      return String.join(", ", file.getColumns().keySet());
   }

   public String getPrefix()
   {
      return "";
   }

   /** Instruction à exécuter après la création de la table pour la rubrique (index...) : aucune par défaut. */
   public String getColumnExtraSql(HfFileDef file, ColumnDescription column)
   {
      return null;
   }
}
