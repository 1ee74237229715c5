package fr.pcsoft.wdjava.core.application;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.core.service.LocalService;

/**
 * Base du projet : une seule instance, valide dès sa construction. Le projet généré la déclare
 * (fenêtres, variables globales, ressources) puis le lanceur l'initialise et la lance.
 */
public abstract class WDProjet
{
   /**
    * Null until a subclass is constructed; a later construction replaces it.
    */
   private static WDProjet instance;

   private String nomProjet = "";
   private String nomAnalyse = "";
   private boolean creationAutomatiqueFichierDonnees;
   /**
    * The default is a single language. setLangueProjet stores the caller's array as is, so that
    * array is shared.
    */
   private int[] langues = new int[]{1};
   private final Map<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
   private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<String, WDObjet>();
   private final List<EcouteurProjet> ecouteurs = new ArrayList<EcouteurProjet>();
   private int nbOuvertureFenetre;

   protected WDProjet()
   {
      // Set before the subclass constructor body runs, so declarations made from it already see
      // the instance.
      instance = this;
   }

   public static WDProjet getInstance()
   {
      return instance;
   }

   public static boolean isFrameworkUS()
   {
      return false;
   }

   public void setLangueProjet(int[] langues, int[] alphabets, int langueDefaut, boolean modeUS)
   {
      this.langues = langues;
   }

   public void setNomAnalyseProjet(String nomAnalyse)
   {
      this.nomAnalyse = nomAnalyse;
   }

   public String getNomAnalyseProjet()
   {
      return nomAnalyse;
   }

   public void setModeGestionFichier(boolean modeGestionFichier)
   {
   }

   public void setCreationAutomatiqueFichierDonnees(boolean creation)
   {
      creationAutomatiqueFichierDonnees = creation;
   }

   public boolean isCreationAutomatiqueFichierDonnees()
   {
      return creationAutomatiqueFichierDonnees;
   }

   public void setNomCollectionProcedure(String[] noms)
   {
   }

   public void ajouterFenetre(String nom, WDFenetre fenetre)
   {
      // The window takes the name it is registered under. Registering another window under the
      // same name replaces the first but keeps its original position in iteration order.
      fenetre.setNom(nom);
      fenetres.put(nom, fenetre);
   }

   public WDFenetre getFenetre(String nom)
   {
      return fenetres.get(nom);
   }

   public boolean isFenetreOuverte()
   {
      // LinkedHashMap: windows are checked in the order they were registered.
      for (WDFenetre fenetre : fenetres.values())
      {
         if (fenetre.isOuverte())
         {
            return true;
         }
      }
      return false;
   }

   public void ajouterVariableGlobale(String nom, WDObjet valeur)
   {
      // A second declaration under the same name replaces the first value.
      variablesGlobales.put(nom, valeur);
   }

   public WDObjet getVariableGlobale(String nom)
   {
      return variablesGlobales.get(nom);
   }

   protected void ajouterFichierAssocie(String nomFichier, int idRessource, String options)
   {
      ResourceHelper.registerResource(nomFichier, idRessource, options);
   }

   protected void declarerRessources()
   {
   }

   public void initialiserProjet(String nomProjet, String nomConfiguration, String[] arguments)
   {
      // Order matters: resources are declared before the collections. The analysis loads last,
      // under the name set earlier by setNomAnalyseProjet; if none was set, it is "".
      this.nomProjet = nomProjet;
      declarerRessources();
      initCollections();
      WDHF_Contexte.getInstance().chargerAnalyse(nomAnalyse);
   }

   /** Exécute le code d'initialisation du projet ; FinProgramme l'interrompt et termine le projet. */
   public void lancerProjet()
   {
      try
      {
         // A FinProgramme thrown anywhere inside the init code ends up here. Any other exception
         // propagates to the caller.
         initProjet();
      }
      catch (FinProgramme fin)
      {
         terminerProjet();
      }
   }

