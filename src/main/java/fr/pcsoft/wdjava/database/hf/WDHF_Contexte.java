package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.analyse.AnalyseExpressCpap;

/**
 * Contexte HF de l'application : les connexions et les fichiers que décrit l'analyse du projet,
 * retrouvés par leur nom sans tenir compte de la casse ni des accents.
 */
public class WDHF_Contexte
{
   private static final WDHF_Contexte instance = new WDHF_Contexte();

   private final Map<String, WDHF_Connexion> connexions = new LinkedHashMap<String, WDHF_Connexion>();
   private final Map<String, HfFileDef> fichiers = new LinkedHashMap<String, HfFileDef>();

   public static WDHF_Contexte getInstance()
   {
      return instance;
   }

   /** Charge la description de l'analyse nommée par le projet (décrite en code : la voie XML est bloquée). */
   public void chargerAnalyse(String nomAnalyse)
   {
      if (nomAnalyse.equals(AnalyseExpressCpap.NOM))
      {
         AnalyseExpressCpap.decrire(this);
      }
   }

   public void addConnection(WDHF_Connexion connexion)
   {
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
      for (HfFileDef fichier : fichiers.values())
      {
         if (fichier.getConnexion() != null)
         {
            return fichier.getConnexion();
         }
      }
      return null;
   }
}
