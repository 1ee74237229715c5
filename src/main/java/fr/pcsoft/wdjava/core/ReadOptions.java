package fr.pcsoft.wdjava.core;

/**
 * Options de lecture d'un fichier ({@code PathUtils.readBytes}).
 * Les appelants passent {@code null} : lecture complète, sans option.
 */
public class ReadOptions {
}
