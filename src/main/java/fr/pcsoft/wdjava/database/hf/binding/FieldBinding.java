/*
 * Contract for a path expression bound to an HF table column: the table and column names, the file
 * and field they resolve to, whether the value is derived through a lookup, and the placeholder
 * value it yields.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.database.hf.HfField;
import fr.pcsoft.wdjava.database.hf.HfFile;

public interface FieldBinding extends PathExpression {
	public boolean hasField(String fileName);
	public void setTable(String table);
	public void setColumn(String column);
	public String getTable();
	public boolean isDerived();
	public HfField getField();
	public String getColumn();
	public HfField getValueField();
	public HfFile getFile();
	@Override
	public WDObjet getPlaceholder();
}
