package fr.pcsoft.wdjava.ui.image;

/**
 * Cache d'images par clé et taille affichée.
 */
public interface BitmapCache<T>
{
	/**
	 * The same key at another size is a separate entry.
	 */
	T get(String key, int width, int height);

	void remove(String key, int width, int height);

	void put(String key, T image, int width, int height);
}
