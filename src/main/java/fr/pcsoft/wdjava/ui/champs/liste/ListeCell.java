/*
 * Renders one list row as a text view whose text, colours, style and height come from bind. onDraw
 * paints either the list's selection drawable or the row's background colour beneath the text.
 * onMeasure sizes the cell to the content view's width and the stored row height.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.path.AccessType;
import fr.pcsoft.wdjava.ui.champs.CellView;
import fr.pcsoft.wdjava.ui.scroll.ViewUtils;
import fr.pcsoft.wdjava.ui.text.TextStyle;
import fr.pcsoft.wdjava.ui.text.TextUtils;

class ListeCell extends TextView implements CellView
{

   final WDListe liste;
   private int      backgroundColor = 0xFFFFFFFF;
   private int      height;
   protected int    cellIndex       = -1;

   public ListeCell(WDListe _liste, Context _context)
   {
      super(_context);
      liste = _liste;
      height = liste._getHauteurLigne();
      setPadding(2, 0, 2, 0);
      // Clears the view background so that only the colour painted in onDraw shows.
      setBackgroundColor(0);
      ViewUtils.setRenderMode(this, View.LAYER_TYPE_SOFTWARE);
   }

   @Override
   public TextView getTextView()
   {
      return this;
   }

   @Override
   public final void setIndex(int _index)
   {
      cellIndex = _index;
   }

   @Override
   public void bind(String _s, int _textColor, int _bgColor, TextStyle _textStyle, int _height)
   {
      setTextColor(_textColor);
      _textStyle.apply(this);
      // Direct-access sources use the list's row height instead of the height passed in.
      if ((liste.source != null) && (liste.source.getStorageType() == AccessType.DIRECT_ACCESS))
      {
         height = liste._getHauteurLigne();
      }
      else
      {
         height = _height;
      }
      TextUtils.setText(this, _s);
      backgroundColor = _bgColor;
   }

   @Override
   protected void onDraw(Canvas _canvas)
   {
      boolean selectionne = false;
      // Modes 3 and 4 map the cell's model index to its view index and ask the list's selection
      // model. Mode 99 uses the view's pressed or selected state, and any other mode never draws
      // as selected.
      switch (liste.selection.getSelectionMode())
      {
         case 3:
         case 4:
            selectionne = liste.selection.isSelected(liste.convertirIndiceModeleVersVue(cellIndex));
            break;
         case 99:
            selectionne = isPressed() || isSelected();
            break;
      }
      if (selectionne)
      {
         if (liste.selectionBackground != null)
         {
            liste.selectionBackground.setBounds(0, 0, getWidth(), getHeight());
            liste.selectionBackground.draw(_canvas);
         }
      }
      else
      {
         // Colour 0 means no row background is painted.
         if (backgroundColor != 0)
         {
            _canvas.drawColor(backgroundColor);
         }
      }
      super.onDraw(_canvas);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      // Ignores the measure specs: the width follows the list's content view and the height is the
      // stored row height.
      setMeasuredDimension(liste.contentView.getWidth(), height);
   }
}
// Fin ListeCell
