package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.database.hf.HFFile;

/**
 * Describes an object able to bind a file.
 */
public interface FileBinder {
	public void binderFichier(HFFile fichier, boolean estWindev);
}
