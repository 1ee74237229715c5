package fr.pcsoft.wdjava.ui.scroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

/**
 * Défilement rapide d'une FastScrollListView : un pouce sur son bord droit, qui apparaît quand la liste est touchée
 * puis s'efface, et que l'on fait glisser pour aller à une section de l'index (la section s'affiche pendant le
 * glissement). États : -1 désactivé, 0 caché, 1 apparition, 2 affiché, 3 disparition (FastScrollHandler les fait
 * avancer).
 */
public class FastScroll
{
   /** Délai entre la fin de l'affichage et le début de la disparition. */
   private static final long DELAI_AFFICHAGE = 1500;

   private final FastScrollListView view;
   private SectionIndexer indexer;
   private final FastScrollHandler handler = new FastScrollHandler(this);
   private final RectF bounds = new RectF();
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final float largeur;
   private final float hauteur;
   private byte state = 0;
   private double progress = 0;
   private String section = null;

   public FastScroll(FastScrollListView view, SectionIndexer indexer)
   {
      this.view = view;
      this.indexer = indexer;
      final float densite = view.getResources().getDisplayMetrics().density;
      // The thumb is 8 by 48 dp, so at density 2 it is 16 by 96 pixels.
      largeur = 8 * densite;
      hauteur = 48 * densite;
      // The view may still measure 0 here. onSizeChanged places the thumb again once the size is
      // known.
      onSizeChanged(view.getWidth(), view.getHeight(), 0, 0);
   }

   public void release()
   {
      // Drops any pending step of the show and fade cycle. With indexer null, onTouchEvent ignores
      // every touch.
      handler.removeMessages(1);
      indexer = null;
   }

   public int getCurrentState()
   {
      return state;
   }

   public void onSizeChanged(int largeurVue, int hauteurVue, int ancienneLargeur, int ancienneHauteur)
   {
      // Anchors the thumb at the top right and resets its top to 0. placer then moves it
      // vertically.
      bounds.set(largeurVue - largeur, 0, largeurVue, hauteur);
   }

   public void draw(Canvas canvas)
   {
      if (state <= 0)
      {
         return;
      }
      if (section == null)
      {
         // hors glissement, le pouce suit la position de la liste
         final int reste = view.getCount() - view.getChildCount();
         // Maps the first visible row over the scrollable rows onto the track. For example, with
         // 100 rows, 10 shown, the first at 45, height 500 and thumb 48: 452 * 45 / 90 = 226.
         placer(reste > 0 ? (view.getHeight() - hauteur) * view.getFirstVisiblePosition() / reste : 0);
      }
      paint.setColor(Color.GRAY);
      // progress runs from 0 to 1, which maps to alpha 0 to 255.
      paint.setAlpha((int) (progress * 255));
      canvas.drawRect(bounds, paint);
      if (section != null)
      {
         // The section label uses the thumb height as text size and is centred in the view.
         paint.setTextSize(hauteur);
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText(section, view.getWidth() / 2f, (view.getHeight() + hauteur) / 2f, paint);
      }
   }

   /** La liste est touchée hors du pouce : il apparaît (ou reste affiché). */
   public void onTouchDown()
   {
      // Only a hidden or fading thumb restarts. A disabled one (-1) stays off, and one already
      // appearing or shown is left alone.
      if (state == 0 || state == 3)
      {
         state = 1;
         handler.removeMessages(1);
         handler.sendEmptyMessage(1);
      }
   }

   /** Glissement du pouce : la liste va à la section sous le doigt. */
   public boolean onTouchEvent(MotionEvent event)
   {
      if (state <= 0 || indexer == null)
      {
         return false;
      }
      switch (event.getActionMasked())
      {
         case MotionEvent.ACTION_DOWN:
            // A touch off the thumb is left to the list.
            if (!bounds.contains(event.getX(), event.getY()))
            {
               return false;
            }
            handler.removeMessages(1);
            state = 2;
            progress = 1;
            // A non-null section marks a drag in progress, which MOVE, UP and CANCEL test. The
            // real label is set just below.
            section = "";
            // fall through
         case MotionEvent.ACTION_MOVE:
            if (section == null)
            {
               return false;
            }
            final Object[] sections = indexer.getSections();
            // y is kept inside the view so the computed index stays in range.
            final float y = Math.max(0, Math.min(event.getY(), view.getHeight() - 1));
            // For example, 26 sections, height 520 and y 100 give index 5. The min keeps the
            // bottom row on the last section.
            final int index = Math.min((int) (y * sections.length / Math.max(1, view.getHeight())), sections.length - 1);
            section = String.valueOf(sections[index]);
            view.setSelection(indexer.getPositionForSection(index));
            // The thumb follows the finger but stops where its bottom meets the view's bottom.
            placer(Math.min(y, view.getHeight() - hauteur));
            view.invalidate();
            return true;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if (section == null)
            {
               return false;
            }
            section = null;
            // Leaving state 2 schedules the fade after DELAI_AFFICHAGE.
            setState(this, (byte) 3);
            return true;
         default:
            return false;
      }
   }

   private void placer(float haut)
   {
      // A negative top is clamped to 0. Only the vertical position changes.
      bounds.offsetTo(bounds.left, Math.max(0, haut));
   }

   /** Vrai si le toucher commence sur le pouce affiché : la liste le laisse au défilement rapide. */
   public static boolean handleTouch(FastScroll scroll, MotionEvent event)
   {
      // Matches the ACTION_DOWN test in onTouchEvent, so the list hands over exactly the touches
      // the thumb accepts.
      return scroll.state > 0 && event.getActionMasked() == MotionEvent.ACTION_DOWN && scroll.bounds.contains(event.getX(), event.getY());
   }

   public static int getState(FastScroll scroll)
   {
      return scroll.state;
   }

   /** Change l'état ; quitter l'état affiché programme la disparition. */
   public static void setState(FastScroll scroll, byte state)
   {
      // The test reads the old state before it is replaced. Only a move out of state 2 schedules
      // the fade.
      if (scroll.state == 2 && state != 2)
      {
         scroll.handler.sendEmptyMessageDelayed(1, DELAI_AFFICHAGE);
      }
      scroll.state = state;
      scroll.view.invalidate();
   }

   public static double getProgress(FastScroll scroll)
   {
      return scroll.progress;
   }

   public static void setProgress(FastScroll scroll, double progress)
   {
      scroll.progress = progress;
   }

   public static void addProgress(FastScroll scroll, double delta)
   {
      scroll.progress += delta;
   }

   public static void subtractProgress(FastScroll scroll, double delta)
   {
      scroll.progress -= delta;
   }

   public static View getView(FastScroll scroll)
   {
      return scroll.view;
   }

   public static RectF getBounds(FastScroll scroll)
   {
      return scroll.bounds;
   }
}
