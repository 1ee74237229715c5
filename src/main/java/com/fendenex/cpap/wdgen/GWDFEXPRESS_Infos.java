/*
 * Window class with no members of its own; all its behavior comes from WDFenetre.
 */
package com.fendenex.cpap.wdgen;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public class GWDFEXPRESS_Infos extends WDFenetre
{
}
