/*
 * Adds nothing to ResultTask: subclasses supply call(), and run() keeps the outcome.
 */
package fr.pcsoft.wdjava.core.util;

public abstract class BaseTask<T> extends ResultTask<T>
{
}
