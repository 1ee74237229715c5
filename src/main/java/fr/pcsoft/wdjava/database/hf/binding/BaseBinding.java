/*
 * Binds one table/column pair to a field of an HF file and moves values between that field and
 * caller objects. Nothing is cached: getFile looks the table up through WDHF_Contexte on every
 * call, getField takes the column from that file, and getPlaceholder, writeTo and readFrom all go
 * through getField. getPath returns the alias when one is set, or else a key built from table and
 * column. setTable and setColumn clear the alias and recompute the resolved flag. Subclasses
 * redirect getLinkedFile, getColumn and getValueField so that the same checks follow their lookup
 * table.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfField;
import fr.pcsoft.wdjava.database.hf.HfFile;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

public class BaseBinding implements FieldBinding {

	/**
	 * Splits a combined field name into table and column parts; it is built at class load by
	 * passing a literal through toCharArray and then decodeChars.
	 */
	private static final String SEPARATOR = decodeChars(toCharArray(""));

	protected String				table					= null;
	protected String				column				= null;

	/**
	 * When set, getPath returns it instead of buildKey; setTable and setColumn reset it to null so
	 * the path follows the new key.
	 */
	protected String				alias;						// Juste une RAM du path qui peut devenir null

	/**
	 * The no-arg constructor sets this to true, and every other constructor calls it; only
	 * setTable, setColumn or a direct setResolved call change it later.
	 */
	private boolean resolved;

	public BaseBinding() {
		super();
		resolved = true;
	}

	public BaseBinding(final String p_field) {
		this();
		if( p_field != null ) {
			// With two or more parts, only the first two are kept, lowercased and normalized. A
			// single part is taken as a whole field name and looked up through WDIndirection, and
			// table and column stay null if nothing is found.
			final String[] tmp = p_field.split(SEPARATOR);
			if( tmp.length > 1 ) {
				table = StringUtils.normalize(tmp[0].toLowerCase());
				column = StringUtils.normalize(tmp[1].toLowerCase());
			} else {
				final ColumnDescription champ = (ColumnDescription) WDIndirection.rechercherElement(p_field, 6);
				if( champ != null ) {
					table = StringUtils.normalize(champ.getParentFile().getName().toLowerCase());
					column = StringUtils.normalize(champ.getName().toLowerCase());
				}
			}
		}
	}

	/**
	 * Stores both names exactly as passed, without the lowercasing and normalizing that the
	 * parsing constructor applies.
	 */
	public BaseBinding(final String p_table,final String p_column) {
		this();
		table = p_table;
		column = p_column;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions, then returns the
	 * interned string.
	 */
	private static final String decodeChars(final char[] a) {
		final int len = a.length;
		char value;
		for(int index = 0;len>index;++index) {
			switch( index%5 ) {
				case 0:
					value = 0x7;
					break;
				case 1:
					value = 0x72;
					break;
				case 2:
					value = 0x3d;
					break;
				case 3:
					value = 0x7b;
					break;
				default:
					value = 0x19;
					break;
			}
			a[index] = (char)(a[index]^value);
		}
		return new String(a).intern();
	}

	private static final char[] toCharArray(final String s) {
		final char[] a = s.toCharArray();
		if(a.length==1) {
			a[0] = (char)(a[0]^0x19);
		}
		return a;
	}

	@Override
	public void clear() {
		table = null;
		column = null;
		alias = null;
	}

	@Override
	public void readFrom(final WDObjet dataWeNeedToWrite) {
		// Derived subclasses return true here, so writing back is skipped for them and only plain
		// columns receive the value.
		if( !isDerived() ) {
			final HfField champ = getField();
			if( champ != null ) {
				((WDObjet) champ).setValeur(dataWeNeedToWrite);
			}
		}
	}

	@Override
	public void setResolved(final boolean p_resolved) {
		resolved = p_resolved;
	}

	@Override
	public boolean matches(final String p_champ) {
		return hasField(p_champ);
	}

	@Override
	public WDObjet getPlaceholder() {
		final HfField champ = getField();
		return champ == null ? PLACEHOLDER : ((WDObjet) champ).getValeur();
	}

	@Override
	public void writeTo(final WDObjet dataWeNeedToRead) {
		dataWeNeedToRead.setValeur(getPlaceholder());
	}

	@Override
	public boolean hasField(final String p_champ) {
		boolean bRet = false;
		if( p_champ != null && !p_champ.equals("") ) {
			final HfFileDef hfFile = WDHF_Contexte.getInstance().findFileOfField(p_champ, false);
			// A null or empty name gives false; otherwise the file owning that field must exist
			// and its name must compare equal to this binding's table.
			bRet = hfFile != null && StringUtils.compare(hfFile.getName(), getTable(), 20) == 0;
		}
		return bRet;
	}

	@Override
	public void setTable(final String p_table) {
		table = StringUtils.normalize(p_table.toLowerCase());
		// p_table must not be null because toLowerCase is called on it; the resolved flag then
		// records whether the table can now be found.
		setResolved(getFile() != null);
		alias = null;
	}

	@Override
	public boolean isResolved() {
		return resolved;
	}

	protected final boolean isNullValue(final WDObjet p_object) {
		// Treats null, a null value, numeric zero and an empty string alike; for example a numeric
		// 0 yields true, which lets chained lookups fall back to an empty string.
		return p_object == null || p_object.isValeurNull() || (p_object.isNumerique() && p_object.getInt() == 0) || p_object.getString().equals("");
	}

	@Override
	public String getPath() {
		return alias != null ? alias : buildKey();
	}

	@Override
	public void setColumn(final String p_column) {
		column = StringUtils.normalize(p_column.toLowerCase());
		final HfFileDef linkedFile = (HfFileDef) getLinkedFile();
		// The check goes through getLinkedFile, so subclasses that point it at their lookup table
		// validate the column against that table instead of this one.
		setResolved(linkedFile != null && linkedFile.getField(p_column) != null);
		alias = null;
	}

	@Override
	public final String getTable() {
		return table;
	}

	public void setAlias(final String p_alias) {
		alias = p_alias;
	}

	@Override
	public boolean isDerived() {
		return false;
	}

	@Override
	public HfField getField() {
		final HfFileDef hfTable = (HfFileDef) getFile();
		return hfTable != null ? hfTable.getField(column) : null;
	}

	@Override
	public String getColumn() {
		return column;
	}

	@Override
	public HfField getValueField() {
		return getField();
	}

	@Override
	public final HfFile getFile() {
		// Searches opened files first and falls back to declared ones on every call, so the result
		// follows the current context.
		HfFileDef file = WDHF_Contexte.getInstance().findFile(table);
		if( file == null ) {
			file = WDHF_Contexte.getInstance().findDeclaredFile(table);
		}
		return file;
	}

	protected String buildKey() {
		return new StringBuffer(table).append("").append(column).toString();
	}

	public HfFile getLinkedFile() {
		return getFile();
	}
}
