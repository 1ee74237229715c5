package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'un fichier HF (ou d'une requête) selon une rubrique clé, tel que le voient les listes liées : un
 * enregistrement en cours, repéré par sa position.
 */
public interface HFCursor
{
   /**
    * True when the cursor walks a query result rather than a data file. HfFileCursor always
    * answers false.
    */
   boolean isRequete();

   /** La rubrique de parcours par défaut. */
   HfField getDescription();

   /** Vrai quand le parcours est sorti du fichier (plus d'enregistrement en cours). */
   boolean isOutOfFile();

   /** Se place sur le premier enregistrement selon la rubrique (et la clé de filtre). */
   void reposition(HfField rubrique, String cle, boolean avant, long options);

   /** Avance de <code>nombre</code> enregistrements selon la rubrique à partir de l'enregistrement en cours. */
   void repositionFrom(HfField rubrique, String cle, boolean avant, long nombre, long options);

   /** Position de l'enregistrement en cours ; -1 hors du fichier. */
   int currentPosition(HfField rubrique);

   /** Se place sur l'enregistrement de la position donnée ; faux s'il n'existe pas. */
   boolean moveTo(int position, int options);

   /** Valeur de la rubrique dans l'enregistrement en cours. */
   WDObjet readValue(HfField rubrique);
}
