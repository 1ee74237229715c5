package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Gestionnaire de la boucle d'évenement principale
 */
public class MainHandler extends Handler
{
   public MainHandler()
   {
      super(Looper.getMainLooper());
   }
}
