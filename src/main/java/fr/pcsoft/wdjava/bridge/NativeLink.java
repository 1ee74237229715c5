package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;

public interface NativeLink
{

	int execute(String p_event, CallbackSource p_callback, int p_asyncFlag, WDObjet p_sessionFlag) throws BaseException;

	long queryLong(String p_count) throws BaseException;

	String getInfo() throws BaseException;

	String getLabelAt(int p_index) throws BaseException;

	String getLabelAtMode(int p_index, boolean p_autoFlag) throws BaseException;

	String readField(String p_field, int p_index) throws BaseException;

	String readFieldMode(String p_event, int p_index, boolean p_autoMode) throws BaseException;

	void writeObject(String p_event, WDObjet p_callback) throws BaseException;

	void writeBuffer(String p_event, WDObjet p_callback, WDObjet p_value, int p_index, byte[] p_params)
			throws BaseException;

	void writeText(String p_event, String p_handle) throws BaseException;

	void writeTextAsync(String p_event, String p_index, CallbackSource p_callback, int p_async) throws BaseException;

	void removeItem(String p_event) throws BaseException;

	void appendTextAsync(String p_event, String p_flags, CallbackSource p_callback, int p_async)
			throws BaseException;

	boolean isOpen();

	String getVersionInfo() throws BaseException;

	boolean hasItem(String p_event) throws BaseException;

	String readText(String p_item) throws BaseException;

	void closeSession() throws BaseException;

	long getCounter() throws BaseException;

	void renameItem(String p_event) throws BaseException;

	void reset();

	void sendCommand(String p_cmd) throws BaseException;

	String getDefaultName() throws BaseException;

	void setDefaultName(String p_callback) throws BaseException;

}
