/*
 * Checks a stopwatch in real time: elapsed time freezes at stop, resume adds on from the frozen
 * value, and reset returns it to zero.
 */
package fr.pcsoft.wdjava.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopwatchTest
{
  @Test
  public void stopFreezesTimeAndResumeGoesOnFromIt() throws Exception
  {
    Stopwatch chrono = new Stopwatch(1);
    chrono.start();
    Thread.sleep(30);
    chrono.stop();
    long arret = chrono.getElapsedMillis();
    assertTrue(arret >= 30);
    Thread.sleep(30);
    assertEquals(arret, chrono.getElapsedMillis());
    chrono.resume();
    Thread.sleep(30);
    long repris = chrono.getElapsedMillis();
    // Sleeps give only a minimum, so the check is a range with a wide upper margin.
    assertTrue(repris >= arret + 30 && repris < arret + 1000);
    chrono.reset();
    assertEquals(0, chrono.getElapsedMillis());
  }
}
