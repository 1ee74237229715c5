package fr.pcsoft.wdjava.ui.paging.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.hf.HFCursor;
import fr.pcsoft.wdjava.database.hf.HfField;
import fr.pcsoft.wdjava.database.hf.common.HfConnection;
import fr.pcsoft.wdjava.ui.champs.BindingListItem;
import fr.pcsoft.wdjava.ui.champs.liste.WDListe;
import fr.pcsoft.wdjava.ui.paging.task.ScrollingListView;

@RunWith(RobolectricTestRunner.class)
public class ScrollingListViewTest
{
   /** Parcours en mémoire d'un fichier de <code>taille</code> enregistrements (positions 0 à taille - 1). */
   static class Parcours implements HFCursor
   {
      final int taille;
      int position = 0;

      Parcours(int taille)
      {
         this.taille = taille;
      }

      public boolean isRequete()
      {
         return false;
      }

      public HfField getDescription()
      {
         return null;
      }

      public boolean isLoading()
      {
         return position >= taille;
      }

      public void reposition(HfField rubrique, String cle, boolean avant, long options)
      {
         position = 0;
      }

      public void repositionFrom(HfField rubrique, String cle, boolean avant, long nombre, long options)
      {
         position += nombre;
      }

      public int currentPosition(HfField rubrique)
      {
         return position < taille ? position : -1;
      }

      public boolean moveTo(int p, int options)
      {
         position = p;
         return p >= 0 && p < taille;
      }
   }

   private WDListe liste;
   private ScrollingListView vue;

   @Before
   public void listeLiee()
   {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      liste = new WDListe(null, RuntimeEnvironment.getApplication(), "LISTE_Fichier", null);
      vue = new ScrollingListView(liste);
   }

   private void attendre(long ms)
   {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private int[] positions()
   {
      int[] positions = new int[liste.getItemCount()];
      for (int i = 0; i < positions.length; i++)
      {
         positions[i] = ((BindingListItem) liste.getItemAt(i)).getSourcePosition();
      }
      return positions;
   }

   @Test
   public void laListeChargeSesLignesParLotsAuRythmeDuRafraichissement()
   {
      vue.hfFile = new Parcours(30);
      vue.columnDesc = new HfField()
      {
      };
      vue.reload();
      // premier lot : 21 lignes (au moins 20 plus une), puis la suite au rafraîchissement suivant
      assertEquals(21, liste.getItemCount());
      attendre(50);
      int[] attendues = new int[30];
      Arrays.setAll(attendues, i -> i);
      assertEquals(Arrays.toString(attendues), Arrays.toString(positions()));
      attendre(500);
      assertEquals(30, liste.getItemCount());
   }

   @Test
   public void unComptageQueLePiloteNeConnaitPasEncoreSePoursuitEnTacheDeFond()
   {
      final ArrayDeque<Long> comptes = new ArrayDeque<Long>(Arrays.asList(-1L, -1L, 57L));
      final HfConnection pilote = (HfConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HfConnection.class},
            (proxy, methode, args) -> methode.getName().equals("canCount") ? (Object) true : comptes.poll());
      vue.source = (DataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DataSource.class},
            (proxy, methode, args) -> {
               switch (methode.getName())
               {
                  case "getDriver":
                     return pilote;
                  case "getHandle":
                     return 1L;
                  case "count":
                     return 57L;
                  default:
                     return true;
               }
            });
      vue.onBindingReady();
      assertEquals(1, vue.getLoadedCount());
      attendre(300);
      assertEquals(1, vue.getLoadedCount());
      attendre(300);
      assertEquals(57, vue.getLoadedCount());
      attendre(1000);
      assertEquals(0, comptes.size());
   }

   @Test
   public void unElementHorsDeLaListeOuUnEvenementInconnuEstUneErreur()
   {
      try
      {
         vue.getItemAt(0);
         fail();
      }
      catch (WDException e)
      {
      }
      try
      {
         vue.handleAction("actualise");
         fail();
      }
      catch (WDException e)
      {
      }
   }
}
