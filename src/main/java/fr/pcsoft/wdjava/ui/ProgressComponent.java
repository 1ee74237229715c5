package fr.pcsoft.wdjava.ui;

/**
 * Composant qui montre une progression.
 */
public interface ProgressComponent
{
}
