package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class NativeLinkImpl implements NativeLink
{
	private static final String	ERROR_MESSAGE_ID	= decode(prepare(""));
	private int					httpId				= 0;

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

	public NativeLinkImpl()
	{
		super();
	}

	@Override
	public int listDirectory(String p_event, ProcedureReference p_callback, int p_async, WDObjet p_params)
			throws WDJNIException
	{
		int o;
		try
		{
			if (p_params != null)
			{
				o = WDJNIHelper.callFunction(10, 0, httpId, p_event,
						WDCallback.create(p_callback, -1, true), p_async, p_params);
			}
			else
			{
				o = WDJNIHelper.callFunction(10, 0, httpId, p_event,
						WDCallback.create(p_callback, -1, true), p_async);
			}
		}
		catch (WDJNIException e)
		{
			throw e;
		}
		return o;
	}

	@Override
	public long getFileSize(String p_count) throws WDJNIException
	{
		return WDJNIHelper.callFunctionLong(10, 13, httpId, p_count);
	}

	@Override
	public String getCurrentDirectory() throws WDJNIException
	{
		return WDJNIHelper.callFunctionString(10, 10, httpId);
	}

	@Override
	public String getCurrentTime(int p_index) throws WDJNIException
	{
		return WDJNIHelper.callFunctionString(10, 7, p_index);
	}

	@Override
	public String getCurrentDate(int p_index, boolean p_autoFlag) throws WDJNIException
	{
		return WDJNIHelper.callFunctionString(10, p_autoFlag ? 413 : 5, p_index);
	}

	@Override
	public String getFileTime(String p_field, int p_index) throws WDJNIException
	{
		return WDJNIHelper.callFunction(10, 7, httpId, p_field, p_index);
	}

	@Override
	public String getFileDate(String p_event, int p_index, boolean p_autoMode)
			throws WDJNIException
	{
		return WDJNIHelper.callFunction(10, p_autoMode ? 413 : 5,
				httpId, p_event, p_index);
	}

	@Override
	public void executeCommand(String p_event, WDObjet p_callback) throws WDJNIException
	{
		WDErreurManager.raiseError(Messages.getMessage(ERROR_MESSAGE_ID));
	}

	@Override
	public void executeDataCommand(String p_event, WDObjet p_callback, WDObjet p_value, int p_index,
			byte[] p_params) throws WDJNIException
	{
		WDErreurManager.raiseError(Messages.getMessage(ERROR_MESSAGE_ID));
	}

	@Override
	public void rename(String p_event, String p_handle) throws WDJNIException
	{
		WDJNIHelper.callFunction(10, 8, httpId, p_event, p_handle);
	}

	@Override
	public void download(String p_event, String p_index, ProcedureReference p_callback, int p_async)
			throws WDJNIException
	{
		if (p_callback == null)
		{
			try
			{
				WDJNIHelper.callFunction(10, 2, httpId, p_event, p_index);
			}
			catch (WDJNIException e)
			{
				throw e;
			}
		}
		else
		{
			WDJNIHelper.callFunction(10, 2, httpId, p_event, p_index,
					WDCallback.create(p_callback, -1, true), p_async);
		}
	}

	public void configure(String optIndex, String p_url, String p_proto,
			int p_userId, int beneficaireId, int p_password,
			String p_reseauId, String p_connectionId)
			throws WDJNIException
	{
		this.httpId = WDJNIHelper.callFunction(10, 4, optIndex, p_url, p_proto, p_userId,
							beneficaireId, p_password, p_reseauId, p_connectionId);
		
	}

	@Override
	public void changeDirectory(String p_event) throws WDJNIException
	{
		WDJNIHelper.callProcedure(10, 10, httpId, p_event);
	}

	@Override
	public void upload(String p_event, String p_flags, ProcedureReference p_callback, int p_async)
			throws WDJNIException
	{
		if (p_callback == null)
		{
			try
			{
				WDJNIHelper.callFunction(10, 1, httpId, p_event, p_flags);
			}
			catch (WDJNIException e)
			{
				throw e;
			}
		}
		else
		{
			WDJNIHelper.callFunction(10, 1, httpId, p_event, p_flags,
					WDCallback.create(p_callback, -1, true), p_async);
		}
	}

	@Override
	public boolean isConnected()
	{
		return this.httpId > 0;
	}

	@Override
	public String getCurrentName() throws WDJNIException
	{
		return WDJNIHelper.callGlobalFunctionString(10, 60);
	}

	@Override
	public boolean exists(String p_event) throws BaseException
	{
		return WDJNIHelper.callFunctionBoolean(10, 414, httpId, p_event);
	}

	@Override
	public String getFileAttributes(String p_item) throws WDJNIException
	{
		return WDJNIHelper.callFunctionText(10, 3, httpId, p_item);
	}

	@Override
	public void disconnect() throws WDJNIException
	{
		WDJNIHelper.callFunctionLong(10, 6, httpId);
		httpId = 0;
	}

	@Override
	public long getCurrentSize() throws WDJNIException
	{
		return WDJNIHelper.callFunctionLong(10, 13);
	}

	@Override
	public void makeDirectory(String p_event) throws WDJNIException
	{
		WDJNIHelper.callFunctionBoolean(10, 9, httpId, p_event);
	}

	@Override
	public void release()
	{
	}

	@Override
	public void deleteFile(String p_cmd) throws WDJNIException
	{
		WDJNIHelper.callFunctionBoolean(10, 12, httpId, p_cmd);
	}

	@Override
	public String getCurrentAttributes() throws WDJNIException
	{
		return WDJNIHelper.callGlobalFunctionString(10, 3);
	}

	@Override
	public void removeDirectory(String p_callback) throws WDJNIException
	{
		WDJNIHelper.callFunctionBoolean(10, 11, httpId, p_callback);
	}
}
