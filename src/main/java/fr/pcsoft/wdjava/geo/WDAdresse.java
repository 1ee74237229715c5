/*
 * Wraps an Android Address, keeping only its locality as the city; the city is returned both as
 * the object's text and as its city property.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Adresse postale d'une position.
 */
public class WDAdresse extends WDObjet
{
   private String ville = "";

   public WDAdresse()
   {
   }

   public WDAdresse(Address adresse)
   {
      // A null locality becomes "", so getString and the city property never return null.
      ville = adresse.getLocality() != null ? adresse.getLocality() : "";
   }

   public String getString()
   {
      return ville;
   }

   public WDObjet getProp(EWDPropriete propriete)
   {
      return propriete == EWDPropriete.PROP_VILLE ? new WDChaineU(ville) : super.getProp(propriete);
   }
}
