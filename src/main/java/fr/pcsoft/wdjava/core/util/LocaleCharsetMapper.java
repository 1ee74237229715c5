/*
 * Converts between numeric language ids, Locale objects, numeric charset ids and charset names,
 * and builds localized messages and tab-separated language tables. Every string it needs comes
 * from the static stringTable array, which is filled once at class load by running each literal
 * through toCharsForDecoding and then decodeString. A language id plus a small distinguisher
 * selects results through parallel switch layouts, so one pair picks matching entries for locales,
 * messages and indexes, while reverse lookups map locales and indexes back to ids. Charset ids and
 * names are converted both ways through the same table entries. No mutable state is kept, and only
 * WDProjet is consulted at run time.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Correspondances entre langues, locales et jeux de caractères.
 */
public class LocaleCharsetMapper implements CoreConstants {

    /**
     * Chaînes chiffrées utilisées par la classe
     */
    private static final String[] stringTable = {
/* 0 */     decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 10 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 20 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 30 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 40 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 50 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 60 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 70 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 80 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 90 */    decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 100 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 110 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 120 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 130 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 140 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 150 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 160 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 170 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 180 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 190 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 200 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 210 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 220 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 230 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 240 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 250 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 260 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 270 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 280 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 290 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 300 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 310 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 320 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 330 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 340 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 350 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 360 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 370 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 380 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 390 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 400 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 410 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 420 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 430 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 440 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 450 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 460 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 470 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 480 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 490 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 500 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 510 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 520 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 530 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 540 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 550 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 560 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 570 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 580 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 590 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 600 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 610 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 620 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 630 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 640 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 650 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 660 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 670 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 680 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 690 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 700 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 710 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 720 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 730 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 740 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 750 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 760 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 770 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 780 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 790 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 800 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 810 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 820 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 830 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 840 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 850 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 860 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 870 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 880 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 890 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 900 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 910 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 920 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 930 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 940 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 950 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 960 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 970 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 980 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 990 */   decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1000 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1010 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1020 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1030 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1040 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1050 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1060 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1070 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1080 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1090 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1100 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1110 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1120 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1130 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1140 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1150 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1160 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1170 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1180 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1190 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1200 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1210 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1220 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1230 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1240 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1250 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1260 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1270 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1280 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1290 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1300 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1310 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1320 */  decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")), decodeString(toCharsForDecoding("")),
/* 1330 */  decodeString(toCharsForDecoding(""))
    };

    /**
     * Returns the numeric charset id for a language id, or 0 for any language not listed. Several
     * languages share one id: 2, 25, 34 and 35 all give 204. Every non-zero result is an id that
     * getCharsetName handles explicitly, so getCharsetName(getCodePageForLanguage(5)) yields
     * stringTable[14] and never the JVM default name. The ids 136 and 65001, which getCharsetId
     * and getCharsetName both know, are never produced here, so a language can never be mapped to
     * them through this method.
     */
    public static int getCodePageForLanguage (int _iLangue) {
        // 0 is kept for every language that reaches the default branch. getCharsetName(0) maps it
        // to stringTable[0], the same entry that getCharsetId maps back to 0, so the round trip
        // still holds for unlisted languages.
        int iCharset = 0;
        switch (_iLangue) {
            // Language 1 is the only id that gives 178, and getCharsetName(178) returns
            // stringTable[11].
            case 1:
                iCharset = 178;
                break;
            // These four languages share 204. getCharsetId maps stringTable[9] to 204, so once a
            // charset name has been chosen, a lookup by name can no longer tell these languages
            // apart.
            case 2:
            case 25:
            case 34:
            case 35:
                iCharset = 204;
                break;
            case 4:
                iCharset = 134;
                break;
            // The largest group: twelve language ids share 238, which getCharsetName turns into
            // stringTable[14]. Adding a language to this group changes only the charset id it
            // reports, not its locale or message, which come from other switches.
            case 5:
            case 14:
            case 21:
            case 24:
            case 26:
            case 27:
            case 28:
            case 36:
            case 43:
            case 47:
            case 55:
            case 67:
                iCharset = 238;
                break;
            case 8:
                iCharset = 161;
                break;
            // Language 13 is the only id giving 177, just as 8 is the only one giving 161, so
            // getCharsetId on the matching name points back to one language only.
            case 13:
                iCharset = 177;
                break;
            case 17:
                iCharset = 128;
                break;
            case 18:
                iCharset = 129;
                break;
            case 30:
                iCharset = 222;
                break;
            case 31:
                iCharset = 162;
                break;
            // Languages 37, 38 and 39 share 186. getCharsetFlag has no case for any of them and
            // returns 0 for all three, so the two methods classify these ids independently.
            case 37:
            case 38:
            case 39:
                iCharset = 186;
                break;
            case 42:
                iCharset = 163;
                break;
            // Unlisted languages fall through here and keep 0. This includes 3, 6, 7, 9, 12, zero
            // and negative values, all of which getCharsetName will map to stringTable[0].
            default:
                break;
        }
        // The result is always 0 or one of twelve ids: 128, 129, 134, 161, 162, 163, 177, 178,
        // 186, 204, 222 or 238.
        return iCharset;
    }

    /**
     * Reverse of getCharsetName for the fifteen names at stringTable[0] to stringTable[14]. The
     * argument is compared case-insensitively with each entry in a fixed order, and the first
     * match decides the id. Any name not in the list gives 127, which getCharsetName has no case
     * for, so getCharsetName(getCharsetId(name)) then returns the JVM default charset name instead
     * of the unknown name. A null argument throws NullPointerException from the first
     * equalsIgnoreCase call, since the call is made on the argument.
     */
    public static final int getCharsetId(String _sCharset)
    {
        // Round trip example: a name equal, ignoring case, to stringTable[8] reaches the 65001
        // branch, and getCharsetName(65001) returns stringTable[8] itself. The caller's spelling
        // and letter case are therefore not preserved; only the table's spelling comes back.
        if (_sCharset.equalsIgnoreCase(stringTable[0]))
            return 0;
        else if (_sCharset.equalsIgnoreCase(stringTable[11]))
            return 178;
        else if (_sCharset.equalsIgnoreCase(stringTable[10]))
            return 186;
        else if (_sCharset.equalsIgnoreCase(stringTable[2]))
            return 134;
        else if (_sCharset.equalsIgnoreCase(stringTable[1]))
            return 136;
        else if (_sCharset.equalsIgnoreCase(stringTable[3]))
            return 129;
        else if (_sCharset.equalsIgnoreCase(stringTable[14]))
            return 238;
        else if (_sCharset.equalsIgnoreCase(stringTable[5]))
            return 161;
        else if (_sCharset.equalsIgnoreCase(stringTable[12]))
            return 177;
        else if (_sCharset.equalsIgnoreCase(stringTable[4]))
            return 128;
        else if (_sCharset.equalsIgnoreCase(stringTable[8]))
            return 65001;
        else if (_sCharset.equalsIgnoreCase(stringTable[9]))
            return 204;
        else if (_sCharset.equalsIgnoreCase(stringTable[6]))
            return 222;
        else if (_sCharset.equalsIgnoreCase(stringTable[7]))
            return 162;
        else if (_sCharset.equalsIgnoreCase(stringTable[13]))
            return 163;
        else
            return 127;
    }

    /**
     * Turns a Locale into an index in two steps: getLanguageId finds the language id, then
     * toLocaleIndex maps it with distinguisher 0. Languages that have variants therefore always
     * take their default variant: language 9 gives 3 and language 12 gives 5. A locale that
     * getLanguageId cannot place yields -1, which toLocaleIndex sends to its default 0. A null
     * locale throws NullPointerException inside getLanguageId, from its first equals call on the
     * argument.
     */
    public static int getLocaleIndex ( Locale _locale )
    {
    	// Because the distinguisher is fixed at 0, no call to this method returns 2, 4, 9, 15, 22,
    	// 30 or 36; reaching those indexes requires calling toLocaleIndex directly with a
    	// distinguisher of 1, 2, 3 or 6.
    	return toLocaleIndex(getLanguageId(_locale), 0);
    }
    
    /**
     * Fetches a localized message through Messages.getMessage, using keys from stringTable[100] to
     * stringTable[148]. The first argument takes the same set of values as the language ids
     * handled by toLocaleIndex, and the second argument is tested only under 4, 9, 12, 22 and 26,
     * with the same values as there. One id pair therefore selects matching entries here, in
     * toLocaleIndex and in getLocaleById. Values with no case, such as 0, 23 or 28, return the
     * empty string without calling Messages.
     */
    public final static String getLocalizedMessage(final int _iIdMessage, final int _iLangId) {
		// Java's definite-assignment rule requires every branch below to assign sMessage before
		// the return, so a new case that forgets the assignment fails to compile rather than
		// returning an unset value.
		String sMessage;

		// Each key from stringTable[100] to stringTable[148], 49 entries in all, is used by
		// exactly one branch, so no two id pairs share a message key. A new case needs a new key
		// or deliberately reuses an existing one.
		switch (_iIdMessage) {
			case 1 :
				sMessage = Messages.getMessage(stringTable[117]);
				break;
			case 2 :
				sMessage = Messages.getMessage(stringTable[146]);
				break;
			case 3 :
				sMessage = Messages.getMessage(stringTable[114]);
				break;
			case 4 :
				// Language 4 picks between two keys on the second argument: 1 selects
				// stringTable[106], and every other value, including 0, selects stringTable[139].
				// This mirrors the 22 and 23 split for language 4 in toLocaleIndex.
				switch (_iLangId) {
					case 1 :
						sMessage = Messages.getMessage(stringTable[106]);
						break;
					default:
						sMessage = Messages.getMessage(stringTable[139]);
						break;
				}
				break;
			case 5 :
				sMessage = Messages.getMessage(stringTable[143]);
				break;
			case 6 :
				sMessage = Messages.getMessage(stringTable[120]);
				break;
			case 7 :
				sMessage = Messages.getMessage(stringTable[141]);
				break;
			case 8 :
				sMessage = Messages.getMessage(stringTable[147]);
				break;
			case 9 :
				// Four variants for language 9: second argument 1, 3 or 6 each have their own key,
				// and every other value falls to stringTable[131], matching the default index 3 in
				// toLocaleIndex. getLocaleById builds the same locale for 3 and 6, yet here they
				// get different messages.
				switch (_iLangId) {
					case 1 :
						sMessage = Messages.getMessage(stringTable[137]);
						break;
					case 3 :
						sMessage = Messages.getMessage(stringTable[135]);
						break;
					case 6 :
						sMessage = Messages.getMessage(stringTable[133]);
						break;
					default:
						sMessage = Messages.getMessage(stringTable[131]);
						break;
				}
				break;
			case 10 :
				sMessage = Messages.getMessage(stringTable[126]);
				break;
			case 11 :
				sMessage = Messages.getMessage(stringTable[121]);
				break;
			case 12 :
				// Only second argument 3 selects the alternative key for language 12, just as
				// toLocaleIndex gives index 9 only for that pair and 5 for everything else.
				switch (_iLangId) {
					case 3 :
						sMessage = Messages.getMessage(stringTable[116]);
						break;
					default:
						sMessage = Messages.getMessage(stringTable[132]);
						break;
				}
				break;
			case 13 :
				sMessage = Messages.getMessage(stringTable[115]);
				break;
			case 14 :
				sMessage = Messages.getMessage(stringTable[100]);
				break;
			case 15 :
				sMessage = Messages.getMessage(stringTable[123]);
				break;
			case 16 :
				sMessage = Messages.getMessage(stringTable[113]);
				break;
			case 17 :
				sMessage = Messages.getMessage(stringTable[134]);
				break;
			case 18 :
				sMessage = Messages.getMessage(stringTable[144]);
				break;
			case 19 :
				sMessage = Messages.getMessage(stringTable[112]);
				break;
			case 20 :
				sMessage = Messages.getMessage(stringTable[118]);
				break;
			case 21 :
				sMessage = Messages.getMessage(stringTable[107]);
				break;
			case 22 :
				// For language 22, second argument 1 selects stringTable[140] and every other
				// value stringTable[129], paralleling the 15 and 14 split in toLocaleIndex.
				switch (_iLangId) {
					case 1 :
						sMessage = Messages.getMessage(stringTable[140]);
						break;
					default:
						sMessage = Messages.getMessage(stringTable[129]);
						break;
				}
				break;
			case 24 :
				sMessage = Messages.getMessage(stringTable[101]);
				break;
			case 25 :
				sMessage = Messages.getMessage(stringTable[125]);
				break;
			case 26 :
				// Second arguments 2 and 3 share one key for language 26, and any other value,
				// including 0, uses stringTable[130]. toLocaleIndex splits the same way into 36
				// and 25.
				switch (_iLangId) {
					case 2 :
					case 3 :
						sMessage = Messages.getMessage(stringTable[138]);
						break;
					default:
						sMessage = Messages.getMessage(stringTable[130]);
						break;
				}
				break;
			case 27 :
				sMessage = Messages.getMessage(stringTable[103]);
				break;
			case 29 :
				sMessage = Messages.getMessage(stringTable[111]);
				break;
			case 30 :
				sMessage = Messages.getMessage(stringTable[127]);
				break;
			case 31 :
				sMessage = Messages.getMessage(stringTable[104]);
				break;
			case 33 :
				sMessage = Messages.getMessage(stringTable[122]);
				break;
			case 35 :
				sMessage = Messages.getMessage(stringTable[142]);
				break;
			case 36 :
				sMessage = Messages.getMessage(stringTable[102]);
				break;
			case 37 :
				sMessage = Messages.getMessage(stringTable[128]);
				break;
			case 38 :
				sMessage = Messages.getMessage(stringTable[109]);
				break;
			case 39 :
				sMessage = Messages.getMessage(stringTable[110]);
				break;
			case 42 :
				sMessage = Messages.getMessage(stringTable[148]);
				break;
			case 47 :
				sMessage = Messages.getMessage(stringTable[145]);
				break;
			case 54 :
				sMessage = Messages.getMessage(stringTable[124]);
				break;
			case 57 :
				sMessage = Messages.getMessage(stringTable[119]);
				break;
			case 69 :
				sMessage = Messages.getMessage(stringTable[105]);
				break;
			case 70 :
				sMessage = Messages.getMessage(stringTable[136]);
				break;
			case 89 :
				sMessage = Messages.getMessage(stringTable[108]);
				break;
			// Unknown ids give the empty string rather than null, and Messages is not consulted,
			// so nothing is looked up for an id without a case.
			default:
				sMessage = "";
				break;
		}
		// Whatever Messages.getMessage returns is passed back unchanged; only the no-match path is
		// guaranteed to give the empty string.
		return sMessage;
	}

