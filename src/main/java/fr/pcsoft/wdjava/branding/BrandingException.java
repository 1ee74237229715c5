package fr.pcsoft.wdjava.branding;

/**
 * La période d'essai est dépassée, ou le logo n'est pas celui attendu.
 */
public class BrandingException extends RuntimeException
{
   /**
    * Unchecked, so it passes through methods that do not declare it.
    */
   public BrandingException()
   {
   }
}
