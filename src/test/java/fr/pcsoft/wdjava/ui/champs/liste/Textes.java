package fr.pcsoft.wdjava.ui.champs.liste;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fendenex.cpap.wdgen.GWDPEXPRESS_CPAP;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.collection.ItemCollection;

/**
 * Collection de textes, déclarée variable globale d'un projet de test.
 */
public class Textes extends WDObjet implements ItemCollection
{
   /**
    * Public and mutable so a test can change the items after binding, then fire the binding's
    * event to have them reread.
    */
   public final List<String> textes = new ArrayList<String>();

   private Textes(String... textes)
   {
      this.textes.addAll(Arrays.asList(textes));
   }

   /** Déclare la collection des textes variable globale <code>nom</code> du projet de l'application. */
   public static Textes declarer(String nom, String... textes)
   {
      Textes collection = new Textes(textes);
      GWDPEXPRESS_CPAP.ms_Project.ajouterVariableGlobale(nom, collection);
      return collection;
   }

   public WDObjet getElementAt(int index)
   {
      // The index goes straight to List.get, so anything outside 0 to size - 1 throws
      // IndexOutOfBoundsException.
      return new WDChaineU(textes.get(index));
   }

   public long getSize()
   {
      return textes.size();
   }

   public String getString()
   {
      // Items are joined by commas with no spaces, e.g. "Alpha,Bravo".
      return String.join(",", textes);
   }
}
