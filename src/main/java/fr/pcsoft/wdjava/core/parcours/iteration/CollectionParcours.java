/*
 * Adapts a collection to indexed traversal: element lookup and element count are forwarded to the
 * held collection, the base receives no condition object, and release clears the collection
 * reference after the base releases its bounds.
 */
package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Traversal of an iterable collection.
 */
public class CollectionParcours extends IndexedParcours
{
	protected IWDCollection collection = null;
	
	public CollectionParcours(IWDCollection p_collection, WDObjet p_objetStart, WDObjet p_objetEnd, WDObjet p_objetStep, boolean p_sens, boolean p_boucle)
	{
		super(p_objetStart, p_objetEnd, p_objetStep, null, p_sens, p_boucle);
		collection = p_collection;
	}
	
	@Override
	public WDObjet getElement(int p_index)
	{
		return collection.getElement(p_index);
	}
	
	@Override
	public final WDObjet getSource()
	{
		return (WDObjet)collection;
	}
	
	@Override
	public int getElementCount()
	{
		// The collection's count is cast to int, so counts beyond the int range are not preserved.
		return (int)collection.getCount();
	}
	
	@Override
	public void release()
	{
		super.release();
		collection = null;
	}
}
