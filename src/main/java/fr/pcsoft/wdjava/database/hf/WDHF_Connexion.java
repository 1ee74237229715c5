package fr.pcsoft.wdjava.database.hf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.database.hf.common.HfRecordCounter;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/**
 * Connexion décrite par l'analyse : serveur, port, base, utilisateur, mot de passe, et le dialecte SQL
 * (l'accès) par lequel elle s'ouvre et qui la sert une fois ouverte. Elle compte les enregistrements des fichiers
 * qu'on lui demande (par leur descripteur, voir getHandle).
 */
public class WDHF_Connexion extends WDObjet implements HfRecordCounter
{
   private final String nom;
   private final int port;
   private String serveur = "";
   private String base = "";
   private String utilisateur = "";
   private String motDePasse = "";
   private BaseSqlDialect dialecte;
   private String commande;
   private String donnees;
   private String texte;
   private final List<HfFileDef> fichiers = new ArrayList<HfFileDef>();
   /**
    * Stays -1 until compter succeeds once.
    */
   private long dernierCompte = -1;

   public WDHF_Connexion(String nom, int port)
   {
      this.nom = nom;
      this.port = port;
   }

   public String getString()
   {
      return nom;
   }

   public void setServeur(String serveur)
   {
      this.serveur = serveur;
   }

   public void setBase(String base)
   {
      this.base = base;
   }

   public void setUtilisateur(String utilisateur)
   {
      this.utilisateur = utilisateur;
   }

   public void setMotDePasse(String motDePasse)
   {
      this.motDePasse = motDePasse;
   }

   public void setDialecte(BaseSqlDialect dialecte)
   {
      this.dialecte = dialecte;
   }

   public BaseSqlDialect getDialecte()
   {
      return dialecte;
   }

   /** Ouvre la connexion sur jdbc:mariadb://serveur:port/base ; faux en cas d'échec (texte : getDialecte().getLastErrorMessage()). */
   public boolean ouvrir()
   {
      return dialecte.openConnection("jdbc:mariadb://" + serveur + ":" + port + "/" + base, utilisateur, motDePasse, base, "");
   }

   /** Descripteur du fichier sur la connexion : son rang (depuis 1) parmi les fichiers qui lui ont été demandés. */
   public long getHandle(HfFileDef fichier)
   {
      // Files are compared with equals. The list only grows, so a handle keeps naming the same
      // file.
      if (!fichiers.contains(fichier))
      {
         fichiers.add(fichier);
      }
      // For example, the third file asked for gets handle 3.
      return fichiers.indexOf(fichier) + 1;
   }

   /** Nombre d'enregistrements du fichier (au plus limite, si elle n'est pas négative) : COUNT(*) du serveur. */
   public long compter(HfFileDef fichier, long limite) throws HFException
   {
      String table = fichier.getSqlName(true, dialecte);
      // A limit of 0 or more counts through a LIMIT subquery, e.g. limite 100 on 250 rows gives
      // 100.
      if (!(limite < 0 ? dialecte.executeStatement("SELECT COUNT(*) FROM " + table, null)
            : dialecte.executeStatement("SELECT COUNT(*) FROM (SELECT 1 FROM " + table + " LIMIT ?) AS n", new Object[]{limite})))
      {
         throw new HFException(dialecte.getLastErrorMessage());
      }
      ResultSet resultat = dialecte.getResultSet();
      try
      {
         // COUNT(*) always yields exactly one row, so next() is not checked.
         resultat.next();
         dernierCompte = resultat.getLong(1);
         return dernierCompte;
      }
      catch (SQLException e)
      {
         throw new HFException(e.getLocalizedMessage(), e);
      }
      finally
      {
         // Runs in every case, including after an SQL error.
         dialecte.closeResultSet(resultat);
      }
   }

   public long getRecordCount()
   {
      return dernierCompte;
   }

   /** Le serveur compte tout fichier. */
   public boolean canCount(long handle)
   {
      return true;
   }

   /** Vrai si la rubrique clé de ce rang a un index sur le serveur. */
   public boolean hasIndex(long handle, int keyIndex)
   {
      // handle must come from getHandle. A handle of 0 or one never given makes List.get throw
      // IndexOutOfBoundsException.
      HfFileDef fichier = fichiers.get((int) handle - 1);
      // keyIndex is tested first, so a file without a key answers false without a lookup or a
      // query.
      return keyIndex >= 0 && dialecte.hasIndex(fichier.getName(), new ArrayList<ColumnDescription>(fichier.getColumns().values()).get(keyIndex).getName());
   }

   public long countUpTo(long handle, int keyIndex, long limit, int options) throws HFException
   {
      return compter(fichiers.get((int) handle - 1), limit);
   }

   // Éléments de la description XML de la connexion, gardés tels quels.
   public void setCommand(String commande)
   {
      this.commande = commande;
   }

   public void setData(String donnees)
   {
      this.donnees = donnees;
   }

   public void setText(String texte)
   {
      this.texte = texte;
   }
}
