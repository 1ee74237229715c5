/*
 * Declares the operations a connection to the H.F. engine must offer, as abstract methods only,
 * with no state or behavior of its own. Targets are passed as long file handles, long item
 * handles, int item indexes or string names, and values travel as WDObjet, String or byte[].
 * Record reads return a RecordBuffer, and writeRecord, writeRecordAt and modifyRecord take a
 * RecordBuffer to store. Nearly every method lists both HFException and WDJNIException, and
 * operations that report progress receive a WDJaugeJNI gauge as an argument.
 */
package fr.pcsoft.wdjava.database.hf.common;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Extends the empty HfBase, Cloneable and HfRecordCounter. Cloneable adds no method and
 * Object.clone is protected, so code holding only an HfConnection reference cannot call clone
 * without casting to the implementing class. The abstract modifier on an interface is implied and
 * changes nothing.
 */
public abstract interface HfConnection
  extends HfBase, Cloneable, HfRecordCounter
{
  /**
   * Has no throws clause, so an implementation cannot throw any checked exception from it and must
   * handle such failures inside. Unlike the queries below, it takes no handle.
   */
  public abstract long getRecordCount();

  /**
   * Takes the target as a long handle in first position, the pattern most methods here follow; the
   * boolean answer comes from the implementation alone.
   */
  public abstract boolean isFileOpen(long handle)
    throws HFException, WDJNIException;

  public abstract long getCurrentRecordNumber(long handle)
    throws HFException, WDJNIException;

  public abstract String getFileName(long handle)
    throws HFException, WDJNIException;

  public abstract boolean isLocked(long handle)
    throws HFException, WDJNIException;

  /**
   * Returns nothing, so a failure can reach the caller only through one of the two declared
   * exceptions.
   */
  public abstract void releaseHandle(long handle)
    throws HFException, WDJNIException;

  public abstract String getFileDirectory(long handle)
    throws HFException, WDJNIException;

  public abstract boolean hasChanged(long handle)
    throws HFException, WDJNIException;

  public abstract void resetPosition(long handle)
    throws HFException, WDJNIException;

  public abstract int getItemCount(long handle)
    throws HFException, WDJNIException;

  /**
   * Takes no argument, so its result depends only on the state held by the implementing
   * connection.
   */
  public abstract int getLastErrorCode()
    throws HFException, WDJNIException;

  /**
   * Maps one int to another under an int mode selector; mapErrorCode further down takes the code
   * alone, with no mode.
   */
  public abstract int convertCode(int value, int mode)
    throws HFException, WDJNIException;

  /**
   * A general entry that receives a command number, a file handle, an item handle and options, and
   * returns an int; what each command number does is decided by the implementation.
   */
  public abstract int executeCommand(int command, long handle, long itemHandle, int options)
    throws HFException, WDJNIException;

  /**
   * Differs from getIndexedIntProperty only by that method's trailing int index.
   */
  public abstract int getIntProperty(long handle, int property)
    throws HFException, WDJNIException;

  public abstract int getIndexedIntProperty(long handle, int property, int index)
    throws HFException, WDJNIException;

  /**
   * checkIntegrity and verifyFile both take a WDJaugeJNI gauge and return an int, but
   * checkIntegrity also narrows the work to one item handle.
   */
  public abstract int checkIntegrity(long handle, long itemHandle, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract int verifyFile(long handle, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  /**
   * The format string comes before the gauge here, whereas exportTo takes its format as the last
   * argument, after the gauge.
   */
  public abstract int importText(long handle, String path, String separator, boolean header, String format, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  /**
   * findConnection and createConnection return an int, while declareConnection and
   * declareConnectionEx, further down, return a boolean.
   */
  public abstract int findConnection(String name)
    throws HFException, WDJNIException;

  public abstract int createConnection(String name, String user, String password, String server, String database, String provider, String info)
    throws HFException, WDJNIException;

  /**
   * Carries a refresh flag that the int and string property getters lack.
   */
  public abstract long getLongProperty(long handle, int property, boolean refresh)
    throws HFException, WDJNIException;

  public abstract long searchRecord(long handle, long itemHandle, long value, int mode)
    throws HFException, WDJNIException;

  /**
   * Takes one WDObjet lower and upper bound; countInCompositeRange takes arrays of WDObjet bounds
   * in their place.
   */
  public abstract long countInRange(long handle, long itemHandle, WDObjet min, WDObjet max)
    throws HFException, WDJNIException;

  public abstract long countInCompositeRange(long handle, long itemHandle, WDObjet[] minValues, WDObjet[] maxValues)
    throws HFException, WDJNIException;

  /**
   * Sends an array of RecordRef under a name and returns a long; listRecords returns
   * NamedRecordRef entries instead.
   */
  public abstract long declareRecords(String name, RecordRef[] records)
    throws HFException, WDJNIException;

  /**
   * getValue and setValue address the same int index, one reading and one writing a WDObjet.
   */
  public abstract WDObjet getValue(int index)
    throws HFException, WDJNIException;

  /**
   * Passes a WDObjet default along with the item name. readItemAt, readSubItem, readItemByName and
   * readItemByIndex read the same kind of value through an index, a sub-name, an options int or a
   * bare index.
   */
  public abstract WDObjet readItem(long handle, String itemName, WDObjet defaultValue)
    throws HFException, WDJNIException;

  /**
   * Passes a function name and an array of WDObjet arguments and returns one WDObjet.
   */
  public abstract WDObjet executeFunction(long handle, String functionName, WDObjet[] arguments)
    throws HFException, WDJNIException;

  /**
   * Takes a RecordBuffer as well as returning one; readNextOnKey adds an item handle, and
   * readPrevious has the same shape as readNext.
   */
  public abstract RecordBuffer readNext(RecordBuffer buffer, int mode, long handle, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readNextOnKey(RecordBuffer buffer, int mode, long handle, long itemHandle, int options)
    throws HFException, WDJNIException;

  /**
   * Takes no buffer, only a forward flag, a handle, a mode and options; readLast, seekFirst and
   * seekLast share this parameter list.
   */
  public abstract RecordBuffer readFirst(boolean forward, long handle, int mode, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readFirstOnKey(boolean forward, long handle, int mode, long itemHandle, int options)
    throws HFException, WDJNIException;

  /**
   * seekString and seekBinary differ only in passing the sought value as a String or as a byte[].
   * seekStringBackward and seekBinaryBackward repeat the same two parameter lists.
   */
  public abstract RecordBuffer seekString(boolean forward, long handle, int mode, String value, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer seekBinary(boolean forward, long handle, int mode, byte[] value, int options)
    throws HFException, WDJNIException;

  /**
   * Takes a code, a text and a full flag; getMessage takes only the code.
   */
  public abstract String formatMessage(int code, String text, boolean full)
    throws HFException, WDJNIException;

  /**
   * Passes a default string along with the property number.
   */
  public abstract String getStringProperty(long handle, int property, String defaultValue)
    throws HFException, WDJNIException;

  public abstract String getItemName(long handle, long itemHandle)
    throws HFException, WDJNIException;

  /**
   * buildFilter, buildFilterToBinary, buildFilterFromBinary and buildBinaryFilter cover every
   * combination of String and byte[] for the start and end bounds. For example, a byte[] start
   * with a String end goes through buildFilterFromBinary.
   */
  public abstract String buildFilter(long handle, long itemHandle, String start, String end, String options)
    throws HFException, WDJNIException;

  public abstract String buildFilterToBinary(long handle, long itemHandle, String start, byte[] end, String options)
    throws HFException, WDJNIException;

  public abstract String formatKey(long handle, long itemHandle, byte[] key)
    throws HFException, WDJNIException;

  public abstract String buildFilterFromBinary(long handle, long itemHandle, byte[] start, String end, String options)
    throws HFException, WDJNIException;

  public abstract String buildBinaryFilter(long handle, long itemHandle, byte[] start, byte[] end, String options)
    throws HFException, WDJNIException;

  /**
   * buildCompositeKey takes WDObjet values, while buildCompositeKeyFromStrings, joinKeyValues and
   * buildKeyString take String values for the same handle and item handle. Of these, only
   * buildKeyString returns a WDChaine rather than a String.
   */
  public abstract String buildCompositeKey(long handle, long itemHandle, WDObjet[] values)
    throws HFException, WDJNIException;

  public abstract String buildCompositeKeyFromStrings(long handle, long itemHandle, String[] values)
    throws HFException, WDJNIException;

  /**
   * Picks a record by a long record number and an item by name, and returns the value as a String.
   */
  public abstract String getItemValueAt(long handle, String itemName, long recordNumber)
    throws HFException, WDJNIException;

  public abstract String getItemAttribute(long handle, String itemName, String attribute, int options)
    throws HFException, WDJNIException;

  /**
   * describeLink, getLinkDescription and getLinkInfo take identical parameter lists, so only the
   * method chosen tells the implementation which answer to give.
   */
  public abstract String describeLink(long handle, String source, String target, String options)
    throws HFException, WDJNIException;

  /**
   * buildQuery and buildQueryEx take identical parameter lists.
   */
  public abstract String buildQuery(long handle, String query, String filter, String sort, String options, int mode)
    throws HFException, WDJNIException;

  /**
   * getConnectionInfo, setConnectionInfo and getConnectionData address a connection by name plus
   * an int property. The getters return a String and a byte[] respectively.
   */
  public abstract String getConnectionInfo(String name, int property)
    throws HFException, WDJNIException;

  public abstract String getConnectionParameter(String name, String parameter, int options)
    throws HFException, WDJNIException;

  /**
   * Takes a create flag, as setDirectory does further down.
   */
  public abstract String resolvePath(String path, boolean create)
    throws HFException, WDJNIException;

  /**
   * Takes two flags, full and clear, that only the implementation interprets.
   */
  public abstract String getErrorDescription(boolean full, boolean clear)
    throws HFException, WDJNIException;

  public abstract void setValue(int index, WDObjet value)
    throws HFException, WDJNIException;

  public abstract void setConnectionInfo(String name, int property, String value)
    throws HFException, WDJNIException;

  /**
   * setNamedOption inserts a name between the option number and the value.
   */
  public abstract boolean setOption(int option, String value)
    throws HFException, WDJNIException;

  public abstract boolean setNamedOption(int option, String name, String value)
    throws HFException, WDJNIException;

  /**
   * The writeItemAt, writeItem and writeSubItem setters each take the same index or name arguments
   * as readItemAt, readItemByIndex and readSubItem, plus the WDObjet to store.
   */
  public abstract boolean writeItemAt(long handle, int itemIndex, int arrayIndex, WDObjet value)
    throws HFException, WDJNIException;

  public abstract boolean writeItem(long handle, int itemIndex, WDObjet value)
    throws HFException, WDJNIException;

  /**
   * reindexWithMode repeats this parameter list and appends an int mode.
   */
  public abstract boolean reindex(long handle, int options, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean reindexWithMode(long handle, int options, WDJaugeJNI gauge, int mode)
    throws HFException, WDJNIException;

  public abstract boolean writeSubItem(long handle, int itemIndex, String name, WDObjet value)
    throws HFException, WDJNIException;

  /**
   * backupTo has an options int that restoreFrom lacks; both take a path and a gauge.
   */
  public abstract boolean backupTo(long handle, int options, String path, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean setItemAttribute(long handle, int itemIndex, String attribute, String value)
    throws HFException, WDJNIException;

  /**
   * The argument order differs from duplicateFile and moveFile: here options come before source
   * and target, while those two take source and target first and options after.
   */
  public abstract boolean copyFile(long handle, int options, String source, String target, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean setItemList(long handle, int options, String[] names)
    throws HFException, WDJNIException;

  public abstract boolean setItemMode(long handle, long itemHandle, int mode)
    throws HFException, WDJNIException;

  /**
   * Takes an int start and end for one item handle.
   */
  public abstract boolean setItemRange(long handle, long itemHandle, int start, int end)
    throws HFException, WDJNIException;

  /**
   * setItemText takes one string and setItemTexts an array, with otherwise the same parameters.
   */
  public abstract boolean setItemText(long handle, long itemHandle, int options, String text)
    throws HFException, WDJNIException;

  public abstract boolean setItemTexts(long handle, long itemHandle, int options, String[] texts)
    throws HFException, WDJNIException;

  public abstract boolean defineItem(long handle, long itemHandle, String name, int type, String options)
    throws HFException, WDJNIException;

  public abstract boolean enableItem(long handle, long itemHandle, boolean enable)
    throws HFException, WDJNIException;

  public abstract boolean setFileName(long handle, String name)
    throws HFException, WDJNIException;

  public abstract boolean setPropertyText(long handle, String value, int property)
    throws HFException, WDJNIException;

  /**
   * Passes an item handle between the path and the separator, and the format last.
   */
  public abstract boolean exportTo(long handle, String path, long itemHandle, String separator, int options, WDJaugeJNI gauge, String format)
    throws HFException, WDJNIException;

  public abstract boolean restoreFrom(long handle, String path, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean renameItem(long handle, String oldName, String newName)
    throws HFException, WDJNIException;

  public abstract boolean duplicateFile(long handle, String source, String target, int options, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  /**
   * Takes an int link type and two key names after the source and target.
   */
  public abstract boolean createLink(long handle, String source, String target, int type, String sourceKey, String targetKey)
    throws HFException, WDJNIException;

  public abstract boolean changeLocation(long handle, String oldPath, String newPath, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean describeFile(long handle, String name, String alias, String path, int options)
    throws HFException, WDJNIException;

  /**
   * convertFile and transferFile share the exact parameter list: handle, source, target, options
   * string, int mode and gauge. mergeFiles has the same list without the mode.
   */
  public abstract boolean convertFile(long handle, String source, String target, String options, int mode, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean mergeFiles(long handle, String source, String target, String options, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean declareAlias(long handle, String name, String alias, String path, String password)
    throws HFException, WDJNIException;

  /**
   * declareExternal and declareExternalEx take identical parameter lists.
   */
  public abstract boolean declareExternal(long handle, String name, String alias, String path, String password, String connection)
    throws HFException, WDJNIException;

  /**
   * Has the same user, password, server, database, access, info and options parameters as
   * declareConnectionEx. It differs in adding a handle and leaving out the provider.
   */
  public abstract boolean describeConnectionFile(long handle, String name, String user, String password, String server, String database, int access, String info, int options)
    throws HFException, WDJNIException;

  /**
   * A remember flag follows the password.
   */
  public abstract boolean setPassword(long handle, String password, boolean remember)
    throws HFException, WDJNIException;

  public abstract boolean setActive(long handle, boolean active)
    throws HFException, WDJNIException;

  /**
   * writeRecord, writeRecordAt and modifyRecord each take the RecordBuffer to store; only
   * writeRecordAt takes an explicit long record number.
   */
  public abstract boolean writeRecord(RecordBuffer buffer, long handle, int options)
    throws HFException, WDJNIException;

  public abstract boolean writeRecordAt(RecordBuffer buffer, long handle, long recordNumber, int options)
    throws HFException, WDJNIException;

  /**
   * Takes a name, a handle, a mode and a wait flag.
   */
  public abstract boolean lockNamed(String name, long handle, int mode, boolean wait)
    throws HFException, WDJNIException;

  public abstract boolean setParameter(String name, String value)
    throws HFException, WDJNIException;

  public abstract boolean declareConnection(String name, String user, String password, String server, String database)
    throws HFException, WDJNIException;

  public abstract boolean declareConnectionEx(String name, String user, String password, String server, String database, String provider, int access, String info, int options)
    throws HFException, WDJNIException;

  /**
   * startTransaction, commitTransaction, rollbackTransaction, isTransactionActive and
   * setTransactionMode take no handle, so they act on the connection as a whole.
   */
  public abstract boolean setTransactionMode(boolean enable)
    throws HFException, WDJNIException;

  /**
   * readBinary picks the record by a long number, while readBinaryByKey picks it by a key string;
   * both return raw bytes.
   */
  public abstract byte[] readBinary(String name, String itemName, long recordNumber)
    throws HFException, WDJNIException;

  public abstract byte[] readBinaryByKey(String name, String itemName, String key)
    throws HFException, WDJNIException;

  /**
   * Lists its two exceptions in the reverse order, which has no effect in Java.
   */
  public abstract NamedRecordRef[] listRecords(long handle)
    throws WDJNIException, HFException;

  public abstract String[] translateNames(String[] names)
    throws HFException, WDJNIException;

  public abstract int mapErrorCode(int code)
    throws HFException, WDJNIException;

  /**
   * Compares two WDObjet values for one item handle and returns an int.
   */
  public abstract int compareValues(long handle, long itemHandle, WDObjet first, WDObjet second)
    throws HFException, WDJNIException;

  public abstract WDObjet readItemAt(long handle, int itemIndex, int arrayIndex)
    throws HFException, WDJNIException;

  public abstract WDObjet readSubItem(long handle, int itemIndex, String name)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readPrevious(RecordBuffer buffer, int mode, long handle, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readLast(boolean forward, long handle, int mode, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer seekStringBackward(boolean forward, long handle, int mode, String value, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer seekBinaryBackward(boolean forward, long handle, int mode, byte[] value, int options)
    throws HFException, WDJNIException;

  public abstract String formatItem(long handle, int itemIndex, WDObjet value)
    throws HFException, WDJNIException;

  public abstract String getItemType(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String formatBinaryValue(long handle, long itemHandle, byte[] data)
    throws HFException, WDJNIException;

  public abstract String joinKeyValues(long handle, long itemHandle, String[] values)
    throws HFException, WDJNIException;

  public abstract String getItemCaption(long handle, String itemName)
    throws HFException, WDJNIException;

  public abstract String getLinkProperty(long handle, String source, String target, int property)
    throws HFException, WDJNIException;

  public abstract String getLinkDescription(long handle, String source, String target, String options)
    throws HFException, WDJNIException;

  public abstract String buildQueryEx(long handle, String query, String filter, String sort, String options, int mode)
    throws HFException, WDJNIException;

  public abstract String getParameter(String name, String key)
    throws HFException, WDJNIException;

  /**
   * closeAll returns nothing, while closeFile reports a boolean for one handle.
   */
  public abstract void closeAll()
    throws HFException, WDJNIException;

  public abstract boolean closeFile(long handle)
    throws HFException, WDJNIException;

  /**
   * lockFile and unlockFile take the same handle and mode; lockRecord adds a long record number.
   */
  public abstract boolean lockFile(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean lockRecord(long handle, long recordNumber, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setItemProperty(long handle, String itemName, int property)
    throws HFException, WDJNIException;

  public abstract boolean writeItemByName(long handle, String itemName, WDObjet value)
    throws HFException, WDJNIException;

  public abstract boolean importFrom(long handle, String path, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean setItemValueText(long handle, String itemName, String value)
    throws HFException, WDJNIException;

  public abstract boolean moveFile(long handle, String source, String target, int options, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean synchronizeFiles(long handle, String source, String target, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean declareView(long handle, String name, String source, String filter, int options)
    throws HFException, WDJNIException;

  public abstract boolean transferFile(long handle, String source, String target, String options, int mode, WDJaugeJNI gauge)
    throws HFException, WDJNIException;

  public abstract boolean declareIndex(long handle, String name, String itemName, String expression, String options)
    throws HFException, WDJNIException;

  public abstract boolean declareExternalEx(long handle, String name, String alias, String path, String password, String connection)
    throws HFException, WDJNIException;

  public abstract boolean setDirectory(long handle, String path, boolean create)
    throws HFException, WDJNIException;

  public abstract boolean modifyRecord(RecordBuffer buffer, long handle, int options)
    throws HFException, WDJNIException;

  public abstract boolean removeConnection(String name)
    throws HFException, WDJNIException;

  public abstract byte[] getConnectionData(String name, int property)
    throws HFException, WDJNIException;

  public abstract long getItemSize(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract WDChaine buildKeyString(long handle, long itemHandle, String[] values)
    throws HFException, WDJNIException;

  /**
   * readCurrent takes a mode and options, while readCurrentRecord takes only the handle.
   */
  public abstract RecordBuffer readCurrent(long handle, int mode, int options)
    throws HFException, WDJNIException;

  public abstract RecordBuffer seekFirst(boolean forward, long handle, int mode, int options)
    throws HFException, WDJNIException;

  public abstract String getVersion()
    throws HFException, WDJNIException;

  public abstract String getMessage(int code)
    throws HFException, WDJNIException;

  public abstract String getItemInfo(long handle, long itemHandle, int property)
    throws HFException, WDJNIException;

  public abstract String getItemValueInfo(long handle, String itemName, String value, int property)
    throws HFException, WDJNIException;

  public abstract String getLinkInfo(long handle, String source, String target, String options)
    throws HFException, WDJNIException;

  public abstract String getRelationInfo(long handle, String source, String target, String options, int property)
    throws HFException, WDJNIException;

  public abstract String getServerInfo(String name, int property)
    throws HFException, WDJNIException;

  public abstract boolean deleteRecord(long handle)
    throws HFException, WDJNIException;

  public abstract boolean unlockFile(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setItemCaption(long handle, int itemIndex, String caption)
    throws HFException, WDJNIException;

  public abstract boolean setAlias(long handle, String alias)
    throws HFException, WDJNIException;

  public abstract boolean setItemOption(long handle, String itemName, int option)
    throws HFException, WDJNIException;

  public abstract boolean setItemMask(long handle, String itemName, String mask)
    throws HFException, WDJNIException;

  /**
   * connectionExists, openConnection and closeConnection address a connection by name alone.
   */
  public abstract boolean connectionExists(String name)
    throws HFException, WDJNIException;

  public abstract boolean setConnectionParameter(String name, String value)
    throws HFException, WDJNIException;

  public abstract int getItemIntInfo(long handle, long itemHandle, int property)
    throws HFException, WDJNIException;

  public abstract RecordBuffer seekLast(boolean forward, long handle, int mode, int options)
    throws HFException, WDJNIException;

  public abstract String getItemProperty(long handle, String itemName, int property)
    throws HFException, WDJNIException;

  public abstract String getItemAttributeValue(long handle, String itemName, String attribute)
    throws HFException, WDJNIException;

  public abstract String getItemDetails(long handle, String itemName, String attribute, int options)
    throws HFException, WDJNIException;

  public abstract String getDatabaseInfo(String name, int property)
    throws HFException, WDJNIException;

  public abstract boolean isTransactionActive()
    throws HFException, WDJNIException;

  public abstract boolean setErrorMode(int mode)
    throws HFException, WDJNIException;

  public abstract boolean isEndOfFile(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setReadMode(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean isItemNull(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean setPath(long handle, String path)
    throws HFException, WDJNIException;

  public abstract boolean setItemLabels(long handle, String itemName, String caption, String description)
    throws HFException, WDJNIException;

  public abstract boolean openConnection(String name)
    throws HFException, WDJNIException;

  public abstract boolean changeConnectionPassword(String name, String password)
    throws HFException, WDJNIException;

  public abstract String getFileInfo(long handle, int property)
    throws HFException, WDJNIException;

  public abstract String getItemFormat(long handle, long itemHandle, int options)
    throws HFException, WDJNIException;

  public abstract String getItemText(long handle, String itemName, String options)
    throws HFException, WDJNIException;

  public abstract String getItemTextAt(long handle, String itemName, String options, int index)
    throws HFException, WDJNIException;

  public abstract String getAnalysisInfo(String name, int property)
    throws HFException, WDJNIException;

  public abstract boolean startTransaction()
    throws HFException, WDJNIException;

  public abstract boolean setLockMode(int mode)
    throws HFException, WDJNIException;

  public abstract boolean isStartOfFile(long handle)
    throws HFException, WDJNIException;

  public abstract boolean isItemModified(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean setLogDirectory(long handle, String path)
    throws HFException, WDJNIException;

  public abstract boolean setItemState(long handle, String itemName, int state)
    throws HFException, WDJNIException;

  public abstract boolean setItemDefinition(long handle, String itemName, String type, String options)
    throws HFException, WDJNIException;

  public abstract boolean closeConnection(String name)
    throws HFException, WDJNIException;

  public abstract boolean setAnalysisParameter(String name, String value)
    throws HFException, WDJNIException;

  /**
   * readRecord picks a record by a long record number, while readByPosition takes an int position.
   */
  public abstract RecordBuffer readRecord(long handle, long recordNumber, int options)
    throws HFException, WDJNIException;

  public abstract void clearFilter(long handle)
    throws HFException, WDJNIException;

  public abstract void setLogLevel(String name, int level)
    throws HFException, WDJNIException;

  public abstract boolean commitTransaction()
    throws HFException, WDJNIException;

  public abstract boolean setFileOption(long handle, int option)
    throws HFException, WDJNIException;

  public abstract boolean isItemKey(long handle, long itemHandle)
    throws HFException, WDJNIException;

  /**
   * setFilter, getFilter and clearFilter all act on one handle; clearFilter returns nothing.
   */
  public abstract boolean setFilter(long handle, String filter)
    throws HFException, WDJNIException;

  public abstract boolean setItemFlag(long handle, String itemName, int flag)
    throws HFException, WDJNIException;

  public abstract boolean setFileProperty(long handle, String property, String value)
    throws HFException, WDJNIException;

  public abstract boolean setAnalysis(String path)
    throws HFException, WDJNIException;

  public abstract boolean openAnalysis(String path, String password)
    throws HFException, WDJNIException;

  public abstract int getConnectionStatus(String name, String info)
    throws HFException, WDJNIException;

  /**
   * Returns a long, the type every file handle parameter in this interface uses.
   */
  public abstract long getFileHandle(String name)
    throws HFException, WDJNIException;

  public abstract WDObjet readItemByName(long handle, String itemName, int options)
    throws HFException, WDJNIException;

  public abstract String getFilter(long handle)
    throws HFException, WDJNIException;

  public abstract String getIndexName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract String getItemValueAsString(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String getDatabaseProperty(String name, int property)
    throws HFException, WDJNIException;

  public abstract boolean setItemLength(long handle, long itemHandle, int length)
    throws HFException, WDJNIException;

  public abstract boolean setSortOrder(long handle, String order)
    throws HFException, WDJNIException;

  public abstract boolean setFileParameter(long handle, String name, String value)
    throws HFException, WDJNIException;

  /**
   * Returns a String array rather than a single value.
   */
  public abstract String[] listConnections()
    throws HFException, WDJNIException;

  public abstract long getItemOffset(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String getItemDescription(long handle, String itemName)
    throws HFException, WDJNIException;

  public abstract void setCurrentDirectory(String path)
    throws HFException, WDJNIException;

  public abstract void setConnectionOption(String name, int option)
    throws HFException, WDJNIException;

  public abstract boolean rollbackTransaction()
    throws HFException, WDJNIException;

  public abstract boolean isFound(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setCacheMode(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setItemPrecision(long handle, long itemHandle, int precision)
    throws HFException, WDJNIException;

  public abstract boolean setDatabasePassword(String name, String password)
    throws HFException, WDJNIException;

  /**
   * Returns another HfConnection, so callers can go on through the same interface.
   */
  public abstract HfConnection openSession()
    throws HFException, WDJNIException;

  public abstract String getItemDefaultValue(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String getItemMask(long handle, String itemName)
    throws HFException, WDJNIException;

  public abstract void setDefaultPassword(String password)
    throws HFException, WDJNIException;

  public abstract boolean isOutOfRange(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setAccessMode(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setItemType(long handle, long itemHandle, int type)
    throws HFException, WDJNIException;

  public abstract boolean renameConnection(String oldName, String newName)
    throws HFException, WDJNIException;

  public abstract long getFileLongInfo(long handle, int property)
    throws HFException, WDJNIException;

  public abstract long getItemLongInfo(long handle, long itemHandle, int property)
    throws HFException, WDJNIException;

  /**
   * Returns a plain Object, which the caller must cast.
   */
  public abstract Object getConnectionObject(String name, String key)
    throws HFException, WDJNIException;

  public abstract void resetItem(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract void setLogFile(String path)
    throws HFException, WDJNIException;

  public abstract boolean isCacheEnabled()
    throws HFException, WDJNIException;

  public abstract boolean isRecordLocked(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setIndexName(long handle, String name)
    throws HFException, WDJNIException;

  public abstract int countIndexes(long handle, int options)
    throws HFException, WDJNIException;

  public abstract boolean clearCache()
    throws HFException, WDJNIException;

  public abstract boolean isRecordDeleted(long handle)
    throws HFException, WDJNIException;

  public abstract boolean isItemIndexed(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean setItemIndexMode(long handle, long itemHandle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setPrimaryKey(long handle, String itemName)
    throws HFException, WDJNIException;

  public abstract boolean deleteFile(String path)
    throws HFException, WDJNIException;

  public abstract boolean copyConnection(String source, String target)
    throws HFException, WDJNIException;

  public abstract int getState(long handle)
    throws HFException, WDJNIException;

  public abstract String getKeyName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract String getItemDisplayValue(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean isServerMode()
    throws HFException, WDJNIException;

  public abstract boolean setItemSortOrder(long handle, long itemHandle, int order)
    throws HFException, WDJNIException;

  public abstract boolean setFileTitle(long handle, String title)
    throws HFException, WDJNIException;

  public abstract boolean fileExists(String path)
    throws HFException, WDJNIException;

  public abstract int getItemIndexType(long handle, long itemHandle, int options)
    throws HFException, WDJNIException;

  public abstract long getFileSize(String path)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readByPosition(long handle, int position)
    throws HFException, WDJNIException;

  public abstract String getFileAlias(long handle)
    throws HFException, WDJNIException;

  public abstract void flushAll()
    throws HFException, WDJNIException;

  public abstract boolean isItemArray(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean setFileComment(long handle, String comment)
    throws HFException, WDJNIException;

  public abstract String getFilePath(long handle)
    throws HFException, WDJNIException;

  public abstract String getItemCaptionText(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract void setTempDirectory(String path)
    throws HFException, WDJNIException;

  public abstract boolean isLogEnabled()
    throws HFException, WDJNIException;

  public abstract boolean setLogMode(long handle, int mode)
    throws HFException, WDJNIException;

  public abstract boolean setCharset(long handle, String charset)
    throws HFException, WDJNIException;

  public abstract int getFileIntInfo(long handle, int property)
    throws HFException, WDJNIException;

  public abstract void setLanguage(String language)
    throws HFException, WDJNIException;

  public abstract boolean isReadOnly()
    throws HFException, WDJNIException;

  public abstract boolean isFiltered(long handle)
    throws HFException, WDJNIException;

  public abstract boolean isItemUnique(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String[] listItems(long handle, String filter)
    throws HFException, WDJNIException;

  /**
   * Returns a long, the type used by the item handle parameters throughout.
   */
  public abstract long getItemHandle(long handle, String itemName)
    throws HFException, WDJNIException;

  public abstract WDObjet readItemByIndex(long handle, int itemIndex)
    throws HFException, WDJNIException;

  public abstract RecordBuffer readCurrentRecord(long handle)
    throws HFException, WDJNIException;

  public abstract String getItemNotes(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean isAutoModification()
    throws HFException, WDJNIException;

  public abstract int getOpenFileCount()
    throws HFException, WDJNIException;

  public abstract int getItemDimension(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract String getKeyExpression(long handle, int index)
    throws HFException, WDJNIException;

  public abstract boolean isNewRecord(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setEncryption(long handle, String password)
    throws HFException, WDJNIException;

  public abstract int getMaxFileCount()
    throws HFException, WDJNIException;

  public abstract int getItemByteCount(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract long getRecordTotal(long handle)
    throws HFException, WDJNIException;

  public abstract String getLinkName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract boolean setMemoDirectory(long handle, String path)
    throws HFException, WDJNIException;

  public abstract int getTimeout()
    throws HFException, WDJNIException;

  public abstract long getAutoIdentifier(long handle, int options)
    throws HFException, WDJNIException;

  public abstract String getFileDescription(long handle)
    throws HFException, WDJNIException;

  public abstract String getItemFullName(long handle, long itemHandle)
    throws HFException, WDJNIException;

  public abstract boolean setIndexDirectory(long handle, String path)
    throws HFException, WDJNIException;

  public abstract String getViewName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract boolean isAutomaticRecovery()
    throws HFException, WDJNIException;

  public abstract boolean isView(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setServerName(long handle, String server)
    throws HFException, WDJNIException;

  public abstract int getDefaultLockMode()
    throws HFException, WDJNIException;

  public abstract int getFileType(long handle)
    throws HFException, WDJNIException;

  public abstract String getQueryName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract boolean setUserName(long handle, String user)
    throws HFException, WDJNIException;

  public abstract String getParameterName(long handle, int index)
    throws HFException, WDJNIException;

  public abstract boolean isSecurityEnabled()
    throws HFException, WDJNIException;

  public abstract boolean isQuery(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setDatabaseName(long handle, String database)
    throws HFException, WDJNIException;

  public abstract String getDefaultDirectory()
    throws HFException, WDJNIException;

  public abstract boolean isTemporary(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setConnectionName(long handle, String connection)
    throws HFException, WDJNIException;

  public abstract String getTempDirectory()
    throws HFException, WDJNIException;

  public abstract boolean isLogged(long handle)
    throws HFException, WDJNIException;

  public abstract boolean setQueryText(long handle, String text)
    throws HFException, WDJNIException;

  public abstract String getQueryResult(long handle, String query)
    throws HFException, WDJNIException;

  public abstract boolean isReplicationEnabled()
    throws HFException, WDJNIException;

  public abstract boolean isReplicated(long handle)
    throws HFException, WDJNIException;

  /**
   * Lists only HFException. An implementation therefore cannot let a checked WDJNIException escape
   * from this method.
   */
  public abstract boolean isConnected()
    throws HFException;

  /**
   * Like the other is-queries, returns a boolean for one handle.
   */
  public abstract boolean isEncrypted(long handle)
    throws HFException, WDJNIException;
}
