/*
 * Abstract contract for single-value types. Each subclass supplies its numeric conversion, its
 * readings as date, time, duration and JSON, its type codes, and its arithmetic and comparison
 * operators.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Type simple (une seule valeur) : conversions et opérateurs propres au type.
 */
public abstract class WDTypeSimple extends WDObjet
{
   /**
    * Protected, so only subclasses and this package can call it.
    */
   protected abstract double convertToDouble(WDObjet valeur);

   public abstract String getDate();

   public abstract String getDateHeure();

   public abstract String getHeure();

   public abstract long getDuree();

   public abstract Object getJSONValue();

   public abstract int getTypeVar();

   public abstract String getTypeXMLPourSerialisation();

   public abstract boolean isDecimal();

   public abstract boolean isNull();

   public abstract WDTypeSimple opDec();

   public abstract WDTypeSimple opInc();

   public abstract WDTypeSimple opMoinsUnaire();

   public abstract WDTypeSimple opDiv(WDObjet valeur);

   /**
    * Modulo is the only arithmetic operator here that returns a plain WDObjet; the others return a
    * WDTypeSimple.
    */
   public abstract WDObjet opMod(WDObjet valeur);

   public abstract WDTypeSimple opMoins(WDObjet valeur);

   public abstract WDTypeSimple opMult(WDObjet valeur);

   public abstract boolean opDiff(WDObjet valeur);

   public abstract boolean opInfEgal(WDObjet valeur);

   public abstract boolean opSupEgal(WDObjet valeur);

   public abstract void razVariable();

   public abstract void release();
}
