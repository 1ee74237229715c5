package fr.pcsoft.wdjava.ui.paging.source;

import fr.pcsoft.wdjava.database.hf.HfFile;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.database.hf.common.HfRecordCounter;

/**
 * Source d'une liaison chargée par lots : un fichier HF (ou une requête) lu par son pilote.
 */
public interface DataSource
{
   /**
    * Implemented by the cursor that AbstractDataBinding.loadSource creates.
    */
   boolean isHFSource();

   boolean isRequete();

   /** Ce qui compte les enregistrements de la source (la connexion de son fichier). */
   HfRecordCounter getDriver();

   long getHandle();

   /** Nombre d'enregistrements de la source (selon le mode et le filtre donnés). */
   long count(int mode, String filtre, Object parametres, boolean recompter) throws HFException;

   /** Lit le premier (ou le dernier) enregistrement du fichier ; faux s'il n'y en a pas. */
   boolean readFirst(HfFile fichier, boolean avant, boolean verrou, int options);

   /** Vrai quand la dernière lecture est sortie du fichier. */
   boolean isOut();

   /**
    * AbstractDataBinding.setPosition passes mode 2 when the record is to be read, 0 otherwise.
    */
   void goTo(int position, int mode);

   boolean isPositioned();

   /** Avance (ou recule) de <code>nombre</code> enregistrements ; faux si la lecture sort du fichier. */
   boolean move(HfFile fichier, boolean avant, boolean verrou, long nombre, int options);

   HfFile getCurrentFile();

   void setCurrentFile(HfFile fichier);

   void updatePosition(int position, int mode);
}
