package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.database.hf.HfFile;

/**
 * Describes an object able to bind a file.
 */
public interface FileBinder {
	public void binderFichier(HfFile fichier, boolean estWindev);
}
