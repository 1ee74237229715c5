/*
 * Keeps decoded bitmaps in an android LruCache, keyed by source key plus display size and weighed
 * in bytes, evicting the least recently used entries when the limit is exceeded.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Cache des images les plus récemment utilisées, limité au huitième de la mémoire de la VM.
 */
public class LruBitmapCache implements BitmapCache<Bitmap>
{
	/**
	 * One eighth of the VM's maximum memory, capped to fit an int: a 256 MB heap gives a 32 MB
	 * limit.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String key, Bitmap bitmap)
		{
			// Weighs each entry in bytes, so the limit above is a byte count.
			return bitmap.getByteCount();
		}
	};

	private static String key(String key, int width, int height)
	{
		// "logo.png", 64, 64 becomes "logo.png|64|64", so each display size of one image is cached
		// separately.
		return key + '|' + width + '|' + height;
	}

	@Override
	public Bitmap get(String key, int width, int height)
	{
		return cache.get(key(key, width, height));
	}

	@Override
	public void remove(String key, int width, int height)
	{
		cache.remove(key(key, width, height));
	}

	@Override
	public void put(String key, Bitmap image, int width, int height)
	{
		cache.put(key(key, width, height), image);
	}
}
