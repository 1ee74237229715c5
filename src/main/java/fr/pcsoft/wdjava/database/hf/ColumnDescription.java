package fr.pcsoft.wdjava.database.hf;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Rubrique d'un fichier HF (ou colonne d'un résultat de requête) et sa valeur dans l'enregistrement en cours.
 * Une rubrique d'un type entier (3, 4, 5, 9, 25, 26, 27, 36, 37) garde un entier, les autres une chaîne.
 */
public class ColumnDescription extends WDObjet implements HfField
{
   private final String name;
   private int index;
   private int type;
   private int size;
   /**
    * Starts as an empty string, even for an integer field, until setValeur or setValeurLue
    * replaces it.
    */
   private WDObjet valeur = new WDChaineU();
   private HfFileDef parentFile;
   private String label;
   private int width;
   private boolean flag;
   private boolean empty;
   private boolean enabled;
   /**
    * Keyed by source name. Setting the same source again overwrites the earlier flag.
    */
   private final Map<String, Boolean> sourceFlags = new HashMap<String, Boolean>();

   public ColumnDescription(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   /** Nom SQL de la rubrique : son nom. */
   public String getColumnName(boolean quoted, HfConfigCallback driver)
   {
      // The quoted flag and the driver are ignored, and the name is returned as given.
      return name;
   }

   public String getSqlName(boolean quoted, HfConfigCallback driver)
   {
      return getColumnName(quoted, driver);
   }

   /** Rang de la rubrique dans l'enregistrement, de 0 à n-1. */
   public int getIndex()
   {
      return index;
   }

   public void setIndex(int index)
   {
      this.index = index;
   }

   public int getColumnType()
   {
      return type;
   }

   public int getType()
   {
      return getColumnType();
   }

   public void setType(int type)
   {
      this.type = type;
   }

   public int getSize()
   {
      return size;
   }

   public void setSize(int size)
   {
      this.size = size;
   }

   // La description ne porte ni valeur par défaut, ni clé, ni index.
   public Object getDefaultValue()
   {
      return null;
   }

   public boolean isNullable()
   {
      return true;
   }

   public boolean isPrimaryKey()
   {
      return false;
   }

   public boolean isUniqueKey()
   {
      return false;
   }

   public boolean isCompositeKey()
   {
      return false;
   }

   public boolean isIndexed()
   {
      return false;
   }

   public int getKeyType()
   {
      return 0;
   }

   public Map getComponents()
   {
      return Collections.emptyMap();
   }

   /**
    * This list drives both setValeur's conversion and the Java type getValeurSql returns. Adding a
    * type here changes both.
    */
   public boolean isEntier()
   {
      switch (type)
      {
         case 3:
         case 4:
         case 5:
         case 9:
         case 25:
         case 26:
         case 27:
         case 36:
         case 37:
            return true;
         default:
            return false;
      }
   }

   public String getString()
   {
      return valeur.getString();
   }

   public double getDouble()
   {
      return valeur.getDouble();
   }

   public boolean isNumerique()
   {
      return valeur.isNumerique();
   }

   public WDObjet getValeur()
   {
      return valeur;
   }

   /** La valeur affectée est convertie dans le type de la rubrique. */
   public void setValeur(WDObjet nouvelle)
   {
      // Each call replaces the stored object instead of changing it. A WDObjet taken earlier from
      // getValeur keeps its old value, and savePosition relies on that.
      valeur = isEntier() ? new WDEntier(nouvelle.getLong()) : new WDChaineU(nouvelle.getString());
   }

   /** Valeur à passer au serveur : un nombre pour une rubrique entière, une chaîne sinon. */
   public Object getValeurSql()
   {
      // A boxed Long for an integer field, so the server gets a number rather than text.
      return isEntier() ? (Object) valeur.getLong() : valeur.getString();
   }

   public void setValeurLue(Object lue)
   {
      // Unlike setValeur, this does no conversion to the field's type. An integer field read this
      // way holds a real, e.g. 42 becomes 42.0.
      valeur = valeurLue(lue);
   }

   /** Valeur lue sur le serveur : une date devient une date AAAAMMJJ, un nombre un réel, le reste une chaîne ("" pour NULL). */
   public static WDObjet valeurLue(Object lue)
   {
      // Only java.sql.Date becomes a date. A Timestamp or a Time is not a java.sql.Date and ends
      // up in the string branch.
      if (lue instanceof java.sql.Date)
      {
         return new WDDate(lue.toString());
      }
      else if (lue instanceof Number)
      {
         return new WDReel(((Number) lue).doubleValue());
      }
      else
      {
         return new WDChaineU(lue == null ? "" : lue.toString());
      }
   }

   public HfFileDef getParentFile()
   {
      return parentFile;
   }

   void setParentFile(HfFileDef parentFile)
   {
      this.parentFile = parentFile;
   }

   // Chaque rubrique décrite ici est une colonne de sa table, sans valeur par défaut ni identifiant automatique.
   public boolean isIgnored()
   {
      return false;
   }

   public boolean isVirtual()
   {
      return isIgnored();
   }

   public boolean isExcluded()
   {
      return isIgnored();
   }

   public boolean isDefaultIgnored()
   {
      return false;
   }

   public boolean isIdentifier()
   {
      return false;
   }

   public boolean isKeyColumn()
   {
      return false;
   }

   // Attributs de la description XML, gardés tels quels.
   public void setSourceFlag(String source, boolean flag)
   {
      sourceFlags.put(source, flag);
   }

   public void setWidth(int width)
   {
      this.width = width;
   }

   public void setFlag(boolean flag)
   {
      this.flag = flag;
   }

   public void setEmpty(boolean empty)
   {
      this.empty = empty;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }
}
