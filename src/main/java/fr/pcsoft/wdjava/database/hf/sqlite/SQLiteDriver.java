/*
 * Wraps an Android SQLiteDatabase behind the BaseDatabaseDriver contract: it opens or creates a
 * database file, runs raw SQL, compiled statements and transactions, and turns result rows into
 * Java objects chosen by per-column type codes. One shared cursor field holds the result of the
 * last SELECT run through executeQuery, and fetchRecords, fetchRow and fetchIntValue read from it.
 * fetchRecords and fetchRow always close and clear that cursor, so each such result can be read by
 * only one of them. SQLite failures are caught and stored in lastErrorCode and lastErrorMessage
 * through translateError, and callers see false, null, 0 or -1 instead of an exception. SQL text
 * generation is delegated to SqlBuilder.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.ReadOptions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.util.MemorySizes;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.BaseDatabaseDriver;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.RowCallback;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathUtils;

import java.io.File;
import java.util.Iterator;

/**
 * Pilote (driver) Database Native Android.
 */
public class SQLiteDriver extends BaseDatabaseDriver {

	/** Curseur utilisé pour la lecture séquentielle des résultats. */
	private Cursor cursor;

	/** Descripteur de connexion à la base. */
	private SQLiteDatabase database;

	/** Identifiant de la dernière ligne insérée (si auto-incrément). */
	private long lastInsertId;

	// Table des chaînes encodées.
	private static final String[] encodedStrings = new String[]{
		decryptString(toDecodeBuffer("")),                                                                                                      // 0
		decryptString(toDecodeBuffer("")),                                                                                                      // 1
		decryptString(toDecodeBuffer("")),                                                                                                      // 2
		decryptString(toDecodeBuffer("")),                                                                                                      // 3
		decryptString(toDecodeBuffer("")),                                                                                                      // 4
		decryptString(toDecodeBuffer("")),                                                                                                      // 5
		decryptString(toDecodeBuffer("")),                                                                                                      // 6
		decryptString(toDecodeBuffer("")),                                                                                                      // 7
		decryptString(toDecodeBuffer("")),                                                                                                      // 8
		decryptString(toDecodeBuffer("")),                                                                                                      // 9
		decryptString(toDecodeBuffer("")),                                                                                                      // 10
		decryptString(toDecodeBuffer("")),                                                                                                      // 11
		decryptString(toDecodeBuffer("")),                                                                                                      // 12
		decryptString(toDecodeBuffer("")),                                                                                                      // 13
		decryptString(toDecodeBuffer("")),                                                                                                      // 14
		decryptString(toDecodeBuffer("")),                                                                                                      // 15
		decryptString(toDecodeBuffer("")),                                                                                                      // 16
		decryptString(toDecodeBuffer("")),                                                                                                      // 17
		decryptString(toDecodeBuffer("")),                                                                                                      // 18
		decryptString(toDecodeBuffer("")),                                                                                                      // 19
		decryptString(toDecodeBuffer("")),                                                                                                      // 20
		decryptString(toDecodeBuffer("")),                                                                                                      // 21
		decryptString(toDecodeBuffer("")),                                                                                                      // 22
		decryptString(toDecodeBuffer("")),                                                                                                      // 23
		decryptString(toDecodeBuffer("")),                                                                                                      // 24
	};

	/**
	 * Starts with no connection, no cursor and lastInsertId at 0; openDatabase must succeed before
	 * any query method does real work, since each one checks isDatabaseOpen first.
	 */
	public SQLiteDriver() {
		super();
		cursor = null;
		database = null;
		lastInsertId = 0;
	}

	/**
	 * Retourne le code d'erreur correspondant à l'erreur SQL.
	 *
	 * @param sqle exception.
	 * @return entier.
	 */
	private final int translateError(SQLiteException sqle) {
		// Lower-casing before the prefix test makes the match case-insensitive; one message prefix
		// maps to 70018 and every other SQLite error maps to the generic code 99.
		String message = sqle.getMessage().toLowerCase();
		if(message.startsWith(encodedStrings[12])) {
			return 70018;
		} else {
			return 99;
		}
	}