    /**
     * Returns a charset name for a small selector from 1 to 14, falling back to charsetDefaut when
     * the selector has no name or the named charset is not supported by the running JVM. The
     * selector scale is separate from the ids used by getCharsetId and getCharsetName, and the
     * names come from stringTable[1142] to stringTable[1153] instead of stringTable[0] to
     * stringTable[14]. For example, selector 9 yields stringTable[1150] if Charset.isSupported
     * accepts it, and charsetDefaut otherwise.
     */
    public static final String getSupportedCharset(int codepage, String charsetDefaut)
    {
        // Starts empty so that every selector without a name, whether it has a case or not, ends
        // in the fallback check below.
        String charset = "";
        switch (codepage)
        {
            // Selector 1 assigns the same empty value as the initializer, so it always returns
            // charsetDefaut, but unlike unlisted selectors it does so without writing to DebugLog.
            case 1:
                charset = "";
                break;
            // Each listed selector uses its own entry: no two of 2, 3 and 6 to 14 share a name
            // entry, and selectors 4 and 5 have no case at all.
            case 2:
                charset = stringTable[1145];
                break;
            case 3:
                charset = stringTable[1147];
                break;
            case 6:
                charset = stringTable[1143];
                break;
            case 7:
                charset = stringTable[1152];
                break;
            case 8:
                charset = stringTable[1153];
                break;
            case 9:
                charset = stringTable[1150];
                break;
            case 10:
                charset = stringTable[1142];
                break;
            case 11:
                charset = stringTable[1149];
                break;
            case 12:
                charset = stringTable[1144];
                break;
            case 13:
                charset = stringTable[1148];
                break;
            case 14:
                charset = stringTable[1151];
                break;
            // Unknown selectors are logged through DebugLog with the message at stringTable[1146],
            // but the method still returns normally, with charsetDefaut, rather than failing.
            default:
                DebugLog.log(stringTable[1146]);
                break;
        }
        // The empty check runs first, so Charset.isSupported is never asked about an empty name. A
        // non-empty entry that is not a legal charset name makes isSupported throw
        // IllegalCharsetNameException instead of returning false. charsetDefaut gets no check of
        // its own, so a null or unsupported default is returned as given.
        if(charset.equals("") || !Charset.isSupported(charset))
            charset = charsetDefaut;
        // Example: selector 4 has no case, so it is logged and charsetDefaut is returned; selector
        // 2 returns stringTable[1145] only when the JVM supports that charset.
        return charset;
    }

