package fr.pcsoft.wdjava.ui.text;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Attributs d'un texte : les drapeaux de style (constantes de Style). Une valeur ne change pas.
 */
public class TextStyle implements StyleValue
{
   /**
    * One instance with no flags can be shared, because an instance never changes.
    */
   private static final TextStyle DEFAULT = new TextStyle(0);

   private final int flags;

   private TextStyle(int flags)
   {
      this.flags = flags;
   }

   public static TextStyle getDefault()
   {
      return DEFAULT;
   }

   public int getFlags()
   {
      return flags;
   }

   public TextStyle withFlags(int flags)
   {
      // Replaces the flags instead of adding to them: withFlags(2) on a bold style gives italic
      // only.
      return new TextStyle(flags);
   }

   public boolean isInherited()
   {
      return false;
   }

   /** Applique le style à la vue : les drapeaux 1 (gras) et 2 (italique). */
   public void apply(TextView vue)
   {
      // Keeps only bits 1 and 2 (flags 7 give 3, bold italic) and applies them over the view's
      // current typeface.
      vue.setTypeface(vue.getTypeface(), flags & Typeface.BOLD_ITALIC);
   }
}
