package fr.pcsoft.wdjava.ui.color;

/**
 * Valeur de couleur : un entier ARGB Android.
 */
public class ColorValue
{
   private static final ColorValue DEFAULT = new ColorValue(0);

   private final int value;

   public ColorValue(int value)
   {
      this.value = value;
   }

   public ColorValue(int r, int g, int b, int a)
   {
      // Each channel is masked to 8 bits and packed as ARGB. For example, r 255, g 0, b 0, a 255
      // gives 0xFFFF0000, and a channel of 256 becomes 0.
      this((a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
   }

   /** Couleur prédéfinie de cette valeur ; la liste des couleurs prédéfinies n'est pas connue : null. */
   public static ColorValue fromColor(int color)
   {
      // This always returns null, whatever the color.
      return null;
   }

   /** Couleur par défaut (transparente) d'une propriété sans valeur ni parent. */
   public static ColorValue getDefault()
   {
      return DEFAULT;
   }

   public int getValue()
   {
      return value;
   }

   public int toNative()
   {
      return value;
   }
}