    /**
     * Builds the language table used when WDProjet.isFrameworkUS() is true. Each row holds five
     * strings from stringTable, and the fifth cell is either an entry shared by many rows, such as
     * stringTable[548], or the empty literal. New outer and row arrays are created on every call,
     * so a caller that writes into the result does not change what later calls return.
     * getLocaleTableText reads cells 0 to 4 of a row whenever their flag bit is set, so each row
     * needs at least five cells.
     */
    public static final String[][] getLocaleTableUS()
    {
        // Within this class the rows are only read in order by getLocaleTableText, so inserting,
        // removing or reordering rows directly changes the text that method produces, and the row
        // count decides how many separators it writes.
        String[][] localeTable = {
            {stringTable[751], stringTable[795], stringTable[606], stringTable[817], ""}, {stringTable[540], stringTable[553], stringTable[525], stringTable[508], ""},
            {stringTable[831], stringTable[85], stringTable[327], stringTable[527], ""}, {stringTable[843], stringTable[1086], stringTable[995], stringTable[771], stringTable[548]},
            {stringTable[1056], stringTable[274], stringTable[864], stringTable[893], ""}, {stringTable[956], stringTable[189], stringTable[1117], stringTable[767], stringTable[659]},
            {stringTable[645], stringTable[766], stringTable[957], stringTable[380], stringTable[196]}, {stringTable[711], stringTable[633], stringTable[655], stringTable[959], ""},
            {stringTable[853], stringTable[221], stringTable[438], stringTable[383], ""}, {stringTable[344], stringTable[233], stringTable[888], stringTable[740], ""},
            {stringTable[502], stringTable[231], stringTable[546], stringTable[496], ""}, {stringTable[1118], stringTable[58], stringTable[639], stringTable[850], ""},
            {stringTable[854], stringTable[194], stringTable[248], stringTable[1020], stringTable[418]}, {stringTable[177], stringTable[41], stringTable[1100], stringTable[242], ""},
            {stringTable[789], stringTable[283], stringTable[679], stringTable[419], ""}, {stringTable[668], stringTable[499], stringTable[1084], stringTable[969], ""},
            {stringTable[846], stringTable[227], stringTable[702], stringTable[215], ""}, {stringTable[414], stringTable[604], stringTable[779], stringTable[677], stringTable[548]},
            {stringTable[862], stringTable[86], stringTable[503], stringTable[691], stringTable[818]}, {stringTable[614], stringTable[289], stringTable[670], stringTable[720], ""},
            {stringTable[293], stringTable[60], stringTable[985], stringTable[356], stringTable[167]}, {stringTable[258], stringTable[223], stringTable[974], stringTable[179], ""},
            {stringTable[300], stringTable[792], stringTable[905], stringTable[466], ""}, {stringTable[1107], stringTable[780], stringTable[153], stringTable[996], ""},
            {stringTable[735], stringTable[1002], stringTable[889], stringTable[748], ""}, {stringTable[608], stringTable[687], stringTable[296], stringTable[935], ""},
            {stringTable[330], stringTable[1001], stringTable[898], stringTable[783], ""}, {stringTable[723], stringTable[1029], stringTable[640], stringTable[348], stringTable[418]},
            {stringTable[193], stringTable[529], stringTable[441], stringTable[174], stringTable[776]}, {stringTable[1071], stringTable[230], stringTable[965], stringTable[620], ""},
            {stringTable[997], stringTable[636], stringTable[714], stringTable[788], stringTable[671]}, {stringTable[291], stringTable[64], stringTable[588], stringTable[290], stringTable[1047]},
            {stringTable[617], stringTable[539], stringTable[1106], stringTable[254], ""}, {stringTable[810], stringTable[590], stringTable[395], stringTable[819], ""},
            {stringTable[823], stringTable[99], stringTable[820], stringTable[684], stringTable[432]}, {stringTable[157], stringTable[450], stringTable[785], stringTable[235], ""},
            {stringTable[542], stringTable[830], stringTable[743], stringTable[523], ""}, {stringTable[439], stringTable[962], stringTable[531], stringTable[1119], stringTable[196]},
            {stringTable[477], stringTable[911], stringTable[239], stringTable[252], ""}, {stringTable[1113], stringTable[210], stringTable[429], stringTable[156], ""},
            {stringTable[760], stringTable[394], stringTable[412], stringTable[647], ""}, {stringTable[421], stringTable[1034], stringTable[1116], stringTable[424], ""},
            {stringTable[259], stringTable[320], stringTable[681], stringTable[154], ""}, {stringTable[881], stringTable[317], stringTable[721], stringTable[271], ""},
            {stringTable[1003], stringTable[518], stringTable[653], stringTable[811], ""}, {stringTable[1042], stringTable[615], stringTable[1073], stringTable[973], stringTable[696]},
            {stringTable[410], stringTable[813], stringTable[856], stringTable[346], ""}, {stringTable[960], stringTable[203], stringTable[461], stringTable[941], ""},
            {stringTable[1070], stringTable[165], stringTable[479], stringTable[302], ""}, {stringTable[494], stringTable[746], stringTable[1000], stringTable[528], ""},
            {stringTable[741], stringTable[1085], stringTable[1051], stringTable[234], ""}, {stringTable[162], stringTable[595], stringTable[844], stringTable[1078], ""},
            {stringTable[545], stringTable[1132], stringTable[453], stringTable[883], ""}, {stringTable[731], stringTable[493], stringTable[255], stringTable[739], ""},
            {stringTable[786], stringTable[75], stringTable[442], stringTable[1091], stringTable[776]}, {stringTable[197], stringTable[286], stringTable[322], stringTable[533], ""},
            {stringTable[205], stringTable[827], stringTable[625], stringTable[1015], stringTable[418]}, {stringTable[895], stringTable[183], stringTable[718], stringTable[495], stringTable[405]},
            {stringTable[485], stringTable[59], stringTable[630], stringTable[837], stringTable[1103]}, {stringTable[367], stringTable[581], stringTable[447], stringTable[682], ""},
            {stringTable[1037], stringTable[97], stringTable[777], stringTable[587], ""}, {stringTable[578], stringTable[920], stringTable[583], stringTable[471], ""},
            {stringTable[323], stringTable[924], stringTable[822], stringTable[186], ""}, {stringTable[150], stringTable[577], stringTable[199], stringTable[311], ""},
            {stringTable[454], stringTable[916], stringTable[200], stringTable[865], ""}, {stringTable[804], stringTable[237], stringTable[759], stringTable[964], stringTable[548]},
            {stringTable[983], stringTable[958], stringTable[654], stringTable[713], ""}, {stringTable[1101], stringTable[680], stringTable[377], stringTable[643], ""},
            {stringTable[279], stringTable[946], stringTable[445], stringTable[514], stringTable[548]}, {stringTable[310], stringTable[98], stringTable[541], stringTable[470], stringTable[1112]},
            {stringTable[536], stringTable[245], stringTable[693], stringTable[907], ""}, {stringTable[463], stringTable[406], stringTable[774], stringTable[411], ""},
            {stringTable[208], stringTable[416], stringTable[474], stringTable[904], ""}, {stringTable[325], stringTable[632], stringTable[1060], stringTable[198], ""},
            {stringTable[999], stringTable[87], stringTable[573], stringTable[328], ""}, {stringTable[845], stringTable[301], stringTable[388], stringTable[944], ""},
            {stringTable[923], stringTable[1122], stringTable[890], stringTable[575], ""}, {stringTable[1140], stringTable[582], stringTable[246], stringTable[930], ""},
            {stringTable[171], stringTable[1129], stringTable[710], stringTable[707], ""}, {stringTable[1137], stringTable[511], stringTable[1009], stringTable[280], ""},
            {stringTable[219], stringTable[510], stringTable[404], stringTable[922], ""}, {stringTable[954], stringTable[96], stringTable[1124], stringTable[538], ""},
            {stringTable[611], stringTable[793], stringTable[975], stringTable[988], ""}, {stringTable[1136], stringTable[971], stringTable[476], stringTable[407], ""},
            {stringTable[806], stringTable[961], stringTable[589], stringTable[350], ""}, {stringTable[902], stringTable[68], stringTable[361], stringTable[1023], stringTable[405]},
            {stringTable[349], stringTable[526], stringTable[700], stringTable[1074], ""}, {stringTable[598], stringTable[372], stringTable[1007], stringTable[782], ""},
            {stringTable[729], stringTable[736], stringTable[980], stringTable[812], ""}, {stringTable[728], stringTable[910], stringTable[800], stringTable[745], ""},
            {stringTable[397], stringTable[661], stringTable[152], stringTable[366], ""}, {stringTable[1036], stringTable[1081], stringTable[1102], stringTable[662], ""},
            {stringTable[551], stringTable[324], stringTable[284], stringTable[522], ""}, {stringTable[473], stringTable[206], stringTable[305], stringTable[544], ""},
            {stringTable[966], stringTable[970], stringTable[1065], stringTable[835], ""}, {stringTable[990], stringTable[247], stringTable[877], stringTable[365], ""},
            {stringTable[1005], stringTable[270], stringTable[371], stringTable[709], ""}, {stringTable[256], stringTable[603], stringTable[572], stringTable[874], stringTable[1062]},
            {stringTable[928], stringTable[263], stringTable[164], stringTable[149], ""}, {stringTable[456], stringTable[363], stringTable[929], stringTable[316], stringTable[696]},
            {stringTable[744], stringTable[70], stringTable[794], stringTable[353], stringTable[509]}, {stringTable[963], stringTable[61], stringTable[1089], stringTable[1008], stringTable[903]},
            {stringTable[558], stringTable[73], stringTable[861], stringTable[369], stringTable[260]}, {stringTable[934], stringTable[816], stringTable[443], stringTable[616], ""},
            {stringTable[749], stringTable[62], stringTable[768], stringTable[1104], stringTable[652]}, {stringTable[427], stringTable[938], stringTable[584], stringTable[607], ""},
            {stringTable[695], stringTable[732], stringTable[824], stringTable[613], stringTable[548]}, {stringTable[1025], stringTable[169], stringTable[559], stringTable[842], stringTable[937]},
            {stringTable[580], stringTable[482], stringTable[936], stringTable[398], ""}, {stringTable[978], stringTable[92], stringTable[574], stringTable[226], stringTable[287]},
            {stringTable[550], stringTable[1077], stringTable[665], stringTable[519], stringTable[1062]}, {stringTable[268], stringTable[497], stringTable[180], stringTable[917], ""},
            {stringTable[184], stringTable[896], stringTable[658], stringTable[576], stringTable[569]}, {stringTable[1043], stringTable[690], stringTable[341], stringTable[329], ""},
            {stringTable[428], stringTable[921], stringTable[1052], stringTable[422], stringTable[548]}, {stringTable[1128], stringTable[1064], stringTable[480], stringTable[601], stringTable[360]},
            {stringTable[1031], stringTable[440], stringTable[1069], stringTable[201], ""}, {stringTable[981], stringTable[913], stringTable[500], stringTable[651], ""},
            {stringTable[212], stringTable[343], stringTable[436], stringTable[257], stringTable[333]}, {stringTable[1046], stringTable[801], stringTable[451], stringTable[906], stringTable[333]},
            {stringTable[1097], stringTable[299], stringTable[852], stringTable[446], stringTable[548]}, {stringTable[314], stringTable[1093], stringTable[829], stringTable[1125], stringTable[360]},
            {stringTable[593], stringTable[872], stringTable[833], stringTable[457], ""}, {stringTable[1109], stringTable[65], stringTable[705], stringTable[688], stringTable[1066]},
            {stringTable[706], stringTable[176], stringTable[1041], stringTable[667], stringTable[548]}, {stringTable[1072], stringTable[664], stringTable[232], stringTable[848], ""},
            {stringTable[304], stringTable[873], stringTable[285], stringTable[1076], ""}, {stringTable[504], stringTable[423], stringTable[467], stringTable[798], stringTable[548]},
            {stringTable[738], stringTable[408], stringTable[375], stringTable[552], ""}, {stringTable[313], stringTable[81], stringTable[566], stringTable[642], stringTable[982]},
            {stringTable[646], stringTable[1088], stringTable[1049], stringTable[530], ""}, {stringTable[809], stringTable[637], stringTable[838], stringTable[756], stringTable[696]},
            {stringTable[352], stringTable[89], stringTable[628], stringTable[915], stringTable[878]}, {stringTable[277], stringTable[683], stringTable[979], stringTable[475], ""},
            {stringTable[241], stringTable[288], stringTable[648], stringTable[796], ""}, {stringTable[490], stringTable[649], stringTable[244], stringTable[469], ""},
            {stringTable[331], stringTable[487], stringTable[867], stringTable[730], ""}, {stringTable[1092], stringTable[1035], stringTable[855], stringTable[1095], ""},
            {stringTable[784], stringTable[747], stringTable[757], stringTable[699], ""}, {stringTable[976], stringTable[892], stringTable[347], stringTable[836], ""},
            {stringTable[225], stringTable[321], stringTable[166], stringTable[337], ""}, {stringTable[1057], stringTable[694], stringTable[708], stringTable[808], stringTable[548]},
            {stringTable[803], stringTable[345], stringTable[977], stringTable[207], ""}, {stringTable[364], stringTable[675], stringTable[1068], stringTable[560], ""},
            {stringTable[1032], stringTable[204], stringTable[272], stringTable[926], ""}, {stringTable[884], stringTable[698], stringTable[991], stringTable[370], ""},
            {stringTable[294], stringTable[392], stringTable[712], stringTable[1061], stringTable[825]}, {stringTable[638], stringTable[678], stringTable[948], stringTable[666], ""},
            {stringTable[158], stringTable[885], stringTable[433], stringTable[431], ""}, {stringTable[807], stringTable[644], stringTable[967], stringTable[674], stringTable[298]},
            {stringTable[719], stringTable[1079], stringTable[513], stringTable[368], ""}, {stringTable[841], stringTable[952], stringTable[1014], stringTable[236], stringTable[548]},
            {stringTable[1048], stringTable[737], stringTable[216], stringTable[912], stringTable[196]}, {stringTable[472], stringTable[758], stringTable[336], stringTable[535], ""},
            {stringTable[516], stringTable[269], stringTable[799], stringTable[951], ""}, {stringTable[1099], stringTable[229], stringTable[918], stringTable[488], ""},
            {stringTable[998], stringTable[1090], stringTable[1138], stringTable[871], ""}, {stringTable[571], stringTable[67], stringTable[826], stringTable[1083], stringTable[418]},
            {stringTable[887], stringTable[378], stringTable[752], stringTable[773], ""}, {stringTable[1026], stringTable[805], stringTable[339], stringTable[460], ""},
            {stringTable[1105], stringTable[733], stringTable[434], stringTable[173], ""}, {stringTable[478], stringTable[868], stringTable[155], stringTable[209], ""},
            {stringTable[505], stringTable[972], stringTable[725], stringTable[195], ""}, {stringTable[727], stringTable[547], stringTable[568], stringTable[1114], ""},
            {stringTable[448], stringTable[1094], stringTable[932], stringTable[515], ""}, {stringTable[1024], stringTable[592], stringTable[379], stringTable[772], ""},
            {stringTable[849], stringTable[76], stringTable[876], stringTable[832], stringTable[671]}, {stringTable[1018], stringTable[387], stringTable[858], stringTable[335], stringTable[548]},
            {stringTable[554], stringTable[78], stringTable[994], stringTable[220], stringTable[484]}, {stringTable[374], stringTable[524], stringTable[704], stringTable[382], ""},
            {stringTable[791], stringTable[517], stringTable[420], stringTable[1011], stringTable[548]}, {stringTable[943], stringTable[886], stringTable[211], stringTable[386], ""},
            {stringTable[656], stringTable[506], stringTable[326], stringTable[765], ""}, {stringTable[815], stringTable[297], stringTable[925], stringTable[612], ""},
            {stringTable[417], stringTable[243], stringTable[1108], stringTable[931], ""}, {stringTable[1006], stringTable[415], stringTable[814], stringTable[987], ""},
            {stringTable[435], stringTable[295], stringTable[914], stringTable[543], ""}, {stringTable[172], stringTable[88], stringTable[717], stringTable[900], stringTable[276]},
            {stringTable[426], stringTable[94], stringTable[385], stringTable[940], stringTable[196]}, {stringTable[722], stringTable[673], stringTable[840], stringTable[430], ""},
            {stringTable[282], stringTable[585], stringTable[1115], stringTable[425], stringTable[548]}, {stringTable[866], stringTable[1133], stringTable[927], stringTable[989], ""},
            {stringTable[376], stringTable[74], stringTable[909], stringTable[308], stringTable[825]}, {stringTable[1075], stringTable[69], stringTable[1045], stringTable[753], stringTable[360]},
            {stringTable[953], stringTable[182], stringTable[192], stringTable[828], ""}, {stringTable[185], stringTable[178], stringTable[1135], stringTable[778], ""},
            {stringTable[1130], stringTable[1139], stringTable[498], stringTable[618], ""}, {stringTable[393], stringTable[251], stringTable[161], stringTable[384], ""},
            {stringTable[238], stringTable[627], stringTable[275], stringTable[650], ""}, {stringTable[564], stringTable[716], stringTable[787], stringTable[355], ""},
            {stringTable[1004], stringTable[532], stringTable[993], stringTable[697], ""}, {stringTable[626], stringTable[1017], stringTable[354], stringTable[1087], ""},
            {stringTable[1059], stringTable[281], stringTable[594], stringTable[761], stringTable[1062]}, {stringTable[619], stringTable[669], stringTable[486], stringTable[790], stringTable[196]},
            {stringTable[1063], stringTable[63], stringTable[224], stringTable[742], stringTable[548]}, {stringTable[217], stringTable[1126], stringTable[465], stringTable[358], ""},
            {stringTable[764], stringTable[955], stringTable[657], stringTable[631], stringTable[298]}, {stringTable[537], stringTable[403], stringTable[755], stringTable[188], ""},
            {stringTable[860], stringTable[90], stringTable[567], stringTable[218], ""}, {stringTable[191], stringTable[190], stringTable[468], stringTable[839], stringTable[696]},
            {stringTable[362], stringTable[672], stringTable[787], stringTable[355], stringTable[418]}, {stringTable[264], stringTable[95], stringTable[318], stringTable[563], stringTable[1040]},
            {stringTable[1067], stringTable[605], stringTable[624], stringTable[851], stringTable[449]}, {stringTable[1082], stringTable[847], stringTable[409], stringTable[942], ""},
            {stringTable[879], stringTable[312], stringTable[821], stringTable[968], stringTable[548]}, {stringTable[437], stringTable[72], stringTable[1127], stringTable[579], stringTable[213]},
            {stringTable[342], stringTable[1013], stringTable[181], stringTable[561], ""}, {stringTable[481], stringTable[266], stringTable[623], stringTable[945], stringTable[548]},
            {stringTable[689], stringTable[77], stringTable[762], stringTable[891], ""}, {stringTable[319], stringTable[726], stringTable[676], stringTable[401], ""},
            {stringTable[992], stringTable[986], stringTable[315], stringTable[549], ""}, {stringTable[802], stringTable[80], stringTable[622], stringTable[562], stringTable[548]},
            {stringTable[984], stringTable[894], stringTable[586], stringTable[168], stringTable[418]}, {stringTable[901], stringTable[1120], stringTable[462], stringTable[400], stringTable[671]},
            {stringTable[160], stringTable[334], stringTable[1134], stringTable[781], ""}, {stringTable[1050], stringTable[93], stringTable[250], stringTable[464], stringTable[750]},
            {stringTable[869], stringTable[501], stringTable[834], stringTable[483], ""}, {stringTable[455], stringTable[163], stringTable[306], stringTable[175], stringTable[548]},
            {stringTable[534], stringTable[452], stringTable[359], stringTable[202], stringTable[402]}, {stringTable[309], stringTable[249], stringTable[307], stringTable[273], ""},
            {stringTable[600], stringTable[763], stringTable[1110], stringTable[1044], ""}, {stringTable[1080], stringTable[71], stringTable[159], stringTable[278], stringTable[399]},
            {stringTable[459], stringTable[570], stringTable[1012], stringTable[389], stringTable[196]}, {stringTable[870], stringTable[908], stringTable[1033], stringTable[214], ""},
            {stringTable[950], stringTable[557], stringTable[769], stringTable[939], ""}, {stringTable[875], stringTable[512], stringTable[391], stringTable[1053], ""},
            {stringTable[609], stringTable[373], stringTable[859], stringTable[458], ""}, {stringTable[770], stringTable[228], stringTable[880], stringTable[507], stringTable[548]},
            {stringTable[338], stringTable[91], stringTable[1131], stringTable[1123], stringTable[635]}, {stringTable[686], stringTable[413], stringTable[520], stringTable[949], ""},
            {stringTable[715], stringTable[734], stringTable[897], stringTable[797], ""}, {stringTable[1010], stringTable[857], stringTable[170], stringTable[1028], ""},
            {stringTable[565], stringTable[222], stringTable[381], stringTable[556], ""}, {stringTable[292], stringTable[83], stringTable[303], stringTable[1039], ""},
            {stringTable[882], stringTable[351], stringTable[265], stringTable[357], stringTable[548]}, {stringTable[1058], stringTable[1022], stringTable[332], stringTable[396], ""},
            {stringTable[240], stringTable[491], stringTable[390], stringTable[1030], ""}, {stringTable[1055], stringTable[629], stringTable[1038], stringTable[685], ""},
            {stringTable[1054], stringTable[754], stringTable[489], stringTable[597], ""}, {stringTable[521], stringTable[610], stringTable[262], stringTable[1016], ""},
            {stringTable[692], stringTable[84], stringTable[599], stringTable[1096], ""}, {stringTable[660], stringTable[253], stringTable[1121], stringTable[933], ""},
            {stringTable[641], stringTable[492], stringTable[1111], stringTable[919], ""}, {stringTable[899], stringTable[57], stringTable[591], stringTable[602], stringTable[1098]},
            {stringTable[555], stringTable[596], stringTable[663], stringTable[947], ""}, {stringTable[1019], stringTable[1021], stringTable[775], stringTable[261], stringTable[548]},
            {stringTable[1027], stringTable[151], stringTable[634], stringTable[340], stringTable[548]}, {stringTable[701], stringTable[724], stringTable[444], stringTable[863], ""},
            {stringTable[621], stringTable[187], stringTable[267], stringTable[703], ""}
        };
        // The freshly built array is handed to the caller; this method keeps no reference to it.
        return localeTable;
    }

