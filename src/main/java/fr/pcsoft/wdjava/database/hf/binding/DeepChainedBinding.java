/*
 * Extends the chained lookup by a second hop. The source value is searched in the intermediate
 * table (linkTable), and that record's derived value is then searched in secondLinkTable, whose
 * secondDerivedColumn gives the result. getIntermediateFile resolves the first hop and
 * getLinkedFile resolves the second, so setColumn, getColumn and getValueField all target the
 * final table. Both tables' positions are saved before their searches and restored afterwards,
 * inner table first. Any missing file, column or match yields PLACEHOLDER, except that a null-like
 * source value with no first-hop match yields an empty string.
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

public class DeepChainedBinding extends ChainedBinding {
	/**
	 * Splits each of the three field descriptions; it is produced by this class's own private
	 * decoding helpers.
	 */
	private static final String SEPARATOR = decodeChars(toCharArray(""));
	protected String secondLinkTable;
	protected String secondLinkColumn;
	protected String secondDerivedColumn;

	/**
	 * Each level is parsed only when the one before it succeeded. For example, if linkField splits
	 * into just two parts, the link fields and secondLinkField are all ignored and stay null.
	 */
	public DeepChainedBinding(final String field, final String linkField,
			final String secondLinkField) {
		super();
		this.secondLinkTable = null;
		this.secondLinkColumn = null;
		this.secondDerivedColumn = null;
		if (field != null) {
			final String[] tmp = field.split(SEPARATOR);
			if (tmp.length > 1) {
				this.table = StringUtils.normalize(tmp[0].toLowerCase());
				this.column = StringUtils.normalize(tmp[1].toLowerCase());
				if (linkField != null) {
					final String[] tmp2 = linkField.split(SEPARATOR);
					if (tmp2.length > 2) {
						this.linkTable = StringUtils
								.normalize(tmp2[0].toLowerCase());
						this.linkColumn = StringUtils
								.normalize(tmp2[1].toLowerCase());
						this.derivedColumn = StringUtils
								.normalize(tmp2[2].toLowerCase());
						if (secondLinkField != null) {
							final String[] tmp3 = secondLinkField
									.split(SEPARATOR);
							if (tmp3.length > 2) {
								this.secondLinkTable = StringUtils
										.normalize(tmp3[0].toLowerCase());
								this.secondLinkColumn = StringUtils
										.normalize(tmp3[1].toLowerCase());
								this.secondDerivedColumn = StringUtils
										.normalize(tmp3[2].toLowerCase());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stores all eight names exactly as passed, without the lowercasing and normalizing that the
	 * parsing constructor applies.
	 */
	public DeepChainedBinding(final String table, final String column,
			final String linkTable, final String linkColumn,
			final String derivedColumn, final String secondLinkTable,
			final String secondLinkColumn, final String secondDerivedColumn) {
		super();
		this.table = table;
		this.column = column;
		this.linkTable = linkTable;
		this.linkColumn = linkColumn;
		this.derivedColumn = derivedColumn;
		this.secondLinkTable = secondLinkTable;
		this.secondLinkColumn = secondLinkColumn;
		this.secondDerivedColumn = secondDerivedColumn;
	}

	/**
	 * Resolves the first-hop table the same way getFile does (opened files first, then declared
	 * ones); getLinkedFile is overridden to point at the second hop instead.
	 */
	private HfFileDef getIntermediateFile() {
		HfFileDef hfFile = WDHF_Contexte.getInstance().findFile(linkTable);
		if (hfFile == null) {
			hfFile = WDHF_Contexte.getInstance().findDeclaredFile(linkTable);
		}
		return hfFile;
	}

	/**
	 * Same in-place XOR with a five-position cycling key as the other binding classes, using its
	 * own key values.
	 */
	private static final String decodeChars(final char[] a) {
		final int len = a.length; char value;
		for (int index = 0; len > index; ++index) {
			switch (index % 5) {
			case 0: {
				value = 42;
				break;
			}
			case 1: {
				value = 121;
				break;
			}
			case 2: {
				value = 60;
				break;
			}
			case 3: {
				value = 5;
				break;
			}
			default: {
				value = 55;
				break;
			}
			}
			a[index] = (char) (a[index] ^ value);
		}

		return (new String(a)).intern();
	}

	private static final char[] toCharArray(final String s) {
		final char[] a = s.toCharArray();
		if (a.length == 1) {
			a[0] = (char) (a[0] ^ 0x37);
		}
		return a;
	}

	@Override
	public void clear() {
		super.clear();
		secondLinkTable = null;
		secondLinkColumn = null;
		secondDerivedColumn = null;
	}

	@Override
	public WDObjet getPlaceholder() {
		WDObjet wdObjet = null;
		// Every file and column of both hops must resolve before any search runs; if one is
		// missing, no cursor is touched and PLACEHOLDER is returned.
		final HfFileDef hfTable = (HfFileDef) getFile();
		if (hfTable != null) {
			final ColumnDescription champ = hfTable
					.getField(column);
			if (champ != null) {
				final HfFileDef linkTable = getIntermediateFile();
				if (linkTable != null) {
					final ColumnDescription linkChamp = linkTable
							.getField(linkColumn);
					if (linkChamp != null) {
						final ColumnDescription derivedChamp = linkTable
								.getField(derivedColumn);
						if (derivedChamp != null) {
							final HfFileDef secondLinkTable = (HfFileDef) getLinkedFile();
							if (secondLinkTable != null) {
								final ColumnDescription secondLinkChamp = secondLinkTable
										.getField(secondLinkColumn);
								if (secondLinkChamp != null) {
									final ColumnDescription secondDerivedChamp = secondLinkTable
											.getField(secondDerivedColumn);
									if (secondDerivedChamp != null) {
										final int cursorLinkTable = linkTable
												.savePosition(linkChamp);
										final WDObjet chainedChamp = champ
												.getValeur();
										final int cursorSecondLinkTable;
										if (linkTable.search(linkChamp,
												chainedChamp, true, true, 0L)
												&& linkTable.isFound()) {
											cursorSecondLinkTable = secondLinkTable
													.savePosition(secondLinkChamp);
											// The second hop's search key is the derived column's
											// value on the record the first search just made
											// current, so the second search must come after the
											// first one succeeds.
											if (secondLinkTable.search(
													secondLinkChamp,
													derivedChamp.getValeur(),
													true, true, 0L)
													&& secondLinkTable.isFound()) {
												wdObjet = secondDerivedChamp
														.getValeur();
											}
											// The second table's position is restored before the
											// first table's, undoing the saves in reverse order.
											if (cursorSecondLinkTable >= 0) {
												WDHF_Manager.restorePosition(
														cursorSecondLinkTable,
														0);
											}
										} else if (isNullValue(chainedChamp)) {
											wdObjet = new WDChaine();
										}
										if (cursorLinkTable >= 0) {
											WDHF_Manager
													.restorePosition(cursorLinkTable, 0);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (wdObjet == null) {
			wdObjet = PLACEHOLDER;
		}
		return wdObjet;
	}

	@Override
	public void setColumn(final String p_column) {
		// Replaces the final derived column and validates it against the second-hop table, leaving
		// the first-hop derived column unchanged.
		secondDerivedColumn = StringUtils.normalize(p_column.toLowerCase());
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
		return secondDerivedColumn;
	}

	@Override
	public HfField getValueField() {
		final HfFileDef hfTable = (HfFileDef) getLinkedFile();
		return hfTable != null ? hfTable.getField(secondDerivedColumn) : null;
	}

	@Override
	protected String buildKey() {
		final StringBuffer sb = new StringBuffer(table);
		// Two tabs separate the three groups (source pair, first link triple, second link triple),
		// so the path distinguishes two-hop bindings.
		sb.append("").append(column).append('\t');
		sb.append(linkTable).append("").append(linkColumn)
				.append("").append(derivedColumn).append('\t');
		sb.append(secondLinkTable).append("").append(secondLinkColumn)
				.append("").append(secondDerivedColumn);
		return sb.toString();
	}

	@Override
	public HfFile getLinkedFile() {
		HfFileDef hfTable = WDHF_Contexte.getInstance().findFile(secondLinkTable);
		if (hfTable == null) {
			hfTable = WDHF_Contexte.getInstance().findDeclaredFile(secondLinkTable);
		}
		return hfTable;
	}
}
