/*
 * Base for tasks that produce a Drawable through ResultTask. Subclasses supply call() and
 * getSource() and may replace the default decode options in their constructors. prepare marks the
 * options asynchronous, so the loader's cache keys include the sample size. execute runs the task
 * in the calling thread and returns its result, or null after logging an exception.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.util.ResultTask;

public abstract class DrawableTask extends ResultTask<Drawable>
{
	private static final String logTag = decodeString(prepareChars(""));			

	/**
	 * Assigned before a subclass constructor body runs, which may overwrite it; it must be
	 * non-null when prepare runs.
	 */
	protected DecodeOptions options=DrawableLoader.getDefaultOptions();
	
	@Override
	protected void prepare()
	{
		options.asyncLoading = true;
		super.prepare();
	}
		
	public final Drawable execute()
	{
		try
		{
			run();
			
			return getResult();			
		}
		catch (Exception e){DebugLog.log(logTag,e);}
		return null;
	}

	public abstract String getSource();

	// Clef d'encodage/décodage
	private static String decodeString(char _caBuffer_[]) {
		int size = _caBuffer_.length;
		for ( int i = 0;size > i; i++)
		{
			char b = _caBuffer_[i];
            switch( i % 5 ){
            		case 0  : b ^= 'X';break;
                    case 1  : b ^= 'k';break;
                    case 2  : b ^= '#';break;
                    case 3  : b ^= 0x10;break;
                    default  : b ^= 0x1a;break;
            }
			_caBuffer_[i] = b;
		}    
	    return new String (_caBuffer_).intern();
	}

	private static char[] prepareChars(String s)
	{
		char[] result = s.toCharArray();
		if (result.length==1)
		{
			result[0] = (char) (result[0] ^ 0x1a);
		}
		return result;
	}

}
