package fr.pcsoft.wdjava.core;

public enum EWDPropriete
{
   PROP_LATITUDE,
   PROP_LONGITUDE,
   PROP_VILLE,
   PROP_VALEUR,
   PROP_JOUR
}