    /**
     * Same five-cell row shape as getLocaleTableUS, used when WDProjet.isFrameworkUS() is false.
     * Many rows reuse the second to fifth cells of a US row but take their first cell from
     * stringTable[1154] to stringTable[1330], and rows come in a different order: the US row
     * starting with stringTable[437] appears here second, with first cell stringTable[1320]. Some
     * rows also differ in later cells, such as the row whose first cell is stringTable[1184]. The
     * first row is identical in both tables.
     */
    public static final String[][] getLocaleTableDefault()
    {
        // As in the US table, every row must keep at least five cells for getLocaleTableText, and
        // the whole table is rebuilt on each call, so switching framework mode between calls takes
        // effect immediately.
        String[][] localeTable = {
            {stringTable[751], stringTable[795], stringTable[606], stringTable[817], ""}, {stringTable[1320], stringTable[72], stringTable[1127], stringTable[579], stringTable[213]},
            {stringTable[1199], stringTable[553], stringTable[525], stringTable[508], ""}, {stringTable[1211], stringTable[85], stringTable[327], stringTable[527], ""},
            {stringTable[1224], stringTable[1086], stringTable[995], stringTable[771], stringTable[548]}, {stringTable[1283], stringTable[793], stringTable[975], stringTable[988], ""},
            {stringTable[1253], stringTable[189], stringTable[1117], stringTable[767], stringTable[659]}, {stringTable[645], stringTable[766], stringTable[957], stringTable[380], stringTable[196]},
            {stringTable[711], stringTable[633], stringTable[655], stringTable[959], ""}, {stringTable[1222], stringTable[221], stringTable[438], stringTable[383], ""},
            {stringTable[1280], stringTable[233], stringTable[888], stringTable[740], ""}, {stringTable[1319], stringTable[63], stringTable[224], stringTable[742], stringTable[548]},
            {stringTable[1165], stringTable[231], stringTable[546], stringTable[496], ""}, {stringTable[1223], stringTable[58], stringTable[639], stringTable[850], ""},
            {stringTable[854], stringTable[194], stringTable[248], stringTable[1020], stringTable[418]}, {stringTable[1210], stringTable[41], stringTable[1100], stringTable[242], ""},
            {stringTable[1214], stringTable[283], stringTable[679], stringTable[419], ""}, {stringTable[1194], stringTable[499], stringTable[1084], stringTable[969], ""},
            {stringTable[846], stringTable[227], stringTable[702], stringTable[215], ""}, {stringTable[1285], stringTable[604], stringTable[779], stringTable[677], stringTable[548]},
            {stringTable[862], stringTable[86], stringTable[503], stringTable[691], stringTable[818]}, {stringTable[1306], stringTable[289], stringTable[670], stringTable[720], ""},
            {stringTable[1300], stringTable[223], stringTable[974], stringTable[179], ""}, {stringTable[300], stringTable[792], stringTable[905], stringTable[466], ""},
            {stringTable[1305], stringTable[1002], stringTable[889], stringTable[748], ""}, {stringTable[1299], stringTable[687], stringTable[296], stringTable[935], ""},
            {stringTable[1275], stringTable[1001], stringTable[898], stringTable[783], ""}, {stringTable[1271], stringTable[1029], stringTable[640], stringTable[348], stringTable[418]},
            {stringTable[1187], stringTable[529], stringTable[441], stringTable[174], stringTable[776]}, {stringTable[1071], stringTable[230], stringTable[965], stringTable[620], ""},
            {stringTable[1172], stringTable[636], stringTable[714], stringTable[788], stringTable[671]}, {stringTable[1169], stringTable[590], stringTable[395], stringTable[819], ""},
            {stringTable[1261], stringTable[64], stringTable[588], stringTable[290], stringTable[1047]}, {stringTable[1183], stringTable[99], stringTable[820], stringTable[684], stringTable[432]},
            {stringTable[1316], stringTable[450], stringTable[785], stringTable[235], ""}, {stringTable[542], stringTable[830], stringTable[743], stringTable[523], ""},
            {stringTable[1294], stringTable[60], stringTable[985], stringTable[356], stringTable[167]}, {stringTable[1219], stringTable[780], stringTable[153], stringTable[996], ""},
            {stringTable[439], stringTable[962], stringTable[531], stringTable[1119], stringTable[196]}, {stringTable[1198], stringTable[911], stringTable[239], stringTable[252], ""},
            {stringTable[1282], stringTable[210], stringTable[429], stringTable[156], ""}, {stringTable[760], stringTable[394], stringTable[412], stringTable[647], ""},
            {stringTable[1181], stringTable[1034], stringTable[1116], stringTable[424], ""}, {stringTable[1207], stringTable[518], stringTable[653], stringTable[811], ""},
            {stringTable[1266], stringTable[615], stringTable[1073], stringTable[973], stringTable[696]}, {stringTable[1179], stringTable[813], stringTable[856], stringTable[346], ""},
            {stringTable[1160], stringTable[183], stringTable[718], stringTable[495], stringTable[405]}, {stringTable[1218], stringTable[203], stringTable[461], stringTable[941], ""},
            {stringTable[1244], stringTable[165], stringTable[479], stringTable[302], ""}, {stringTable[1252], stringTable[746], stringTable[1000], stringTable[528], ""},
            {stringTable[741], stringTable[1085], stringTable[1051], stringTable[234], ""}, {stringTable[1208], stringTable[595], stringTable[844], stringTable[1078], ""},
            {stringTable[1217], stringTable[1132], stringTable[453], stringTable[883], ""}, {stringTable[1303], stringTable[801], stringTable[451], stringTable[906], stringTable[333]},
            {stringTable[1237], stringTable[343], stringTable[436], stringTable[257], stringTable[333]}, {stringTable[731], stringTable[493], stringTable[255], stringTable[739], ""},
            {stringTable[1290], stringTable[75], stringTable[442], stringTable[1091], stringTable[776]}, {stringTable[197], stringTable[286], stringTable[322], stringTable[533], ""},
            {stringTable[205], stringTable[827], stringTable[625], stringTable[1015], stringTable[418]}, {stringTable[367], stringTable[581], stringTable[447], stringTable[682], ""},
            {stringTable[1304], stringTable[97], stringTable[777], stringTable[587], ""}, {stringTable[578], stringTable[920], stringTable[583], stringTable[471], ""},
            {stringTable[1155], stringTable[577], stringTable[199], stringTable[311], ""}, {stringTable[1327], stringTable[924], stringTable[822], stringTable[186], ""},
            {stringTable[1259], stringTable[237], stringTable[759], stringTable[964], stringTable[548]}, {stringTable[983], stringTable[958], stringTable[654], stringTable[713], ""},
            {stringTable[1301], stringTable[351], stringTable[265], stringTable[357], stringTable[548]}, {stringTable[1292], stringTable[916], stringTable[200], stringTable[865], ""},
            {stringTable[1278], stringTable[946], stringTable[445], stringTable[514], stringTable[548]}, {stringTable[1311], stringTable[77], stringTable[762], stringTable[891], ""},
            {stringTable[1226], stringTable[98], stringTable[541], stringTable[470], stringTable[1112]}, {stringTable[1161], stringTable[754], stringTable[489], stringTable[597], ""},
            {stringTable[1193], stringTable[245], stringTable[693], stringTable[907], ""}, {stringTable[1289], stringTable[406], stringTable[774], stringTable[411], ""},
            {stringTable[1308], stringTable[632], stringTable[1060], stringTable[198], ""}, {stringTable[1234], stringTable[87], stringTable[573], stringTable[328], ""},
            {stringTable[845], stringTable[301], stringTable[388], stringTable[944], ""}, {stringTable[1255], stringTable[416], stringTable[474], stringTable[904], ""},
            {stringTable[1137], stringTable[511], stringTable[1009], stringTable[280], ""}, {stringTable[1162], stringTable[510], stringTable[404], stringTable[922], ""},
            {stringTable[1136], stringTable[971], stringTable[476], stringTable[407], ""}, {stringTable[806], stringTable[961], stringTable[589], stringTable[350], ""},
            {stringTable[1205], stringTable[372], stringTable[1007], stringTable[782], ""}, {stringTable[1267], stringTable[526], stringTable[700], stringTable[1074], ""},
            {stringTable[1257], stringTable[68], stringTable[361], stringTable[1023], stringTable[405]}, {stringTable[729], stringTable[736], stringTable[980], stringTable[812], ""},
            {stringTable[728], stringTable[910], stringTable[800], stringTable[745], ""}, {stringTable[397], stringTable[661], stringTable[152], stringTable[366], ""},
            {stringTable[1157], stringTable[1081], stringTable[1102], stringTable[662], ""}, {stringTable[1272], stringTable[324], stringTable[284], stringTable[522], ""},
            {stringTable[1298], stringTable[680], stringTable[377], stringTable[643], ""}, {stringTable[1230], stringTable[206], stringTable[305], stringTable[544], ""},
            {stringTable[966], stringTable[970], stringTable[1065], stringTable[835], ""}, {stringTable[1296], stringTable[1122], stringTable[890], stringTable[575], ""},
            {stringTable[1201], stringTable[96], stringTable[1124], stringTable[538], ""}, {stringTable[1238], stringTable[1013], stringTable[181], stringTable[561], ""},
            {stringTable[1251], stringTable[247], stringTable[877], stringTable[365], ""}, {stringTable[1235], stringTable[270], stringTable[371], stringTable[709], ""},
            {stringTable[928], stringTable[263], stringTable[164], stringTable[149], ""}, {stringTable[456], stringTable[363], stringTable[929], stringTable[316], stringTable[696]},
            {stringTable[1166], stringTable[70], stringTable[794], stringTable[353], stringTable[509]}, {stringTable[1314], stringTable[482], stringTable[936], stringTable[398], ""},
            {stringTable[1231], stringTable[491], stringTable[390], stringTable[1030], ""}, {stringTable[1227], stringTable[73], stringTable[861], stringTable[369], stringTable[260]},
            {stringTable[1321], stringTable[816], stringTable[443], stringTable[616], ""}, {stringTable[1232], stringTable[62], stringTable[768], stringTable[1104], stringTable[652]},
            {stringTable[1245], stringTable[938], stringTable[584], stringTable[607], ""}, {stringTable[695], stringTable[732], stringTable[824], stringTable[613], stringTable[548]},
            {stringTable[1307], stringTable[169], stringTable[559], stringTable[842], stringTable[937]}, {stringTable[1197], stringTable[61], stringTable[1089], stringTable[1008], stringTable[903]},
            {stringTable[1310], stringTable[92], stringTable[574], stringTable[226], stringTable[287]}, {stringTable[1330], stringTable[1077], stringTable[665], stringTable[519], stringTable[1062]},
            {stringTable[1264], stringTable[497], stringTable[180], stringTable[917], ""}, {stringTable[1170], stringTable[896], stringTable[658], stringTable[576], stringTable[569]},
            {stringTable[1043], stringTable[690], stringTable[341], stringTable[329], ""}, {stringTable[1288], stringTable[921], stringTable[1052], stringTable[422], stringTable[548]},
            {stringTable[1128], stringTable[1064], stringTable[480], stringTable[601], stringTable[360]}, {stringTable[1031], stringTable[440], stringTable[1069], stringTable[201], ""},
            {stringTable[1274], stringTable[1093], stringTable[829], stringTable[1125], stringTable[360]}, {stringTable[981], stringTable[913], stringTable[500], stringTable[651], ""},
            {stringTable[1225], stringTable[299], stringTable[852], stringTable[446], stringTable[548]}, {stringTable[1326], stringTable[872], stringTable[833], stringTable[457], ""},
            {stringTable[1072], stringTable[664], stringTable[232], stringTable[848], ""}, {stringTable[1174], stringTable[65], stringTable[705], stringTable[688], stringTable[1066]},
            {stringTable[1192], stringTable[176], stringTable[1041], stringTable[667], stringTable[548]}, {stringTable[1229], stringTable[423], stringTable[467], stringTable[798], stringTable[548]},
            {stringTable[1213], stringTable[873], stringTable[285], stringTable[1076], ""}, {stringTable[738], stringTable[408], stringTable[375], stringTable[552], ""},
            {stringTable[1220], stringTable[81], stringTable[566], stringTable[642], stringTable[982]}, {stringTable[646], stringTable[1088], stringTable[1049], stringTable[530], ""},
            {stringTable[1171], stringTable[637], stringTable[838], stringTable[756], stringTable[696]}, {stringTable[1204], stringTable[89], stringTable[628], stringTable[915], stringTable[878]},
            {stringTable[277], stringTable[683], stringTable[979], stringTable[475], ""}, {stringTable[1191], stringTable[649], stringTable[244], stringTable[469], ""},
            {stringTable[241], stringTable[288], stringTable[648], stringTable[796], ""}, {stringTable[331], stringTable[487], stringTable[867], stringTable[730], ""},
            {stringTable[1092], stringTable[1035], stringTable[855], stringTable[1095], ""}, {stringTable[1159], stringTable[747], stringTable[757], stringTable[699], ""},
            {stringTable[1180], stringTable[592], stringTable[379], stringTable[772], ""}, {stringTable[1177], stringTable[952], stringTable[1014], stringTable[236], stringTable[548]},
            {stringTable[1195], stringTable[892], stringTable[347], stringTable[836], ""}, {stringTable[225], stringTable[321], stringTable[166], stringTable[337], ""},
            {stringTable[1309], stringTable[345], stringTable[977], stringTable[207], ""}, {stringTable[1241], stringTable[694], stringTable[708], stringTable[808], stringTable[548]},
            {stringTable[364], stringTable[675], stringTable[1068], stringTable[560], ""}, {stringTable[1281], stringTable[204], stringTable[272], stringTable[926], ""},
            {stringTable[1324], stringTable[698], stringTable[991], stringTable[370], ""}, {stringTable[1154], stringTable[392], stringTable[712], stringTable[1061], stringTable[825]},
            {stringTable[638], stringTable[678], stringTable[948], stringTable[666], ""}, {stringTable[1240], stringTable[885], stringTable[433], stringTable[431], ""},
            {stringTable[719], stringTable[1079], stringTable[513], stringTable[368], ""}, {stringTable[1293], stringTable[644], stringTable[967], stringTable[674], stringTable[298]},
            {stringTable[1048], stringTable[737], stringTable[216], stringTable[912], stringTable[196]}, {stringTable[472], stringTable[758], stringTable[336], stringTable[535], ""},
            {stringTable[1189], stringTable[269], stringTable[799], stringTable[951], ""}, {stringTable[1099], stringTable[229], stringTable[918], stringTable[488], ""},
            {stringTable[1105], stringTable[733], stringTable[434], stringTable[173], ""}, {stringTable[478], stringTable[868], stringTable[155], stringTable[209], ""},
            {stringTable[1270], stringTable[972], stringTable[725], stringTable[195], ""}, {stringTable[727], stringTable[547], stringTable[568], stringTable[1114], ""},
            {stringTable[1276], stringTable[1094], stringTable[932], stringTable[515], ""}, {stringTable[1329], stringTable[76], stringTable[876], stringTable[832], stringTable[671]},
            {stringTable[1188], stringTable[378], stringTable[752], stringTable[773], ""}, {stringTable[1190], stringTable[805], stringTable[339], stringTable[460], ""},
            {stringTable[1328], stringTable[1090], stringTable[1138], stringTable[871], ""}, {stringTable[1018], stringTable[387], stringTable[858], stringTable[335], stringTable[548]},
            {stringTable[1163], stringTable[222], stringTable[381], stringTable[556], ""}, {stringTable[1315], stringTable[84], stringTable[599], stringTable[1096], ""},
            {stringTable[554], stringTable[78], stringTable[994], stringTable[220], stringTable[484]}, {stringTable[1158], stringTable[524], stringTable[704], stringTable[382], ""},
            {stringTable[1322], stringTable[517], stringTable[420], stringTable[1011], stringTable[548]}, {stringTable[943], stringTable[886], stringTable[211], stringTable[386], ""},
            {stringTable[1277], stringTable[506], stringTable[326], stringTable[765], ""}, {stringTable[815], stringTable[297], stringTable[925], stringTable[612], ""},
            {stringTable[1203], stringTable[67], stringTable[826], stringTable[1083], stringTable[418]}, {stringTable[1006], stringTable[415], stringTable[814], stringTable[987], ""},
            {stringTable[435], stringTable[295], stringTable[914], stringTable[543], ""}, {stringTable[1206], stringTable[88], stringTable[717], stringTable[900], stringTable[276]},
            {stringTable[1265], stringTable[582], stringTable[246], stringTable[930], ""}, {stringTable[1263], stringTable[673], stringTable[840], stringTable[430], ""},
            {stringTable[426], stringTable[94], stringTable[385], stringTable[940], stringTable[196]}, {stringTable[1268], stringTable[243], stringTable[1108], stringTable[931], ""},
            {stringTable[282], stringTable[585], stringTable[1115], stringTable[425], stringTable[548]}, {stringTable[1254], stringTable[74], stringTable[909], stringTable[308], stringTable[825]},
            {stringTable[1260], stringTable[1022], stringTable[332], stringTable[396], ""}, {stringTable[1200], stringTable[69], stringTable[1045], stringTable[753], stringTable[360]},
            {stringTable[953], stringTable[182], stringTable[192], stringTable[828], ""}, {stringTable[1325], stringTable[163], stringTable[306], stringTable[175], stringTable[548]},
            {stringTable[1279], stringTable[320], stringTable[681], stringTable[154], ""}, {stringTable[1221], stringTable[1133], stringTable[927], stringTable[989], ""},
            {stringTable[1286], stringTable[1021], stringTable[775], stringTable[261], stringTable[548]}, {stringTable[1273], stringTable[178], stringTable[1135], stringTable[778], ""},
            {stringTable[1262], stringTable[251], stringTable[161], stringTable[384], ""}, {stringTable[1176], stringTable[281], stringTable[594], stringTable[761], stringTable[1062]},
            {stringTable[1175], stringTable[716], stringTable[787], stringTable[355], ""}, {stringTable[1184], stringTable[672], stringTable[1182], stringTable[1269], stringTable[418]},
            {stringTable[1167], stringTable[532], stringTable[993], stringTable[697], ""}, {stringTable[1248], stringTable[603], stringTable[572], stringTable[874], stringTable[1062]},
            {stringTable[1186], stringTable[986], stringTable[315], stringTable[549], ""}, {stringTable[1312], stringTable[1139], stringTable[498], stringTable[618], ""},
            {stringTable[1173], stringTable[627], stringTable[275], stringTable[650], ""}, {stringTable[1233], stringTable[847], stringTable[409], stringTable[942], ""},
            {stringTable[626], stringTable[1017], stringTable[354], stringTable[1087], ""}, {stringTable[1209], stringTable[274], stringTable[864], stringTable[893], ""},
            {stringTable[1236], stringTable[669], stringTable[486], stringTable[790], stringTable[196]}, {stringTable[1215], stringTable[955], stringTable[657], stringTable[631], stringTable[298]},
            {stringTable[537], stringTable[403], stringTable[755], stringTable[188], ""}, {stringTable[860], stringTable[90], stringTable[567], stringTable[218], ""},
            {stringTable[1202], stringTable[190], stringTable[468], stringTable[839], stringTable[696]}, {stringTable[1258], stringTable[95], stringTable[318], stringTable[563], stringTable[1040]},
            {stringTable[1242], stringTable[605], stringTable[624], stringTable[851], stringTable[449]}, {stringTable[1287], stringTable[312], stringTable[821], stringTable[968], stringTable[548]},
            {stringTable[1302], stringTable[80], stringTable[622], stringTable[562], stringTable[548]}, {stringTable[1291], stringTable[266], stringTable[623], stringTable[945], stringTable[548]},
            {stringTable[319], stringTable[726], stringTable[676], stringTable[401], ""}, {stringTable[1216], stringTable[501], stringTable[834], stringTable[483], ""},
            {stringTable[984], stringTable[894], stringTable[586], stringTable[168], stringTable[418]}, {stringTable[1323], stringTable[93], stringTable[250], stringTable[464], stringTable[750]},
            {stringTable[1250], stringTable[1120], stringTable[462], stringTable[400], stringTable[671]}, {stringTable[160], stringTable[334], stringTable[1134], stringTable[781], ""},
            {stringTable[1156], stringTable[1126], stringTable[465], stringTable[358], ""}, {stringTable[1239], stringTable[249], stringTable[307], stringTable[273], ""},
            {stringTable[1249], stringTable[763], stringTable[1110], stringTable[1044], ""}, {stringTable[1284], stringTable[452], stringTable[359], stringTable[202], stringTable[402]},
            {stringTable[1185], stringTable[317], stringTable[721], stringTable[271], ""}, {stringTable[1256], stringTable[59], stringTable[630], stringTable[837], stringTable[1103]},
            {stringTable[1243], stringTable[1129], stringTable[710], stringTable[707], ""}, {stringTable[1164], stringTable[71], stringTable[159], stringTable[278], stringTable[399]},
            {stringTable[459], stringTable[570], stringTable[1012], stringTable[389], stringTable[196]}, {stringTable[870], stringTable[908], stringTable[1033], stringTable[214], ""},
            {stringTable[950], stringTable[557], stringTable[769], stringTable[939], ""}, {stringTable[875], stringTable[512], stringTable[391], stringTable[1053], ""},
            {stringTable[1318], stringTable[373], stringTable[859], stringTable[458], ""}, {stringTable[1246], stringTable[228], stringTable[880], stringTable[507], stringTable[548]},
            {stringTable[1178], stringTable[413], stringTable[520], stringTable[949], ""}, {stringTable[1228], stringTable[734], stringTable[897], stringTable[797], ""},
            {stringTable[1297], stringTable[91], stringTable[1131], stringTable[1123], stringTable[635]}, {stringTable[1010], stringTable[857], stringTable[170], stringTable[1028], ""},
            {stringTable[292], stringTable[83], stringTable[303], stringTable[1039], ""}, {stringTable[521], stringTable[610], stringTable[262], stringTable[1016], ""},
            {stringTable[660], stringTable[253], stringTable[1121], stringTable[933], ""}, {stringTable[1247], stringTable[492], stringTable[1111], stringTable[919], ""},
            {stringTable[1212], stringTable[539], stringTable[1106], stringTable[254], ""}, {stringTable[1295], stringTable[629], stringTable[1038], stringTable[685], ""},
            {stringTable[1317], stringTable[57], stringTable[591], stringTable[602], stringTable[1098]}, {stringTable[1196], stringTable[596], stringTable[663], stringTable[947], ""},
            {stringTable[1168], stringTable[151], stringTable[634], stringTable[340], stringTable[548]}, {stringTable[1313], stringTable[724], stringTable[444], stringTable[863], ""},
            {stringTable[621], stringTable[187], stringTable[267], stringTable[703], ""}
        };
        // Ownership of the new array passes to the caller, exactly as in getLocaleTableUS.
        return localeTable;
    }

