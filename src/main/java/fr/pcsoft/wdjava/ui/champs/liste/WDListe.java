/*
 * Shows one row per entry of `elements` through the anonymous BaseAdapter, each row a ListeCell of
 * fixed height `hauteurLigne` inside `contentView`. The constructor picks the data source from
 * `liaison`: a name not starting with ":" that the HF context resolves to a file field gets a
 * ScrollingListView; any other non-null name gets a CollectionBinding; null gets none. Every
 * method that changes `elements` then notifies the adapter so the ListView re-reads its count. The
 * value is a 1-based rank: setValeur turns it into a selection index, getValeur turns the highest
 * selected index back into a rank.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.core.path.PathVariable;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.champs.BindingListItem;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.NavigableField;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;
import fr.pcsoft.wdjava.ui.data.BindingSource;
import fr.pcsoft.wdjava.ui.data.CollectionBinding;
import fr.pcsoft.wdjava.ui.paging.task.ScrollingListView;
import fr.pcsoft.wdjava.ui.scroll.DisplayUtils;
import fr.pcsoft.wdjava.ui.text.TextStyle;

/**
 * Champ liste : une ligne par élément, affichée par une ListeCell dans une ListeScrollView. Une liste liée à une
 * collection (liaison ":nom") est remplie à sa création par sa liaison ; une liste liée à une rubrique d'un fichier de
 * l'analyse en charge les lignes par lots (ScrollingListView). Sa valeur est le rang de l'élément sélectionné (0 : aucun).
 */
public class WDListe extends ComponentNode implements ListControl, ListField, NavigableField
{
   BindingSource<?> source = null;
   final SelectionModel selection = new SelectionModel(3);
   /** Fond de la ligne sélectionnée : un bleu clair sous le texte noir. */
   Drawable selectionBackground = new ColorDrawable(0xFFA8CCF0);
   final ListeScrollView contentView;
   private final String nom;
   private final String liaison;
   private PathExpression chemin = null;
   /**
    * Model read by the adapter; each add, remove or clear is followed by notifyDataSetChanged,
    * otherwise the ListView could ask for a position that no longer exists.
    */
   private final List<ListItem> elements = new ArrayList<ListItem>();
   /**
    * 40 dip converted to pixels once; it sets the height of every cell and is the divisor in
    * getMaxVisibleRowCount.
    */
   private final int hauteurLigne = DisplayUtils.convertToPixels(40, TypedValue.COMPLEX_UNIT_DIP);
   private boolean selectionParProgrammation = false;

   private final BaseAdapter adaptateur = new BaseAdapter()
   {
      public int getCount()
      {
         return elements.size();
      }

      public Object getItem(int position)
      {
         return elements.get(position);
      }

      public long getItemId(int position)
      {
         return position;
      }

      public View getView(int position, View vue, ViewGroup parent)
      {
         // Reuses the recycled view only when it is a ListeCell; any other view, or none, gets a
         // new cell.
         ListeCell cellule = vue instanceof ListeCell ? (ListeCell) vue : new ListeCell(WDListe.this, parent.getContext());
         cellule.setIndex(position);
         cellule.bind(elements.get(position).texte, Color.BLACK, 0, TextStyle.getDefault(), hauteurLigne);
         return cellule;
      }
   };

   /** Liste créée dans <code>pere</code> ; <code>liaison</code> nomme la collection qui la remplit (null : aucune). */
   public WDListe(ComponentNode pere, Context context, String nom, String liaison)
   {
      super(pere);
      this.nom = nom;
      this.liaison = liaison;
      contentView = new ListeScrollView(this, context);
      contentView.setAdapter(adaptateur);
      if (liaison != null && !liaison.startsWith(":") && WDHF_Contexte.getInstance().findFileOfField(liaison, false) != null)
      {
         // The source is stored before loadSource and reload, so addBindingItem, if reached during
         // loading, already sees it.
         final ScrollingListView vue = new ScrollingListView(this);
         source = vue;
         vue.loadSource(liaison);
         vue.onBindingReady();
         vue.reload();
      }
      else if (liaison != null)
      {
         // Reached for a ":name" binding, or for a name the HF context does not resolve to a file
         // field.
         source = new CollectionBinding(this, liaison);
         source.reload();
      }
   }

   int _getHauteurLigne()
   {
      return hauteurLigne;
   }

