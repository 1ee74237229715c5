package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

/**
 * Options de chargement d'une image : taille maximale (sous-échantillonnage
 * automatique), taille affichée, cache, métadonnées, planche de sprites
 * (lignes x colonnes) et animation.
 */
public class DecodeOptions extends BitmapFactory.Options
{
	public boolean autoSampleSize = false;
	public boolean useCache = false;
	public boolean asyncLoading = false;
	public boolean readMetadata = false;
	public boolean useImageDrawable = false;
	public int maxWidth = 0;
	public int maxHeight = 0;
	public int width = 0;
	public int height = 0;
	public int rows = 1;
	public int columns = 1;
	public int frameDuration = 0;
	public ExifInterface metadata = null;
	/**
	 * 1 : les options d'animation s'appliquent ; 2 : une seule lecture ;
	 * 4 : démarrage automatique ; 8 : lecture à rebours.
	 */
	public int flags = 0;

	public boolean hasFlag(int flag)
	{
		// This is true if any bit of flag is set. For a combined mask it means any, not all.
		return (flags & flag) != 0;
	}

	/**
	 * Calcule inSampleSize (puissance de 2) d'après la taille lue (outWidth, outHeight) :
	 * le plus grand sous-échantillonnage qui reste au moins aussi grand que la taille maximale.
	 */
	public void computeSampleSize()
	{
		int sample = 1;
		// Without a maximum size, the sample stays 1 and the image is decoded at full size.
		if (maxWidth > 0 || maxHeight > 0)
		{
			// A bound of 0 or less does not limit its axis. For example, 4000x3000 with a maximum
			// of 1000x1000 gives 2, since 4 would bring the height down to 750.
			while ((maxWidth <= 0 || outWidth / (sample * 2) >= maxWidth)
					&& (maxHeight <= 0 || outHeight / (sample * 2) >= maxHeight))
			{
				sample *= 2;
			}
		}
		inSampleSize = sample;
	}

	/**
	 * Met l'image décodée à la taille affichée demandée (width x height), s'il y en a une.
	 * @return L'image, null si bitmap est null.
	 */
	public Bitmap process(Bitmap bitmap)
	{
		// The input bitmap is returned unchanged when there is no target size or it already
		// matches. Otherwise a new bitmap is made and the input is left as is.
		if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height))
		{
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public DecodeOptions copy()
	{
		// The copy does not carry metadata, the out* fields or inJustDecodeBounds.
		DecodeOptions o = new DecodeOptions();
		o.autoSampleSize = autoSampleSize;
		o.useCache = useCache;
		o.asyncLoading = asyncLoading;
		o.readMetadata = readMetadata;
		o.useImageDrawable = useImageDrawable;
		o.maxWidth = maxWidth;
		o.maxHeight = maxHeight;
		o.width = width;
		o.height = height;
		o.rows = rows;
		o.columns = columns;
		o.frameDuration = frameDuration;
		o.flags = flags;
		o.inSampleSize = inSampleSize;
		o.inDensity = inDensity;
		o.inTargetDensity = inTargetDensity;
		o.inScaled = inScaled;
		o.inPreferredConfig = inPreferredConfig;
		o.inMutable = inMutable;
		return o;
	}
}
