/*
 * Checks an alphabet section indexer and the fast-scroll thumb of a list. It verifies which row
 * each letter leads to and which letter each row falls under. It also checks that the thumb
 * appears on touch, can be dragged to a letter and fades out. Time is driven by advancing
 * Robolectric's main looper, so animations and delays run without waiting.
 */
package fr.pcsoft.wdjava.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastScrollListViewTest
{
   /**
    * Starts with a digit and includes an accented lower-case entry, so non-letters, case and
    * accents are all exercised.
    */
   static final String[] NOMS = {"42 rue", "Alpha", "avion", "Bravo", "Charlie", "écho", "Zoulou"};

   static class Index extends AlphabetSectionIndexer
   {
      public int getItemCount()
      {
         return NOMS.length;
      }

      public String getItemText(int index)
      {
         return NOMS[index];
      }
   }

   static class Liste extends FastScrollListView
   {
      /**
       * Last position passed to setSelection, -1 until the thumb moves the list.
       */
      int choisie = -1;

      Liste()
      {
         super(RuntimeEnvironment.getApplication());
      }

      @Override
      public void setSelection(int position)
      {
         choisie = position;
         super.setSelection(position);
      }
   }

   @Test
   public void lIndexAlphabetiqueDonneLaPremiereLigneDeChaqueLettreEtLaLettreDeChaqueLigne()
   {
      Index index = new Index();
      // 27 sections: section 0 holds rows not starting with a letter, 1 to 26 are A to Z. A letter
      // with no rows, D (4), points to the next row, 5. "avion" counts as A and "écho" as E.
      assertEquals(27, index.getSections().length);
      assertEquals(1, index.getPositionForSection(1));
      assertEquals(3, index.getPositionForSection(2));
      assertEquals(5, index.getPositionForSection(4));
      assertEquals(5, index.getPositionForSection(5));
      assertEquals(6, index.getPositionForSection(26));
      assertEquals(0, index.getSectionForPosition(0));
      assertEquals(1, index.getSectionForPosition(2));
      assertEquals(5, index.getSectionForPosition(5));
   }

   private static MotionEvent toucher(int action, float x, float y)
   {
      return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
   }

   private static void attendre(long ms)
   {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   @Test
   public void lePouceApparaitAuToucherSeGlisseVersUneLettreEtDisparait()
   {
      Liste liste = new Liste();
      liste.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, NOMS));
      liste.startFastScroll(new Index());
      // A 270 x 540 layout puts the thumb on the right edge, so x = 265 lies on it and x = 50 does
      // not.
      liste.layout(0, 0, 270, 540);
      assertEquals(true, liste.isFastScrollEnabled());
      // le pouce (bord droit, en haut) n'est pris qu'affiché : il apparaît quand la liste est touchée
      assertEquals(false, liste.onInterceptTouchEvent(toucher(MotionEvent.ACTION_DOWN, 265, 5)));
      liste.onTouchEvent(toucher(MotionEvent.ACTION_DOWN, 50, 50));
      for (int i = 0; i < 20; i++)
      {
         // 200 ms in ten-millisecond steps lets the appearance animation complete frame by frame.
         attendre(10);
      }
      assertEquals(true, liste.onInterceptTouchEvent(toucher(MotionEvent.ACTION_DOWN, 265, 5)));
      // glissé jusqu'à la hauteur de la lettre E, il y mène la liste
      liste.onTouchEvent(toucher(MotionEvent.ACTION_DOWN, 265, 5));
      liste.onTouchEvent(toucher(MotionEvent.ACTION_MOVE, 265, 110));
      // Dragging to y = 110 must select row 5, the first E row.
      assertEquals(5, liste.choisie);
      liste.onTouchEvent(toucher(MotionEvent.ACTION_UP, 265, 110));
      // lâché, il reste affiché là un moment puis s'efface
      attendre(1000);
      assertEquals(true, liste.onInterceptTouchEvent(toucher(MotionEvent.ACTION_DOWN, 265, 120)));
      attendre(500);
      for (int i = 0; i < 30; i++)
      {
         attendre(10);
      }
      assertEquals(false, liste.onInterceptTouchEvent(toucher(MotionEvent.ACTION_DOWN, 265, 120)));
      liste.setFastScrollEnabled(false);
      assertEquals(false, liste.isFastScrollEnabled());
   }
}
