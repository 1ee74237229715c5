package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Indirection : retrouve un élément du projet par son nom. Genres d'éléments : 5, une variable (les variables
 * globales du projet) ; 4, une portée où chercher l'étape suivante d'un chemin (aucune dans ce projet) ;
 * 6, une rubrique HF écrite "fichier.rubrique".
 */
public class WDIndirection
{
   /** Élément du genre donné portant ce nom ; null si aucun. */
   public static WDObjet rechercherElement(String nom, int genre)
   {
      switch (genre)
      {
         case 5:
            // With no project instance, the result is null rather than an error.
            return WDProjet.getInstance() != null ? WDProjet.getInstance().getVariableGlobale(nom) : null;
         case 6:
            // The name is split at the first dot, so the field part may hold further dots. No dot,
            // or a leading dot, gives null.
            int point = nom.indexOf('.');
            HfFileDef fichier = point > 0 ? WDHF_Contexte.getInstance().findFile(nom.substring(0, point)) : null;
            return fichier != null ? fichier.getField(nom.substring(point + 1)) : null;
         default:
            return null;
      }
   }

   /** Élément de ce nom dans la portée donnée : rechercherElement ne donnant aucune portée, aucune n'en tient (null). */
   public static WDObjet rechercherVariableDans(String nom, WDObjet portee, int genre)
   {
      // Always null, whatever the arguments.
      return null;
   }
}
