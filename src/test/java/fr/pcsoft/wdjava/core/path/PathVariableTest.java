/*
 * Creates a minimal project, adds two global variables to it, then resolves path strings against
 * them: a colon-prefixed name with a tab-separated property, a plain name, a member followed by an
 * index, and a name followed by a double-dot property. readFrom stores a property of the source
 * into the variable, writeTo copies the resolved value into a target, and an unknown name raises
 * WDException.
 */
package fr.pcsoft.wdjava.core.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

public class PathVariableTest
{
   private static final WDChaineU ville = new WDChaineU("Colombes");

   /** Variable globale dont le membre "jours" est indexé : jours[2] vaut "mardi". */
   private static final WDObjet semaine = new WDChaineU()
   {
      public WDObjet getElement(String nom)
      {
         // Only the member named jours is replaced; any other name goes to the normal member
         // lookup.
         return nom.equals("jours") ? new WDChaineU()
         {
            public WDObjet get(int index)
            {
               // Index 2 gives mardi and any other index gives ?, so the result shows which index
               // the path passed.
               return new WDChaineU(index == 2 ? "mardi" : "?");
            }
         } : super.getElement(nom);
      }
   };

   @BeforeClass
   public static void projet()
   {
      // Its overrides return only empty, zero or false values; it is created before the globals
      // are added through WDProjet.getInstance().
      new WDProjet()
      {
         public void initProjet() {}
         public void initCollections() {}
         public String getVersionApplication() { return ""; }
         public String getNomSociete() { return ""; }
         public String getNomAPK() { return ""; }
         public int getIdNomApplication() { return 0; }
         public boolean isModeAnsi() { return false; }
         public boolean isAffectationTableauParCopie() { return false; }
         public boolean isAssistanceAutoHFActive() { return false; }
         public String getPackageRacine() { return ""; }
         public int getIdIconeApplication() { return 0; }
         public int getInfoPlateforme(EWDInfoPlateforme info) { return 0; }
         public boolean isActiveThemeMaterialDesign() { return false; }
         public String getAdresseEmail() { return ""; }
         public boolean isIgnoreErreurCertificatHTTPS() { return false; }
         public boolean isUniteAffichageLogique() { return false; }
      };
      // The globals are these static objects, so a read through a path changes ville itself for
      // every later test.
      WDProjet.getInstance().ajouterVariableGlobale("gVille", ville);
      WDProjet.getInstance().ajouterVariableGlobale("gSemaine", semaine);
   }

   /** La variable prend une propriété de la source (readFrom) et la donne à la cible (writeTo). */
   @Test
   public void litEtEcritUnePropriete()
   {
      WDGeoPosition position = new WDGeoPosition();
      // A new position's Latitude reads as 0, which readFrom stores into gVille in place of
      // Colombes.
      new PathVariable(":gVille\tLatitude").readFrom(position);
      assertEquals("0", ville.getString());

      PathVariable chemin = new PathVariable(":gVille");
      ville.setValeur("Nanterre");
      WDChaineU cible = new WDChaineU();
      chemin.writeTo(cible);
      assertEquals("Nanterre", cible.getString());
      assertTrue(chemin.matches("gVille"));
      assertFalse(chemin.matches("gVil"));
   }

   /** a.b[1] : le membre, puis son indice. */
   @Test
   public void suitLeMembrePuisLIndice()
   {
      WDChaineU cible = new WDChaineU();
      new PathVariable("gSemaine.jours[2]").writeTo(cible);
      assertEquals("mardi", cible.getString());
   }

   /** a..Valeur : la variable, puis sa propriété. */
   @Test
   public void suitLaVariablePuisSaPropriete()
   {
      WDChaineU cible = new WDChaineU();
      new PathVariable("gVille..Valeur").writeTo(cible);
      // Compared with ville's current text, not a literal, because another test changes ville and
      // test order is not fixed.
      assertEquals(ville.getString(), cible.getString());
   }

   @Test(expected = WDException.class)
   public void uneVariableInconnueEstUneErreur()
   {
      new PathVariable("gInconnue").writeTo(new WDChaineU());
   }
}
