package fr.pcsoft.wdjava.ui.image.vector;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Image vectorielle (Svg). Il n'y a pas de moteur de rendu vectoriel : aucune image
 * n'est lue ni rendue (null partout), et le chargeur décode alors une image bitmap.
 */
public class VectorImage
{
	public static VectorImage load(String path)
	{
		// There is no vector renderer: every factory and conversion here returns null, so callers
		// must test for null and decode a bitmap instead.
		return null;
	}

	public static Bitmap renderResource(int resourceId, int maxWidth, int maxHeight)
	{
		return null;
	}

	public static Bitmap renderPath(String path, int maxWidth, int maxHeight)
	{
		return null;
	}

	public static Drawable getResourceDrawable(int resourceId)
	{
		return null;
	}

	public static Drawable createDrawable(byte[] bytes)
	{
		return null;
	}

	public static Bitmap toBitmap(VectorImage image, int width, int height)
	{
		return null;
	}

	public static Drawable toDrawable(VectorImage image)
	{
		return null;
	}

	public RectF getBounds(int densityDpi)
	{
		// Returns an empty all-zero rectangle rather than null, whatever the density.
		return new RectF();
	}
}
