package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Échec d'un appel au module natif du framework.
 */
public class WDJNIException extends BaseException
{
   /**
    * The message is the only detail this exception carries.
    */
   public WDJNIException(String message)
   {
      super(message);
   }
}
