/*
 * Implements FtpConnection by passing operations to native functions through WDJNIHelper, with the
 * session named by an integer handle. configure must run first: it opens the session natively and
 * stores the handle that most later calls pass as their first argument. isConnected tests the
 * handle, and disconnect sets it back to 0. Listings and transfers wrap an optional
 * ProcedureReference in a WDCallback so that native code can report back. The two raw-command
 * methods are not supported here and report an error instead.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class NativeFtpConnection implements FtpConnection
{
	/**
	 * Message key used to build the error reported by executeCommand and executeDataCommand.
	 */
	private static final String	ERROR_MESSAGE_ID	= decode(prepare(""));
	/**
	 * 0 until configure stores a handle, and set back to 0 by disconnect; any positive value
	 * counts as connected.
	 */
	private int					handle				= 0;

	// Reverses the XOR scrambling of a string constant.
	private static String decode(char[] p2)
	{
		int length = p2.length;
		for (int w = 0; length > w; w++)
		{
			char c = p2[w];
			int i;
			switch (w % 5)
			{
				case 0:
					i = 28;
					break;

				case 1:
					i = 114;
					break;

				case 2:
					i = 44;
					break;

				case 3:
					i = 111;
					break;

				default:
					i = 67;
					break;
			}
			p2[w] = (char) (c ^ i);
		}
		return new String(p2).intern();
	}

	private static char[] prepare(String p_text)
	{
		char[] c = p_text.toCharArray();
		if (c.length == 1)
		{
			c[0] = (char) (c[0] ^ 67);
		}
		return c;
	}

	public NativeFtpConnection()
	{
		super();
	}

	@Override
	public int listDirectory(String p_path, ProcedureReference p_callback, int p_filter, WDObjet p_extra)
			throws WDJNIException
	{
		int o;
		try
		{
			// The extra object is appended as a final native argument only when present, so the
			// native call gets one argument fewer without it.
			if (p_extra != null)
			{
				o = WDJNIHelper.callFunction(10, 0, handle, p_path,
						WDCallback.create(p_callback, -1, true), p_filter, p_extra);
			}
			else
			{
				o = WDJNIHelper.callFunction(10, 0, handle, p_path,
						WDCallback.create(p_callback, -1, true), p_filter);
			}
		}
		catch (WDJNIException e)
		{
			throw e;
		}
		return o;
	}

	@Override
	public long getFileSize(String p_path) throws WDJNIException
	{
		return WDJNIHelper.callFunctionLong(10, 13, handle, p_path);
	}

	@Override
	public String getCurrentDirectory() throws WDJNIException
	{
		return WDJNIHelper.callFunctionString(10, 10, handle);
	}

	@Override
	public String getCurrentTime(int p_field) throws WDJNIException
	{
		// Passes no handle, only the field selector, unlike getFileTime, which uses the same
		// function number with a handle and path.
		return WDJNIHelper.callFunctionString(10, 7, p_field);
	}

	@Override
	public String getCurrentDate(int p_field, boolean p_dateTime) throws WDJNIException
	{
		// p_dateTime selects native function 413 instead of 5; getFileDate makes the same choice
		// for a given path.
		return WDJNIHelper.callFunctionString(10, p_dateTime ? 413 : 5, p_field);
	}

	@Override
	public String getFileTime(String p_path, int p_field) throws WDJNIException
	{
		return WDJNIHelper.callFunction(10, 7, handle, p_path, p_field);
	}

	@Override
	public String getFileDate(String p_path, int p_field, boolean p_dateTime)
			throws WDJNIException
	{
		return WDJNIHelper.callFunction(10, p_dateTime ? 413 : 5,
				handle, p_path, p_field);
	}

	@Override
	public void executeCommand(String p_command, WDObjet p_reply) throws WDJNIException
	{
		// Reports an error through WDErreurManager instead of running the command; neither
		// argument is used.
		WDErreurManager.raiseError(Messages.getMessage(ERROR_MESSAGE_ID));
	}

	@Override
	public void executeDataCommand(String p_command, WDObjet p_reply, WDObjet p_data, int p_transferMode,
			byte[] p_buffer) throws WDJNIException
	{
		WDErreurManager.raiseError(Messages.getMessage(ERROR_MESSAGE_ID));
	}

	@Override
	public void rename(String p_from, String p_to) throws WDJNIException
	{
		WDJNIHelper.callFunction(10, 8, handle, p_from, p_to);
	}

	@Override
	public void download(String p_remotePath, String p_localPath, ProcedureReference p_callback, int p_transferMode)
			throws WDJNIException
	{
		// Without a callback only the two paths are sent, so p_transferMode is not forwarded. With
		// a callback, the callback and the mode are both appended.
		if (p_callback == null)
		{
			try
			{
				WDJNIHelper.callFunction(10, 2, handle, p_remotePath, p_localPath);
			}
			catch (WDJNIException e)
			{
				throw e;
			}
		}
		else
		{
			WDJNIHelper.callFunction(10, 2, handle, p_remotePath, p_localPath,
					WDCallback.create(p_callback, -1, true), p_transferMode);
		}
	}

	public void configure(String p_host, String p_user, String p_password,
			int p_port, int p_passive, int p_timeout,
			String p_dbName, String p_options)
			throws WDJNIException
	{
		// Opens the native session from the connection settings and keeps the returned value as
		// the handle; calling it again overwrites the stored handle.
		this.handle = WDJNIHelper.callFunction(10, 4, p_host, p_user, p_password, p_port,
							p_passive, p_timeout, p_dbName, p_options);
		
	}

	@Override
	public void changeDirectory(String p_path) throws WDJNIException
	{
		// Goes through callProcedure, so no value comes back; it uses the same function number
		// that getCurrentDirectory reads with.
		WDJNIHelper.callProcedure(10, 10, handle, p_path);
	}

	@Override
	public void upload(String p_localPath, String p_remotePath, ProcedureReference p_callback, int p_transferMode)
			throws WDJNIException
	{
		// Same argument pattern as download: the mode is forwarded only together with a callback.
		if (p_callback == null)
		{
			try
			{
				WDJNIHelper.callFunction(10, 1, handle, p_localPath, p_remotePath);
			}
			catch (WDJNIException e)
			{
				throw e;
			}
		}
		else
		{
			WDJNIHelper.callFunction(10, 1, handle, p_localPath, p_remotePath,
					WDCallback.create(p_callback, -1, true), p_transferMode);
		}
	}

	@Override
	public boolean isConnected()
	{
		return this.handle > 0;
	}

	@Override
	public String getCurrentName() throws WDJNIException
	{
		// Global call with no handle, so the result is whatever the native side holds as current.
		return WDJNIHelper.callGlobalFunctionString(10, 60);
	}

	@Override
	public boolean exists(String p_path) throws BaseException
	{
		return WDJNIHelper.callFunctionBoolean(10, 414, handle, p_path);
	}

	@Override
	public String getFileAttributes(String p_path) throws WDJNIException
	{
		return WDJNIHelper.callFunctionText(10, 3, handle, p_path);
	}

	@Override
	public void disconnect() throws WDJNIException
	{
		// The native result is discarded. If this call throws, the next line never runs, so the
		// handle keeps its value and isConnected stays true.
		WDJNIHelper.callFunctionLong(10, 6, handle);
		handle = 0;
	}

	@Override
	public long getCurrentSize() throws WDJNIException
	{
		// Uses the same function number as getFileSize but passes neither a handle nor a path.
		return WDJNIHelper.callFunctionLong(10, 13);
	}

	@Override
	public void makeDirectory(String p_path) throws WDJNIException
	{
		// The boolean returned by native code is dropped, so this method cannot report a false
		// result; deleteFile and removeDirectory drop theirs the same way.
		WDJNIHelper.callFunctionBoolean(10, 9, handle, p_path);
	}

	@Override
	public void release()
	{
	}

	@Override
	public void deleteFile(String p_path) throws WDJNIException
	{
		WDJNIHelper.callFunctionBoolean(10, 12, handle, p_path);
	}

	@Override
	public String getCurrentAttributes() throws WDJNIException
	{
		// Global call using the same function number as getFileAttributes, but with no handle or
		// path.
		return WDJNIHelper.callGlobalFunctionString(10, 3);
	}

	@Override
	public void removeDirectory(String p_path) throws WDJNIException
	{
		WDJNIHelper.callFunctionBoolean(10, 11, handle, p_path);
	}
}