   /** Indice de la ligne affichée pour l'élément : les lignes suivent l'ordre des éléments. */
   int convertirIndiceModeleVersVue(int index)
   {
      return index;
   }

   /* ListControl */

   public int getItemCount()
   {
      return elements.size();
   }

   public ListItem getItemAt(int index)
   {
      return elements.get(index);
   }

   public String getName()
   {
      return nom;
   }

   public ListItem addBindingItem(int index)
   {
      // The text comes from the source only once initLiaisonsBinding has set `chemin`; items added
      // before that, or without a source, get an empty string.
      final BindingListItem element = new BindingListItem(source != null && chemin != null ? source.evaluate(chemin).getString() : "");
      elements.add(index, element);
      adaptateur.notifyDataSetChanged();
      return element;
   }

   public void removeAllBindingItem()
   {
      elements.clear();
      adaptateur.notifyDataSetChanged();
   }

   public void removeBindingItemAt(int index)
   {
      elements.remove(index);
      adaptateur.notifyDataSetChanged();
   }

   public void initLiaisonsBinding()
   {
      // A null `liaison` leaves `chemin` null, so addBindingItem keeps producing empty texts.
      chemin = liaison != null ? new PathVariable(liaison) : null;
   }

   public int getElementHeight()
   {
      return hauteurLigne;
   }

   public int getFirstVisibleElement()
   {
      return contentView.getFirstVisiblePosition();
   }

   public void setFirstVisibleElement(int index)
   {
      contentView.setSelection(index);
   }

   public int getMaxItemCountPerRow()
   {
      return 1;
   }

   public int getMaxVisibleRowCount()
   {
      // Integer division counts only whole rows: a height of 500 px with 120 px rows gives 4.
      // Before layout the height is 0, which gives 0.
      return contentView.getHeight() / hauteurLigne;
   }

   public int getRowCount()
   {
      return elements.size();
   }

   public SelectionModel getSelectionModel()
   {
      return selection;
   }

   public void invalidateDrawCache()
   {
      contentView.invalidateViews();
   }

   public boolean isChangeSourcePositionOnSelection()
   {
      return false;
   }

   public boolean isExecPCodeInit()
   {
      return false;
   }

   public boolean isSelectionParProgrammation()
   {
      return selectionParProgrammation;
   }

   public void setSelectionParProgrammation(boolean parProgrammation)
   {
      selectionParProgrammation = parProgrammation;
   }

   public void onValueChanged()
   {
      adaptateur.notifyDataSetChanged();
   }

   public void setItemStoredValue(int index, WDObjet valeur)
   {
      elements.get(index).valeurMemorisee = valeur;
   }

   /* ListField */

   public void listeAffiche(int premier)
   {
      adaptateur.notifyDataSetChanged();
      // `premier` is a 1-based rank, so rank 1 scrolls to position 0.
      contentView.setSelection(premier - 1);
   }

   public int getPosition(int rang)
   {
      // With 3 items, rank 3 gives index 2, while rank 0 or rank 4 gives -1.
      return rang >= 1 && rang <= elements.size() ? rang - 1 : -1;
   }

   /* NavigableField */

   public void transfererFocus()
   {
      final ComponentNode fenetre = getFenetreMere();
      // Focus moves only when the parent window is a Fenetre that has a next navigable field;
      // otherwise the call does nothing.
      final NavigableField suivant = fenetre instanceof Fenetre ? ((Fenetre) fenetre).getChampNavigableSuivant() : null;
      if (suivant != null)
      {
         suivant.prendreFocus();
      }
   }

   /** Sélectionne l'élément du rang donné (aucun hors des rangs). */
   public void setValeur(String valeur)
   {
      // Rank "0" gives index -1, so the selection is only cleared. A rank past the last item
      // behaves the same way.
      final int index = CoreUtils.parseInt(valeur) - 1;
      selection.clearSelection();
      if (index >= 0 && index < elements.size())
      {
         selection.select(index, index);
      }
      // Redraws the visible rows so they follow the new selection.
      contentView.invalidateViews();
   }

   public WDObjet getValeur()
   {
      // After setValeur("3") the selected index is 2, so the value reads back as 3.
      return new WDEntier(selection.getMaxSelectionIndex() + 1);
   }

   public String getString()
   {
      return getValeur().getString();
   }

   public void prendreFocus()
   {
      contentView.requestFocus();
   }

   public View getCompPrincipal()
   {
      return contentView;
   }
}
