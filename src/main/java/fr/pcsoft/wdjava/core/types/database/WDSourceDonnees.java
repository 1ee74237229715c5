package fr.pcsoft.wdjava.core.types.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/**
 * Source de données : reçoit le résultat d'une requête SQL, dont les colonnes sont ses rubriques. Une colonne
 * sans nom simple (une expression sans alias, comme Count(*)) s'appelle exprN, N comptant ces colonnes depuis 1.
 */
public class WDSourceDonnees extends WDObjet
{
   private String nomSource = "";
   private BaseSqlDialect dialecte;
   private ResultSet resultat;
   private HfFileDef description;

   public String getString()
   {
      return nomSource;
   }

   public void setNomSource(String nomSource)
   {
      this.nomSource = nomSource;
   }

   /** Rubrique de l'enregistrement en cours, sans tenir compte de la casse ni des accents. */
   public WDObjet get(String colonne)
   {
      ColumnDescription rubrique = description == null ? null : description.getField(colonne);
      // Falls back to the inherited lookup when no result is described, before setResultat or
      // after annuler.
      return rubrique != null ? rubrique : super.get(colonne);
   }

   /** Prend le résultat de la dernière requête du dialecte et en décrit les colonnes. */
   public void setResultat(BaseSqlDialect dialecte) throws SQLException
   {
      this.dialecte = dialecte;
      resultat = dialecte.getResultSet();
      description = new HfFileDef(nomSource);
      ResultSetMetaData colonnes = resultat.getMetaData();
      int expressions = 0;
      for (int i = 1; i <= colonnes.getColumnCount(); i++)
      {
         // JDBC labels give an SQL alias when there is one, otherwise the column name.
         String nom = colonnes.getColumnLabel(i);
         // A label must be a letter or underscore followed by letters, digits or underscores.
         // "COUNT(*)" becomes expr1 and the next such label expr2.
         if (!nom.matches("[\\p{L}_][\\p{L}\\p{N}_]*"))
         {
            nom = "expr" + ++expressions;
         }
         ColumnDescription rubrique = new ColumnDescription(nom);
         // JDBC columns count from 1, item indexes from 0.
         rubrique.setIndex(i - 1);
         description.addColumn(rubrique);
      }
   }

   /** Fait de la ligne suivante du résultat l'enregistrement en cours ; faux après la dernière. */
   public boolean lireSuivant()
   {
      return dialecte.fetchRow(resultat, description);
   }

   /** Fait de la ligne précédente du résultat (de la dernière si depuisLaFin) l'enregistrement en cours ; faux avant la première. */
   public boolean lirePrecedent(boolean depuisLaFin)
   {
      return dialecte.fetchRow(resultat, description, depuisLaFin ? 0 : -1);
   }

   /** Libère le résultat. */
   public void annuler()
   {
      dialecte.closeResultSet(resultat);
      resultat = null;
      // With no description, get goes back to the inherited lookup.
      description = null;
   }
}
