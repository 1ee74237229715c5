package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable qui tient une instance : l'affectation d'une autre instance la remplace, les propriétés
 * sont celles de l'instance tenue.
 */
public class WDInstance extends WDObjet
{
   private WDObjet instance;

   public WDInstance(WDObjet instance)
   {
      this.instance = instance;
   }

   public String getString()
   {
      return instance.getString();
   }

   public void setValeur(WDObjet valeur)
   {
      // Another holder is unwrapped, so holders never nest: assigning holder B to A makes A hold
      // B's instance, not B itself.
      instance = valeur instanceof WDInstance ? ((WDInstance) valeur).instance : valeur;
   }

   public WDObjet getProp(EWDPropriete propriete)
   {
      return instance.getProp(propriete);
   }
}
