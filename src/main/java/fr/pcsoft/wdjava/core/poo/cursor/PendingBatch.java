package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPoo;

import java.util.ArrayList;

/**
 * Holds a list of pending {@link ContentProviderOperation}, built on demand.
 */
public abstract class PendingBatch extends WDObjetPoo
{
    private ArrayList<ContentProviderOperation> operations = null;

    /**
     * Access the list of pending operations to this resource. Builds the list if it doesn't exist yet.
     *
     * @return A list of prepared {@link ContentProviderOperation}. Can be updated.
     */
    public ArrayList<ContentProviderOperation> getOperations()
    {
        if( operations == null )
        {
            operations = new ArrayList<ContentProviderOperation>();
        }
        return operations;
    }

    protected abstract void populate();

    /**
     * Removes all pending operations.
     */
    protected final void clearOperations()
    {
        if( operations != null )
        {
            operations.clear();
            operations = null;
        }
    }

    @Override
    public WDObjet getClone()
    {
        PendingBatch clone = (PendingBatch)super.getClone();

        if( operations != null )
        {
            clone.operations = new ArrayList<ContentProviderOperation>( operations );
        }

        return clone;
    }

    @Override
    public void razVariable()
    {
        clearOperations();
    }

    @Override
    public void release()
    {
        if( operations != null )
        {
            operations.clear();
            operations = null;
        }
    }
}
