package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Cadre d'un champ : un trait de la couleur du cadre autour de ses limites.
 */
public class CadreDrawable extends Drawable
{
   private final Paint paint = new Paint();

   public CadreDrawable()
   {
      // Stroke only: the inside stays transparent, so the field's content shows through.
      paint.setStyle(Paint.Style.STROKE);
   }

   public void setColor(int color)
   {
      paint.setColor(color);
      // Asks the attached view, if there is one, to redraw.
      invalidateSelf();
   }

   /** Détache le cadre de la vue qui l'affiche. */
   public void release()
   {
      setCallback(null);
   }

   public void dispose()
   {
      release();
   }

   @Override
   public void draw(Canvas canvas)
   {
      canvas.drawRect(getBounds(), paint);
   }

   @Override
   public void setAlpha(int alpha)
   {
      paint.setAlpha(alpha);
   }

   @Override
   public void setColorFilter(ColorFilter filter)
   {
      paint.setColorFilter(filter);
   }

   @Override
   public int getOpacity()
   {
      // Translucent because only the edge is painted.
      return PixelFormat.TRANSLUCENT;
   }

   /** Dessine le cadre autour de la vue, ou du rectangle donné. */
   public void drawBackground(Canvas canvas, View vue, Rect rect)
   {
      // The bounds are set again on each call, so one drawable can frame views of different sizes.
      setBounds(rect != null ? rect : new Rect(0, 0, vue.getWidth(), vue.getHeight()));
      draw(canvas);
   }
}
