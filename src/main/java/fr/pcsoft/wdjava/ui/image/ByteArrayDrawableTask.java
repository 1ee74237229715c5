/*
 * Task that decodes a held byte array into a Drawable through DrawableLoader; with no path behind
 * the bytes, getSource reports null.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class ByteArrayDrawableTask extends DrawableTask
{
	private byte[] bytes=null;
	
	public ByteArrayDrawableTask(byte[] bytes,DecodeOptions option)
	{
		this.bytes=bytes;
		this.options=option;
	}
	
	@Override
	public String getSource()
	{
		return null; 
	}

	@Override
	public Drawable call() throws Exception
	{
		return DrawableLoader.getDrawable(bytes, options);
	}

}
