package fr.pcsoft.wdjava.api;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/**
 * Fonctions HF : connexions, requêtes SQL et enregistrements des fichiers que décrit l'analyse.
 * Une fonction qui échoue renvoie faux, met ErreurDetectee à vrai et garde le texte de l'erreur pour hErreurInfo.
 */
public class WDAPIHF
{
   /**
    * Kept apart from WDAPIVM's text. Each success clears it through resultat, so it describes only
    * this class's last call.
    */
   private static String erreurInfo = "";

   /** La connexion de ce nom décrite par l'analyse (la même à chaque appel). */
   public static WDHF_Connexion getConnexion(String nom)
   {
      return WDHF_Contexte.getInstance().getConnexion(nom);
   }

   public static WDObjet hOuvreConnexion(WDObjet connexion)
   {
      WDAPIVM.debutFonction();
      WDHF_Connexion hfConnexion = (WDHF_Connexion) connexion;
      // Goes through resultat so that the HF error text is either cleared or set.
      return resultat(hfConnexion.ouvrir(), hfConnexion.getDialecte());
   }

   /** Exécute la requête sur la connexion des fichiers de l'analyse ; la source reçoit son résultat. */
   public static WDObjet hExecuteRequeteSQL(WDObjet source, String requete)
   {
      WDAPIVM.debutFonction();
      // Always runs on the connection of the analysis files, whatever source is given.
      BaseSqlDialect dialecte = WDHF_Contexte.getInstance().getConnexionDesFichiers().getDialecte();
      // null means no bound parameters: the query text is sent exactly as given.
      boolean ok = dialecte.executeStatement(requete, null);
      if (ok)
      {
         try
         {
            ((WDSourceDonnees) source).setResultat(dialecte);
         }
         catch (SQLException e)
         {
            // Closes the result set that the source could not take, before the failure is
            // reported.
            dialecte.closeResultSet(dialecte.getResultSet());
            return echec(e.getLocalizedMessage());
         }
      }
      // ok is true here only when setResultat succeeded or was not reached.
      return resultat(ok, dialecte);
   }

   public static WDObjet hAnnuleDeclaration(WDObjet source)
   {
      ((WDSourceDonnees) source).annuler();
      // Always reports success and does not touch ErreurDetectee or the error text.
      return new WDBooleen(true);
   }

   public static WDObjet hErreurInfo()
   {
      return new WDChaineU(erreurInfo);
   }

   public static HfFileDef getFichierSansCasseNiAccent(String nom)
   {
      return WDHF_Contexte.getInstance().findFile(nom);
   }

   public static WDObjet hRaz(HfFileDef fichier)
   {
      fichier.raz();
      return new WDBooleen(true);
   }

   /**
    * Ajoute l'enregistrement en cours du fichier (créé d'abord s'il le faut, voir HfFileDef.creerSiAbsent) : INSERT
    * de ses rubriques, les valeurs passant en paramètres.
    */
   public static WDObjet hAjoute(HfFileDef fichier)
   {
      WDAPIVM.debutFonction();
      StringBuilder rubriques = new StringBuilder();
      StringBuilder parametres = new StringBuilder();
      List<Object> valeurs = new ArrayList<Object>();
      BaseSqlDialect dialecte = fichier.getConnexion().getDialecte();
      // A creation failure reports the dialect's last error message.
      if (!fichier.creerSiAbsent())
      {
         return resultat(false, dialecte);
      }
      for (ColumnDescription rubrique : fichier.getColumns().values())
      {
         // An empty valeurs marks the first column, which gets no leading comma. Columns A and B
         // give "A, B" and "?, ?".
         rubriques.append(valeurs.isEmpty() ? "" : ", ").append(rubrique.getSqlName(true, dialecte));
         parametres.append(valeurs.isEmpty() ? "?" : ", ?");
         // Values are kept in the same order as the column names and placeholders.
         valeurs.add(rubrique.getValeurSql());
      }
      // Only names enter the SQL text; values are sent as parameters. With no columns the result
      // is "INSERT INTO name () VALUES ()".
      String sql = "INSERT INTO " + fichier.getSqlName(true, dialecte) + " (" + rubriques + ") VALUES (" + parametres + ")";
      return resultat(dialecte.executeStatement(sql, valeurs.toArray()), dialecte);
   }

   private static WDObjet resultat(boolean ok, BaseSqlDialect dialecte)
   {
      if (!ok)
      {
         return echec(dialecte.getLastErrorMessage());
      }
      // Clears only the HF text; WDAPIVM's erreurInfo keeps its last value.
      erreurInfo = "";
      return new WDBooleen(true);
   }

   private static WDObjet echec(String message)
   {
      erreurInfo = message;
      // After this, hErreurInfo and WDAPIVM.erreurInfo return the same message.
      WDAPIVM.setErreur(message);
      return new WDBooleen(false);
   }

   /** Le texte de la dernière erreur, quelle que soit l'information demandée. */
   public static WDObjet hErreurInfo(int information)
   {
      return hErreurInfo();
   }
}
