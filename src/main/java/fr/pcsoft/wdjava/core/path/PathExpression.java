package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface PathExpression {
	static final WDChaine PLACEHOLDER = Allocator.createChaine("###");

	/**
	 * Performs cleanup and frees resources.
	 */
	public void clear();

	/**
	 * Sets the value of each target from the matching property of the given
	 * object.
	 * 
	 * @param root
	 */
	public void readFrom(WDObjet root);

	/**
	 * Sets the flag returned by {@link #isResolved()}.
	 * 
	 * @param resolved
	 */
	public void setResolved(boolean resolved);

	public boolean matches(String name);

	/**
	 * <code>###</code>
	 */
	public WDObjet getPlaceholder();

	public void writeTo(WDObjet dest);

	public boolean isResolved();

	/**
	 * The path string of this expression.
	 */
	public String getPath();

}
