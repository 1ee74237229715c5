package fr.pcsoft.wdjava.database.hf;

/**
 * Base des pilotes de base de données locale : ouverture, exécution des requêtes (les valeurs passent en
 * paramètres), lecture des lignes, transactions, et dernière erreur (code HF et texte du moteur).
 */
public abstract class BaseDatabaseDriver implements HfConfigCallback
{
   /**
    * Last HF error code; release puts it back to 0.
    */
   protected int lastErrorCode;
   /**
    * Starts empty and release makes it empty again, so this class never leaves it null.
    */
   protected String lastErrorMessage = "";
   protected String databaseName;

   /** Instruction de création de l'index d'une rubrique indexée ; null : aucune instruction à part. */
   public static String buildIndexSql(HfFileDef file, ColumnDescription column)
   {
      // A driver that creates indexes inside its create statements can keep this default.
      return null;
   }

   /** Nom SQL propre au moteur d'un type HF : aucun par défaut. */
   public String getTypeName(int type)
   {
      // The empty result means no engine-specific type name. Subclasses give one per HF type.
      return "";
   }

   /** Appelé après chaque instruction réussie : rien à faire hors d'une transaction HF. */
   protected void _traiteTransacEffectuee()
   {
   }

   /**
    * Resets only the fields kept here: the error code, the message and the database name. Nothing
    * is closed by this method.
    */
   public void release()
   {
      lastErrorCode = 0;
      lastErrorMessage = "";
      databaseName = null;
   }

   public abstract int fetchRecords(HfFileDef file, RowCallback callback);

   public abstract Integer fetchIntValue(int index, boolean closeCursor);

   public abstract Object convertValue(Object value, int type);

   public abstract String getFieldDefinition(HfFileDef file, ColumnDescription column);

   public abstract String prefixName(String name);

   public abstract String normalizeName(String code, String name);

   public abstract String buildSelect(String prefix, String fileName, String alias, String where, int limit);

   public abstract String buildRangeClause(String prefix, String fileName, String alias, String columns, long start,
         long end, String where, boolean originalClause);

   public abstract boolean executeWithArgs(String sql, int parameterCount, Object[] values);

   public abstract boolean openDatabase(String code, String directory, String alias, String identity, String connection);

   public abstract boolean executeQuery(String sql, boolean isSelect);

   public abstract boolean executeUpdate(String sql, Object[] parameters);

   public abstract boolean executeAll(String[] statements);

   public abstract Object[] fetchRow(Object[] fields, int fieldCount, int rowsToSkip);

   public abstract String[] buildCreateStatements(HfFileDef file);

   public abstract long getNextId(HfFileDef file, ColumnDescription column);

   public abstract boolean isConnected();

   public abstract boolean executeScript(String sql, int parameterCount);

   public abstract boolean checkRecord(HfFileDef file, ColumnDescription column);

   public abstract boolean isTransactional();

   public abstract boolean beginTransaction();

   public abstract Object getInsertedId();

   public abstract int getLastError();

   public abstract String getName();

   public abstract boolean isSupported();

   public abstract String getDriverName();

   public abstract boolean closeDatabase();

   public abstract boolean isDatabaseOpen();

   public abstract String getPrefix();

   public abstract boolean commitTransaction();

   public abstract boolean rollbackTransaction();

   public abstract void closeAll();
}
