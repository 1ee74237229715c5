/*
 * Exercises the value operators of the runtime types: equality and order across integers, strings,
 * dates and times, concatenation of mixed values, an associative array whose elements are looked
 * up with keys of another type, and two date and string API helpers.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;

public class WDObjetTest
{
   @Test
   public void comparaisonsEtConcatenation()
   {
      assertTrue(new WDChaineU("Erreur").opEgal("Erreur"));
      assertFalse(new WDChaineU("Ok").opEgal("Maj"));
      assertTrue(new WDEntier(-1).opEgal(-1));
      // Equality converts across types: the integer 5 equals the string "5".
      assertTrue(new WDEntier(5).opEgal("5"));
      assertTrue(new WDEntier(4).opInf(5));
      assertFalse(new WDEntier(5).opInf(5));
      assertTrue(new WDEntier(7).opSup(6));
      // Each opPlus result takes the next operand, and the integer is rendered as its decimal
      // text, giving a, CRLF, "b " then 12.
      assertEquals("a\r\nb 12", new WDChaineU("a").opPlus("\r\n").opPlus(new WDChaineU("b ")).opPlus(new WDEntier(12)).getString());
   }

   @Test
   public void datesEtHeuresSeComparent()
   {
      assertTrue(new WDDate("20240502").opSup(new WDDate("20240501")));
      // Plain digits and dashed digits parse to the same day.
      assertTrue(new WDDate("20240501").opEgal(new WDDate("2024-05-01")));
      assertTrue(new WDDate("20240501").opSup(new WDDate("")));
      assertTrue(new WDDate("").opEgal(""));
      assertTrue(new WDHeure("10300000").opSup(new WDHeure("09595999")));
   }

   @Test
   public void unElementDuTableauAssociatifEstVideJusquaSonAffectation()
   {
      WDObjet tableau = new WDTableauAssociatif(0, new WDChaineU(""), 16, 0, 8);
      WDObjet cle = new WDDate("20240501");
      assertTrue(tableau.get(cle).getVide().getBoolean());
      assertEquals(0, tableau.get(cle).getInt());
      // The value is set through a string key and read back through a date key, so a date and a
      // string with the same digits select one element.
      tableau.get(new WDChaineU("20240501")).setValeur(new WDEntier(6));
      assertFalse(tableau.get(cle).getVide().getBoolean());
      assertEquals(6, tableau.get(cle).getInt());
      assertTrue(tableau.get(new WDDate("20240502")).getVide().getBoolean());
   }

   @Test
   public void dateValide()
   {
      // 2024 is a leap year and 2023 is not, so only the first 29 February is valid.
      assertTrue(WDAPIDate.dateValide(new WDDate("20240229")).getBoolean());
      assertFalse(WDAPIDate.dateValide(new WDDate("20230229")).getBoolean());
      assertFalse(WDAPIDate.dateValide(new WDDate("")).getBoolean());
   }

   @Test
   public void chaineConstruit()
   {
      assertEquals("between '20240501' and '20240531'",
         WDAPIChaine.chaineConstruit(new WDChaineU("between '%1' and '%2'"), new String[]{"20240501", "20240531"}).getString());
   }
}