	/**
	 *
	 * @param index (le curseur de lecture commence à 0 et non 1!)
	 * @param fieldType
	 * @return l'objet correspondant à cette colonne.
	 */
	private final Object readColumnValue(int index, int fieldType) {
		Object value = null;
		// A SQL NULL yields null whatever the type code; otherwise the code picks the Cursor
		// getter, and any code not listed falls back to getString.
		if (!cursor.isNull(index)) {
			switch (fieldType) {
				case 3:
				case 4:
				case 9:
				case 36:
				case 37:
					value = Short.valueOf(cursor.getShort(index));
					break;
				case 5:
				case 26:
				case 38:
					value = Integer.valueOf(cursor.getInt(index));
					break;
				case 6:
					value = Float.valueOf(cursor.getFloat(index));
					break;
				case 7:
				case 41:
					value = Double.valueOf(cursor.getDouble(index));
					break;
				case 24:
				case 25:
				case 27:
					value = Long.valueOf(cursor.getLong(index));
					break;
				case 28:
				case 30:
					value = new WDChaine(cursor.getBlob(index));
					break;
				// Codes 99 and 100 read nothing here, so fetchRow returns null for such columns
				// even when the row holds a value.
				case 99:
				case 100:
					break;
				default:
					value = cursor.getString(index);
					break;
			}
		}
		return value;
	}

	/**
	 * Lie les paramètres de la requête.
	 *
	 * @param stmt     descripteur de la requête préparée.
	 * @param $_params paramètres.
	 */
	private void bindParameters(SQLiteStatement stmt, Object[] $_params) throws SQLiteException {
		// SQLite bind positions start at 1, so i runs from 1 to n while the array is read at i-1;
		// for example the third parameter, $_params[2], is bound at position 3.
		int nbValues = $_params.length;
		for (int i = 1; i <= nbValues; i++) {
			// Only WDObjet elements are bound; any other element is skipped and its position is
			// left unbound.
			if ($_params[i - 1] instanceof WDObjet) {
				byte[] data = null;
				boolean done = false;
				// A binary memo supplies its bytes directly; otherwise the object's string value
				// is used as a file path and the whole file is read.
				if (((WDObjet) $_params[i - 1]).isMemoBinaire()) {
					data = ((WDObjet) $_params[i - 1]).getDonneeBinaire();
					done = true;
				} else {
					String fileName = ((WDObjet) $_params[i - 1]).getString();
					try {
						data = PathUtils.readBytes(fileName, (ReadOptions) null);
						done = true;
					} catch (FileException e) {
						DebugLog.traceException(encodedStrings[1], e);
					}
				}
				// done stays false only when reading the file failed; the failure is logged and
				// the object's own binary data is bound instead.
				if (done == false) {
					stmt.bindBlob(i, ((WDObjet) $_params[i - 1]).getDonneeBinaire());
				} else {
					// A null or zero-length result binds SQL NULL rather than an empty blob.
					if (data != null && data.length > 0) {
						stmt.bindBlob(i, data);
					} else {
						stmt.bindNull(i);
					}
				}
			}
		}
	}

