package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Moteur HF natif (contrat seulement : ce moteur n'est pas disponible ici).
 */
public interface WDHF
{
   /** Adresse de l'élément de ce nom sous l'adresse donnée. */
   long findAddress(long adresse, String nom) throws HFException, WDJNIException;
}
