/*
 * A Drawable that paints one Bitmap stretched over its bounds. The intrinsic size is the bitmap's
 * own size, and alpha and color filter are applied through the shared Paint.
 */
package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Image étirée à la taille de ses limites.
 */
public class ImageDrawable extends Drawable
{
	private final Bitmap bitmap;
	/**
	 * Bitmap filtering smooths the image when it is scaled to bounds that differ from its size.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ImageDrawable(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A null source rectangle takes the whole bitmap; it is stretched to the bounds without
		// keeping the aspect ratio.
		canvas.drawBitmap(bitmap, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity()
	{
		// Always reported as translucent, whatever pixels the bitmap holds.
		return PixelFormat.TRANSLUCENT;
	}
}
