package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * Activité au premier plan : celle qui accueille les dialogues.
 */
public class ActivityTracker
{
   /**
    * Null when no tracked activity is in front.
    */
   private static Activity currentActivity;

   public static Activity getCurrentActivity()
   {
      return currentActivity;
   }

   public static void setCurrentActivity(Activity activity)
   {
      currentActivity = activity;
   }
}