    /**
     * Returns a small flag value for a language id: 1 for the twelve ids of the first group, 3 for
     * languages 4 and 9, 6 for 30, 2 for 36, and 0 for every other value. The initial 1 is what
     * the grouped cases return, because their branch only breaks; the default branch has to reset
     * the value to 0, otherwise unlisted languages would also report 1.
     */
    public static final int getCharsetFlag(int langueWinDev)
    {
        // Start value shared by the first case group; changing it would also change what those
        // twelve ids return.
        int iFlagCharset = 1;

        switch (langueWinDev)
        {
            // These twelve ids reach a bare break and so keep the initial 1: 2, 15, 22 and the
            // consecutive run 42 to 50. Example: 44 gives 1.
            case 2:
            case 15:
            case 22:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                break;
            // Languages 4 and 9 sit in separate cases but give the same value, 3; merging them
            // would not change any result.
            case 4:
                iFlagCharset = 3;
                break;
            case 9:
                iFlagCharset = 3;
                break;
            // Language 30 is the only id giving 6, and 36 the only one giving 2.
            // getCodePageForLanguage gives 222 and 238 for these two ids.
            case 30:
                iFlagCharset = 6;
                break;
            case 36:
                iFlagCharset = 2;
                break;
            // Everything unlisted, including 1, 5, 0 and negative values, ends here with 0,
            // overwriting the initial 1.
            default:
                iFlagCharset = 0;
                break;
        }
        // Example results: 42 gives 1, 9 gives 3, 30 gives 6, 36 gives 2, and 1 gives 0.
        return iFlagCharset;
    }

