package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Classe qui "écoute" le projet java pour arréter les threads dans certaines circonstances
 */
final class ProjectListener implements EcouteurProjet
{
   /**
    * TAG de débug de la classe.
    */
   private static final String tag;
   
   /*
    * (non-Javadoc)
    * @see EcouteurProjet#onLowMemory()
    */
   @Override
   public void onLowMemory()
   {
   }
   
   /*
    * (non-Javadoc)
    * @see EcouteurProjet#onFermetureProjet()
    */
   @Override
   public void onFermetureProjet()
   {
      try
      {
         ThreadManager.waitForAll(3000);
      }
      catch (Exception ex)
      {
         DebugLog.logError(tag, ex);
      }
   }
   
   /*
    * (non-Javadoc)
    * @see EcouteurProjet#onCharsetChanged(String)
    */
   @Override
   public void onCharsetChanged(String encoding)
   {
  
   }
   
   /*
    * (non-Javadoc)
    * @see EcouteurProjet#onChangementTitre(String)
    */
   @Override
   public void onChangementTitre(String titre)
   {

   }
   
   /**
    * Décodage d'une chaîne
    */
   private static String decode(char[] s)
   {
      int n = s.length;
      for (int i=0;i<n;i++)
      {
         char c = s[i];
         switch (i%5)
         {
            case 0: c=((char)(c ^ 115));break;
            case 1: c=((char)(c ^ 21));break;
            case 2: c=((char)(c ^ 17));break;
            case 3: c=((char)(c ^ 127));break;
            default: c=((char)(c ^ 110));break;
         }
         s[i]=c;
      }
      return new String(s).intern();
   }
   
   /**
    * Préparation d'une chaîne à décoder
    */
   private static char[] toChars(String s)
   {
      final char[] r=s.toCharArray();
      if (r.length == 1)
      {
         r[0] ^= 110;
      }
      return r;
   }
   
   static
   {
      // Initialisation des TAGs de débug
      tag = ProjectListener.decode(ProjectListener.toChars("")); //$NON-NLS-1$
   }
}
