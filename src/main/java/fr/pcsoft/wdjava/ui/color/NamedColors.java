package fr.pcsoft.wdjava.ui.color;

/**
 * Teintes plus sombre et plus claire des couleurs prédéfinies. La liste des couleurs prédéfinies
 * n'est pas connue : aucune couleur n'en a (null), ColorUtils calcule alors la teinte.
 */
public class NamedColors
{
   /**
    * Both methods always return null, for every color.
    */
   public static ColorValue getDarker(int color)
   {
      return null;
   }

   public static ColorValue getLighter(int color)
   {
      return null;
   }
}
