/*
 * Each FTP function first clears ErreurDetectee, then delegates to the static ConnectionManager,
 * and turns a BaseException into a non-fatal error plus a neutral result. The number returned by
 * ftpConnecte is the handle that ftpDate, ftpHeure and ftpDeconnecte take back, so the connection
 * must be opened first and closed last.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.bridge.ConnectionManager;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.BaseException;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Fonctions FTP, par les connexions que tient ConnectionManager ; un échec est non fatal
 * (ErreurDetectee et erreurInfo).
 */
public class WDAPIFtp
{
   /** Numéro de la connexion, -1 en cas d'échec. Mode passif, 20 secondes d'attente. */
   public static WDObjet ftpConnecte(String serveur, String utilisateur, String motDePasse)
   {
      WDAPIVM.debutFonction();
      try
      {
         return new WDEntier(ConnectionManager.open(serveur, utilisateur, motDePasse, -1, 1, 20, "", ""));
      }
      catch (BaseException e)
      {
         WDAPIVM.setErreur(e.getMessage());
         // -1 marks failure; callers must check for it before using the value as a handle.
         return new WDEntier(-1);
      }
   }

   public static WDObjet ftpDate(int connexion, String chemin)
   {
      WDAPIVM.debutFonction();
      try
      {
         return new WDDate(ConnectionManager.getFileDate(connexion, chemin, 0));
      }
      catch (BaseException e)
      {
         WDAPIVM.setErreur(e.getMessage());
         // On failure an empty date comes back, not null, so callers must test ErreurDetectee to
         // tell it from a real value.
         return new WDDate("");
      }
   }

   public static WDObjet ftpHeure(int connexion, String chemin)
   {
      WDAPIVM.debutFonction();
      try
      {
         return new WDHeure(ConnectionManager.getFileTime(connexion, chemin, 0));
      }
      catch (BaseException e)
      {
         WDAPIVM.setErreur(e.getMessage());
         // On failure an empty time comes back, not null; ErreurDetectee tells it apart.
         return new WDHeure("");
      }
   }

   public static void ftpDeconnecte(int connexion)
   {
      WDAPIVM.debutFonction();
      try
      {
         ConnectionManager.closeConnection(connexion);
      }
      catch (BaseException e)
      {
         // A failed close is only recorded; no exception reaches the caller.
         WDAPIVM.setErreur(e.getMessage());
      }
   }
}
