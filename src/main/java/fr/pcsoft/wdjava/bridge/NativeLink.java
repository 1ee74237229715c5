package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;

public interface NativeLink
{

	int listDirectory(String p_event, ProcedureReference p_callback, int p_asyncFlag, WDObjet p_sessionFlag) throws BaseException;

	long getFileSize(String p_count) throws BaseException;

	String getCurrentDirectory() throws BaseException;

	String getCurrentTime(int p_index) throws BaseException;

	String getCurrentDate(int p_index, boolean p_autoFlag) throws BaseException;

	String getFileTime(String p_field, int p_index) throws BaseException;

	String getFileDate(String p_event, int p_index, boolean p_autoMode) throws BaseException;

	void executeCommand(String p_event, WDObjet p_callback) throws BaseException;

	void executeDataCommand(String p_event, WDObjet p_callback, WDObjet p_value, int p_index, byte[] p_params)
			throws BaseException;

	void rename(String p_event, String p_handle) throws BaseException;

	void download(String p_event, String p_index, ProcedureReference p_callback, int p_async) throws BaseException;

	void changeDirectory(String p_event) throws BaseException;

	void upload(String p_event, String p_flags, ProcedureReference p_callback, int p_async)
			throws BaseException;

	boolean isConnected();

	String getCurrentName() throws BaseException;

	boolean exists(String p_event) throws BaseException;

	String getFileAttributes(String p_item) throws BaseException;

	void disconnect() throws BaseException;

	long getCurrentSize() throws BaseException;

	void makeDirectory(String p_event) throws BaseException;

	void release();

	void deleteFile(String p_cmd) throws BaseException;

	String getCurrentAttributes() throws BaseException;

	void removeDirectory(String p_callback) throws BaseException;

}
