package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/**
 * Connexion décrite par l'analyse : serveur, port, base, utilisateur, mot de passe, et le dialecte SQL
 * (l'accès) par lequel elle s'ouvre et qui la sert une fois ouverte.
 */
public class WDHF_Connexion extends WDObjet
{
   private final String nom;
   private final int port;
   private String serveur = "";
   private String base = "";
   private String utilisateur = "";
   private String motDePasse = "";
   private BaseSqlDialect dialecte;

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
      return dialecte.createTable("jdbc:mariadb://" + serveur + ":" + port + "/" + base, utilisateur, motDePasse, base, "");
   }
}
