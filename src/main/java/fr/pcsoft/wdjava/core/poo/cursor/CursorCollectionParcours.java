package fr.pcsoft.wdjava.core.poo.cursor;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.iteration.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Optimized iterator for a {@link CursorCollection collection object}
 * 
 */
class CursorCollectionParcours extends CollectionParcours
{
	private static final String STRING	= decipher( prepare( "" ) );
	
	final CursorCollection owner;

	CursorCollectionParcours( CursorCollection p_owner, IWDCollection p_collection, WDObjet p_debut, WDObjet p_fin, WDObjet p_pas, boolean p_sens, boolean p_boucle )
    {
        super( p_collection, p_debut, p_fin, p_pas, p_sens, p_boucle );
        owner = p_owner;

    	// Vérifie la compatibilité du type du startObject (ici : setUp() s'exécute dans le constructeur de base, avant owner)
    	if( startObject.getTypeVarExt() != owner.getElementTypeVar() )
    	{
    		WDErreurManager.raiseError( Messages.getMessage( STRING, startObject.getNomType(), CoreUtils.getTypeName( owner.getElementTypeVar() ) ) );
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
					mdp = 64;
					break;
				case 1:
					mdp = 68;
					break;
				case 2:
					mdp = 56;
					break;
				case 3:
					mdp = 111;
					break;
				default:
					mdp = 73;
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
			unpack[0] ^= 'I';
		}
		return unpack;
	}

    /**
     * Sets up the target to which this iterator is bound (its type is checked at the end of the constructor).
     */
    @Override
    protected void setUp()
    {
    	// Appelle la méthode de la classe de base
    	super.setUp();
    }
}
