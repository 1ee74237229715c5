/*
 * Keeps elements in a HashMap keyed by string. A lookup of a key with no entry returns an
 * ElementAbsent placeholder that reads as the element type's default value. On its first
 * assignment, the placeholder stores its converted value object under that key.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.HashMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Tableau associatif : un élément lu sous une clé absente est vide (getVide vrai) et vaut la valeur
 * par défaut du type des éléments ; il est créé par son affectation.
 */
public class WDTableauAssociatif extends WDObjet
{
   private final HashMap<String, WDObjet> elements = new HashMap<String, WDObjet>();
   private final int typeCle;
   private final int typeElement;

   public WDTableauAssociatif(int options, WDObjet valeurDefaut, int typeCle, int dimension, int typeElement)
   {
      this.typeCle = typeCle;
      this.typeElement = typeElement;
   }

   public String getString()
   {
      return "";
   }

   public WDObjet get(WDObjet cle)
   {
      // The key is converted with the key type and then read as a string, so keys that convert to
      // the same string reach the same element.
      return get(WDParametre.traiterParametre(cle, 0, false, typeCle).getString());
   }

   public WDObjet get(String cle)
   {
      WDObjet element = elements.get(cle);
      // A fresh placeholder is built on each lookup that misses, and nothing is stored until one
      // of its setValeur methods runs.
      return element != null ? element : new ElementAbsent(cle);
   }

   /** Élément pas encore présent dans le tableau. */
   private final class ElementAbsent extends WDObjet
   {
      private final String cle;
      private final WDObjet valeur = WDParametre.traiterParametre(null, 0, false, typeElement);

      private ElementAbsent(String cle)
      {
         this.cle = cle;
      }

      public String getString()
      {
         return valeur.getString();
      }

      public double getDouble()
      {
         return valeur.getDouble();
      }

      public boolean isNumerique()
      {
         return valeur.isNumerique();
      }

      public WDObjet getVide()
      {
         // This is checked against the map each time it is called, so it becomes false as soon as
         // any assignment for this key has stored an element.
         return new WDBooleen(!elements.containsKey(cle));
      }

      public void setValeur(WDObjet nouvelle)
      {
         valeur.setValeur(nouvelle);
         elements.put(cle, valeur);
      }

      public void setValeur(String nouvelle)
      {
         valeur.setValeur(nouvelle);
         elements.put(cle, valeur);
      }
   }
}
