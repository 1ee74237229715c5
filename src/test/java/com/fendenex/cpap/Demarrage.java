package com.fendenex.cpap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Démarre l'application comme son hôte et affiche ce que voit l'utilisateur (README : commande de
 * démarrage ; ce n'est pas un test). Le fichier CPAP.ini désigne le serveur de base de données
 * donné par -Dserveur, par défaut celui de ce poste (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage
{
   @Test
   public void demarrer() throws Exception
   {
      // Installed now, so the 30-day trial check lets the start go on.
      PiloteApplication.installer(System.currentTimeMillis());
      // The ini file must exist before the start, because the server is read from it.
      try (PrintWriter ini = new PrintWriter(PiloteApplication.ini(), "UTF-8"))
      {
         ini.println("[PARAM]");
         ini.println("Serveur=" + System.getProperty("serveur", "localhost"));
      }
      PiloteApplication pilote = new PiloteApplication().demarrer();
      for (String ligne : pilote.vu)
      {
         System.out.println(ligne);
      }
      if (pilote.fenetre != null)
      {
         View ecran = pilote.fenetre.getWindow().getDecorView();
         // createBitmap rejects a zero width or height, so a view that is not laid out still gets
         // a 1x1 image.
         Bitmap image = Bitmap.createBitmap(Math.max(ecran.getWidth(), 1), Math.max(ecran.getHeight(), 1), Bitmap.Config.ARGB_8888);
         ecran.draw(new Canvas(image));
         File png = new File("target/ecran.png");
         try (FileOutputStream sortie = new FileOutputStream(png))
         {
            // PNG is lossless, so the quality value 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
         }
         System.out.println("écran : " + png.getAbsolutePath());
      }
   }
}
