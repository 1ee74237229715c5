/*
 * Holds a single private depth limit of 4, which no member here reads.
 */
package fr.pcsoft.wdjava.core.util;

public class Limits {
   private static final int MAX_DEPTH = 4;
}
