package fr.pcsoft.wdjava.core.poo.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.ReturnCode;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;
import fr.pcsoft.wdjava.core.util.IndexOutOfRangeException;
import fr.pcsoft.wdjava.core.util.ListUtils;
import fr.pcsoft.wdjava.core.util.RandomUtils;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Represents a collection of entries of values retrieved from a single-table
 * cursor.
 * <p>
 * Obtains the cursor using {@link #queryCursor(PendingBatch)} method. Gathers
 * all rows, using {@link #readEntry(Cursor)} to obtain all entries.
 * </p>
 * <ul>
 * <li>Removing persisted entries from this collection adds an operation to the
 * {@link PendingBatch} object that was passed in constructor.</li>
 * </ul>
 */
public abstract class CursorCollection<T extends PendingBatch, E extends CursorEntry> extends BaseCollection
{
    
	private static final String[]	STRINGS	= { decipher( prepare( "" ) ),
										decipher( prepare( "" ) ),
										decipher( prepare( "" ) ),
										decipher( prepare( "" ) ) };
	
	protected ArrayList<E>	entries	= null;
	
	/** Holds the parent, as a typed object */
	private T parent = null;
	
	/**
	 * Constructor for a read collection.
	 */
	protected CursorCollection( T p_parent )
	{
		parent = p_parent;

		// Obtient les données
		loadEntries( queryCursor( p_parent ) );
	}
	
	/**
	 * Instantiates all persistent entries of this collection.
	 * <p>
	 * Each entry is instantiated using the {@link #readEntry(Cursor)} method. The cursor is closed afterwards.
	 * </p>
	 * 
	 * @param p_curseur
	 *            Cursor to use in order to read entry values.
	 */
	private final void loadEntries( Cursor p_curseur )
	{
		if( p_curseur != null )
		{
			try
			{
				entries = new ArrayList<E>( p_curseur.getCount() );

				p_curseur.moveToFirst();

				// Read all entries
				while( p_curseur.isAfterLast() == false )
				{
					entries.add( readEntry( p_curseur ) );  

					p_curseur.moveToNext();
				}
			}
			finally
			{
				CursorHelper.closeCursor( p_curseur );
			}
		}
	}
	
    /**
     * Decodes an encoded string.
     * 
     * @param p_enigme
     *            The encoded characters.
     * @return Decoded version of the given characters.
     */
	private static String decipher( char[] p_enigme )
	{
		char cle;
		char mdp;
		int i = 0;

		for( int l = p_enigme.length; l > i; i++ )
		{
			cle = p_enigme[i];
			switch( i % 5 )
			{
				case 0:
					mdp = 123;
					break;
				case 1:
					mdp = 7;
					break;
				case 2:
					mdp = 21;
					break;
				case 3:
					mdp = 93;
					break;
				default:
					mdp = 122;
			}
			cle ^= mdp;
			p_enigme[i] = cle;
		}
		return new String( p_enigme ).intern();
	}

	/**
	 * Prepares a string for decoding.
	 * 
     * @param text The encoded text.
	 * @return The characters to decode
	 */
	private static char[] prepare( String text )
	{
		char[] unpack = text.toCharArray();
		if( unpack.length == 1 )
		{
			unpack[0] ^= 'z';
		}
		return unpack;
	}
	
	@Override
	public int insertElements( int p_index, WDObjet[] p_parametres )
	{
        WDErreurManager.raiseError( Messages.getMessage( STRINGS[0x1], getNomType() ) );
		
        return 0;
    }

	@Override
	public int addElement( WDObjet p_element )
	{
		insertElement( p_element, new WDEntier( getCount() + 1 ) );

		return 0;
	}

	@Override
	public int addElements( ReturnCode p_code, int p_dernierMessage, int p_nbElement, WDObjet[] p_parametres )
	{
        WDErreurManager.raiseError( Messages.getMessage( STRINGS[0x1], getNomType() ) );

		return 0;
	}

	/**
	 * Builds the cursor to be used in gathering this parent's entries.
	 * 
	 * @param p_parent
	 *            Parent for the query.
	 * @return The cursor to read.
	 */
    protected abstract Cursor queryCursor( T p_parent );

    @Override
    public WDObjet getElementAt( long p_index )
    {
        // Si l'index est valide
        if( p_index >= 0 && p_index < getCount() )
        {
            return entries.get( (int)p_index );
        }
        return null;
    }

    @Override
	public WDObjet getElementByKey( String p_index )
    {
        return get( CoreUtils.toIndex( p_index ) );
    }

	@Override
    public IWDParcours createParcours( WDObjet p_start, WDObjet p_end, WDObjet p_step,
                    WDObjet p_objetCond, boolean p_sens, boolean p_boucle )
    {
    	// Crée un parcours optimisé dédié à cette instance
        return new CursorCollectionParcours( this, this, p_start, p_end, p_step, p_sens, p_boucle );
    }

    @Override
    public void moveElement( int p_avant, int p_apres )
    {
        try
        {
        	// Recherche et déplace l'élément à l'index donné
        	ListUtils.moveElement( entries != null ? entries : Collections.emptyList(), CoreUtils.toJavaIndex( p_avant ), CoreUtils.toJavaIndex( p_apres ) );
        }
        catch( IndexOutOfRangeException e )
        {
            long taille = getCount();
            
            WDErreurManager.raiseError( Messages.formatMessage( STRINGS[0x0], "", String
                            .valueOf( taille ), String.valueOf( e.getInvalidIndex() ) ) );
        }   
    }

    @Override
    public void removeAt( int p_index, ReturnCode p_codeRetour )
    {
        WDErreurManager.raiseError( Messages.getMessage( STRINGS[0x1], getNomType() ) );
    }

    @Override
    public void insertElement( WDObjet p_element, WDObjet p_index )
    {
        // Dans tous les cas, les éléments doivent être du même type que la collection ou être une classe parent
    	E element = p_element.checkType( getElementClass() );
    	
    	// Vérification de la compatibilité du type de l'objet avec le type de la collection
    	if( element != null )
    	{
    		// Crée le tableau des éléments s'il n'est pas encore défini
        	if( entries == null )
        	{
        		entries = new ArrayList<E>();
        	}

        	// Modifie l'index à cause de la différence d'index Windev/Java
        	int index = ( int)Math.max( 0, Math.min( p_index.getInt() - 1, getCount() ) );
        	
        	// Ajoute l'élement
        	entries.add( index, (E)element.getClone() );
    	}
    	// Types incompatibles
    	else
    	{
    		WDErreurManager.raiseError( Messages.getMessage( STRINGS[1], p_element.getNomType() ) );
    	}
    	
    }
    
    @Override
    public boolean isDynamic()
    {
        return true;
    }

    @Override
    public int removeElement( WDObjet p_index )
    {
    	// Modifie l'index à cause de la différence d'index Windev/Java
    	int index = p_index.getInt() - 1;
    	
    	long taille = getCount();

        // Si son index est négatif (même après conversion)
        if( index < 0 )
        {
            WDErreurManager.raiseError( Messages.getText( STRINGS[3] ) );
        }
        
        // SI son index est sortant (même après conversion)
        if( index >= taille )
        {
            WDErreurManager.raiseError( Messages.getMessage( STRINGS[2], String.valueOf( index + 1 ), String
                            .valueOf( taille ) ) );
        }
		
		// Supprime l'élément
		E element = entries.remove( index );
		
		// Si une requête doit être associée à cette suppression
		if( element != null && element.getRowId()>=0 )
		{
			// Ajoute la requête dans la file d'attente de la transaction
			parent.getOperations().add( element.getDeleteOperation().build() );
		}
        
        return 1;
    }

    /**
     * Instantiates a single entry of this collection.
     * <p>
     * Each entry is instantiated from a {@link Cursor} row.
     * </p>
     * 
     * @param p_curseur
     *            Cursor to use in order to read some entry values.
     * @return The entry thus instantiated.
     */
    protected abstract E readEntry( Cursor p_curseur );

    @Override
    public void swapElements( int p_prem, int p_deux )
    {
        try
        {
            ListUtils.swap( entries != null ? entries : Collections.emptyList(), CoreUtils.toJavaIndex( p_prem ), CoreUtils.toJavaIndex( p_deux ) );
        }
        catch( IndexOutOfRangeException e )
        {
            long taille = getCount();
            WDErreurManager.raiseError( Messages.formatMessage( STRINGS[0x0], "", String
                            .valueOf( taille ), String.valueOf( e.getInvalidIndex() ) ) );
        }
    }

    @Override
    public abstract Class<E> getElementClass();

    @Override
	public void shuffle()
	{
		// Mélange la classification
    	if( entries != null )
    	{
    		Collections.shuffle( entries, RandomUtils.random );
    	}
	}

    /**
     * Removes all entries. Each persisted entry adds an operation to the parent's pending operations.
     */
    @Override
    public void removeAll()
    {
        if( entries != null )
        {
            // Ajoute les suppressions (ajout d'operations à la transaction en cours)
            for( int i = entries.size() - 1; i >= 0; i-- )
            {
                // Get the entry
                E element = entries.remove( i );
                
                // Ajoute une requête dans le fichier d'attente de la transaction
                if( element != null && element.getRowId() >= 0 )
                {
                    parent.getOperations().add( element.getDeleteOperation().build() );
                }
            }
            
            entries = null;
        }
    }
    
    @Override
	public long getCount()
	{
        // Renvoie le nombre d'élement
		return (entries != null) ? entries.size() : 0;
	}
    
    @Override
	public void reverse()
	{
		// Inverse les éléments de la collection
    	if( entries != null )
    	{
    		Collections.reverse( entries );
    	}
	}
    
    /**
     * Builds an iterator to this collection.
     * 
     * @return The iterator, or <code>null</code> if the entries were not
     *         loaded or have been removed.
     */
    public final Iterator<E> entryIterator()
    {
        return (entries != null)?entries.iterator():null;
    }
    
    /**
     * Vide le tableau contenant les entrées de la collection, sans ajouter d'opération.
     */
    public void clearEntries()
    {
        if( entries != null )
        {
            entries.clear();
        }
    }

    @Override
	public void razVariable()
	{
        // Rien à réinitialiser
	}

	@Override
	public void release()
	{
		if( entries != null )
		{
			// Relâche les entrées individuellement
			for( E entry : entries )
			{
				entry.release();
			}

			// Vide le tableau lui-même
			entries.clear();
			entries = null;
		}
	}
}
