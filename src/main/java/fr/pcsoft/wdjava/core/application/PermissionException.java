package fr.pcsoft.wdjava.core.application;

/**
 * Une permission demandée n'est pas accordée à l'application.
 */
public class PermissionException extends Exception
{
   /**
    * A checked exception: callers must catch or declare it.
    */
   public PermissionException(String message)
   {
      super(message);
   }
}
