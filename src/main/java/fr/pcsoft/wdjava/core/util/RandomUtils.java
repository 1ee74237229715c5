/*
 * Holds a single static Random instance that all callers share.
 */
package fr.pcsoft.wdjava.core.util;

import java.util.Random;

/**
 * Générateur aléatoire partagé.
 */
public class RandomUtils
{
   public static final Random random = new Random();
}
