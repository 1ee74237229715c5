package fr.pcsoft.wdjava.jni;

/**
 * Jauge de progression passée aux opérations longues du moteur natif.
 */
public class WDJaugeJNI
{
}
