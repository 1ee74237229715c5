/*
 * Holds a host's candidate layouts as a list and picks the one that best suits the current
 * display. addItem converts sizes to pixels and appends items. refresh folds the items pairwise
 * through AgencementItem.fit to find the best index, then selects it. setSelectedIndex notifies
 * the host through onAgencementChanged only when the index really changes. The selected index
 * stays -1 until a selection is made, and getCurrentIndex falls back to the default index until
 * then. findManager finds the manager that owns a component by walking up its enclosing hosts.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.device.screen.ScreenInfo;
import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.scroll.DisplayUtils;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class AgencementManager extends ArrayList<AgencementItem>
{
   private static final String errorMessageKey = decrypt(toXorChars(""));
   private AgencementHost host              = null;
   /**
    * -1 while no layout has been selected; only setSelectedIndex and refresh change it.
    */
   private int             selectedIndex       = -1;
   private int             defaultIndex     = -1;

   public AgencementManager(AgencementHost _host)
   {
      host = _host;
   }

   /**
    * Climbs from the node toward the root and asks each enclosing host for its manager. When a
    * host has none, the search moves to that host, and on the next pass, once the host found is
    * the node itself, to its parent. Returns null when no enclosing host has a manager.
    */
   public final static AgencementManager findManager(ComponentNode _node)
   {
      AgencementManager manager = null;
      ComponentNode node = _node;
      AgencementHost _host;
      while (node != null)
      {
         _host = node.getObjOrParentOfType(AgencementHost.class);
         if (_host != null)
         {
            manager = _host.getAgencementManager();
            if (manager != null)
            {
               break;
            }
            node = node == _host ? node.getPere() : (ComponentNode) _host;
         }
         else
         {
            break;
         }
      }
      return manager;
   }

   /**
    * Returns -1 for an empty list. Otherwise it keeps the winner of each pairwise fit in order, so
    * with items A, B and C it evaluates fit(fit(A, B), C).
    */
   private final int computeBestIndex()
   {
      final int _length = size();
      final int returnVal;
      if (_length == 0)
      {
         returnVal = -1;
      }
      else
      {
         final int _flags = host.getAgencementComparisonFlags();
         Point _displaySize;
         // Flag 0x2 measures against the whole screen rather than the host's display area; fit
         // reads the same flag to decide whether to use preferred sizes.
         if ((_flags & 0x2) == 0x2)
         {
            _displaySize = ScreenInfo.getInstance().getScreenSize(true);
         }
         else
         {
            _displaySize = new Point();
            host.getDisplaySize(_displaySize);
         }
         AgencementItem bestItem = get(0);
         for (int i = 1; i < _length; i++)
         {
            bestItem = bestItem.fit(get(i), _displaySize.x, _displaySize.y, _flags);
         }
         // fit always returns one of the two instances it compares, and AgencementItem keeps
         // Object equality, so indexOf finds the winner by identity.
         returnVal = indexOf(bestItem);
      }
      return returnVal;
   }

   /**
    * XORs each char in place with a key that repeats every five positions, then returns the
    * interned result.
    */
   private static String decrypt(final char[] _c)
   {
      for (int i = 0, len = _c.length; len > i; i++)
      {
         _c[i] ^= (char) (i % 5 == 0 ? 0x35 : (i % 5 == 1 ? 0x19 : (i % 5 == 2 ? 0x66
               : (i % 5 == 3 ? 0x22 : 0x54))));
      }
      return new String(_c).intern();
   }

   private static char[] toXorChars(final String _s)
   {
      final char[] _c = _s.toCharArray();
      if (_c.length == 1)
      {
         _c[0] ^= 84;
      }
      return _c;
   }

   /**
    * Resets every item before emptying the list; the selected and default indexes are left
    * unchanged.
    */
   public final void releaseAll()
   {
      for (AgencementItem item : this)
      {
         item.reset();
      }
      clear();
   }

   /**
    * An out-of-range index reports an error naming the host and leaves the selection as it was.
    * The host is notified only on a real change, and the old item is null when nothing was
    * selected before.
    */
   public final void setSelectedIndex(int _index)
   {
      if ((_index < 0) || (_index >= size()))
      {
         WDErreurManager.signalError(Messages.getMessage(errorMessageKey, String.valueOf(CoreUtils.toDisplayIndex(_index)), host.getName()));
         return;
      }
      if (selectedIndex != _index)
      {
         AgencementItem oldItem = null;
         if (selectedIndex >= 0)
         {
            oldItem = get(selectedIndex);
         }
         selectedIndex = _index;
         host.onAgencementChanged(oldItem, get(selectedIndex), selectedIndex);
      }
   }

   /**
    * Width and height are converted from the host's display unit. Preferred sizes are scaled by
    * screen density over _divisor and floored, so 100 at 320 dpi with divisor 160 gives 200.
    * Non-positive preferred sizes pass through unchanged, and fit ignores them.
    */
   public final void addItem(int _type, int _width, int _height, int _prefHeight, int _prefWidth, int _divisor, int _layoutMode)
   {
      final int width = DisplayUtils.convertToPixels(_width, host.getDisplayUnit());
      final int height = DisplayUtils.convertToPixels(_height, host.getDisplayUnit());
      final int resolution = DisplayUtils.getDensityDpi();
      final int _prefWidthValue;
      if (_prefWidth > 0)
      {
         _prefWidthValue = (int) Math.floor(_prefWidth * ((double) resolution / _divisor));
      }
      else
      {
         _prefWidthValue = _prefWidth;
      }
      final int _prefHeightValue;
      if (_prefHeight > 0)
      {
         _prefHeightValue = (int) Math.floor((double) resolution / _divisor * _prefHeight);
      }
      else
      {
         _prefHeightValue = _prefHeight;
      }
      add(new AgencementItem(_type, width, height, _prefHeightValue, _prefWidthValue, _layoutMode));
   }

   /**
    * On the first refresh, a best index equal to the default is stored without notifying the host;
    * any other result goes through setSelectedIndex. An empty list gives -1, which is stored
    * silently only when the default is also -1 and otherwise reports an error.
    */
   public final void refresh()
   {
      final int index = computeBestIndex();
      if (selectedIndex < 0)
      {
         if (index == defaultIndex)
         {
            selectedIndex = index;
         }
         else
         {
            setSelectedIndex(index);
         }
      }
      else
      {
         setSelectedIndex(index);
      }
   }

   public final void setDefaultIndex(int _defaultIndex)
   {
      defaultIndex = _defaultIndex;
   }

   public final int getCurrentIndex()
   {
      return selectedIndex == -1 ? defaultIndex : selectedIndex;
   }

   /**
    * Returns null while no default index has been set.
    */
   public final AgencementItem getDefaultItem()
   {
      return defaultIndex >= 0 ? get(defaultIndex) : null;
   }
}
