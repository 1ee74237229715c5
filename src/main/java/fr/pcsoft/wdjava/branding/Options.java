/*
 * A compile-time constant that the checks in Branding and LogoCache test before doing anything.
 */
package fr.pcsoft.wdjava.branding;

public abstract interface Options
{
  public static final boolean enabled = true;
}
