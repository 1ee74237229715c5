package fr.pcsoft.wdjava.database.hf;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;

/**
 * Fichier de données décrit par l'analyse (ou description d'un résultat de requête) : ses rubriques dans
 * l'ordre de la description, leurs valeurs formant l'enregistrement en cours, et la connexion qui le sert.
 */
public class HfFileDef implements HfFile
{
   private final String name;
   /**
    * Insertion order is the field rank that getKeyIndex uses. Re-adding a name replaces the field
    * but keeps its first place.
    */
   private final Map<String, ColumnDescription> columns = new LinkedHashMap<String, ColumnDescription>();
   private WDHF_Connexion connexion;
   private boolean trouve;
   private String titre;
   private String cle;
   private String description;
   private boolean flag;
   private boolean tableVerifiee;

   public HfFileDef(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   /** Nom SQL du fichier : son nom. */
   public String getFullName(boolean quoted, HfConfigCallback driver)
   {
      return name;
   }

   public String getSqlName(boolean quoted, HfConfigCallback driver)
   {
      return getFullName(quoted, driver);
   }

   /** Rubriques par nom, dans l'ordre où elles ont été ajoutées. */
   public Map<String, ColumnDescription> getColumns()
   {
      return columns;
   }

   public void addColumn(ColumnDescription column)
   {
      columns.put(column.getName(), column);
      column.setParentFile(this);
   }

   public boolean hasPrimaryKey()
   {
      return false;
   }

   /** Rubrique de ce nom, sans tenir compte de la casse ni des accents ; null si aucune. */
   public ColumnDescription getField(String nom)
   {
      // Linear scan in insertion order. If two names normalize alike, the first one wins.
      String cle = StringUtils.normalize(nom);
      for (ColumnDescription column : columns.values())
      {
         if (StringUtils.normalize(column.getName()).equals(cle))
         {
            return column;
         }
      }
      return null;
   }

   public ColumnDescription getRubriqueSansCasseNiAccent(String nom)
   {
      return getField(nom);
   }

   /** Vide l'enregistrement en cours : chaque rubrique revient à vide (0 pour une rubrique entière). */
   public void raz()
   {
      for (ColumnDescription column : columns.values())
      {
         column.setValeur(new WDChaineU());
      }
   }

   public WDHF_Connexion getConnexion()
   {
      return connexion;
   }

   public void setConnexion(WDHF_Connexion connexion)
   {
      this.connexion = connexion;
   }

   /**
    * Premier usage du fichier sur sa connexion : quand le projet crée les fichiers de données et que la table manque
    * sur le serveur, les requêtes de création du dialecte sont exécutées. Faux si le serveur en refuse une.
    */
   public boolean creerSiAbsent()
   {
      BaseSqlDialect dialecte = connexion.getDialecte();
      // tableVerifiee limits the check to once per file object. It is also set when automatic
      // creation is off or the table exists.
      if (!tableVerifiee && WDProjet.getInstance().isCreationAutomatiqueFichierDonnees() && !dialecte.hasTable(name))
      {
         for (String sql : dialecte.createTableSql(this))
         {
            if (!dialecte.executeStatement(sql, null))
            {
               // tableVerifiee stays false here, so the next call checks and tries again.
               // Statements already run are not undone.
               return false;
            }
         }
      }
      tableVerifiee = true;
      return true;
   }

   /** Met en forme les valeurs écrites en SQL : le dialecte de sa connexion. */
   public BaseSqlDialect getValueFormatter()
   {
      return connexion.getDialecte();
   }

   /** Sauve l'enregistrement en cours ; WDHF_Manager.restorePosition(numéro, 0) le rend. */
   public int savePosition(ColumnDescription rubrique)
   {
      // Keeps the value objects themselves. That is enough because setValeur replaces them rather
      // than changing them.
      final Map<ColumnDescription, WDObjet> valeurs = new HashMap<ColumnDescription, WDObjet>();
      for (ColumnDescription column : columns.values())
      {
         valeurs.put(column, column.getValeur());
      }
      return WDHF_Manager.savePosition(() -> valeurs.forEach(ColumnDescription::setValeur));
   }

   /**
    * Lit sur sa connexion le premier enregistrement dont la rubrique vaut la valeur (passée en paramètre), qui
    * devient l'enregistrement en cours ; isFound dit s'il y en a un. Faux en cas d'erreur du serveur. Les options ne
    * changent pas la recherche.
    */
   public boolean search(ColumnDescription rubrique, WDObjet valeur, boolean option1, boolean option2, long options)
   {
      BaseSqlDialect dialecte = connexion.getDialecte();
      String sql = "SELECT " + dialecte.getColumnNames(this) + " FROM " + getSqlName(true, dialecte) + " WHERE " + rubrique.getSqlName(true, dialecte) + " = ?";
      // Reset before the query, so a server error leaves isFound false.
      trouve = false;
      // The value is bound as a string, even for an integer field.
      if (!dialecte.executeStatement(sql, new Object[]{valeur.getString()}))
      {
         return false;
      }
      ResultSet resultat = dialecte.getResultSet();
      trouve = dialecte.fetchRow(resultat, this);
      dialecte.closeResultSet(resultat);
      return true;
   }

   public boolean isFound()
   {
      return trouve;
   }

   public void setTitle(String titre)
   {
      this.titre = titre;
   }

   public void setKey(String cle)
   {
      this.cle = cle;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public void setFlag(boolean flag)
   {
      this.flag = flag;
   }

   public int getKeyIndex()
   {
      // Rank of cle in insertion order. The result is -1 when no key is set or no field has that
      // name.
      return new java.util.ArrayList<String>(columns.keySet()).indexOf(cle);
   }
}
