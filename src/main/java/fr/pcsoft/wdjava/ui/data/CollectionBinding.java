/*
 * Binds a list control to a collection found by name. loadSource strips a leading colon, looks the
 * name up through WDIndirection and keeps the result only if it checks as an ItemCollection; an
 * object of any other type raises an error. reload calls loadSource, then initLiaisonsBinding,
 * updateCount and rebuildItems, while update first clears the control's binding items.
 * rebuildItems adds one binding item per counted element and advances itemIndex in step. evaluate
 * reads the element at that itemIndex cursor, which resetPosition sets back to 0.
 */
package fr.pcsoft.wdjava.ui.data;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.path.AccessType;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.core.path.PathSegment;
import fr.pcsoft.wdjava.core.path.PathVariable;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.collection.ItemCollection;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListItem;

/**
 * Classe permettant de remplaccer le BindingSupport pour une collections
 */
public class CollectionBinding implements BindingSource<ItemCollection> {

	/*
	 * Permet de décoder les textes chaîne
	 */
	private static String decryptChars(char[] chars) {
		// Five XOR keys, applied in turn by character position modulo 5.
		final int keys[] 	= { 10,	99,	62,	40,	91 };

		String strName;
		int maxLength = chars.length;
		// Decodes in place, overwriting the array passed in; interning lets equal decoded texts
		// share one instance.
		for (int i = 0; maxLength > i; i++) {
			int iMod = i % 5;
            int key;
            switch (iMod) {
                case 0:
                    key = keys[0];
                    break;
                case 1:
                    key = keys[1];
                    break;
                case 2:
                    key = keys[2];
                    break;
                case 3:
                    key = keys[3];
                    break;
                default:
                    key = keys[4];
                    break;
            }
			chars[i] = (char)(chars[i] ^ key);
		}
		strName = new String(chars).intern();
		return strName;
	}

