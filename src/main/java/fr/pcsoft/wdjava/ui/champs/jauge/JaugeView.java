/*
 * Draws a gauge as a filled rectangle proportional to its value between minimum and maximum, using
 * the animator's value while an animation runs. An optional frame overlay is painted first as the
 * background. The fill is then drawn over it, from a background image or else a solid paint.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

class JaugeView extends View
{
   final WDJauge       jauge;

   private Drawable    background   = null;
   private Paint       fillPaint    = null;
   private CadreDrawable overlay       = null;

   public JaugeView(WDJauge _jauge, Context _context)
   {
      super(_context);
      jauge = _jauge;
   }

   /**
    * Drops the image and paint references and releases the overlay.
    */
   public void release()
   {
      background = null;
      fillPaint = null;
      if (overlay != null)
      {
         overlay.release();
         overlay = null;
      }
   }

   public final void setFillColor(int _color)
   {
      // Colour 0 removes the fill paint, so nothing is filled unless a background image is set.
      if (_color == 0)
      {
         fillPaint = null;
      }
      else
      {
         if (fillPaint == null)
         {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(_color);
         }
         else
         {
            fillPaint.setColor(_color);
         }
      }
      invalidate();
   }

   public final void setBackgroundImage(Drawable _backgroundImage)
   {
      background = _backgroundImage;
      invalidate();
   }

   /**
    * Unlike the other setters, this one does not request a redraw.
    */
   public final void setOverlay(CadreDrawable _overlay)
   {
      overlay = _overlay;
   }

   /**
    * The fill is painted after super.draw, so it sits above the view background and above the
    * overlay drawn in onDraw.
    */
   @Override
   public void draw(Canvas _canvas)
   {
      super.draw(_canvas);

      // Valeur à afficher, celle de l'animation si elle est en cours
      int val = jauge.currentValue;
      if ((jauge.animator != null) && (jauge.animator.isRunning()))
      {
         val = jauge.animator.getCurrentValue();
      }
      final int w;
      if (jauge.isVertical())
      {
         w = getWidth();
      }
      else
      {
         // Horizontal case: width 200, range 0 to 100 and value 25 give w = 50. Math.max stops an
         // empty range from dividing by zero.
         w = (int) ((double) getWidth() * (val - jauge.minValue) / Math.max(1, jauge.maxValue - jauge.minValue));
      }
      final int y;
      if (jauge.isVertical())
      {
         // Vertical gauges fill from the bottom: height 200, range 0 to 100 and value 25 give y =
         // 150.
         y = getHeight() - (int) ((double) getHeight() * (val - jauge.minValue) / Math.max(1, jauge.maxValue - jauge.minValue));
      }
      else
      {
         y = 0;
      }
      final int h = getHeight();
      // On dessine uniquement la zone de progression
      if (background != null)
      {
         background.setBounds(0, y, w, h);
         background.draw(_canvas);
      }
      else
      {
         if (fillPaint != null)
         {
            _canvas.drawRect(0, y, w, h, fillPaint);
         }
      }
   }

   @Override
   protected void onDraw(Canvas _canvas)
   {
      if (overlay != null)
      {
         overlay.drawBackground(_canvas, this, null);
      }
      super.onDraw(_canvas);
   }

   @Override
   public void setBackgroundColor(int _color)
   {
      // With an overlay, the colour goes to the overlay. Otherwise it applies only when the
      // background is absent or a plain colour, and a fully transparent colour removes the
      // background.
      if (overlay != null)
      {
         overlay.setColor(_color);
         invalidate();
      }
      else
      {
         final Drawable oldBackground = getBackground();
         if ((oldBackground == null) || (oldBackground instanceof ColorDrawable))
         {
            if (ColorUtils.alpha(_color) == 0)
            {
               setBackgroundDrawable(null);
            }
            else
            {
               super.setBackgroundColor(_color);
            }
         }
      }
   }
}
// Fin JaugeView