	/**
	 * Passes every remaining row of the shared cursor to the callback, numbering rows from 0, and
	 * returns the row count. It returns 0 when the database or cursor is missing and -1 after a
	 * SQLite error. The cursor is closed and cleared in every outcome, so a new SELECT is needed
	 * before reading again. Along the way it estimates the memory used per row and uses it to set
	 * the callback's cache size.
	 */
	@Override
	public int fetchRecords(HfFileDef $_fichier, RowCallback $_callback) {
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[14]);
			return 0;
		}
		if (cursor == null || cursor.isClosed()) {
			DebugLog.trace(encodedStrings[13]);
			return 0;
		}

		int 				k  = 0;
		try {
			int		memory = 0;
			Object[] buffer;
			ColumnDescription field;
			while (cursor.moveToNext()) {
				// Each row gets its own array because the callback receives the array itself.
				buffer   = new Object[$_fichier.getColumns().size()];
				int rowMemory = 0;
				Iterator iterator = $_fichier.getColumns().values().iterator();
				// decalage counts the ignored columns seen so far. The cursor has no column for
				// them, so a column is read at its own index minus that count. For example, if
				// column 1 is ignored, column 3 is read from cursor position 2 but still stored at
				// buffer[3]. This relies on the columns being iterated in the same order as the
				// query's columns.
				int decalage = 0;
				while (iterator.hasNext()) {
					field = (ColumnDescription) iterator.next();
					if ( field.isIgnored() ) {
						decalage++;
						continue;
					}
					int index = field.getIndex();
					int indexAttribut = index - decalage;
					// Saved so that a NULL column can undo the size added for it just below.
					final int previousMemory = rowMemory;
					switch (field.getType()) {
						case 3:
						case 4:
						case 9:
						case 36:
						case 37:
							buffer[index] = Short.valueOf(cursor.getShort(indexAttribut));
							// Boxed numbers are counted as a flat 16 bytes each, while blobs and
							// strings use their measured size.
							rowMemory += 16;
							break;
						case 5:
						case 26:
						case 38:
							buffer[index] = Integer.valueOf(cursor.getInt(indexAttribut));
							rowMemory += 16;
							break;
						case 6:
							buffer[index] = Float.valueOf(cursor.getFloat(indexAttribut));
							rowMemory += 16;
							break;
						case 7:
						case 41:
							buffer[index] = Double.valueOf(cursor.getDouble(indexAttribut));
							rowMemory += 16;
							break;
						case 24:
						case 25:
						case 27:
							buffer[index] = Long.valueOf(cursor.getLong(indexAttribut));
							rowMemory += 16;
							break;
						case 28:
						case 30:
							WDChaine chaine = new WDChaine( cursor.getBlob(indexAttribut));
							buffer[index] = chaine ;
							rowMemory += chaine.getMemorySize() ;
							break;
						// Code 99 stores nothing and adds no memory, so that slot stays null.
						case 99:
							break;
						// Unlike readColumnValue, this method reads code 100 as a double.
						case 100:
							buffer[index] = Double.valueOf(cursor.getDouble(indexAttribut));
							rowMemory += 16;
							break;
						default:
							String data = cursor.getString(indexAttribut);
							buffer[index] = data ;
							rowMemory += MemorySizes.stringSize( data ) ;
							break;
					}
					// The typed getter runs before the NULL test, so a NULL column first receives
					// whatever the getter returned; that value is then replaced by null, and its
					// memory estimate is discarded.
					if (cursor.isNull(indexAttribut)) {
						buffer[index] = null;
						rowMemory = previousMemory;
					}
				}
				$_callback.addRow(buffer, k);
				k++;
				memory += rowMemory;
			}
			// The guard avoids dividing by zero when no row was read or every value was NULL.
			if ( memory!=0 && k != 0 ) {
				// Nombre de lignes tenant dans ~0,9 Mo, borné entre 10 et 500
				int   moy   = memory / k;
				float mem   = 1024.f*1024.f*0.9f ;
				int   taille = (int)Math.min(500.0F, Math.max(10.0F, mem / moy));
				$_callback.setCacheSize(taille);
			}
		} catch (IllegalStateException e1) {
			// On IllegalStateException the error is reported with the file name, and k keeps the
			// number of rows already delivered.
			WDErreurManager.reportError(Messages.format(encodedStrings[15],$_fichier.getName()));
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			k = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

		}
		return k;
	}

	/**
	 * Reads one integer column from the next cursor row. index is 1-based and is decremented at
	 * once because Cursor columns start at 0, so index 1 reads column 0. Returns 0 when the
	 * database or cursor is missing or no row remains, and null on a SQLite error. The cursor is
	 * closed only when $_closeCursor is true, so repeated calls with false read successive rows.
	 */
	@Override
	public Integer fetchIntValue(int index, boolean $_closeCursor) {
		index--;
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[5]);
			return Integer.valueOf(0);
		}
		if (cursor == null || cursor.isClosed()) {
			DebugLog.trace(encodedStrings[6]);
			return Integer.valueOf(0);
		}
		try {
			int data =  cursor.moveToNext() ? cursor.getInt(index) : 0;
			return Integer.valueOf( data);
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			return null;
		} finally {
			if ($_closeCursor  &&  cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	@Override
	public Object convertValue(Object valeur, int type) {
		return SqlBuilder.convertValue(valeur, type);
	}

	@Override
	public String getTypeName(int primitive) {
		// Codes 42 and 44 share one type name and 97 has another; every other code is resolved by
		// the base class.
		switch(primitive) {
		case 42:
		case 44 : return encodedStrings[3];
		case 97 : return encodedStrings[2];
		default:
			return super.getTypeName(primitive);
		}
	}

	@Override
	public String getFieldDefinition(HfFileDef $_fichier, ColumnDescription $_field) {
		return SqlBuilder.describeColumn( $_fichier,  $_field);
	}

	@Override
	public String prefixName(String _name){
		return SqlBuilder.prefix(_name);
	}

	@Override
	public String normalizeName(String code, String nom) {
		// Returns the code unchanged; nom is not used.
		return code;
	}

	@Override
	public String buildSelect(String $_prefix, String $_nomFichier, String $_nomAlias, String $_where, int $_limit) {
		return SqlBuilder.buildSelect($_prefix, $_nomFichier, $_nomAlias, $_where, $_limit);
	}

	@Override
	public String buildRangeClause(String $_prefix, String $_nomFichier, String $_nomAlias, String $_champs, long $_debut, long $_fin, String $_where, boolean isOriginalClause) {
		return SqlBuilder.buildRangeQuery( $_prefix,  $_nomFichier,  $_nomAlias,  $_champs,  $_debut,  $_fin,  $_where,  isOriginalClause);
	}

	@Override
	public boolean executeWithArgs(String $_requete, int $_parametres, Object[] $_valeurs) {
		// The update flag is true, so the statement runs through execute() and lastInsertId keeps
		// its previous value.
		return executeStatement($_requete, $_valeurs, $_parametres, true);
	}

	/**
	 * Closes any open connection, then opens a database file and reports open errors instead of
	 * throwing them. An empty identity becomes a default name built from the APK name plus a fixed
	 * suffix. When code is non-empty and differs, ignoring case, from that name, code is treated
	 * as a path. Otherwise the name is opened through the Android context. Returns whether a
	 * connection is now open.
	 */
	@Override
	public boolean openDatabase(String code, String dossier, String $_alias, String $_identite, String $_connexion) {
		String file = $_identite;
		try {
			// The old handle is closed but not cleared, so if the open below fails, isDatabaseOpen
			// still reports false.
			if(database!=null){
				DebugLog.trace(encodedStrings[23]);
				database.close();
			}
			if( file.equals("") ) { // Fichier par défaut
				file = CoreUtils.toFileName(WDProjet.getInstance().getNomAPK(), false) + encodedStrings[22];
			}
			if(!file.equalsIgnoreCase(code) && !code.equals("")) {	// Fichier avec chemin absolu/relatif renseigné
				// Each occurrence of a fixed token in code is replaced by the normalized data
				// directory before the path is resolved.
				String url  = StringUtils.replace(code, encodedStrings[21], PathUtils.normalizePath(WDHF_Contexte.getInstance().getDataDirectory()));
				File f = PathUtils.toFile(url);
				// Only a path not starting with the separator gets a second try under the app's
				// database directory; a missing absolute path is kept as given and created.
				if(!f.exists() && url.length()>0 && url.charAt(0)!=File.separatorChar) { // Essai avec un chemin relatif
					f = new File(PathUtils.withTrailingSeparator(WDAppManager.getDatabaseDir().getPath())+url);
				}
				// A failure to create the file is reported but the open is still attempted, with
				// CREATE_IF_NECESSARY in the flags.
				if(!f.exists()){
					boolean ok = false;
					try {
						f.getParentFile().mkdirs();
						if(f.createNewFile()) {
							ok = true;
						}
					} catch (Exception e) {
						DebugLog.traceException(encodedStrings[20],e);
					}
					if(!ok) {
						WDErreurManager.reportError(Messages.format(encodedStrings[19], f.getPath()));
					}
				}
				database = SQLiteDatabase.openDatabase(f.getPath(),null,SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.CREATE_IF_NECESSARY);
			} else {
				String nom = CoreUtils.normalizeFileName(file);
				// The normalized name is preferred only when a file with that name already exists
				// in the database directory; otherwise the name is used as given.
				if(new File(WDAppManager.getDatabaseDir(), nom).exists()){
					file = nom;
				}
				// Mode 0 is Context.MODE_PRIVATE.
				database = WDAppManager.getContext().openOrCreateDatabase(file,0,null);
			}
			// databaseName keeps the bare name, not the resolved path, even when the path branch
			// was taken.
			databaseName = file;
		} catch (SQLiteException sqle) {
			WDErreurManager.reportError(Messages.format(encodedStrings[18], "", file) + "\n" + Messages.formatDetail(encodedStrings[17], file, "", sqle.getMessage()));
		}
		return isDatabaseOpen();
	}

	/**
	 * Text that has isSelect set, or that starts with a fixed keyword after trimming and
	 * upper-casing, goes through rawQuery. Its cursor replaces the shared one, and the previous
	 * cursor is closed first. Everything else goes through execSQL, which returns no rows.
	 */
	@Override
	public boolean executeQuery(String requete, boolean isSelect) {
		Cursor queryCursor = null;
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[9]);
			return false;
		}
		try {
			if (isSelect || requete.trim().toUpperCase().startsWith(encodedStrings[16])) {
				queryCursor = database.rawQuery(requete, null);
				if (cursor != null) {
					cursor.close();
				}
				cursor = queryCursor;
			} else {
				database.execSQL(requete);
			}
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			return false;
		}
		// When rawQuery was chosen only because of the keyword prefix, the result is not kept: the
		// shared field is cleared and the cursor closed, so later fetch calls find no cursor.
		if (!isSelect && queryCursor != null) {
			cursor = null;
			try {
				queryCursor.close();
			} catch (SQLiteException sqle) {
				lastErrorCode = translateError(sqle);
				lastErrorMessage = sqle.getLocalizedMessage();
				return false;
			}
		}
		// Runs only after a successful execution; every error path returns before reaching it.
		_traiteTransacEffectuee();
		return true;
	}

	@Override
	public boolean executeUpdate(String $_requete, Object[] $_parametres) {
		// Passing false sends the statement through executeInsert, so lastInsertId is refreshed;
		// SQLiteStatement returns -1 when no row was inserted.
		return executeStatement($_requete, $_parametres, 0, false);
	}

	/**
	 * Compiles the text, binds parameters when any are given, then either runs execute() when the
	 * update flag is true or runs executeInsert and keeps the returned row id for getInsertedId.
	 * The statement is closed on every path.
	 */
	public boolean executeStatement(String $_requete, Object[] $_parametres, int $_nbParametres, boolean $_isUpdateStatement) {
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[9]);
			return false;
		}
		SQLiteStatement statement = null;
		try {

			statement = database.compileStatement($_requete);
			if ($_parametres != null && $_parametres.length > 0) {
				bindParameters(statement, $_parametres);
			}
			if ($_isUpdateStatement) {
				statement.execute();
			} else {
				lastInsertId = statement.executeInsert();
			}
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			return false;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		_traiteTransacEffectuee();
		return true;
	}


	@Override
	public boolean executeAll(String[] listeSql) {
		// Stops at the first failing statement; statements already run stay applied unless an
		// enclosing transaction is rolled back. Each one runs with isSelect false, so no cursor is
		// kept.
		for (String nextSql : listeSql) {
			if (!executeQuery(nextSql, false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves the cursor forward $_nbLignesASauter times and reads the row it lands on, so a value
	 * of 1 reads the next row. Returns null when the rows run out, on a SQLite error, or when no
	 * database or cursor is available. The cursor is closed afterwards in every case, so only one
	 * row is read per query.
	 */
	@Override
	public Object[] fetchRow(Object[] $_liste_champs, int $_nbChamps, int $_nbLignesASauter) {
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[5]);
			return null;
		}
		if (cursor == null || cursor.isClosed()) {
			DebugLog.trace(encodedStrings[6]);
			return null;
		}
		Object[] buffer = null;
		try {
			boolean hasDataRows = true;
			int 			i = 0;
			ColumnDescription field;
			
			// Déplacement du curseur de $_nbLignesASauter enregistrement
			while (hasDataRows && i<$_nbLignesASauter) {
				hasDataRows = cursor.moveToNext();
				i++;
			}
			// Once hasDataRows is true, i has always reached the target, because the loop stops
			// early only when moveToNext fails.
			if (hasDataRows && i >= $_nbLignesASauter) {
				buffer = new Object[$_nbChamps];
				int decalage = 0;
				int num = 0 ;
				// Uses the same ignored-column offset as fetchRecords. Each value is stored at the
				// column's own index, so every non-ignored index must be below $_nbChamps.
				for(int j=0;j<$_liste_champs.length;j++){
					field = (ColumnDescription) $_liste_champs[j];
					if ( field.isIgnored() ) {
						decalage++;
						continue;
					}
					num = field.getIndex() ;
					int numAttribut = num - decalage;
					buffer[field.getIndex()] = readColumnValue(numAttribut, field.getType());
				}
			} else {
				buffer = null;
			}
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		_traiteTransacEffectuee();
		return buffer;
	}

	@Override
	public String[] buildCreateStatements(HfFileDef $_fichier) {
		return SqlBuilder.buildCreateStatements( $_fichier);
	}

	/**
	 * Builds a query from fixed fragments around the column and table names and returns its single
	 * long result plus 1. For example, a result of 41 gives 42. Returns -1 when no database is
	 * open or on a SQLite error.
	 */
	@Override
	public long getNextId(HfFileDef $_fichier, ColumnDescription $_champ) {
		long value = -1;
		if (!isDatabaseOpen()) {
			DebugLog.trace(encodedStrings[9]);
			return -1;
		}
		SQLiteStatement statement = null;
		try {
			StringBuffer requete = new StringBuffer();
			requete.append(encodedStrings[10]).append($_champ.getSqlName(true, this)).append(encodedStrings[8]).append($_fichier.getSqlName(true, this));
			statement = database.compileStatement(requete.toString());
			value = statement.simpleQueryForLong() + 1;
		} catch (SQLiteException sqle) {
			lastErrorCode = translateError(sqle);
			lastErrorMessage = sqle.getLocalizedMessage();
			return -1;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return value;
	}

	@Override
	public boolean isConnected() {
		return isDatabaseOpen();
	}

	@Override
	public boolean executeScript(String $_requete, int $_nbParametres) {
		return executeStatement($_requete, null, $_nbParametres, true);
	}

	@Override
	public boolean checkRecord(HfFileDef $_fichier, ColumnDescription $_champ) {
		return true;
	}

	@Override
	public boolean isTransactional() {
		return true;
	}

	/**
	 * Starts a native transaction; commitTransaction or rollbackTransaction must later end it.
	 */
	@Override
	public boolean beginTransaction() {
		try {
			database.beginTransaction();
		} catch (IllegalStateException ise) {
			DebugLog.traceException(encodedStrings[7],ise);
			return false;
		}
		return true;
	}

	@Override
	public Object getInsertedId() {
		// Holds the id from the last executeInsert; statements run with the update flag leave it
		// unchanged, so it can refer to an earlier insert.
		return Long.valueOf(lastInsertId);
	}

	@Override
	public int getLastError() {
		return lastErrorCode;
	}

	@Override
	public String getName() {
		return encodedStrings[0];
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public String getDriverName() {
		return encodedStrings[4];
	}

	@Override
	public void release() {
		// After the base release, closes the connection if it is open, then drops both references
		// either way.
		super.release();
		if( isConnected() ) {
			closeDatabase();
		}
		cursor = null;
		database = null;
	}

	@Override
	public boolean closeDatabase() {
		// The cursor is closed before the database so that no open result outlives its connection.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (isDatabaseOpen()) {
			database.close();
		} else { DebugLog.trace(encodedStrings[11]);
		}
		// True when there is no handle or the handle reports closed; the reference is dropped only
		// in that case.
		boolean isClosed = database == null || database.isOpen() == false;
		if (isClosed) {
			database = null;
		}
		return isClosed;
	}

	@Override
	public boolean isDatabaseOpen() {
		// A null handle and a closed handle both count as not open.
		return database != null && database.isOpen();
	}

	@Override
	public String getPrefix() {
		return "";
	}

	@Override
	public boolean commitTransaction() {
		// Returns false when no transaction is active. setTransactionSuccessful must come before
		// endTransaction, or endTransaction rolls the changes back.
		if (database.inTransaction() == false) {
			return false;
		}
		try {
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (IllegalStateException ise) {
			DebugLog.traceException(encodedStrings[7], ise);
			return false;
		}
		return true;
	}

	@Override
	public boolean rollbackTransaction() {
		// Ending without setTransactionSuccessful makes SQLite discard the transaction's changes.
		if (database.inTransaction() == false) {
			return false;
		}
		try {
			database.endTransaction();
		} catch (IllegalStateException ise) {
			DebugLog.traceException(encodedStrings[7], ise);
			return false;
		}
		return true;
	}

	@Override
	public void closeAll() {
		// Closes the cursor and connection without checking whether they are open; a SQLite error
		// while closing is reported with its message.
		try {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (SQLiteException sqle) {
			WDErreurManager.reportError(Messages.get(encodedStrings[24]) + "\n" +
							Messages.formatDetail(encodedStrings[17], "", String.valueOf(0), sqle.getMessage()));
		}

	}



	///////////////////////////////////////////////////////////////
	//                                                           //
	//   M e t h o d s   f o r   B y t e   D e c r y p t i o n  //
	//                                                           //
	///////////////////////////////////////////////////////////////

	private static String decryptString( final char[] value ) {
		// Changes the array in place, XOR-ing each char with one of five keys chosen by position
		// modulo 5, and returns the result as an interned String.
		int len = value.length;
		for( int i = 0; len > i; i++ ) {
			switch ( i%5 ) {
				case 0 :
					value[i] ^= '\u0052';
					break;
				case 1 :
					value[i] ^= '\u0011';
					break;
				case 2 :
					value[i] ^= '\u0048';;
					break;
				case 3 :
					value[i] ^= '\u0018';;
					break;
				default :
					value[i] ^= '\u0017';;
					break;
			}
		}

		return new String( value ).intern();
	}

	private static char[] toDecodeBuffer( String str ) {
		// A single-char input gets one extra XOR before the positional pass in decryptString;
		// longer inputs are returned unchanged.
		char[] chars = str.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= '\u0017';
		}
		return chars;
	}
}
