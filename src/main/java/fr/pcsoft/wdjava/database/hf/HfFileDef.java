package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.util.StringUtils;

/**
 * Fichier de données décrit par l'analyse (ou description d'un résultat de requête) : ses rubriques dans
 * l'ordre de la description, leurs valeurs formant l'enregistrement en cours, et la connexion qui le sert.
 */
public class HfFileDef
{
   private final String name;
   private final Map<String, ColumnDescription> columns = new LinkedHashMap<String, ColumnDescription>();
   private WDHF_Connexion connexion;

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
   }

   public boolean hasPrimaryKey()
   {
      return false;
   }

   /** Rubrique de ce nom, sans tenir compte de la casse ni des accents ; null si aucune. */
   public ColumnDescription getField(String nom)
   {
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
}
