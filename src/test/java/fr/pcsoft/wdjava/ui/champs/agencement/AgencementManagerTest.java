/*
 * Tests how AgencementManager picks a layout for a window from the window's display size, reports
 * each switch to the window, and rejects an index that does not exist. Fenetre is a WDFenetre that
 * is also its own AgencementHost. The manager reads the display size from zone, and
 * onAgencementChanged logs each switch as old width, ">", new width, "@" and the index.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.liste.WDListe;

@RunWith(RobolectricTestRunner.class)
public class AgencementManagerTest
{
   /** Fenêtre à deux agencements, l'un en hauteur, l'autre en largeur, dans une zone d'affichage donnée. */
   static class Fenetre extends WDFenetre implements AgencementHost
   {
      /**
       * The manager gets this window as its host.
       */
      final AgencementManager agencements = new AgencementManager(this);
      /**
       * Mutable, so a test can change the display area between two refresh calls.
       */
      final Point zone = new Point(400, 600);
      final List<String> changements = new ArrayList<String>();

      public AgencementManager getAgencementManager()
      {
         return agencements;
      }

      // l'orientation n'entre pas dans le choix : seules comptent les tailles
      public int getAgencementComparisonFlags()
      {
         return 0x1;
      }

      public int getIndexAgencement()
      {
         return agencements.getCurrentIndex();
      }

      public void getDisplaySize(Point pt)
      {
         pt.set(zone.x, zone.y);
      }

      public void onAgencementChanged(AgencementItem ancien, AgencementItem nouveau, int index)
      {
         // An old width of 0 marks the first selection, when there is no previous layout.
         changements.add((ancien != null ? ancien.getWidth() : 0) + ">" + nouveau.getWidth() + "@" + index);
      }

      public String getName()
      {
         return "FEN_Agencee";
      }

      public int getDisplayUnit()
      {
         return TypedValue.COMPLEX_UNIT_PX;
      }

      public boolean isReleased()
      {
         return false;
      }

      public void updateUI_WL(WDObjet... dependances)
      {
      }
   }

   @Test
   public void laFenetrePrendLAgencementQuiTientDansSaZoneEtEnChangeAvecElle()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      Fenetre fenetre = new Fenetre();
      // Layouts 300×500 and 500×300 in a 400×600 area: only the first fits, which logs 0>300@0.
      fenetre.agencements.addItem(0x10, 300, 500, 0, 0, 160, AgencementItem.MODE_NONE);
      fenetre.agencements.addItem(0x10, 500, 300, 0, 0, 160, AgencementItem.MODE_NONE);
      fenetre.agencements.refresh();
      // Turning the area to 600×400 leaves only the second layout fitting, which logs 300>500@1.
      fenetre.zone.set(600, 400);
      fenetre.agencements.refresh();
      assertEquals("[0>300@0, 300>500@1]", fenetre.changements.toString());
      assertEquals(1, fenetre.getIndexAgencement());
      // un champ de la fenêtre trouve le gestionnaire de sa fenêtre
      WDListe champ = new WDListe(fenetre, RuntimeEnvironment.getApplication(), "LISTE", null);
      assertSame(fenetre.agencements, AgencementManager.findManager(champ));
   }

   @Test
   public void unIndiceDAgencementInexistantEstUneErreurEtNeChangeRien()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      Fenetre fenetre = new Fenetre();
      fenetre.agencements.addItem(0x10, 300, 500, 0, 0, 160, AgencementItem.MODE_NONE);
      fenetre.agencements.setSelectedIndex(0);
      try
      {
         // Index 2 does not exist when there is one layout, so WDException is thrown. The
         // selection and the change log keep only the earlier switch to layout 0.
         fenetre.agencements.setSelectedIndex(2);
         fail();
      }
      catch (WDException e)
      {
         assertEquals(0, fenetre.getIndexAgencement());
         assertEquals("[0>300@0]", fenetre.changements.toString());
      }
   }
}
