/*
 * File queries on the local file system: existence, the current directory, and the
 * last-modification date or time. fDate and fHeure share dateModification, which resets and sets
 * the non-fatal error state through WDAPIVM and formats the timestamp with the pattern each one
 * passes.
 */
package fr.pcsoft.wdjava.api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;

public class WDAPIFichier
{
   public static WDObjet fRepEnCours()
   {
      return new WDChaineU(WDAppManager.getDefaultDirectory().getPath());
   }

   public static WDObjet fFichierExiste(String chemin)
   {
      return new WDBooleen(new File(chemin).exists());
   }

   /** Date de dernière modification ; date vide et ErreurDetectee pour un fichier absent. */
   public static WDObjet fDate(String chemin)
   {
      return new WDDate(dateModification(chemin, "yyyyMMdd"));
   }

   /** Heure de dernière modification ; heure vide et ErreurDetectee pour un fichier absent. */
   public static WDObjet fHeure(String chemin)
   {
      return new WDHeure(dateModification(chemin, "HHmmssSSS"));
   }

   private static String dateModification(String chemin, String format)
   {
      // Clears ErreurDetectee first, so a failure left by an earlier call is not reported here.
      WDAPIVM.debutFonction();
      File fichier = new File(chemin);
      if (!fichier.exists())
      {
         WDAPIVM.setErreur(chemin);
         // The empty string reaches the WDDate or WDHeure constructor as the empty value.
         return "";
      }
      // lastModified is in milliseconds; SimpleDateFormat applies the device's default time zone,
      // so fHeure gets nine digits: 24-hour hours, minutes, seconds, then milliseconds.
      return new SimpleDateFormat(format).format(new Date(fichier.lastModified()));
   }
}
