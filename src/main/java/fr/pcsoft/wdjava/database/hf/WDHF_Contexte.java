package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.analyse.AnalyseExpressCpap;

/**
 * Contexte HF de l'application : les connexions et les fichiers que décrit l'analyse du projet,
 * retrouvés par leur nom sans tenir compte de la casse ni des accents.
 */
public class WDHF_Contexte
{
   /**
    * One shared context for the whole application; every caller reads and fills the same maps.
    */
   private static final WDHF_Contexte instance = new WDHF_Contexte();

   /**
    * Keys are normalized names, so a second entry whose name normalizes the same replaces the
    * first. Insertion order is kept, and it decides which file wins in getConnexionDesFichiers and
    * findFileOfField.
    */
   private final Map<String, WDHF_Connexion> connexions = new LinkedHashMap<String, WDHF_Connexion>();
   private final Map<String, HfFileDef> fichiers = new LinkedHashMap<String, HfFileDef>();
   private String compression;
   private boolean configChargee;

   public static WDHF_Contexte getInstance()
   {
      return instance;
   }

   /** Charge la description de l'analyse nommée par le projet (décrite en code : la voie XML est bloquée). */
   public void chargerAnalyse(String nomAnalyse)
   {
      // Only the analysis named NOM is described; any other name leaves the context unchanged. A
      // null name throws.
      if (nomAnalyse.equals(AnalyseExpressCpap.NOM))
      {
         AnalyseExpressCpap.decrire(this);
      }
   }

   public void addConnection(WDHF_Connexion connexion)
   {
      // Keyed by the connection's string form, normalized the same way getConnexion normalizes the
      // name it looks up.
      connexions.put(StringUtils.normalize(connexion.getString()), connexion);
   }

   public WDHF_Connexion getConnexion(String nom)
   {
      return connexions.get(StringUtils.normalize(nom));
   }

   public void addFile(HfFileDef fichier)
   {
      fichiers.put(StringUtils.normalize(fichier.getName()), fichier);
   }

   public HfFileDef findFile(String nom)
   {
      return fichiers.get(StringUtils.normalize(nom));
   }

   /** Connexion des fichiers de l'analyse, sur laquelle s'exécutent les requêtes SQL ; null si aucun fichier n'en a. */
   public WDHF_Connexion getConnexionDesFichiers()
   {
      // The first file, in the order files were added, that has a connection gives it.
      for (HfFileDef fichier : fichiers.values())
      {
         if (fichier.getConnexion() != null)
         {
            return fichier.getConnexion();
         }
      }
      return null;
   }

   /** Fichier déclaré à l'exécution : aucune fonction de ce runtime n'en déclare (null). */
   public HfFileDef findDeclaredFile(String nom)
   {
      return null;
   }

   /** Fichier qui a cette rubrique ("fichier.rubrique" ou "rubrique" : le premier qui l'a) ; null si aucun. */
   public HfFileDef findFileOfField(String rubrique, boolean declares)
   {
      int point = rubrique.indexOf('.');
      // A dot at index 0 is not read as a file qualifier, so ".x" is searched whole in every file.
      if (point > 0)
      {
         HfFileDef fichier = findFile(rubrique.substring(0, point));
         // With a qualifier, the field must be in that very file; the other files are not tried.
         return fichier != null && fichier.getField(rubrique.substring(point + 1)) != null ? fichier : null;
      }
      for (HfFileDef fichier : fichiers.values())
      {
         if (fichier.getField(rubrique) != null)
         {
            return fichier;
         }
      }
      return null;
   }

   public void setCompression(String compression)
   {
      this.compression = compression;
   }

   /** Vrai quand la description XML a été chargée en entier. */
   public void setConfigLoaded(boolean configChargee)
   {
      this.configChargee = configChargee;
   }

   /** Répertoire des données : celui des bases de l'application. */
   public String getDataDirectory()
   {
      return WDAppManager.getDatabaseDir().getPath();
   }
}
