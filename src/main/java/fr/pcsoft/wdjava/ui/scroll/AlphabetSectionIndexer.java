package fr.pcsoft.wdjava.ui.scroll;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.Arrays;

/**
 * Index des sections d'une liste, avec cache de la position de chaque section
 */
public abstract class AlphabetSectionIndexer extends DataSetObserver implements SectionIndexer {
	/**
	 * Sections individuelles de l'index
	 */
	private String sections[] = { "#", // 0
			"A", // 1
			"B", // 2
			"C", // 3
			"D", // 4
			"E", // 5
			"F", // 6
			"G", // 7
			"H", // 8
			"I", // 9
			"J", // 10
			"K", // 11
			"L", // 12
			"M", // 13
			"N", // 14
			"O", // 15
			"P", // 16
			"Q", // 17
			"R", // 18
			"S", // 19
			"T", // 20
			"U", // 21
			"V", // 22
			"W", // 23
			"X", // 24
			"Y", // 25
			"Z"
	};

	/**
	 * Index stocké pour chaque section avec l'indice de la première ligne
	 */
	private SparseIntArray sectionPositions = new SparseIntArray(sections.length);

	// Comparateur de chaînes
	private Collator collator = Collator.getInstance();

	/**
	 * Constructeur
	 */
	public AlphabetSectionIndexer() {
		super();
		collator.setStrength(Collator.PRIMARY);
	}

	/**
	 * Comparare les sections
	 * @param sectionA Première
	 * @param sectionB Deuxième
	 * @return 0 si identique, sinon supérieur ou inférieur
	 */
	private final int compareSections(String sectionA, String sectionB) {
		return collator.compare((sectionA.length() > 0 ? String.valueOf(sectionA.charAt(0)) : " "), sectionB);
	}

	/**
	 * Nombre d'éléments de la liste
	 */
	public abstract int getItemCount();

	/**
	 * Récupération du texte de l'élément représenté
	 *
	 * @param index Indice de l'élément
	 * @return String
	 */
	public abstract String getItemText(int index);

	/**
	 * Nettoyage
	 */
	public void release() {
		sections = null;
		if( sectionPositions != null ){
			sectionPositions.clear();
			sectionPositions = null;
		}
		collator = null;
	}

	/* SectionIndexer */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0) {
			section = 0;
		} else if (section >= sections.length) {
			section = sections.length - 1;
		}

		int pos = 0;
		final int count = getItemCount();
		int start = 0, end = count;

		final String letter = sections[section];
		int cachedIndex = sectionPositions.get(letter.charAt(0), -1);
		if (cachedIndex >= 0) {
			pos = cachedIndex;
		} else {
			if (section > 0) {
				final String prevLetter = sections[section - 1];
				int prevLetterPos = sectionPositions.get(prevLetter.charAt(0), -1);
				if (prevLetterPos >= 0) {
					start = prevLetterPos;
				}
			}

			pos = (end + start) / 2;
			while (start < end) {
				final int compare = compareSections(getItemText(pos), letter);
				if (compare == 0) {
					// Recherche de la première occurrence
					if (start == pos) {
						break;
					}
					end = pos;
				} else if (compare < 0) {
					start = pos + 1;
					if (start >= count) {
						pos = count;
						break;
					}
				} else {
					end = pos;
				}
				pos = (end + start) / 2;
			}
			sectionPositions.put(letter.charAt(0), pos);
		}

		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		final String text = getItemText(position);
		final String firstChar = text.length() > 0 ? text.substring(0, 1) : "";
		final int result = Arrays.binarySearch(sections, firstChar, (section, key) -> -compareSections(key, section));
		if (result < 0) {
			return 0;
		}
		return result;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public void onChanged() {
		sectionPositions.clear();
	}

	@Override
	public void onInvalidated() {
		sectionPositions.clear();
	}
}
