package fr.pcsoft.wdjava.core;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Base de toutes les valeurs manipulées par le code généré.
 * La valeur de référence d'un objet est sa chaîne ; les types numériques redéfinissent les conversions.
 */
public abstract class WDObjet
{
   /** Vrai quand la dernière fonction qui peut échouer a échoué (non fatal). */
   public static final WDObjet ErreurDetectee = new WDBooleen(false);

   public abstract String getString();

   public WDObjet getValeur()
   {
      return this;
   }

   public void setValeur(WDObjet valeur)
   {
      // Every setter ends in setValeur(String), so a writable type only needs to override that
      // one.
      setValeur(valeur.getString());
   }

   public void setValeur(String valeur)
   {
      // The base type rejects assignment by raising an error.
      WDErreurManager.raiseError(getClass().getSimpleName());
   }

   public void setValeur(int valeur)
   {
      setValeur(Integer.toString(valeur));
   }

   public void setValeur(boolean valeur)
   {
      setValeur(valeur ? "1" : "0");
   }

   public int getInt()
   {
      // Truncates toward zero through double: "3.9" gives 3 and "-3.9" gives -3. Out-of-range
      // values saturate.
      return (int) getDouble();
   }

   public long getLong()
   {
      return (long) getDouble();
   }

   public double getDouble()
   {
      String s = getString().trim();
      try
      {
         // Empty or non-numeric text gives 0. "12abc" and "1,5" both give 0, unlike
         // CoreUtils.toInt and CoreUtils.parseDouble.
         return s.isEmpty() ? 0 : Double.parseDouble(s);
      }
      catch (NumberFormatException e)
      {
         return 0;
      }
   }

   public boolean getBoolean()
   {
      return getDouble() != 0;
   }

   public boolean isNumerique()
   {
      return false;
   }

   public boolean opEgal(String valeur)
   {
      // Numeric objects compare by value, so "01" equals 1. Others need an exact string match.
      return isNumerique() ? getDouble() == new WDChaineU(valeur).getDouble() : getString().equals(valeur);
   }

   public boolean opEgal(int valeur)
   {
      return getDouble() == valeur;
   }

   public boolean opEgal(WDObjet valeur)
   {
      return compare(valeur) == 0;
   }

   public boolean opInf(int valeur)
   {
      return getDouble() < valeur;
   }

   public boolean opSup(int valeur)
   {
      return getDouble() > valeur;
   }

   public boolean opInf(WDObjet valeur)
   {
      return compare(valeur) < 0;
   }

   public boolean opSup(WDObjet valeur)
   {
      return compare(valeur) > 0;
   }

   /** Numérique entre deux nombres, sinon sur les chaînes (dates AAAAMMJJ, heures HHMMSSCC). */
   protected int compare(WDObjet valeur)
   {
      // A number against a non-numeric value compares texts, so "10" sorts before "9". Fixed-width
      // dates and times still order correctly.
      if (isNumerique() && valeur.isNumerique())
      {
         return Double.compare(getDouble(), valeur.getDouble());
      }
      return getString().compareTo(valeur.getString());
   }

   public WDObjet opPlus(String valeur)
   {
      return new WDChaineU(getString() + valeur);
   }

   public WDObjet opPlus(WDObjet valeur)
   {
      if (isNumerique() && valeur.isNumerique())
      {
         // The sum is always a WDReel, even for two integers.
         return new WDReel(getDouble() + valeur.getDouble());
      }
      return opPlus(valeur.getString());
   }

   /** Élément d'un tableau ou colonne d'une source ; seuls les types indexés le redéfinissent. */
   public WDObjet get(WDObjet cle)
   {
      return get(cle.getString());
   }

   public WDObjet get(String cle)
   {
      WDErreurManager.raiseError(getClass().getSimpleName() + "[" + cle + "]");
      return null;
   }

