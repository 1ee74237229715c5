package fr.pcsoft.wdjava.core.util;

/**
 * Même traitement que {@link ResultTask}, sous le nom qu'emploie {@link NotifyingTask}.
 */
public abstract class BaseTask<T> extends ResultTask<T>
{
}
