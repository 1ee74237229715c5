/*
 * Task that loads a Drawable from a resource name, URL or file path through DrawableLoader,
 * reporting that path as its source.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class PathDrawableTask extends DrawableTask
{
	private String path = null;

	public PathDrawableTask(String path, DecodeOptions option)
	{
		this.path = path;
		this.options=option;
	}

	
	@Override
	public String getSource() 
	{
		return path;
	}

	@Override
	public Drawable call() throws Exception
	{
		return DrawableLoader.getDrawable(path, options);
	}

}
