package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.util.HexUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe utilitaires pour les couleurs indépendantes de l'implementation de la couleur.
 *
 */
 public class ColorUtils {

 	/**
 	 * La couleur par défaut utilisée sur les "String" qui ne référencent pas une couleur valide.
 	 */
 	private final static int COLOR_DEFAULT = 0x00000000;

   /**
    * La palette des couleurs
    */
   private final static int[] PALETTE = {};

   /**
    * Nombre de nuances par cycle de la palette
    */
   private final static int SHADE_STEPS = 11;

   /**
    * Écart de clarté entre deux nuances successives
    */
   private final static double STEP_DEGREES = 4.5;

   /**
    * La clarté maximale d'une nuance
    */
   private final static double MAX_LIGHTNESS = 92;

   /**
    * La clarté minimale d'une nuance
    */
   private final static double MIN_LIGHTNESS = 10;

   /**
    * Nombre de nuances plus claires avant les nuances plus sombres
    */
   private final static int DEFAULT_SHADES = 2;

   /**
    * Position courante dans la palette de couleur
    */
   private static int cursor = 0;

   /**
    * Table des chaînes encodées
    */
   private final static String[] STRINGS = {
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
       unmask(toChars("")), unmask(toChars("")), unmask(toChars(""))};

   private static int hueToChannel( double p , double q , double t ) { //Calcul la valeur RGB correspondant à un pourcentage chromatique
     if (t>360) {
       t -= 360;
     } else if (t<0) {
       t += 360;
     }

     if      (t<60)  q = p + (q - p)*t/60.0;
     else if (t<180) q = q; // Laisser identique
     else if (t<240) q = p + (q - p)*(240-t)/60.0;
     else            q = p;

     // Vérification des bornes de la valeur
     int cq = (int) Math.round(255*q);
     if      (cq < 0)   cq = 0;
     else if (cq > 255) cq = 255;
     return cq;
   }

   public static int invert(int couleur) {
     return (((ColorUtils.alpha(couleur)&0xFF) << 24) | (((255-ColorUtils.red(couleur))&0xFF) << 16) | (((255-ColorUtils.green(couleur))&0xFF) << 8)  | (((255-ColorUtils.blue(couleur))&0xFF) << 0));
   }

   /**
    * Retourne une couleur éclaircie
    *
    * @param iCouleur la couleur de départ à éclaircir
    * @param iCoefficient (en %) le coefficient d'éclairissement.
    * @return la couleur éclaircie
    */
   public final static int brighten(int iCouleur, int iCoefficient) {
     int a = (iCouleur >> 24) & 255;
     int r = (int) (((iCouleur >> 16) & 255) + iCoefficient * 2.55);
     int g = (int) (((iCouleur >> 8) & 255) + iCoefficient * 2.55);
     int b = (int) (((iCouleur)& 255) + iCoefficient * 2.55);

     // Vérification des bornes des composantes
     if (r < 0)      r = 0;
     else if (r > 255) r = 255;
     if (g < 0)      g = 0;
     else if (g > 255) g = 255;
     if (b < 0)      b = 0;
     else if (b > 255) b = 255;
     return (a << 24) | (r << 16) | (g << 8) | (b);
   }

   public static int hslToArgb(int iH, int iL, int iS) {
     int r = 0; // RGB résultante dans l’intervalle [0,255]
     int g = 0;
     int b = 0;

     if (iS == 0) {
       int n = Math.max(0, Math.min(255, ((255 * iL) / 100)));
       r = n;
       g = n;
       b = n;
     }
     else {

       // Conversion des entrées en double dans [0, 1]
       double h = iH; // Sur un cercle chromatique entier
       double s = ((double)iS) / 100;
       double l = ((double)iL) / 100;

       double temp2;
       if (l <= 0.5) {
         temp2 = s * l + l;
       }
       else {
         temp2 = l + s - (l*s);
       }

       double temp1 = 2.0 * l - temp2;

       double temp3R = h + 120;
       double temp3G = h;
       double temp3B = h - 120;

       r = hueToChannel(temp1, temp2, temp3R);
       g = hueToChannel(temp1, temp2, temp3G);
       b = hueToChannel(temp1, temp2, temp3B);
     }

     return ((255&0xFF) << 24) | ((r&0xFF) << 16) | ((g&0xFF) << 8)  | ((b&0xFF) << 0);
   }

   private final static int pack(int iRouge, int iVert, int iBleu, int iOpaque) {
     return (((iOpaque&0xFF) << 24) | ((iRouge&0xFF) << 16) | ((iVert&0xFF) << 8)  | ((iBleu&0xFF) << 0));
   }


   public static int toNativeColor(ColorValue ic) {
     return swapRedBlue(ic.toNative());
   }


   /**
    * Interprète une chaîne "#RRGGBB", "#RGB", une notation fonctionnelle à trois
    * composantes (entières ou en %) ou un nom présent dans la table de correspondance,
    * et renvoie la valeur de la couleur correspondante.
    *
    * @param iValue la chaîne à interpréter
    * @return une couleur, 0 si la chaîne ne reprèsente pas une couleur
    *         reconnue (une erreur est alors signalée).
    */
   public final static int parseColor(String iValue) {
     String upperValue = iValue.toUpperCase();
     int longueur = upperValue.length();

     if (StringUtils.isEmpty(upperValue)) {
       WDErreurManager.signalError(Messages.getMessage(STRINGS[198], iValue));
       return COLOR_DEFAULT;
     }

     if (upperValue.charAt(0) == '#') { //#RRGGBB
       if (longueur == 4) //#RGB
       {
         // Chaque composante est doublée : #A6E -> #AA66EE

         // Pour le rouge
         StringBuilder sb = new StringBuilder (2);
         char c = upperValue.charAt (1);
         sb.append (c).append (c);
         int vr = (int) HexUtils.parseHexLong (sb.toString ());

         // Pour le vert
         c = upperValue.charAt (2);
         sb.setCharAt (0, c);
         sb.setCharAt (1, c);
         sb.append (c).append (c);
         int nG = (int) HexUtils.parseHexLong (sb.toString ());

         // Pour le bleu
         c = upperValue.charAt (3);
         sb.setCharAt (0, c);
         sb.setCharAt (1, c);
         sb.append (c).append (c);
         int vb = (int) HexUtils.parseHexLong (sb.toString ());

         return pack(vr,nG,vb,0xFF);
       }
       else if (longueur == 7) //#RRGGBB
       {
         return pack((int)HexUtils.parseHexLong (upperValue.substring (1, 3)),
             (int)HexUtils.parseHexLong (upperValue.substring (3, 5)),
             (int)HexUtils.parseHexLong (upperValue.substring (5, 7)), 0xFF);
       }
     }
     else if (upperValue.startsWith(STRINGS[229])) { // notation fonctionnelle : composantes entières ou en %
       int i, j;
       int val[] = new int[3];

       StringBuilder sb = new StringBuilder (3);

       for (i = 0, j = 4; j < longueur; j++) {
         char c = upperValue.charAt (j);
         if (Character.isDigit (c)) {
           sb.append (c);
         }
         else {
           val[i] = CoreUtils.parseInt (sb.toString ());
           if (c == '%') {
             val[i] = (int) (val[i] / 100.0 * 255);
             if (++j == longueur) {
               break;
             }
           }
           if ((upperValue.charAt(j) == ',') && (i < 2)) {
             i++;
             sb.setLength(0);
           }
           else if ((upperValue.charAt(j) == ')') && (i == 2) && (j == longueur - 1)) {
             return pack (val[0], val[1], val[2], 0xFF);
           }
           else {
             break;
           }
         }
       }
     }
     else // on parcourt la table de correspondance nom <-> couleur
     {
       String[][] colorTable = {
           {STRINGS[172], STRINGS[247]}, {STRINGS[86], STRINGS[146]},
           {STRINGS[1], STRINGS[239]}, {STRINGS[85], STRINGS[202]},
           {STRINGS[88], STRINGS[69]}, {STRINGS[128], STRINGS[31]},
           {STRINGS[14], STRINGS[64]}, {STRINGS[114], STRINGS[9]},
           {STRINGS[124], STRINGS[89]}, {STRINGS[279], STRINGS[162]},
           {STRINGS[203], STRINGS[191]}, {STRINGS[130], STRINGS[212]},
           {STRINGS[13], STRINGS[11]}, {STRINGS[16], STRINGS[121]},
           {STRINGS[43], STRINGS[4]}, {STRINGS[127], STRINGS[260]},
           {STRINGS[12], STRINGS[194]}, {STRINGS[149], STRINGS[246]},
           {STRINGS[99], STRINGS[112]}, {STRINGS[103], STRINGS[215]},
           {STRINGS[196], STRINGS[239]}, {STRINGS[18], STRINGS[67]},
           {STRINGS[254], STRINGS[78]}, {STRINGS[91], STRINGS[134]},
           {STRINGS[234], STRINGS[104]}, {STRINGS[135], STRINGS[104]},
           {STRINGS[250], STRINGS[136]}, {STRINGS[119], STRINGS[17]},
           {STRINGS[173], STRINGS[59]}, {STRINGS[7], STRINGS[286]},
           {STRINGS[263], STRINGS[272]}, {STRINGS[248], STRINGS[217]},
           {STRINGS[30], STRINGS[66]}, {STRINGS[264], STRINGS[249]},
           {STRINGS[28], STRINGS[23]}, {STRINGS[113], STRINGS[0]},
           {STRINGS[182], STRINGS[163]}, {STRINGS[231], STRINGS[163]},
           {STRINGS[56], STRINGS[137]}, {STRINGS[166], STRINGS[38]},
           {STRINGS[19], STRINGS[126]}, {STRINGS[45], STRINGS[60]},
           {STRINGS[200], STRINGS[73]}, {STRINGS[141], STRINGS[73]},
           {STRINGS[57], STRINGS[10]}, {STRINGS[154], STRINGS[95]},
           {STRINGS[82], STRINGS[42]}, {STRINGS[83], STRINGS[238]},
           {STRINGS[102], STRINGS[174]}, {STRINGS[240], STRINGS[220]},
           {STRINGS[226], STRINGS[193]}, {STRINGS[46], STRINGS[44]},
           {STRINGS[206], STRINGS[29]}, {STRINGS[37], STRINGS[170]},
           {STRINGS[255], STRINGS[170]}, {STRINGS[100], STRINGS[109]},
           {STRINGS[281], STRINGS[252]}, {STRINGS[15], STRINGS[107]},
           {STRINGS[48], STRINGS[164]}, {STRINGS[271], STRINGS[253]},
           {STRINGS[131], STRINGS[213]}, {STRINGS[284], STRINGS[276]},
           {STRINGS[251], STRINGS[144]}, {STRINGS[270], STRINGS[242]},
           {STRINGS[79], STRINGS[269]}, {STRINGS[168], STRINGS[140]},
           {STRINGS[115], STRINGS[241]}, {STRINGS[8], STRINGS[233]},
           {STRINGS[274], STRINGS[225]}, {STRINGS[218], STRINGS[152]},
           {STRINGS[98], STRINGS[230]}, {STRINGS[41], STRINGS[159]},
           {STRINGS[110], STRINGS[205]}, {STRINGS[171], STRINGS[205]},
           {STRINGS[32], STRINGS[22]}, {STRINGS[155], STRINGS[53]},
           {STRINGS[101], STRINGS[40]}, {STRINGS[84], STRINGS[224]},
           {STRINGS[151], STRINGS[122]}, {STRINGS[283], STRINGS[122]},
           {STRINGS[49], STRINGS[180]}, {STRINGS[178], STRINGS[244]},
           {STRINGS[219], STRINGS[186]}, {STRINGS[189], STRINGS[6]},
           {STRINGS[50], STRINGS[156]}, {STRINGS[158], STRINGS[174]},
           {STRINGS[157], STRINGS[204]}, {STRINGS[61], STRINGS[71]},
           {STRINGS[245], STRINGS[94]}, {STRINGS[133], STRINGS[90]},
           {STRINGS[187], STRINGS[47]}, {STRINGS[118], STRINGS[108]},
           {STRINGS[55], STRINGS[65]}, {STRINGS[72], STRINGS[258]},
           {STRINGS[185], STRINGS[259]}, {STRINGS[142], STRINGS[228]},
           {STRINGS[267], STRINGS[167]}, {STRINGS[197], STRINGS[77]},
           {STRINGS[209], STRINGS[36]}, {STRINGS[257], STRINGS[216]},
           {STRINGS[236], STRINGS[273]}, {STRINGS[132], STRINGS[58]},
           {STRINGS[35], STRINGS[96]}, {STRINGS[179], STRINGS[26]},
           {STRINGS[143], STRINGS[190]}, {STRINGS[214], STRINGS[27]},
           {STRINGS[21], STRINGS[68]}, {STRINGS[129], STRINGS[52]},
           {STRINGS[150], STRINGS[148]}, {STRINGS[282], STRINGS[192]},
           {STRINGS[211], STRINGS[278]}, {STRINGS[3], STRINGS[235]},
           {STRINGS[223], STRINGS[76]}, {STRINGS[20], STRINGS[184]},
           {STRINGS[74], STRINGS[39]}, {STRINGS[24], STRINGS[222]},
           {STRINGS[195], STRINGS[117]}, {STRINGS[232], STRINGS[63]},
           {STRINGS[51], STRINGS[261]}, {STRINGS[123], STRINGS[80]},
           {STRINGS[116], STRINGS[125]}, {STRINGS[138], STRINGS[262]},
           {STRINGS[2], STRINGS[210]}, {STRINGS[188], STRINGS[266]},
           {STRINGS[243], STRINGS[208]}, {STRINGS[106], STRINGS[207]},
           {STRINGS[177], STRINGS[181]}, {STRINGS[105], STRINGS[120]},
           {STRINGS[81], STRINGS[111]}, {STRINGS[169], STRINGS[75]},
           {STRINGS[165], STRINGS[201]}, {STRINGS[221], STRINGS[285]},
           {STRINGS[34], STRINGS[285]}, {STRINGS[237], STRINGS[183]},
           {STRINGS[87], STRINGS[268]}, {STRINGS[265], STRINGS[92]},
           {STRINGS[93], STRINGS[161]}, {STRINGS[227], STRINGS[280]},
           {STRINGS[145], STRINGS[153]}, {STRINGS[25], STRINGS[139]},
           {STRINGS[70], STRINGS[277]}, {STRINGS[256], STRINGS[160]},
           {STRINGS[275], STRINGS[175]}, {STRINGS[33], STRINGS[147]},
           {STRINGS[97], STRINGS[62]}, {STRINGS[199], STRINGS[176]},
           {STRINGS[54], STRINGS[5]}};
       for (String propriete[] : colorTable) {
         if (upperValue.equals(propriete[0])) {
           return parseColor(propriete[1]);
         }
       }
     }
     WDErreurManager.signalError(Messages.getMessage(STRINGS[198], iValue));
     return COLOR_DEFAULT;
   }

   /**
    * Retourne la couleur correspondant à l'indice passé en paramètres
    *
    * @param iIndice l'indice (à partir de 1) de la couleur dans la palette. La valeur 0
    *                prend la couleur suivante de la palette. Si l'indice dépasse la
    *                taille de la palette, une nuance de la couleur de base correspondante
    *                est retournée.
    * @return la couleur correspondante
    */
   public final static int paletteColor(int iIndice) {

   	final double step = STEP_DEGREES;
   	int aCouleur = --iIndice;
   	if (aCouleur==-1) {
   		aCouleur = cursor++;
   	}

   	if (aCouleur<0) {
   		aCouleur = 0;
   	}

   	int col = COLOR_DEFAULT;

   	if (aCouleur<PALETTE.length) {
   		col = PALETTE[aCouleur];
   	} else {

   		// Compute the basic color on which we shall work
   		col = PALETTE[aCouleur % PALETTE.length];
   		int[] hsl = ColorUtils.toHsl(col);
   		final int nuance = (aCouleur / PALETTE.length) % SHADE_STEPS;

   		// Do we need to apply a shade ?
   		if (nuance!=0) {
   			// Compute the lightness (i.e. hsl[2]) according to the nuance
   			double l = hsl[2];
   			if (nuance<=DEFAULT_SHADES) {
   				l += (nuance * step);
   			} else {
   				l -= ((nuance-DEFAULT_SHADES) * step);
   			}

   			if (l>=MAX_LIGHTNESS) {
   				l = MAX_LIGHTNESS;
   			} else if (l<MIN_LIGHTNESS) {
   				l = MIN_LIGHTNESS;
   			}

   			col = ColorUtils.hslToArgb(hsl[0], (int) l, hsl[1]);
   		}
   	}

   	return col;
   }

   /**
    * Adjust the HSL component of the colour.
    *
    * @param iColor The colour value (TRGB)
    * @param iHueDegrees The degrees to rotate the Hue (360 equivalent to 0)
    * @param iSaturation The HSL Saturation adjustment
    * @param iLightness The HSL Lightness adjustment
    * @return The new colour as TRGB value (the alpha is kept!)
    */
   public final static int adjustHsl(int iColor, int iHueDegrees, int iSaturation, int iLightness) {

   	// First, convert the colour to an array of int, in HSL space
   	int[] hsl = ColorUtils.toHsl(iColor);

   	// Then, adjust the hue, keeping the interval between 0..360
   	hsl[0] = Math.max(0, Math.min(360, ((hsl[0] + iHueDegrees)%360 + 360)%360));

   	// Adjust the Saturation, keeping the the interval between 0..100
   	hsl[1] = Math.max(0, Math.min(100, hsl[1] + iSaturation));

   	// Adjust the Lightness, keeping the the interval between 0..100
   	hsl[2] = Math.max(0, Math.min(100, hsl[2] + iLightness));

      // Convert back to alpha-red-green-blue value
   	int anAgb = ColorUtils.hslToArgb(hsl[0], hsl[2], hsl[1]);

   	// restore the alpha component
   	int aColor = ((iColor >> 24) & 0x000000FF) << 24 | (anAgb & 0x00FFFFFF);

   	return aColor;
   }

   /**
    * Combine two colours with iRatio % of the first
    *
    * @param iColor1 first color
    * @param iColor2 second color
    * @param iRatio the percentage of the first color
    * @return iRatio% of the iColor1 and (100-iRatio)% of the iColor2. The result is opaque
    */
   public static ColorValue blend(int iColor1, int iColor2, int iRatio) {

   	double ratio = iRatio/100.0;

   	// Compute the new colours according to linear interpolation...
	int b = (int)(blue(iColor1)*ratio + blue(iColor2)*(1 - ratio));
	int g = (int)(green(iColor1)*ratio + green(iColor2)*(1 - ratio));
	int r = (int)(red(iColor1)*ratio + red(iColor2)*(1 - ratio));


   	// Clamp them to 255...
   	if (b>255) b = 255;
   	if (g>255) g = 255;
   	if (r>255) r = 255;

   	return new ColorValue(r, g, b, 255);
   }

   public final static int blue(int iCouleur) {
     return ((iCouleur >> 0) & 255);
   }

   public final static boolean isDark(int c) {
     return red(c) <= 128 || green(c) <= 128 || blue(c) <= 128;
   }




   /**
    * Echange le rouge et le bleu de la couleur.
    *
    * @param iColor
    * @return la couleur avec échange des couleurs, -1 si la couleur est transparente.
    */
   public static int swapRedBlue(int iColor) {
     if (ColorUtils.alpha(iColor) == 0) {
       return -1;
     }

     return iColor & 0xFF00 | (iColor & 0xFF) << 16 | (iColor & 0xFF0000) >> 16;
   }


   /**
    * Retourne la couleur assombrie de la couleur donnée en paramètre sous format
    * TRGB.
    *
    * @param iColor la couleur donnée
    * @return une nouvelle couleur assombrie de iColor
    */
   public final static ColorValue darken(int iColor) {
     ColorValue ic = NamedColors.getDarker(iColor);
     if (ic != null) {
       return ic;
     }

     return ColorUtils.cachedColor(pack(Math.max(0, ColorUtils.red(iColor) - 64),
         Math.max(0, ColorUtils.green(iColor) - 64),
         Math.max(0, ColorUtils.blue(iColor) - 64), ColorUtils.alpha(iColor)));
   }

   public static int[] toHsl(int iColor) {

   	// Extract and normalise the R, G and B component of the specified colour
       final double r = ((iColor >> 16) & 0x00FF)/255.0;
       final double g = ((iColor >> 8) & 0x00FF)/255.0;
       final double b = (iColor & 0x00FF)/255.0;

       final double minRGB = Math.min(r, Math.min(g, b));
       final double maxRGB = Math.max(r, Math.max(g, b));
       final double deltaMaxMin = maxRGB - minRGB;
       final double sum = maxRGB + minRGB;
       final double lightness = sum / 2.0;

       double saturation = 0.0;
       double hue = 0.0;

       if (maxRGB == minRGB)
       {
           // Gray (achromatic)
           hue = 0.0;
           saturation = 0.0;
       }
       else {

           if (lightness <= 0.5) {
               saturation = deltaMaxMin / sum;
           }
           else {
               saturation = deltaMaxMin / (2.0 - sum);
           }

           double deltaRed = (maxRGB - r) / deltaMaxMin;
           double deltaGreen = (maxRGB - g) / deltaMaxMin;
           double deltaBlue = (maxRGB - b) / deltaMaxMin;

             // Calculate Hue (i.e. degrees along the colour wheel; 360 = 0 = 360* mod 360)
           if (r == maxRGB) {
               hue = 60.0 * (6.0 + deltaBlue - deltaGreen);
           }
           else if (g == maxRGB){
               hue = 60.0 * (2.0 + deltaRed - deltaBlue);
           }
           else {
               hue = 60.0 * (4.0 + deltaGreen - deltaRed);
           }
       }

   	// Make sure the computed hue value is "biased" in the 0..360 interval
       if (hue < 0) {
           hue += 360.0;
       }

   	// Build the return value as int
       int nHue = (int)Math.round(hue) % 360;
       int nLightness = Math.max(0, Math.min((int)Math.round(100.0* lightness),100));
       int nSaturation = Math.max(0, Math.min((int)Math.round(saturation * 100.0),100));

   	return new int[] { nHue, nSaturation, nLightness };
   }

   /**
    * Retourne la couleur éclaircie de la couleur donnée en paramètre sous format
    * TRGB.
    *
    * @param iColor la couleur donnée
    * @return une nouvelle couleur éclaircie de iColor
    */
   public static ColorValue lighten(int iColor) {
     ColorValue ic = NamedColors.getLighter(iColor);
     if (ic != null) {
       return ic;
     }

     return cachedColor(pack(Math.min(255, ColorUtils.red(iColor) + 64),
         Math.min(255, ColorUtils.green(iColor) + 64),
         Math.min(255, ColorUtils.blue(iColor) + 64), ColorUtils.alpha(iColor)));
   }

   public final static int alpha(int iColor) {
     return ((iColor >> 24) & 255);
   }

   public final static int red(int iCouleur) {
     return ((iCouleur >> 16) & 255);
   }

   /**
    * Détermine si la couleur est monochromatique c'est à dire ou bien le noir,
    * ou bien le blanc
    *
    * @param iColor la couleur
    * @return boolean
    */
   public final static boolean isMonochrome(int iColor) {
     return iColor == -1 || iColor == -16777216;
   }

   public static ColorValue toColorValue(int iColor) {
     ColorValue ic = ColorValue.fromColor(iColor);
     if (ic==null) {
       int argb = toOpaqueNative(iColor);
       return cachedColor(argb);
     }
     return ic;
   }

   public final static int green(int iCouleur) {
     return ((iCouleur >> 8) & 255);
   }

   /**
    * Renvoie la valeur native de la couleur : celle de la couleur prédéfinie
    * correspondante si elle existe, sinon la couleur opaque avec le rouge et
    * le bleu échangés.
    *
    * @param iColor
    * @return la valeur native de la couleur iColor
    */
   public static int toNative(int iColor) {
       ColorValue ic = ColorValue.fromColor(iColor);
       if (ic != null) {
         return ic.toNative();
       }

       return toOpaqueNative(iColor);
   }

   public static int toOpaqueNative(int iColor) {
     return 0xFF << 24 | ((iColor & 0xFF0000) >> 16) | (iColor & 0xFF00)| (iColor & 0xFF) << 16;
   }



   public final static boolean isWhite(int iColor) {
     return red(iColor) == 255 && green(iColor) == 255 && blue(iColor) == 255;
   }

   public final static String toHexString(int iColor) {
     StringBuilder sb = new StringBuilder (7);
     sb.append ('#');
     String number = Integer.toHexString(red(iColor));
     if(number.length() == 1) {
       sb.append('0');
     }
     sb.append(number);
     number = Integer.toHexString(green(iColor));
     if(number.length() == 1) {
       sb.append('0');
     }
     sb.append(number);
     number = Integer.toHexString(blue(iColor));
     if(number.length() == 1) {
       sb.append('0');
     }
     sb.append(number);

     return sb.toString();
   }

   public final static boolean isBlack(int iColor) {
     return red(iColor) == 0 && green(iColor) == 0 && blue(iColor) == 0;
   }

   public final static ColorValue cachedColor(int iColor) {
     Integer key = new Integer(iColor);
     WeakReference wc = (WeakReference) colorCache.get(key);
     ColorValue ic;
     if (wc != null) {
       ic = (ColorValue) wc.get();
       if (ic != null) {
         return ic;
       }
     }
     ic = new ColorValue(iColor);
     colorCache.put(key, new WeakReference(ic));
     if (colorCache.size() % 5 == 0) {
       for (Iterator it = colorCache.keySet().iterator(); it.hasNext();) {
         key = (Integer) it.next();
         wc = (WeakReference) colorCache.get(key);
         if (wc.get() == null) {
           it.remove();
         }
       }
     }
     return ic;
   }

   /**
    * Décode une chaîne par XOR avec une clé cyclique.
    */
   private static String unmask(char[] cs) {
     int length = cs.length;
     for (int i = 0; length > i; i++) {
       char c = cs[i];
       int key;
       switch (i % 5) {
         case 0:
           key = 43;
           break;
         case 1:
           key = 6;
           break;
         case 2:
           key = 122;
           break;
         case 3:
           key = 119;
           break;
         default:
           key = 71;
           break;
       }
       cs[i] = (char) (key ^ c);
     }
     return new String(cs).intern();
   }

   /**
    * Prépare une chaîne encodée pour son décodage.
    */
   private static char[] toChars(String s) {
     char[] cs = s.toCharArray();
     if (cs.length == 1) {
       cs[0] ^= 0x47;
     }
     return cs;
   }

   /** Le cache des couleurs. */
   public final static HashMap colorCache = new HashMap(16);
}
