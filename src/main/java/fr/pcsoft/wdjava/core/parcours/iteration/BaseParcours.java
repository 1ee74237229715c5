package fr.pcsoft.wdjava.core.parcours.iteration;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Base object used in implementing {@link IWDParcours iteration parcours}.
 * Subclasses provide the start and continuation tests for each direction, and the hook called on each accepted element.
 */
public abstract class BaseParcours implements IWDParcours
{
	protected WDObjet     startObject     = null;
	protected WDObjet     endObject       = null;
	protected WDObjet     conditionObject = null;
	protected WDObjet     stepObject      = null;
	protected long        count           = 0;
	protected boolean     forward         = true;
	private boolean       started         = false;
	protected boolean     cyclic          = false;
	
	/**
	 * Constructor
	 *
	 * @param p_objetStart
	 *            The initial index.
	 * @param p_objetEnd
	 *          The terminal index.
	 * @param p_objetStep
	 *          The step.
	 * @param p_objetCondition
	 *          The condition of the iteration.
	 * @param p_sens
	 *            Forward iteration ?
	 * @param p_boucle
	 *            Cyclic ?
	 */
	protected BaseParcours( WDObjet p_objetStart, WDObjet p_objetEnd, WDObjet p_objetStep, WDObjet p_objetCondition, boolean p_sens,
							boolean p_boucle)
	{
		startObject = p_objetStart;
		endObject = p_objetEnd;
		stepObject = p_objetStep;
		forward = p_sens;
		cyclic = p_boucle;
		conditionObject = p_objetCondition;
		
		// Appel aux différentes méthodes d'initialisation
		setUp();
		reinitialize();
	}
	
	/**
	 * Set up the continuation condition, before the start.
	 */
	protected abstract void setUp();
	
	/**
	 * Do any internal initialization (e.g. start and end indexes)
	 */
	protected abstract void reinitialize();
	
	/**
	 * Test before start (forward)
	 * 
	 * @return <code>true</code> if at least one element is traversable, <code>false</code> otherwise.
	 */
	protected abstract boolean testFirstForward();
	
	/**
	 * Test during traversal (forward)
	 *
	 * @return <code>true</code> if the next element can be traversed, <code>false</code> otherwise.
	 */
	protected abstract boolean testForward();
	

	/**
	 * Test before start (backward)
	 *
	 * @return <code>true</code> if at least one element is traversable, <code>false</code> otherwise.
	 */
	protected abstract boolean testFirstBackward();
	/**
	 * Test during traversal (backward)
	 *
	 * @return <code>true</code> if the next element can be traversed, <code>false</code> otherwise.
	 */
	protected abstract boolean testBackward();
	
	/**
	 * Hook for traversed elements (incrementation, etc.)
	 */
	protected abstract void onAccepted();

	@Override
	public int getIndex()
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void release()
	{
		startObject = null;
		endObject = null;
		stepObject = null;
	}

	
	@Override
	public void reset()
	{
		count = 0;
		started = false;
		reinitialize();
	}
	
	/**
	 * Global main execution test parcours:
	 * <ul>
	 * <li>The first call runs the start test of the current direction.</li>
	 * <li>The next calls run the continuation test of the current direction.</li>
	 * <li>Each accepted element increments the count and calls {@link #onAccepted()}.</li>
	 * </ul>
	 * 
	 * @see fr.pcsoft.wdjava.core.parcours.IWDParcours#testParcours()
	 */
	@Override
	public boolean testParcours()
	{
		boolean result = false;
		
		if( !started )
		{
			started = true;

			if( forward == false )
			{
				result = testFirstBackward();
			}
			else
			{
				result = testFirstForward();
			}
		}
		else
		{
			if( forward == false )
			{
				result = testBackward();
			}
			else
			{
				result = testForward();
			}
		}

		if( result )
		{
			count++;
			onAccepted();
		}
		
		return result;
	}
}
