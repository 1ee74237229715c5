/*
 * Checks that Toaster.show called from a worker thread posts the toast to the main looper, and how
 * its numeric arguments map to the toast's duration, gravity and offsets.
 */
package fr.pcsoft.wdjava.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fr.pcsoft.wdjava.core.application.WDAppManager;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest
{
   @Test
   public void unToastDemandeParUnThreadSAfficheSurLeThreadPrincipalALaPlaceDemandee() throws Exception
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // With arguments 1, 0 and 2, the assertions below expect LENGTH_LONG and top-right gravity.
      Thread travail = new Thread(() -> Toaster.show("Enregistré", 1, 0, 2));
      travail.start();
      travail.join(5000);
      // The worker has finished, but no toast exists until the paused main looper runs its queue.
      assertNull(ShadowToast.getLatestToast());
      shadowOf(Looper.getMainLooper()).idle();
      Toast toast = ShadowToast.getLatestToast();
      assertEquals("Enregistré", ShadowToast.getTextOfLatestToast());
      assertEquals(Toast.LENGTH_LONG, toast.getDuration());
      assertEquals(Gravity.TOP | Gravity.RIGHT, toast.getGravity());
      // centré : sans décalage
      Toaster.show("Centré", 0, 1, 1);
      toast = ShadowToast.getLatestToast();
      assertEquals(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, toast.getGravity());
      assertEquals(0, toast.getXOffset());
      assertEquals(0, toast.getYOffset());
      assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
   }
}
