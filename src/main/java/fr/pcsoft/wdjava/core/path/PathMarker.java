package fr.pcsoft.wdjava.core.path;

/**
 * Empty marker interface.
 */
public interface PathMarker {}