	/**
	 * A one-character text is XORed with 91 here and again with keys[0] in decryptChars, so its
	 * character ends XORed with both 91 and 10.
	 */
	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			final int toMod = 91;
			chars[0] = (char) (chars[0] ^ toMod);
		}
		return chars;
	}

	/**
	 * Message keys for error reporting and for onEvent, picked by index and decoded once when the
	 * class loads.
	 */
	private static final String encodedStrings[] = {
			decryptChars(prepareChars("")),
			decryptChars(prepareChars("")),
			decryptChars(prepareChars("")),
			decryptChars(prepareChars("")),
			decryptChars(prepareChars("")),
			decryptChars(prepareChars(""))
	};
    // Source des données de cette liaison
    private ItemCollection collection = null;
    // Indique si l'objet est en attente
    private boolean pending = false;

    /**
     * Control filled by this binding; release sets it to null.
     */
    private ListControl control = null;

	// Nom de la liaison
	private String bindingName=null;

    // Index du prochain item que l'on ajoute
    private int itemIndex = 0;
    // Nombre d'éléments de la collection
    private long count = 0;
    /**
     * Constructeur.
     * @param liste Le contrôle liste pour lequel cette classe est un BindingSupport.
     * @param bindingName Nom de la liaison.
     */
    public CollectionBinding(ListControl liste, String bindingName) {
		// No collection is looked up here; loadSource or reload does that.
		this.control = liste;
        this.bindingName=bindingName;
    }

	@Override
	public AccessType getStorageType() {
		return AccessType.MEMORY;
	}

  @Override
	public Object getItemAt(int index) {
		ListItem item = null;
		// Indexes are checked against the control's items, not the collection: with 3 items, 0 to
		// 2 are valid and 3 is rejected.
		final int count = control.getItemCount();
		if (index >= 0 && index < count) {
			item = control.getItemAt(index);
		} else {
			// An empty control gets an extra error naming the displayed index
			// (CoreUtils.toDisplayIndex) before the general out-of-range error.
			if (control.getItemCount() == 0) {
				WDErreurManager.raiseError(Messages.getText(encodedStrings[3]) + "\n" +
						Messages.getMessage(encodedStrings[0], control.getName(),
								String.valueOf(CoreUtils.toDisplayIndex(index))));
			}
			WDErreurManager.raiseError(Messages.getMessage(encodedStrings[1],
					control.getName()) + "\n" +
					Messages.formatMessage(encodedStrings[2],
							"" + CoreUtils.toDisplayIndex(index), control.getName(), "", count + ""));
		}
		return item;
	}

	@Override
	public WDObjet evaluate(PathExpression path) {
		// PLACEHOLDER is returned when the path is not a PathVariable, when its first segment
		// targets another object, or when the element at itemIndex is null.
		WDObjet itemValue = PathExpression.PLACEHOLDER;

		if (path instanceof PathVariable) {
			PathSegment segment = ((PathVariable) path).getSegment(0);
			if ((segment != null) && (segment.getTarget() == collection)) {
                // The element read depends on where rebuildItems or resetPosition last left the
                // cursor.
                WDObjet item = collection.getElementAt(itemIndex);
				if (item != null) {
					itemValue = segment.resolve(item);
				}
			}
		}

		return itemValue;
	}

	@Override
	public void loadSource(String bindingName) {
        // The previous collection is dropped and the cursor reset before the lookup, so an empty
        // name or a failed lookup leaves no collection.
        if (collection != null) {
			// Nettoyage des indices du dépliage déjà présent
			resetPosition();
            collection = null;
        }
        if (!StringUtils.isEmpty(bindingName)) {
            String nomCollection = bindingName.trim();
			// A leading colon is removed, so ":clients" is searched as "clients".
			if( nomCollection.startsWith(":")){
            	nomCollection = nomCollection.substring(1);
            }
			WDObjet dataSource = WDIndirection.rechercherElement(nomCollection,5);
            // A null lookup result leaves collection null without error; only a found object of
            // the wrong type raises one.
            if (dataSource != null) {
                collection = dataSource.checkType(ItemCollection.class);
				if( collection == null ){
					WDErreurManager.raiseError(Messages.getMessage(encodedStrings[4],
							nomCollection,this.control.getName()));
				}
            }
        }
	}

	@Override
	public void onRangeChanged(int changeRangeStart, int changeRangeEnd, boolean isUpdate) {
	}

	@Override
	public void resetPosition(){
		itemIndex=0;
	}

	@Override
	public void onItemToggled(int itemIndex, boolean wasExpanded, boolean isExpanded) {
	}

	@Override
	public void onItemSelected(int itemIndex, boolean isSelected) {
	}

	@Override
	public void onEvent(String name) {
		// Only an event whose name matches encodedStrings[5], ignoring case, calls appelPCode;
		// every event then rebuilds the list through update(0).
		if (name.equalsIgnoreCase(encodedStrings[5])) {
			((ComponentNode) control).appelPCode(14);
		}

		update(0);
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isItemVisible(int nPosition) {
		return false;
	}

	@Override
	public void onRangeRemoved(int changeRangeStart, int changeRangeEnd) {
	}

	@Override
	public boolean accepts(WDObjet object) {
		return false;
	}
    /**
	 * @return collection
	 */
    @Override
    public ItemCollection getCollection() {
		return collection;
	}

	@Override
	public void update(int changeMode) {
        // Order matters: binding items are cleared and count refreshed before rebuildItems adds
        // exactly count items after whatever items remain.
        control.removeAllBindingItem();
        updateCount();
        rebuildItems();
	}

    @Override
	public void onDetach() {
    }

    @Override
	public boolean isReady() {
        return true;
    }

	@Override
	public boolean hasCollection() {
		return collection != null;
	}

	@Override
	public void release() {
		// Drops the collection, the control and the name, so reload cannot find the source again
		// afterwards.
		collection = null;
		control = null;
		bindingName=null;
	}

    @Override
	public void updateCount() {
        // Mise à jour du nombre d'éléments
        if (collection != null) {
            count = collection.getSize();
        }
	}
    @Override
	public int getCount() {
        return collection != null? (int) collection.getSize() : 0;
    }

    @Override
	public int getItemCount() {
        return getCount();
    }

    @Override
	public boolean isSelected(int itemIndex) {
		return false;
	}

	@Override
	public void reload() throws WDException {
		// Errors from loadSource are rethrown unchanged, and the control's bindings are
		// reinitialised only when a collection was found.
		try {
			loadSource(bindingName);
			if( collection != null ){
				control.initLiaisonsBinding();

				updateCount();
				rebuildItems();
			}
		} catch (WDException e) {
			throw e;
		}
	}

	@Override
	public void rebuildItems() {
		if (collection != null) {
            // New items are numbered from the control's current item count: with 2 existing items
            // and count 3, positions 2, 3 and 4 are added while itemIndex goes 0, 1, 2.
            int i = control.getItemCount();
            itemIndex = 0;
            for (long k = 0; k < count; k++, itemIndex++, i++) {
                control.addBindingItem(i);
			}
		}
	}

	@Override
	public String getBindingName() {
		return bindingName;
	}

	/**
	 * Only stored here; isPending reports it.
	 */
	public final void setPending(final boolean pending) {
		this.pending = pending;
	}

    @Override
	public boolean isPending() {
        return pending;
    }

	/**
	 * This binding reports no multiple selection, no checking and no range selection.
	 */
	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public boolean isCheckable() {
		return false;
	}
	@Override
	public boolean canSelectRange( int posDebut, int nbElement )
	{
		return false;
	}
}
