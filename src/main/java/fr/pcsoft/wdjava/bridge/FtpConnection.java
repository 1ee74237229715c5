/*
 * Declares the operations of one remote file session as the rest of the program uses them. These
 * cover listing a remote directory through a callback procedure, querying the size, date, time and
 * attributes of a path or of the current item, copying files in either direction, running raw
 * commands, and creating, renaming and removing remote files and directories. Every operation
 * except isConnected and release may throw BaseException. NativeFtpConnection implements it by
 * forwarding calls to native code.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;

public interface FtpConnection
{

	/**
	 * Returns the int produced by the listing. p_extra is optional, and NativeFtpConnection
	 * forwards it only when it is not null.
	 */
	int listDirectory(String p_path, ProcedureReference p_callback, int p_filter, WDObjet p_extra) throws BaseException;

	long getFileSize(String p_path) throws BaseException;

	String getCurrentDirectory() throws BaseException;

	String getCurrentTime(int p_field) throws BaseException;

	String getCurrentDate(int p_field, boolean p_dateTime) throws BaseException;

	String getFileTime(String p_path, int p_field) throws BaseException;

	String getFileDate(String p_path, int p_field, boolean p_dateTime) throws BaseException;

	void executeCommand(String p_command, WDObjet p_reply) throws BaseException;

	/**
	 * Like executeCommand, but it also carries a data object, a transfer mode and a byte buffer
	 * for the transfer.
	 */
	void executeDataCommand(String p_command, WDObjet p_reply, WDObjet p_data, int p_transferMode, byte[] p_buffer)
			throws BaseException;

	void rename(String p_from, String p_to) throws BaseException;

	void download(String p_remotePath, String p_localPath, ProcedureReference p_callback, int p_transferMode) throws BaseException;

	void changeDirectory(String p_path) throws BaseException;

	void upload(String p_localPath, String p_remotePath, ProcedureReference p_callback, int p_transferMode)
			throws BaseException;

	boolean isConnected();

	String getCurrentName() throws BaseException;

	boolean exists(String p_path) throws BaseException;

	String getFileAttributes(String p_path) throws BaseException;

	void disconnect() throws BaseException;

	long getCurrentSize() throws BaseException;

	void makeDirectory(String p_path) throws BaseException;

	/**
	 * Declares no exception, unlike most operations, so an implementation must handle its own
	 * failures.
	 */
	void release();

	void deleteFile(String p_path) throws BaseException;

	String getCurrentAttributes() throws BaseException;

	void removeDirectory(String p_path) throws BaseException;

}
