/*
 * Turns a source column into a looked-up value: the source field's value is searched in a link
 * table's link column, and the derived column of the matching record is returned. The source pair
 * comes from the base class; linkTable, linkColumn and derivedColumn describe the lookup.
 * getLinkedFile points at the link table, so setColumn, getColumn and getValueField all address
 * the derived column there. Because isDerived is true, readFrom never writes back, and values are
 * only read through getPlaceholder.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfField;
import fr.pcsoft.wdjava.database.hf.HfFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

public class ChainedBinding
extends
BaseBinding {

	/**
	 * Plays the same role as the base separator, produced by this class's own private decoding
	 * helpers.
	 */
	private static final String	SEPARATOR	= decodeChars(toCharArray(""));

	protected String						linkTable	= null;
	protected String						linkColumn	= null;
	protected String						derivedColumn			= null;

	public ChainedBinding() {
		super();
	}

	/**
	 * The link field must split into at least three parts (table, link column, derived column), or
	 * the link fields stay null. A source field with a single part sets nothing, since this
	 * constructor has no indirection fallback.
	 */
	public ChainedBinding(final String p_field,final String p_linkField) {
		this();
		if( p_field != null ) {
			final String[] tmp = p_field.split(SEPARATOR);
			if( tmp.length > 1 ) {
				table = StringUtils.normalize(tmp[0].toLowerCase());
				column = StringUtils.normalize(tmp[1].toLowerCase());
				if( p_linkField != null ) {
					final String[] tmp2 = p_linkField.split(SEPARATOR);
					if( tmp2.length > 2 ) {
						linkTable = StringUtils.normalize(tmp2[0].toLowerCase());
						linkColumn = StringUtils.normalize(tmp2[1].toLowerCase());
						derivedColumn = StringUtils.normalize(tmp2[2].toLowerCase());
					}
				}
			}
		}
	}

	public ChainedBinding(final String p_table,final String p_column,final String p_linkTable,final String p_linkColumn,final String p_derivedColumn) {
		this();
		table = p_table;
		column = p_column;
		linkTable = p_linkTable;
		linkColumn = p_linkColumn;
		derivedColumn = p_derivedColumn;
	}

	private static final String decodeChars(final char[] a) {
		final int len = a.length;
		char value;
		for(int index = 0;len>index;++index) {
			switch( index%5 ) {
				case 0:
					value = 0x1c;
					break;
				case 1:
					value = 0x59;
					break;
				case 2:
					value = 0x33;
					break;
				case 3:
					value = 0xf;
					break;
				default:
					value = 0x5a;
					break;
			}
			a[index] = (char)(a[index]^value);
		}
		return new String(a).intern();
	}

	private static final char[] toCharArray(final String s) {
		final char[] a = s.toCharArray();
		if(a.length==1) {
			a[0] = (char)(a[0]^0x5a);
		}
		return a;
	}

	@Override
	public void clear() {
		super.clear();
		linkTable = null;
		linkColumn = null;
		derivedColumn = null;
	}

	@Override
	public WDObjet getPlaceholder() {
		WDObjet wdObjet = null;
		final HfFileDef hfTable = (HfFileDef) getFile();
		if( hfTable != null ) {
			final ColumnDescription champ = hfTable.getField(column);
			if( champ != null ) {
				final HfFileDef linkTableToUse = (HfFileDef) getLinkedFile();
				if( linkTableToUse != null ) {
					final ColumnDescription linkChamp = linkTableToUse.getField(linkColumn);
					if( linkChamp != null ) {
						final ColumnDescription derivedChampToUse = linkTableToUse.getField(derivedColumn);
						if( derivedChampToUse != null ) {
							// Saves the link table's position before the search and restores it
							// when the cursor is zero or more, so the lookup leaves that table's
							// current record where it was.
							final int cursor = linkTableToUse.savePosition(linkChamp);
							final WDObjet chainedChamp = champ.getValeur();
							if( linkTableToUse.search(linkChamp,chainedChamp,true,true,0) && linkTableToUse.isFound() ) {
								wdObjet = derivedChampToUse.getValeur();
							} else if( isNullValue(chainedChamp) ) {
								wdObjet = new WDChaine();
							}
							if(cursor>=0) {
								WDHF_Manager.restorePosition(cursor,0);
							}
						}
					}
				}
			}
		}
		if( wdObjet == null ) {
			wdObjet = PLACEHOLDER;
		}
		return wdObjet;
	}

	@Override
	public void setColumn(final String p_column) {
		// Replaces the derived column, not the source column, so getColumn and getValueField
		// report the looked-up value.
		derivedColumn = StringUtils.normalize(p_column.toLowerCase());
		final HfFileDef linkedFile = (HfFileDef) getLinkedFile();
		setResolved(linkedFile != null && linkedFile.getField(p_column) != null);
		alias = null;
	}

	@Override
	public boolean isDerived() {
		return true;
	}

	@Override
	public String getColumn() {
		return derivedColumn;
	}

	@Override
	public HfField getValueField() {
		final HfFileDef hfDest = (HfFileDef) getLinkedFile();
		return hfDest != null ? hfDest.getField(derivedColumn) : null;
	}

	@Override
	protected String buildKey() {
		final StringBuffer sb = new StringBuffer(table);
		// A tab separates the source pair from the link triple, so the path identifies the whole
		// chain.
		sb.append("").append(column).append("\t");
		sb.append(linkTable).append("").append(linkColumn).append("").append(derivedColumn);
		return sb.toString();
	}

	@Override
	public HfFile getLinkedFile() {

		HfFileDef fichier = WDHF_Contexte.getInstance().findFile(linkTable);
		if( fichier == null ) {
			fichier = WDHF_Contexte.getInstance().findDeclaredFile(linkTable);
		}
		return fichier;
	}
}
