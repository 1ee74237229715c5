/*
 * Runs a collection traversal over a fixed three-element collection forwards, backwards, with a
 * step of two, after a reset and over an empty collection. The helper loops on testParcours until
 * it returns false and records, for each step, the rank and the value the traversal copied into
 * the loop variable.
 */
package fr.pcsoft.wdjava.core.parcours.iteration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class CollectionParcoursTest
{
   private static final IWDCollection jours = new IWDCollection()
   {
      private final String[] noms = {"lundi", "mardi", "mercredi"};

      public WDObjet getElement(int index)
      {
         return new WDChaineU(noms[index]);
      }

      public long getCount()
      {
         return noms.length;
      }
   };

   /** Les éléments parcourus, avec leur rang, tels que la variable de parcours les reçoit. */
   private static String parcourir(IWDParcours parcours, WDObjet variable)
   {
      StringBuilder vus = new StringBuilder();
      while (parcours.testParcours())
      {
         // Ranks start at 1 although getElement receives 0-based indexes, so rank 1 is noms[0].
         vus.append(parcours.getIndex()).append(variable.getString()).append(' ');
      }
      return vus.toString().trim();
   }

   /** POUR TOUT : en avant, en arrière, de deux en deux, et de nouveau après reset. */
   @Test
   public void pourToutSurUneCollection()
   {
      WDChaineU jour = new WDChaineU();
      IWDParcours parcours = new CollectionParcours(jours, jour, null, null, true, false);
      assertEquals("1lundi 2mardi 3mercredi", parcourir(parcours, jour));
      // Past the end the traversal still answers false; reset then starts the same object over
      // from the first element.
      assertFalse(parcours.testParcours());
      parcours.reset();
      assertEquals("1lundi 2mardi 3mercredi", parcourir(parcours, jour));
      parcours.finParcours();

      assertEquals("3mercredi 2mardi 1lundi", parcourir(new CollectionParcours(jours, jour, null, null, false, false), jour));
      // Step 2 visits ranks 1 and 3, then stops because rank 5 is beyond the count of 3.
      assertEquals("1lundi 3mercredi", parcourir(new CollectionParcours(jours, jour, null, new WDEntier(2), true, false), jour));
   }

   @Test
   public void uneCollectionVideNeDonneAucunTour()
   {
      IWDCollection vide = new IWDCollection()
      {
         public WDObjet getElement(int index)
         {
            // Any element fetch would throw, so an empty result shows that neither direction
            // fetched anything.
            throw new IndexOutOfBoundsException();
         }

         public long getCount()
         {
            return 0;
         }
      };
      assertEquals("", parcourir(new CollectionParcours(vide, null, null, null, true, false), new WDChaineU()));
      assertEquals("", parcourir(new CollectionParcours(vide, null, null, null, false, false), new WDChaineU()));
   }
}