    /**
     * @param _nLanguageId Langue windev
     * @return Le locale correspondant à l'identifiant de langue
     */
    public static Locale getLocaleById ( final int _nLanguageId, final int _nDistinguateur)
    {
        // Each case builds the locale either from a Locale constant or from two stringTable
        // entries: the first from entries 15 to 56 and the second from entries 57 to 99.
        // getLanguageId compares getLanguage() against the same first entries, so the locale built
        // here for 3 from stringTable[51] is matched back to 3 by the stringTable[51] test there,
        // provided no earlier test matches first. Changing a first entry here without changing the
        // matching test there breaks that round trip.
        Locale lo_Locale;
        // _nDistinguateur matters only for languages 4, 9, 12, 22 and 26 and is ignored for all
        // other ids. The values it tests (1 for 4; 1, 3 and 6 for 9; 3 for 12; 1 for 22; 2 and 3
        // for 26) are the same as in toLocaleIndex and getLocalizedMessage.
        switch (_nLanguageId)
        {
            case 1:
                lo_Locale = new Locale(stringTable[20], stringTable[63]);
                break;
            case 2:
                lo_Locale = new Locale(stringTable[28], stringTable[99]);
                break;
            case 3:
                lo_Locale = new Locale(stringTable[51], stringTable[77]);
                break;
            case 4:
                // Distinguisher 1 selects Locale.TRADITIONAL_CHINESE; any other value, including
                // 0, gives Locale.SIMPLIFIED_CHINESE. getLanguageId returns 4 for both constants,
                // so the distinguisher is lost on the way back.
                switch (_nDistinguateur)
                {
                    case 1:
                        lo_Locale = Locale.TRADITIONAL_CHINESE;
                        break;
                    default:
                        lo_Locale = Locale.SIMPLIFIED_CHINESE;
                        break;
                }
                break;
            case 5:
                lo_Locale = new Locale(stringTable[16], stringTable[59]);
                break;
            case 6:
                lo_Locale = new Locale(stringTable[46], stringTable[97]);
                break;
            case 7:
                // Language 7 returns the constant Locale.GERMAN, which getLanguageId accepts
                // through its equality test for 7. Languages 16, 17 and 18 likewise return
                // Locale.ITALIAN, Locale.JAPANESE and Locale.KOREAN, each accepted by an equality
                // test there.
                lo_Locale = Locale.GERMAN;
                break;
            case 8:
                lo_Locale = new Locale(stringTable[39], stringTable[68]);
                break;
            case 9:
                // For language 9, distinguisher 1 gives Locale.US, 3 and 6 build the same locale
                // from stringTable[66] and stringTable[41], and anything else gives Locale.UK.
                // Cases 3 and 6 differ here only by label, while toLocaleIndex keeps them apart as
                // 4 and 30. getLanguageId returns 9 for any locale whose country is
                // stringTable[41].
                switch (_nDistinguateur)
                {
                    case 1:
                        lo_Locale = Locale.US;
                        break;
                    case 3:
                        lo_Locale = new Locale(stringTable[66], stringTable[41]);
                        break;
                    case 6:
                        lo_Locale = new Locale(stringTable[66], stringTable[41]);
                        break;
                    default:
                        lo_Locale = Locale.UK;
                        break;
                }
                break;
            case 10:
                lo_Locale = new Locale(stringTable[24], stringTable[77]);
                break;
            case 11:
                lo_Locale = new Locale(stringTable[25], stringTable[87]);
                break;
            case 12:
                // Only distinguisher 3 gives Locale.CANADA_FRENCH; any other value, including 0,
                // gives Locale.FRENCH. getLanguageId's first test accepts both, so both return 12.
                switch (_nDistinguateur)
                {
                    case 3:
                        lo_Locale = Locale.CANADA_FRENCH;
                        break;
                    default:
                        lo_Locale = Locale.FRENCH;
                        break;
                }
                break;
            case 13:
                lo_Locale = new Locale(stringTable[27], stringTable[92]);
                break;
            case 14:
                lo_Locale = new Locale(stringTable[21], stringTable[70]);
                break;
            case 15:
                // Language 15 builds its locale from stringTable[45], which getLanguageId tests to
                // return 15.
                lo_Locale = new Locale(stringTable[45], stringTable[61]);
                break;
            case 16:
                lo_Locale = Locale.ITALIAN;
                break;
            case 17:
                lo_Locale = Locale.JAPANESE;
                break;
            case 18:
                lo_Locale = Locale.KOREAN;
                break;
            case 19:
                lo_Locale = new Locale(stringTable[40], stringTable[67]);
                break;
            case 20:
                lo_Locale = new Locale(stringTable[52], stringTable[76]);
                break;
            case 21:
                lo_Locale = new Locale(stringTable[34], stringTable[88]);
                break;
            case 22:
                // Both variants share the language entry stringTable[36] and differ only in the
                // country entry. getLanguageId checks only the language for 22, so either locale
                // gives 22 back.
                switch (_nDistinguateur)
                {
                    case 1:
                        lo_Locale = new Locale(stringTable[36], stringTable[64]);
                        break;
                    default:
                        lo_Locale = new Locale(stringTable[36], stringTable[94]);
                        break;
                }
                break;
            case 24:
                lo_Locale = new Locale(stringTable[48], stringTable[74]);
                break;
            case 25:
                lo_Locale = new Locale(stringTable[29], stringTable[69]);
                break;
            case 26:
                // Distinguishers 2 and 3 use the language entry stringTable[35] and other values
                // stringTable[17]; getLanguageId accepts either entry for 26 in one test.
                switch (_nDistinguateur)
                {
                    case 2:
                    case 3:
                        lo_Locale = new Locale(stringTable[35], stringTable[75]);
                        break;
                    default:
                        lo_Locale = new Locale(stringTable[17], stringTable[82]);
                        break;
                }
                break;
            case 27:
                lo_Locale = new Locale(stringTable[22], stringTable[95]);
                break;
            case 28:
                lo_Locale = new Locale(stringTable[42], stringTable[85]);
                break;
            case 29:
                lo_Locale = new Locale(stringTable[53], stringTable[93]);
                break;
            case 30:
                lo_Locale = new Locale(stringTable[49], stringTable[71]);
                break;
            case 31:
                lo_Locale = new Locale(stringTable[19], stringTable[91]);
                break;
            case 33:
                lo_Locale = new Locale(stringTable[30], stringTable[62]);
                break;
            case 34:
                lo_Locale = new Locale(stringTable[56], stringTable[83]);
                break;
            case 35:
                lo_Locale = new Locale(stringTable[54], stringTable[60]);
                break;
            case 36:
                lo_Locale = new Locale(stringTable[44], stringTable[90]);
                break;
            case 37:
                lo_Locale = new Locale(stringTable[18], stringTable[98]);
                break;
            case 38:
                lo_Locale = new Locale(stringTable[23], stringTable[65]);
                break;
            case 39:
                lo_Locale = new Locale(stringTable[43], stringTable[81]);
                break;
            case 42:
                lo_Locale = new Locale(stringTable[31], stringTable[57]);
                break;
            case 43:
                lo_Locale = new Locale(stringTable[50], stringTable[58]);
                break;
            case 47:
                lo_Locale = new Locale(stringTable[26], stringTable[89]);
                break;
            case 54:
                lo_Locale = new Locale(stringTable[55], stringTable[72]);
                break;
            case 55:
                lo_Locale = new Locale(stringTable[33], stringTable[96]);
                break;
            case 57:
                lo_Locale = new Locale(stringTable[47], stringTable[73]);
                break;
            case 67:
                lo_Locale = new Locale(stringTable[15], stringTable[84]);
                break;
            case 69:
                lo_Locale = new Locale(stringTable[37], stringTable[86]);
                break;
            case 70:
                lo_Locale = new Locale(stringTable[32], stringTable[78]);
                break;
            // Language 89 uses the same first entry, stringTable[20], as language 1, so the two
            // locales differ only by their second entry.
            case 89:
                lo_Locale = new Locale(stringTable[20], stringTable[80]);
                break;
            // Any id without a case, such as 0, 23, 32, 40, 56 or a negative value, is logged with
            // the prefix at stringTable[79] followed by the id, and replaced by Locale.UK.
            // getLanguageId maps Locale.UK to 9, so an unknown id comes back as 9 rather than as
            // the original value.
            default:
                DebugLog.log(stringTable[79] + _nLanguageId);
                lo_Locale = Locale.UK;
                break;
        }
        // A non-null Locale is always returned: every branch assigns either a Locale constant or a
        // newly constructed locale.
        return lo_Locale;
    }

