package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours par rang des éléments d'une source : du premier au dernier (ou l'inverse), de stepObject en
 * stepObject (1 sans pas). Chaque élément accepté est affecté à la variable de parcours (startObject) quand
 * il y en a une. Le constructeur de base s'exécute avant les champs des sous-classes : le nombre d'éléments
 * est lu au premier test.
 */
public abstract class IndexedParcours extends BaseParcours
{
	/**
	 * Java rank of the current element, or -1 before the first test.
	 */
	private int current;

	protected IndexedParcours( WDObjet p_objetStart, WDObjet p_objetEnd, WDObjet p_objetStep, WDObjet p_objetCondition, boolean p_sens,
							boolean p_boucle)
	{
		super(p_objetStart, p_objetEnd, p_objetStep, p_objetCondition, p_sens, p_boucle);
	}

	/** Élément de rang Java (0 : le premier). */
	public abstract WDObjet getElement(int p_index);

	public abstract WDObjet getSource();

	public abstract int getElementCount();

	@Override
	protected void setUp()
	{
	}

	@Override
	protected void reinitialize()
	{
		current = -1;
	}

	private int getStep()
	{
		// The step is read again on every tour, so a change to stepObject during the loop applies
		// from the next tour.
		return stepObject != null ? stepObject.getInt() : 1;
	}

	@Override
	protected boolean testFirstForward()
	{
		current = 0;
		// The count is read at every test, so elements added or removed during the loop move the
		// end. With 3 elements and step 2, ranks 0 and 2 are visited, then 4 stops.
		return current < getElementCount();
	}

	@Override
	protected boolean testForward()
	{
		current += getStep();
		return current < getElementCount();
	}

	@Override
	protected boolean testFirstBackward()
	{
		current = getElementCount() - 1;
		return current >= 0;
	}

	@Override
	protected boolean testBackward()
	{
		current -= getStep();
		// The upper bound also ends the loop when elements were removed so that the current rank
		// now lies past the end.
		return current >= 0 && current < getElementCount();
	}

	@Override
	protected void onAccepted()
	{
		if( startObject != null )
		{
			startObject.setValeur(getElement(current));
		}
	}

	/** Rang WL (1 : le premier) de l'élément en cours. */
	@Override
	public int getIndex()
	{
		// Rank 0 gives 1. Before the first test, when current is -1, it gives 0.
		return current + 1;
	}
}