   /** Fin du programme : chaque écouteur l'apprend, puis le code de fermeture du projet s'exécute. */
   public void terminerProjet()
   {
      // Iterates over a copy, so a listener may add listeners without a
      // ConcurrentModificationException. Listeners added now do not receive this notification.
      for (EcouteurProjet ecouteur : new ArrayList<EcouteurProjet>(ecouteurs))
      {
         ecouteur.onFermetureProjet();
      }
      // Windows close after every listener has been told, in registration order.
      for (WDFenetre fenetre : fenetres.values())
      {
         fenetre.fermer();
      }
      try
      {
         // Looks for a no-argument method named after the concrete class, declared on that class
         // itself: for class P it is P_TermineProjet. It is invoked with no target, so it must be
         // static.
         Method termine = getClass().getDeclaredMethod(getClass().getSimpleName() + "_TermineProjet");
         termine.setAccessible(true);
         // An exception thrown inside that method arrives wrapped in InvocationTargetException,
         // which is a ReflectiveOperationException, so it also ends in the catch below.
         termine.invoke(null);
      }
      catch (ReflectiveOperationException e)
      {
         // pas de code de fermeture
      }
   }

   public void ajouterEcouteurProjet(EcouteurProjet ecouteur)
   {
      ecouteurs.add(ecouteur);
   }

   public void notifOuvertureFenetre()
   {
      // Counts every opening and is never decremented.
      nbOuvertureFenetre++;
   }

   public int getNbOuvertureFenetre()
   {
      return nbOuvertureFenetre;
   }

   public String getNomApplication()
   {
      return nomProjet;
   }

   public int getLangueCourante()
   {
      // An empty list gives 1, the same as the default list.
      return langues.length > 0 ? langues[0] : 1;
   }

   public String getFormatMasqueDate()
   {
      return "JJ/MM/AAAA";
   }

   public String getFormatMasqueHeure()
   {
      return "HH:MM:SS";
   }

   /** Noms des jours et des mois propres au projet ; null : ceux du framework. */
   public String getJourSemaine()
   {
      return null;
   }

   public String getMoisAnnee()
   {
      return null;
   }

   public abstract void initProjet();

   public abstract void initCollections();

   public abstract String getVersionApplication();

   public abstract String getNomSociete();

   public abstract String getNomAPK();

   public abstract int getIdNomApplication();

   public abstract boolean isModeAnsi();

   public abstract boolean isAffectationTableauParCopie();

   public abstract boolean isAssistanceAutoHFActive();

   public abstract String getPackageRacine();

   public abstract int getIdIconeApplication();

   public abstract int getInfoPlateforme(EWDInfoPlateforme info);

   public abstract boolean isActiveThemeMaterialDesign();

   public abstract String getAdresseEmail();

   public abstract boolean isIgnoreErreurCertificatHTTPS();

   public abstract boolean isUniteAffichageLogique();

   /** Lancée par FinProgramme : déroule le code en cours jusqu'à lancerProjet. */
   public static class FinProgramme extends RuntimeException
   {
      public FinProgramme()
      {
         super("FinProgramme");
      }
   }

   /** Réglages monétaires et numériques du projet : valeurs françaises par défaut. */
   public int getNombreDecimaleMonetaire()
   {
      return 2;
   }

   public String getSeparateurDecimaleMonetaire()
   {
      return ",";
   }

   public String getSeparateurDecimale()
   {
      return ",";
   }

   public String getSeparateurMillierMonetaire()
   {
      return " ";
   }

   public String getSeparateurMillier()
   {
      return " ";
   }

   public String getSymboleMonetaire()
   {
      return "€";
   }

   /** Un thread secondaire vient d'être créé : le projet n'a rien à préparer pour lui. */
   public void notifCreationThreadWLSecondaire()
   {
   }

   /** Service local qui garde l'application active pendant un thread : cette application n'en déclare pas. */
   public LocalService getServiceLocal(boolean creation)
   {
      return null;
   }

   /** Appelé quand le dernier thread qui tenait le service local s'arrête ; sans service local, aucun ne le tient. */
   public void checkFinApplication(Object source)
   {
   }

   /** Titre de la prochaine fenêtre ou du prochain dialogue ; null : aucun n'est donné. */
   public String getTitreSuivant()
   {
      return null;
   }

   /** Jeu de caractères du projet : celui du système. */
   public String getCharset()
   {
      return java.nio.charset.Charset.defaultCharset().name();
   }

   /** Vrai si l'appareil a au moins ce niveau d'API Android. */
   public boolean isVersionCompatible(int version)
   {
      // Compares API levels: version 23 on an API 21 device gives false.
      return android.os.Build.VERSION.SDK_INT >= version;
   }
}
