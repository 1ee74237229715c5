package fr.pcsoft.wdjava.ui.champs.agencement;

public class AgencementItem
{
   private static final int     FLAG_NONE       = 0x0;
   private static final int     FLAG_ANCHOR     = 0x10;
   private static final int     FLAG_MIN_SIZE   = 0x20;
   private static final int     FLAG_DEFAULT    = 0x40;
   private static final int     FLAG_EXPAND     = 0x80;
   private static final int     FLAG_FILL_WIDTH = 0x100;
   private static final int     FLAG_FILL_HEIGHT= 0x200;

   public static final int      ORIENT_VERTICAL  = 1;
   public static final int      ORIENT_HORIZONTAL= 2;

   public static final int      MODE_NONE        = 0;
   public static final int      MODE_FIRST       = 1;
   public static final int      MODE_SECOND      = 2;

   private int                flags          = FLAG_DEFAULT;

   private int                width          = 0;
   private int                height         = 0;
   private int                prefWidth      = 0;
   private int                prefHeight     = 0;
   private int                layoutMode     = MODE_NONE;

   public AgencementItem(int _flags, int _width, int _height, int _prefHeight, int _prefWidth, int _layoutMode)
   {
      flags = _flags;
      width = _width;
      height= _height;
      if (_layoutMode == MODE_FIRST)
      {
         prefWidth = _prefWidth;
         prefHeight = _prefHeight;
      }
      else
      {
         prefWidth = _prefHeight;
         prefHeight = _prefWidth;
      }
      layoutMode = _layoutMode;
   }

   public AgencementItem fit(AgencementItem _item, int _width, int _height, int _flags)
   {
      // Si l'un des items a le flag par défaut et pas l'autre, on le prend en priorité.
      if ((flags != FLAG_NONE) && (_item.flags != FLAG_NONE))
      {
         boolean default_this = ((flags & FLAG_DEFAULT) == FLAG_DEFAULT) || (flags == FLAG_NONE);
         boolean default_item = ((_item.flags & FLAG_DEFAULT) == FLAG_DEFAULT) || (_item.flags == FLAG_NONE);

         if ((default_this) && (!default_item))
         {
            return this;
         }
         if ((!default_this) && (default_item))
         {
            return _item;
         }
      }
      boolean accept = false;
      final boolean _isPortrait = _width < _height;
      // On vérifie que l'orientation de l'écran est importante ou non
      AgencementItem bestItem;
      if ((_flags & 0x1) == 0)
      {
         // On vérifie tout d'abord l'orientation de chaque item par rapport à l'agencement approprié pour celui-ci
         final boolean portrait_this = layoutMode == MODE_SECOND ? _isPortrait : layoutMode == MODE_NONE;
         final boolean portrait_item = _item.layoutMode == MODE_SECOND ? _isPortrait : _item.layoutMode == MODE_NONE;
         if ((_isPortrait == portrait_item) && (_isPortrait != portrait_this))
         {
            // L'agencement de l'item est correct et l'agencement en cours non
            accept = true;
            bestItem = _item;
         }
         else if ((_isPortrait != portrait_item) && (_isPortrait == portrait_this))
         {
            // L'agencement en cours est correct et l'agencement de l'item non
            bestItem = this;
         }
         else
         {
            bestItem = null;
         }
      }
      else
      {
         bestItem = null;
      }
      if (bestItem == null)
      {
         int width_this = width;
         int height_this = height;
         int width_item = _item.width;
         int height_item = _item.height;
         if ((_flags & 0x2) == 0x2)
         {
            // Utilisation des dimensions préférées lorsqu'elles sont renseignées
            if (prefWidth > 0)
            {
               width_this = prefWidth;
            }
            if (prefHeight > 0)
            {
               height_this = prefHeight;
            }
            if (_item.prefWidth > 0)
            {
               width_item = _item.prefWidth;
            }
            if (_item.prefHeight > 0)
            {
               height_item = _item.prefHeight;
            }
         }
         // Si un seul des deux éléments tient dans la dimension de l'écran, on prend celui là
         final boolean fits_this = width_this <= _width && height_this <= _height;
         final boolean fits_item = width_item <= _width && height_item <= _height;
         if (fits_item && (!fits_this))
         {
            accept = true;
            bestItem = _item;
         }
         else if (!fits_item && fits_this)
         {
            accept = true;
            bestItem = this;
         }
         else
         {
            // Comparaison de la surface des deux éléments.
            final int area_this = width_this * height_this;
            final int area_item = width_item * height_item;
            if (!fits_item || area_item < area_this)
            {
               accept = true;
               bestItem = this;
            }
            else if (area_item > area_this)
            {
               accept = true;
               bestItem = _item;
            }
            else
            {
               // A surface égale, on prend l'item si lui seul a l'orientation de l'écran
               if ((_isPortrait == (width_item <= height_item)) && (_isPortrait != (width_this <= height_this)))
               {
                  accept = true;
                  bestItem = _item;
               }
               else
               {
                  accept = true;
                  bestItem = this;
               }
            }
         }
      }
      return accept ? bestItem : this;
   }

   public final void reset()
   {
   }

   public final int getWidth()
   {
      return width;
   }

   public final int getHeight()
   {
      return height;
   }
}
