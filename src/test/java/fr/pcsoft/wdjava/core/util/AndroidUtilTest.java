/*
 * Runs under Robolectric to check Android-side helpers: a repeating task driven by the paused main
 * looper, a resource registry that maps design-time names to resource ids, device information with
 * the Play services check, and launching a package's launcher activity. Before each test
 * WDAppManager gets the Robolectric application as its context.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.CRC32;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendenex.cpap.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exception.ExecutionException;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.file.FileException;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest
{
   @Before
   public void context()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   static class Ticks extends RepeatingTask
   {
      int count;

      Ticks()
      {
         // Interval of 100 ms: startNow ticks at once, then once per interval as the looper clock
         // advances.
         super(100);
      }

      public void onTick()
      {
         count++;
      }
   }

   private static void idleFor(long ms)
   {
      // Moves the paused main looper's clock forward and runs what falls due, so ticks happen only
      // inside these calls.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   @Test
   public void repeatingTaskTicksOneChainAndStopsWhenStopped()
   {
      Ticks task = new Ticks();
      task.startNow();
      idleFor(100);
      // Ticks at 0 and at 100 give 2.
      assertEquals(2, task.count);
      // a stop then a start within one interval keeps a single chain: ticks at +50, +150, +250
      task.stop();
      task.startDelayed(50);
      idleFor(250);
      // The 2 earlier ticks plus 3 from the new chain make 5; a second chain left running would
      // add more.
      assertEquals(5, task.count);
      task.stop();
      // 500 ms more brings no tick, so stop also removes the tick already pending.
      idleFor(500);
      assertEquals(5, task.count);
   }

   @Test
   public void registeredImageIsFoundByItsDesignTimeName() throws Exception
   {
      String key = "D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\DOWNLOAD.PNG?E5";
      ResourceHelper.registerResource(key, R.drawable.ic_action_send_now, "");
      // The full key and its bare file name in lower case both find the registered id, while an
      // unregistered name gives -1.
      assertEquals(R.drawable.ic_action_send_now, ResourceHelper.findResourceId(key));
      assertEquals(R.drawable.ic_action_send_now, ResourceHelper.findResourceId("download.png"));
      assertEquals(-1, ResourceHelper.findResourceId("absent.png"));

      // The checksum stored for the id must equal a CRC32 taken here over the bytes opened by file
      // name, so both reach the same data.
      CRC32 crc = new CRC32();
      try (InputStream in = ResourceHelper.openRawResource("DOWNLOAD.PNG"))
      {
         byte[] data = in.readAllBytes();
         assertTrue(data.length > 0);
         crc.update(data);
      }
      assertEquals(crc.getValue(), ResourceHelper.getResourceChecksum(R.drawable.ic_action_send_now));

      File dir = Files.createTempDirectory("res").toFile();
      ResourceHelper.copyResourceToFile(key, dir.getPath(), true);
      // The copy is written inside the target folder under the file name from the key, in its
      // upper case.
      assertTrue(new File(dir, "DOWNLOAD.PNG").length() > 0);
      try
      {
         ResourceHelper.copyResourceToFile("absent.png", dir.getPath(), true);
         fail();
      }
      catch (FileException e)
      {
         // not registered
      }
   }

   @Test
   public void deviceInfoAndPlayServicesCheck() throws Exception
   {
      assertEquals(android.os.Build.VERSION.SDK_INT, DeviceInfo.getSdkVersion());
      assertTrue(DeviceInfo.isAndroidNougatOrLater());
      assertEquals(android.os.Process.myPid(), DeviceInfo.getProcessId());
      try
      {
         DeviceInfo.checkGooglePlayServices();
         fail();
      }
      catch (ExecutionException e)
      {
         // the host has no Play services, and no activity to offer a resolution
         assertNotEquals(ConnectionResult.SUCCESS, e.getErrorCode());
         // The exception carries the availability error code, and its message is the library's own
         // text for that code.
         assertEquals(GoogleApiAvailability.getInstance().getErrorString(e.getErrorCode()), e.getMessage());
      }
      try
      {
         DeviceInfo.getExternalStorageDir();
         fail();
      }
      catch (FileException e)
      {
         // storage permission not granted
      }
   }

   @Test
   public void launchPackageStartsTheLauncherActivity() throws Exception
   {
      IntentHelper.launchPackage(RuntimeEnvironment.getApplication().getPackageName());
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Robolectric records the started intent instead of launching it, so the test can read which
      // activity class was chosen.
      assertEquals("fr.pcsoft.wdjava.ui.activite.WDLanceurActivite", started.getComponent().getClassName());
      try
      {
         IntentHelper.launchPackage("com.example.absent");
         fail();
      }
      catch (ExecutionException e)
      {
         // no launch intent
      }
   }
}
