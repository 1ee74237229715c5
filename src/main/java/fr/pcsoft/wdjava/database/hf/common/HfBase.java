package fr.pcsoft.wdjava.database.hf.common;

/**
 * Interface de base des connexions H.F.
 */
public interface HfBase {
}