    /**
     * Renvoie l'identifiant de langue correspondant au Locale (-1 si aucun ne correspond)
     */
    public static int getLanguageId(Locale _locale)
    {
        // The initial 15 is never returned, because every branch below, including the final else,
        // assigns a value. The tests run in a fixed order and the first match wins, so a locale
        // that satisfies two tests gets the id of the earlier one; moving a branch can change
        // results for locales that match more than one test.
        int iLangueWindev = 15;

        // These tests use Locale.equals, which compares language, country and variant, so only
        // locales equal to one of the three constants match here; a French locale with some other
        // country goes on to the tests further down. Example: Locale.FRANCE gives 12.
        if (_locale.equals(Locale.FRENCH) || _locale.equals(Locale.FRANCE) || _locale.equals(Locale.CANADA_FRENCH))
        {
            iLangueWindev = 12;
        }
        else if (_locale.equals(Locale.US) || _locale.equals(Locale.UK) || _locale.equals(Locale.ENGLISH) || _locale.getCountry().equals(stringTable[41]))
        {
            // Besides the three English constants, any locale whose country equals stringTable[41]
            // lands here, whatever its language. That is the country getLocaleById uses for
            // language 9 with distinguisher 3 or 6, so those locales also come back as 9. Example:
            // Locale.US gives 9.
            iLangueWindev = 9;
        }
        else if (_locale.getLanguage().equals(stringTable[24]))
        {
            // Tests on getLanguage() match the language code alone, so every country variant of
            // that language gives the same id. getLocaleById(10) builds its locale from
            // stringTable[24], so its result maps back to 10 here regardless of its country entry.
            iLangueWindev = 10;
        }
        else if (_locale.equals(Locale.GERMAN) || _locale.equals(Locale.GERMANY))
        {
            // Only locales equal to Locale.GERMAN or Locale.GERMANY match; getLocaleById(7)
            // returns Locale.GERMAN, which this test accepts.
            iLangueWindev = 7;
        }
        else if (_locale.equals(Locale.ITALIAN) || _locale.equals(Locale.ITALY))
        {
            iLangueWindev = 16;
        }
        else if (_locale.equals(Locale.JAPANESE) || _locale.equals(Locale.JAPAN))
        {
            // As with German and Italian, only the two exact constants match, and
            // getLocaleById(17) returns Locale.JAPANESE, one of them.
            iLangueWindev = 17;
        }
        else if (_locale.getLanguage().equals(stringTable[36]))
        {
            // Matches any country with the stringTable[36] language, which covers both locales
            // getLocaleById builds for language 22.
            iLangueWindev = 22;
        }
        else if (_locale.equals(Locale.TRADITIONAL_CHINESE) || _locale.equals(Locale.SIMPLIFIED_CHINESE)
                || _locale.equals(Locale.CHINESE) || _locale.equals(Locale.CHINA))
        {
            // All four Chinese constants map to 4, so TRADITIONAL_CHINESE and SIMPLIFIED_CHINESE,
            // which getLocaleById tells apart with the distinguisher, collapse into one id here.
            iLangueWindev = 4;
        }
        else if (_locale.getLanguage().equals(stringTable[20]))
        {
            // Matches on the language code only, so the locale getLocaleById(1) builds from
            // stringTable[20] returns 1 here whatever its country entry.
            iLangueWindev = 1;
        }
        else if (_locale.getLanguage().equals(stringTable[28]))
        {
            iLangueWindev = 2;
        }
        else if (_locale.equals(Locale.KOREAN) || _locale.equals(Locale.KOREA))
        {
            iLangueWindev = 18;
        }
        else if (_locale.getLanguage().equals(stringTable[35]) || _locale.getLanguage().equals(stringTable[17]))
        {
            // Either of two language entries gives 26; they are the two first arguments
            // getLocaleById chooses between for language 26, depending on its distinguisher.
            iLangueWindev = 26;
        }
        else if (_locale.getLanguage().equals(stringTable[46]))
        {
            // stringTable[46] is also the first argument getLocaleById uses for language 6, which
            // is how that locale maps back to 6.
            iLangueWindev = 6;
        }
        else if (_locale.getLanguage().equals(stringTable[18]))
        {
            iLangueWindev = 37;
        }
        else if (_locale.getLanguage().equals(stringTable[25]))
        {
            iLangueWindev = 11;
        }
        else if (_locale.getLanguage().equals(stringTable[39]))
        {
            iLangueWindev = 8;
        }
        else if (_locale.getLanguage().equals(stringTable[27]))
        {
            iLangueWindev = 13;
        }
        else if (_locale.getLanguage().equals(stringTable[21]))
        {
            iLangueWindev = 14;
        }
        else if (_locale.getLanguage().equals(stringTable[45]))
        {
            iLangueWindev = 15;
        }
        else if (_locale.getLanguage().equals(stringTable[23]))
        {
            iLangueWindev = 38;
        }
        else if (_locale.getLanguage().equals(stringTable[43]))
        {
            iLangueWindev = 39;
        }
        else if (_locale.getLanguage().equals(stringTable[40]))
        {
            iLangueWindev = 19;
        }
        else if (_locale.getLanguage().equals(stringTable[52]))
        {
            iLangueWindev = 20;
        }
        else if (_locale.getLanguage().equals(stringTable[34]))
        {
            iLangueWindev = 21;
        }
        else if (_locale.getLanguage().equals(stringTable[48]))
        {
            iLangueWindev = 24;
        }
        else if (_locale.getLanguage().equals(stringTable[29]))
        {
            iLangueWindev = 25;
        }
        else if (_locale.getLanguage().equals(stringTable[22]))
        {
            iLangueWindev = 27;
        }
        else if (_locale.getLanguage().equals(stringTable[44]))
        {
            iLangueWindev = 36;
        }
        else if (_locale.getLanguage().equals(stringTable[53]))
        {
            iLangueWindev = 29;
        }
        else if (_locale.getLanguage().equals(stringTable[16]))
        {
            iLangueWindev = 5;
        }
        else if (_locale.getLanguage().equals(stringTable[49]))
        {
            iLangueWindev = 30;
        }
        else if (_locale.getLanguage().equals(stringTable[19]))
        {
            iLangueWindev = 31;
        }
        else if (_locale.getLanguage().equals(stringTable[31]))
        {
            iLangueWindev = 42;
        }
        else if (_locale.getLanguage().equals(stringTable[54]))
        {
            iLangueWindev = 35;
        }
        else if (_locale.getLanguage().equals(stringTable[26]))
        {
            iLangueWindev = 47;
        }
        else if (_locale.getLanguage().equals(stringTable[55]))
        {
            iLangueWindev = 54;
        }
        else if (_locale.getLanguage().equals(stringTable[37]))
        {
            iLangueWindev = 69;
        }
        else if (_locale.getLanguage().equals(stringTable[51]))
        {
            iLangueWindev = 3;
        }
        else if (_locale.getLanguage().equals(stringTable[30]))
        {
            iLangueWindev = 33;
        }
        else if (_locale.getLanguage().equals(stringTable[32]))
        {
            iLangueWindev = 70;
        }
        else if (_locale.getLanguage().equals(stringTable[20]))
        {
            iLangueWindev = 89;
        }
        else if (_locale.getLanguage().equals(stringTable[47]))
        {
            iLangueWindev = 57;
        }
        else if (_locale.getLanguage().equals(stringTable[42]))
        {
            iLangueWindev = 28;
        }
        else if (_locale.getLanguage().equals(stringTable[38]))
        {
            iLangueWindev = 34;
        }
        else if (_locale.getLanguage().equals(stringTable[50]))
        {
            iLangueWindev = 43;
        }
        else if (_locale.getLanguage().equals(stringTable[33]))
        {
            iLangueWindev = 55;
        }
        else if (_locale.getLanguage().equals(stringTable[15]))
        {
            iLangueWindev = 67;
        }
        else
        {
            // Locales that match none of the tests give -1. getLocaleIndex passes that on to
            // toLocaleIndex, which maps it to 0, while getLocaleById would turn -1 into Locale.UK.
            iLangueWindev = -1;
        }

        // The result is -1 or one of the ids assigned in the branches above.
        return iLangueWindev;
    }

    /**
     * Maps a language id and distinguisher to an index; getLanguageIdFromLocaleIndex is its
     * inverse, so getLanguageIdFromLocaleIndex(toLocaleIndex(id, d)) gives back id for every id
     * handled here. Example: (9, 6) gives 30, which maps back to 9, and (26, 2) gives 36, which
     * maps back to 26. The distinguisher is tested only for ids 4, 9, 12, 22 and 26, with the same
     * values as in getLocaleById.
     */
    public static int toLocaleIndex(int _iIndex, int _iLangId) {
        int iLocaleIndex;
        // Every index from 1 to 50 except 20 is produced by exactly one id and distinguisher
        // group, which is what makes the inverse lookup possible. A new case must pick an unused
        // index and add the reverse case to getLanguageIdFromLocaleIndex.
        switch (_iIndex)
        {
            case 1:
                iLocaleIndex = 19;
                break;
            case 2:
                iLocaleIndex = 21;
                break;
            case 3:
                iLocaleIndex = 45;
                break;
            case 4:
                // Same split as getLocaleById for language 4: distinguisher 1, which gives
                // Locale.TRADITIONAL_CHINESE there, gives 22 here, and every other value gives 23.
                switch (_iLangId) {
                    case 1:
                        iLocaleIndex = 22;
                        break;
                    default:
                        iLocaleIndex = 23;
                        break;
                }
                break;
            case 5:
                iLocaleIndex = 18;
                break;
            case 6:
                iLocaleIndex = 6;
                break;
            case 7:
                iLocaleIndex = 1;
                break;
            case 8:
                iLocaleIndex = 27;
                break;
            case 9:
                // Four indexes for one language: distinguisher 1 gives 2, 3 gives 4, 6 gives 30,
                // and anything else gives 3. getLocaleById builds the same locale for 3 and 6, but
                // here the two stay separate.
                switch (_iLangId) {
                    case 1:
                        iLocaleIndex = 2;
                        break;
                    case 3:
                        iLocaleIndex = 4;
                        break;
                    case 6:
                        iLocaleIndex = 30;
                        break;
                    default:
                        iLocaleIndex = 3;
                        break;
                }
                break;
            case 10:
                iLocaleIndex = 7;
                break;
            case 11:
                iLocaleIndex = 8;
                break;
            case 12:
                // Distinguisher 3 gives 9 and anything else gives 5; getLanguageIdFromLocaleIndex
                // maps both back to 12.
                switch (_iLangId) {
                    case 3:
                        iLocaleIndex = 9;
                        break;
                    default:
                        iLocaleIndex = 5;
                        break;
                }
                break;
            case 13:
                iLocaleIndex = 28;
                break;
            case 14:
                iLocaleIndex = 29;
                break;
            case 15:
                iLocaleIndex = 10;
                break;
            case 16:
                iLocaleIndex = 11;
                break;
            case 17:
                iLocaleIndex = 31;
                break;
            case 18:
                iLocaleIndex = 24;
                break;
            case 19:
                iLocaleIndex = 12;
                break;
            case 20:
                iLocaleIndex = 13;
                break;
            case 21:
                iLocaleIndex = 34;
                break;
            case 22:
                // Language 22 with distinguisher 1 gives 15, otherwise 14; both indexes map back
                // to 22.
                switch (_iLangId) {
                    case 1:
                        iLocaleIndex = 15;
                        break;
                    default:
                        iLocaleIndex = 14;
                        break;
                }
                break;
            case 24:
                iLocaleIndex = 35;
                break;
            case 25:
                iLocaleIndex = 16;
                break;
            case 26:
                // Distinguishers 2 and 3 share index 36; other values, including 0, give 25.
                switch (_iLangId) {
                    case 2:
                    case 3:
                        iLocaleIndex = 36;
                        break;
                    default:
                        iLocaleIndex = 25;
                        break;
                }
                break;
            case 27:
                iLocaleIndex = 37;
                break;
            case 29:
                iLocaleIndex = 17;
                break;
            case 30:
                iLocaleIndex = 39;
                break;
            case 31:
                iLocaleIndex = 40;
                break;
            case 33:
                iLocaleIndex = 46;
                break;
            case 35:
                iLocaleIndex = 44;
                break;
            case 36:
                iLocaleIndex = 38;
                break;
            case 37:
                iLocaleIndex = 26;
                break;
            case 38:
                iLocaleIndex = 32;
                break;
            case 39:
                iLocaleIndex = 33;
                break;
            case 42:
                iLocaleIndex = 41;
                break;
            case 47:
                iLocaleIndex = 47;
                break;
            case 54:
                iLocaleIndex = 42;
                break;
            case 57:
                iLocaleIndex = 50;
                break;
            case 69:
                iLocaleIndex = 43;
                break;
            case 70:
                iLocaleIndex = 48;
                break;
            case 89:
                iLocaleIndex = 49;
                break;
            // Unhandled ids, including the -1 that getLanguageId returns for unknown locales, give
            // 0, which getLanguageIdFromLocaleIndex also maps to 0.
            default:
                iLocaleIndex = 0;
                break;
        }

        return iLocaleIndex;

    }

    /**
     * Maps a language id to another numeric scale. Ids 10 to 18 keep their value, 2 to 9 are
     * rearranged onto 1 to 9 without 5, 19 to 30 move to 201 to 212, 31 to 61 drop by 12 to reach
     * 19 to 49, and 65 becomes 50. Everything else, including 0, 1, 62 to 64 and negative values,
     * gives 5. Examples: 40 gives 28, 25 gives 207, 1 gives 5.
     */
    public static int toIndex(int _langue) {
        int iIndex;
        switch (_langue) {
            // Ids 2 to 9 are reordered rather than kept: 3 gives 1, 4 gives 2, 2 gives 3, 5 gives
            // 4, 7 to 9 give 6 to 8, and 6 gives 9.
            case 2:
                iIndex = 3;
                break;
            case 3:
                iIndex = 1;
                break;
            case 4:
                iIndex = 2;
                break;
            case 5:
                iIndex = 4;
                break;
            case 6:
                iIndex = 9;
                break;
            case 7:
                iIndex = 6;
                break;
            case 8:
                iIndex = 7;
                break;
            case 9:
                iIndex = 8;
                break;
            case 10:
                // From 10 to 18 each id maps to itself.
                iIndex = 10;
                break;
            case 11:
                iIndex = 11;
                break;
            case 12:
                iIndex = 12;
                break;
            case 13:
                iIndex = 13;
                break;
            case 14:
                iIndex = 14;
                break;
            case 15:
                iIndex = 15;
                break;
            case 16:
                iIndex = 16;
                break;
            case 17:
                iIndex = 17;
                break;
            case 18:
                iIndex = 18;
                break;
            case 19:
                // Ids 19 to 30 jump to the 200 range, 201 to 212 in order; these are the only
                // results above 50.
                iIndex = 201;
                break;
            case 20:
                iIndex = 202;
                break;
            case 21:
                iIndex = 203;
                break;
            case 22:
                iIndex = 204;
                break;
            case 23:
                iIndex = 205;
                break;
            case 24:
                iIndex = 206;
                break;
            case 25:
                iIndex = 207;
                break;
            case 26:
                iIndex = 208;
                break;
            case 27:
                iIndex = 209;
                break;
            case 28:
                iIndex = 210;
                break;
            case 29:
                iIndex = 211;
                break;
            case 30:
                iIndex = 212;
                break;
            case 31:
                // From 31 on, each id maps to the id minus 12, so 31 gives 19 and 61 gives 49,
                // continuing right after 18.
                iIndex = 19;
                break;
            case 32:
                iIndex = 20;
                break;
            case 33:
                iIndex = 21;
                break;
            case 34:
                iIndex = 22;
                break;
            case 35:
                iIndex = 23;
                break;
            case 36:
                iIndex = 24;
                break;
            case 37:
                iIndex = 25;
                break;
            case 38:
                iIndex = 26;
                break;
            case 39:
                iIndex = 27;
                break;
            case 40:
                iIndex = 28;
                break;
            case 41:
                iIndex = 29;
                break;
            case 42:
                iIndex = 30;
                break;
            case 43:
                iIndex = 31;
                break;
            case 44:
                iIndex = 32;
                break;
            case 45:
                iIndex = 33;
                break;
            case 46:
                iIndex = 34;
                break;
            case 47:
                iIndex = 35;
                break;
            case 48:
                iIndex = 36;
                break;
            case 49:
                iIndex = 37;
                break;
            case 50:
                iIndex = 38;
                break;
            case 51:
                iIndex = 39;
                break;
            case 52:
                iIndex = 40;
                break;
            case 53:
                iIndex = 41;
                break;
            case 54:
                iIndex = 42;
                break;
            case 55:
                iIndex = 43;
                break;
            case 56:
                iIndex = 44;
                break;
            case 57:
                iIndex = 45;
                break;
            case 58:
                iIndex = 46;
                break;
            case 59:
                iIndex = 47;
                break;
            case 60:
                iIndex = 48;
                break;
            case 61:
                iIndex = 49;
                break;
            // 65 continues the sequence with 50; 62, 63 and 64 have no case and fall to 5.
            case 65:
                iIndex = 50;
                break;
            default:
                // No case produces 5, so a result of 5 always means the id had no case here.
                iIndex = 5;
                break;
        }
        return iIndex;
    }