   public WDObjet getVide()
   {
      // Only a zero-length string is empty; spaces are not.
      return new WDBooleen(getString().isEmpty());
   }

   /** La propriété ..Valeur d'une valeur est la valeur elle-même ; les autres propriétés sont celles des types qui en ont. */
   public WDObjet getProp(EWDPropriete propriete)
   {
      // Returns the object itself, not a copy.
      if (propriete == EWDPropriete.PROP_VALEUR)
      {
         return this;
      }
      WDErreurManager.raiseError(getClass().getSimpleName() + ".." + propriete.name());
      return null;
   }

   public WDObjet getClone()
   {
      WDErreurManager.raiseError(getClass().getSimpleName());
      return null;
   }

   public String toString()
   {
      return getString();
   }

   /** Nature de la valeur, pour les opérateurs des types simples ; chaque type redéfinit la sienne. */
   public boolean isChaine()
   {
      return false;
   }

   public boolean isEntier()
   {
      return false;
   }

   public boolean isBooleen()
   {
      return false;
   }

   public boolean isReel()
   {
      return false;
   }

   public boolean isMonetaire()
   {
      return false;
   }

   public boolean isDate()
   {
      return false;
   }

   public boolean isHeure()
   {
      return false;
   }

   /** Valeur monétaire (décimal exact) écrite dans la chaîne de l'objet. */
   public BigDecimal getMonetaire()
   {
      return CoreUtils.toBigDecimal(getString());
   }

   public String getNomType()
   {
      return getClass().getSimpleName();
   }

   /** L'objet vu comme le type demandé ; null s'il n'est pas de ce type. */
   public <T> T checkType(Class<T> type)
   {
      return type.isInstance(this) ? type.cast(this) : null;
   }

   /** Vrai si la valeur peut être comparée : toutes les valeurs de ce runtime se comparent. */
   public boolean isEvaluable()
   {
      return true;
   }

   /** La valeur Null. */
   public static final WDObjet NULL = new fr.pcsoft.wdjava.core.types.WDVoid("");

   public boolean isMemoBinaire()
   {
      return false;
   }

   public byte[] getDonneeBinaire()
   {
      // The bytes are the ISO-8859-1 encoding of the string.
      return CoreUtils.toBytes(getString());
   }

   /** Date AAAAMMJJ. */
   public String getDate()
   {
      return getString();
   }

   /** Heure HHMMSSCC. */
   public String getHeure()
   {
      return getString();
   }

   /** Durée en millisecondes. */
   public long getDuree()
   {
      // Parsed as a number and truncated.
      return getLong();
   }

   /** Membre nommé d'un objet (élément, rubrique) ; seuls les types qui en ont le redéfinissent. */
   public WDObjet getElement(String nom)
   {
      WDErreurManager.raiseError(getClass().getSimpleName() + "." + nom);
      return null;
   }

   /** Élément de rang donné d'un type indexé ; seuls les types indexés le redéfinissent. */
   public WDObjet get(int index)
   {
      WDErreurManager.raiseError(getClass().getSimpleName() + "[" + index + "]");
      return null;
   }

   /** La propriété ..Valeur d'une valeur est la valeur elle-même ; les autres propriétés sont celles des types qui en ont. */
   public void setProp(EWDPropriete propriete, WDObjet valeur)
   {
      if (propriete == EWDPropriete.PROP_VALEUR)
      {
         setValeur(valeur);
      }
      else
      {
         WDErreurManager.raiseError(getClass().getSimpleName() + ".." + propriete.name());
      }
   }

   /** Vrai une fois l'objet libéré ; une valeur simple ne l'est jamais. */
   public boolean isReleased()
   {
      return false;
   }

   /** Vrai si la valeur est Null ; seules les valeurs qui peuvent l'être le redéfinissent. */
   public boolean isValeurNull()
   {
      return false;
   }

   /** Code de type WL de la variable (0 : pas de code). */
   public int getTypeVarExt()
   {
      return 0;
   }
}
