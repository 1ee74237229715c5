/*
 * String functions that hand the work to PathUtils and StringUtils and wrap each result in a new
 * WDChaineU.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.file.PathUtils;

public class WDAPIChaine
{
   public static WDObjet completeRep(String repertoire)
   {
      return new WDChaineU(PathUtils.addTrailingSeparator(repertoire));
   }

   /** Remplace %1, %2 ... par les paramètres. */
   public static WDObjet chaineConstruit(WDObjet format, String[] parametres)
   {
      // The format object is read as text through getString before the substitution.
      return new WDChaineU(StringUtils.format(format.getString(), parametres));
   }
}
