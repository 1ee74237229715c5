package fr.pcsoft.wdjava.core.path;

/**
 * Mode d'accès d'une source liée : données chargées en mémoire ou lues directement dans la source.
 */
public enum AccessType
{
   MEMORY,
   /**
    * Every read goes to the source, so it sees the source's contents at that moment.
    */
   DIRECT_ACCESS
}