    /**
     * Renvoie le texte de la table des langues. Chaque bit de _iFlags (bits 0 à 4) sélectionne une colonne,
     * les colonnes sont séparées par une tabulation.
     */
    public static final String getLocaleTableText(int _iFlags) {
        // The whole text is assembled in one builder: rows are appended in table order, with
        // stringTable[1141] between consecutive rows but not after the last one.
        StringBuilder sbListeChaine = new StringBuilder();
        String[][] localeTableSource;
        // The source table is chosen from WDProjet.isFrameworkUS() on every call and is freshly
        // built, so the text follows the framework setting at the moment of the call.
        if (WDProjet.isFrameworkUS())
        {
            localeTableSource = getLocaleTableUS();
        }
        else
        {
            localeTableSource = getLocaleTableDefault();
        }

        // bAjoutSeparateur is false only while the first row is written, which keeps a separator
        // from appearing before it. With _iFlags equal to 0 no cell is written but separators
        // still are, so the result is the separator repeated once fewer than there are rows.
        boolean bAjoutSeparateur = false;
        // Each row must hold at least five cells, because a selected column is read without any
        // length check; a shorter row would throw ArrayIndexOutOfBoundsException only when its
        // missing column is selected.
        for (int iIdxLigne = 0; iIdxLigne < localeTableSource.length; iIdxLigne++)
        {
            if (bAjoutSeparateur)
            {
                // Written before every row except the first, so rows are joined rather than
                // terminated by the separator.
                sbListeChaine.append(stringTable[1141]);
            }
            // bAjoutTab records whether a cell has already been written in this row, so a tab goes
            // only between selected cells and never before the first one. Example: flags 0x05
            // write cell 0, a tab, then cell 2; flags 0x10 alone write cell 4 with no tab.
            boolean bAjoutTab = false;
            // Each test masks one bit and compares with 0, which also works for negative _iFlags
            // because the masked value is 0 or the positive bit. Bits above 0x10 are never tested
            // and have no effect.
            if ((_iFlags & 0x01) > 0)
            {
                sbListeChaine.append(localeTableSource[iIdxLigne][0]);
                bAjoutTab = true;
            }
            if ((_iFlags & 0x02) > 0)
            {
                if (bAjoutTab)
                {
                    sbListeChaine.append("\t");
                }
                sbListeChaine.append(localeTableSource[iIdxLigne][1]);
                bAjoutTab = true;
            }
            if ((_iFlags & 0x04) > 0)
            {
                if (bAjoutTab)
                {
                    sbListeChaine.append("\t");
                }
                sbListeChaine.append(localeTableSource[iIdxLigne][2]);
                bAjoutTab = true;
            }
            if ((_iFlags & 0x08) > 0)
            {
                if (bAjoutTab)
                {
                    sbListeChaine.append("\t");
                }
                sbListeChaine.append(localeTableSource[iIdxLigne][3]);
                bAjoutTab = true;
            }
            // The last column does not set bAjoutTab since nothing follows it. An empty fifth cell
            // still counts as selected, so flags 0x18 give cell 3 followed by a tab even in rows
            // whose fifth cell is the empty literal.
            if ((_iFlags & 0x10) > 0)
            {
                if (bAjoutTab)
                {
                    sbListeChaine.append("\t");
                }
                sbListeChaine.append(localeTableSource[iIdxLigne][4]);
            }
            // Set after every row, even one in which no column was selected, so the next row is
            // still preceded by a separator.
            bAjoutSeparateur = true;
        }
        // Example with a two-row table and flags 0x03: row 0 cell 0, tab, row 0 cell 1, then
        // stringTable[1141], then row 1 cell 0, tab, row 1 cell 1.
        return sbListeChaine.toString();
    }

    /**
     * Inverse of getCharsetId for the fifteen ids it returns, using the same entries
     * stringTable[0] to stringTable[14]. Two further cases are special: 255 asks the current
     * project for its charset through WDProjet.getInstance(), and every unlisted id, including the
     * 127 getCharsetId returns for unknown names, gives the JVM default charset name. Example: 204
     * gives stringTable[9], and getCharsetId(stringTable[9]) gives 204 again.
     */
    public static final String getCharsetName(int _iCP) {
        String charset;

        switch (_iCP) {
            // Each listed id returns the entry that getCharsetId tests for it, so the two methods
            // stay in step only if both keep the same entry and id pairs; changing one side alone
            // breaks the round trip.
            case 0:
                charset = stringTable[0];
                break;
            case 128:
                charset = stringTable[4];
                break;
            case 129:
                charset = stringTable[3];
                break;
            case 134:
                charset = stringTable[2];
                break;
            case 136:
                charset = stringTable[1];
                break;
            case 161:
                charset = stringTable[5];
                break;
            case 162:
                charset = stringTable[7];
                break;
            case 163:
                charset = stringTable[13];
                break;
            case 177:
                charset = stringTable[12];
                break;
            case 178:
                charset = stringTable[11];
                break;
            case 186:
                charset = stringTable[10];
                break;
            case 204:
                charset = stringTable[9];
                break;
            case 222:
                charset = stringTable[6];
                break;
            case 238:
                charset = stringTable[14];
                break;
            case 255:
                // The only branch that depends on the running project; the result is whatever
                // getCharset() returns, without any check here.
                charset = WDProjet.getInstance().getCharset();
                break;
            case 65001:
                charset = stringTable[8];
                break;
            default:
                // The fallback follows the JVM's default charset, so the same unknown id can give
                // different names under differently configured JVMs.
                charset = Charset.defaultCharset().name();
                break;
        }
        return charset;
    }

    /**
     * Inverse of toLocaleIndex: for each index toLocaleIndex produces, it returns the language id
     * that produced it and drops the distinguisher. Indexes 2, 3, 4 and 30 keep the initial 9,
     * indexes 5 and 9 both give 12, 14 and 15 give 22, 22 and 23 give 4, and 25 and 36 give 26.
     * Index 0, and any value outside 1 to 50, gives 0.
     */
    public static final int getLanguageIdFromLocaleIndex(int _iLocaleIndex) {
        // The initial 9 survives only through the grouped case below; the default branch replaces
        // it with 0, so an unknown index does not look like language 9.
        int iLangue = 9;
        switch (_iLocaleIndex) {
            case 1:
                iLangue = 7;
                break;
            // These four indexes are exactly the ones toLocaleIndex returns for language 9, so
            // breaking out with the initial value maps all of them back to 9.
            case 2:
            case 3:
            case 4:
            case 30:
                break;
            case 5:
                iLangue = 12;
                break;
            case 6:
                iLangue = 6;
                break;
            case 7:
                iLangue = 10;
                break;
            case 8:
                iLangue = 11;
                break;
            case 9:
                iLangue = 12;
                break;
            case 10:
                iLangue = 15;
                break;
            case 11:
                iLangue = 16;
                break;
            case 12:
                iLangue = 19;
                break;
            case 13:
                iLangue = 20;
                break;
            case 14:
                iLangue = 22;
                break;
            case 15:
                iLangue = 22;
                break;
            case 16:
                iLangue = 25;
                break;
            case 17:
                iLangue = 29;
                break;
            case 18:
                iLangue = 5;
                break;
            case 19:
                iLangue = 1;
                break;
            // Index 20 gives 26 although toLocaleIndex never returns 20; for language 26 it
            // returns only 25 or 36.
            case 20:
                iLangue = 26;
                break;
            case 21:
                iLangue = 2;
                break;
            case 22:
                iLangue = 4;
                break;
            case 23:
                iLangue = 4;
                break;
            case 24:
                iLangue = 18;
                break;
            case 25:
                iLangue = 26;
                break;
            case 26:
                iLangue = 37;
                break;
            case 27:
                iLangue = 8;
                break;
            case 28:
                iLangue = 13;
                break;
            case 29:
                iLangue = 14;
                break;
            case 31:
                iLangue = 17;
                break;
            case 32:
                iLangue = 38;
                break;
            case 33:
                iLangue = 39;
                break;
            case 34:
                iLangue = 21;
                break;
            case 35:
                iLangue = 24;
                break;
            case 36:
                iLangue = 26;
                break;
            case 37:
                iLangue = 27;
                break;
            case 38:
                iLangue = 36;
                break;
            case 39:
                iLangue = 30;
                break;
            case 40:
                iLangue = 31;
                break;
            case 41:
                iLangue = 42;
                break;
            case 42:
                iLangue = 54;
                break;
            case 43:
                iLangue = 69;
                break;
            case 44:
                iLangue = 35;
                break;
            case 45:
                iLangue = 3;
                break;
            case 46:
                iLangue = 33;
                break;
            case 47:
                iLangue = 47;
                break;
            case 48:
                iLangue = 70;
                break;
            case 49:
                iLangue = 89;
                break;
            case 50:
                iLangue = 57;
                break;
            // 0 and any value outside 1 to 50 give 0, the same value toLocaleIndex uses for ids it
            // does not handle.
            default:
                iLangue = 0;
                break;
        }
        // The result is 0 or a language id accepted by toLocaleIndex.
        return iLangue;
    }

    /**
     * Turns each source literal into its stored form by XOR-ing every character with one of five
     * masks chosen by position modulo 5; position 7 (7 % 5 = 2) uses 0x3C and position 10 uses
     * 0x56 again. The argument array is modified in place and then copied into a new String. The
     * method reads no static field, which matters because it runs while the static stringTable
     * initializer is still executing.
     */
    private static String decodeString(final char[] _csrcChars)
    {
        final int iLenght = _csrcChars.length;

        // Each character is visited exactly once, so the output has as many characters as the
        // literal.
        for (int iIndice = 0; iLenght > iIndice; iIndice++)
        {
            final char cCharactere = _csrcChars[iIndice];
            int iMaskXOR;

            // Positions 0 to 3 use 0x56, 0x5B, 0x3C and 0x62, and every position whose remainder
            // is 4 uses 0x2A; the pattern restarts every five characters, so position 9 uses 0x2A
            // and position 11 uses 0x5B.
            switch (iIndice % 5)
            {
                case 0:
                    iMaskXOR = 0x56;
                    break;
                case 1:
                    iMaskXOR = 0x5B;
                    break;
                case 2:
                    iMaskXOR = 0x3C;
                    break;
                case 3:
                    iMaskXOR = 0x62;
                    break;
                default:
                    iMaskXOR = 0x2A;
                    break;
            }
            // Both operands fit in 16 bits, so the cast loses nothing; XOR-ing with the same mask
            // twice gives back the original character, so the step is its own inverse.
            _csrcChars[iIndice] = (char) (iMaskXOR ^ cCharactere);
        }
        // intern() returns the canonical instance, so two table entries with equal contents become
        // the same object; the class still compares entries with equals and equalsIgnoreCase,
        // which does not depend on this.
        return new String(_csrcChars).intern();
    }

    /**
     * Copies a literal into a char array for decodeString. One-character literals get an extra XOR
     * with 0x2A on their only character before decodeString applies its position-0 mask 0x56, so
     * their net mask is 0x56 ^ 0x2A = 0x7C; longer literals pass through unchanged. A null literal
     * would throw NullPointerException from toCharArray.
     */
    private static char[] toCharsForDecoding(String _string)
    {
        // toCharArray returns a new array, so the in-place changes made here and in decodeString
        // never affect the literal itself.
        char[] cChars = _string.toCharArray();
        if (cChars.length == 1) // les chaînes d'un seul caractère ont un masque supplémentaire sur le premier caractère
        {
            // Applying the extra mask here leaves decodeString's position rule the same for every
            // length, so only this method has to know about the one-character case.
            cChars[0] = (char) (cChars[0] ^ 0x2A);
        }
        return cChars;
    }

}
