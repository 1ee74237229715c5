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
   private final static String[] EXPANDED_CLASSES = {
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
     String iUnit = iValue.toUpperCase();
     int longueur = iUnit.length();

     if (StringUtils.isEmpty(iUnit)) {
       WDErreurManager.signalError(Messages.getMessage(EXPANDED_CLASSES[198], iValue));
       return COLOR_DEFAULT;
     }

     if (iUnit.charAt(0) == '#') { //#RRGGBB
       if (longueur == 4) //#RGB
       {
         // Chaque composante est doublée : #A6E -> #AA66EE

         // Pour le rouge
         StringBuilder sb = new StringBuilder (2);
         char c = iUnit.charAt (1);
         sb.append (c).append (c);
         int vr = (int) HexUtils.parseHexLong (sb.toString ());

         // Pour le vert
         c = iUnit.charAt (2);
         sb.setCharAt (0, c);
         sb.setCharAt (1, c);
         sb.append (c).append (c);
         int nG = (int) HexUtils.parseHexLong (sb.toString ());

         // Pour le bleu
         c = iUnit.charAt (3);
         sb.setCharAt (0, c);
         sb.setCharAt (1, c);
         sb.append (c).append (c);
         int vb = (int) HexUtils.parseHexLong (sb.toString ());

         return pack(vr,nG,vb,0xFF);
       }
       else if (longueur == 7) //#RRGGBB
       {
         return pack((int)HexUtils.parseHexLong (iUnit.substring (1, 3)),
             (int)HexUtils.parseHexLong (iUnit.substring (3, 5)),
             (int)HexUtils.parseHexLong (iUnit.substring (5, 7)), 0xFF);
       }
     }
     else if (iUnit.startsWith(EXPANDED_CLASSES[229])) { // notation fonctionnelle : composantes entières ou en %
       int i, j;
       int val[] = new int[3];

       StringBuilder sb = new StringBuilder (3);

       for (i = 0, j = 4; j < longueur; j++) {
         char c = iUnit.charAt (j);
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
           if ((iUnit.charAt(j) == ',') && (i < 2)) {
             i++;
             sb.setLength(0);
           }
           else if ((iUnit.charAt(j) == ')') && (i == 2) && (j == longueur - 1)) {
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
           {EXPANDED_CLASSES[172], EXPANDED_CLASSES[247]}, {EXPANDED_CLASSES[86], EXPANDED_CLASSES[146]},
           {EXPANDED_CLASSES[1], EXPANDED_CLASSES[239]}, {EXPANDED_CLASSES[85], EXPANDED_CLASSES[202]},
           {EXPANDED_CLASSES[88], EXPANDED_CLASSES[69]}, {EXPANDED_CLASSES[128], EXPANDED_CLASSES[31]},
           {EXPANDED_CLASSES[14], EXPANDED_CLASSES[64]}, {EXPANDED_CLASSES[114], EXPANDED_CLASSES[9]},
           {EXPANDED_CLASSES[124], EXPANDED_CLASSES[89]}, {EXPANDED_CLASSES[279], EXPANDED_CLASSES[162]},
           {EXPANDED_CLASSES[203], EXPANDED_CLASSES[191]}, {EXPANDED_CLASSES[130], EXPANDED_CLASSES[212]},
           {EXPANDED_CLASSES[13], EXPANDED_CLASSES[11]}, {EXPANDED_CLASSES[16], EXPANDED_CLASSES[121]},
           {EXPANDED_CLASSES[43], EXPANDED_CLASSES[4]}, {EXPANDED_CLASSES[127], EXPANDED_CLASSES[260]},
           {EXPANDED_CLASSES[12], EXPANDED_CLASSES[194]}, {EXPANDED_CLASSES[149], EXPANDED_CLASSES[246]},
           {EXPANDED_CLASSES[99], EXPANDED_CLASSES[112]}, {EXPANDED_CLASSES[103], EXPANDED_CLASSES[215]},
           {EXPANDED_CLASSES[196], EXPANDED_CLASSES[239]}, {EXPANDED_CLASSES[18], EXPANDED_CLASSES[67]},
           {EXPANDED_CLASSES[254], EXPANDED_CLASSES[78]}, {EXPANDED_CLASSES[91], EXPANDED_CLASSES[134]},
           {EXPANDED_CLASSES[234], EXPANDED_CLASSES[104]}, {EXPANDED_CLASSES[135], EXPANDED_CLASSES[104]},
           {EXPANDED_CLASSES[250], EXPANDED_CLASSES[136]}, {EXPANDED_CLASSES[119], EXPANDED_CLASSES[17]},
           {EXPANDED_CLASSES[173], EXPANDED_CLASSES[59]}, {EXPANDED_CLASSES[7], EXPANDED_CLASSES[286]},
           {EXPANDED_CLASSES[263], EXPANDED_CLASSES[272]}, {EXPANDED_CLASSES[248], EXPANDED_CLASSES[217]},
           {EXPANDED_CLASSES[30], EXPANDED_CLASSES[66]}, {EXPANDED_CLASSES[264], EXPANDED_CLASSES[249]},
           {EXPANDED_CLASSES[28], EXPANDED_CLASSES[23]}, {EXPANDED_CLASSES[113], EXPANDED_CLASSES[0]},
           {EXPANDED_CLASSES[182], EXPANDED_CLASSES[163]}, {EXPANDED_CLASSES[231], EXPANDED_CLASSES[163]},
           {EXPANDED_CLASSES[56], EXPANDED_CLASSES[137]}, {EXPANDED_CLASSES[166], EXPANDED_CLASSES[38]},
           {EXPANDED_CLASSES[19], EXPANDED_CLASSES[126]}, {EXPANDED_CLASSES[45], EXPANDED_CLASSES[60]},
           {EXPANDED_CLASSES[200], EXPANDED_CLASSES[73]}, {EXPANDED_CLASSES[141], EXPANDED_CLASSES[73]},
           {EXPANDED_CLASSES[57], EXPANDED_CLASSES[10]}, {EXPANDED_CLASSES[154], EXPANDED_CLASSES[95]},
           {EXPANDED_CLASSES[82], EXPANDED_CLASSES[42]}, {EXPANDED_CLASSES[83], EXPANDED_CLASSES[238]},
           {EXPANDED_CLASSES[102], EXPANDED_CLASSES[174]}, {EXPANDED_CLASSES[240], EXPANDED_CLASSES[220]},
           {EXPANDED_CLASSES[226], EXPANDED_CLASSES[193]}, {EXPANDED_CLASSES[46], EXPANDED_CLASSES[44]},
           {EXPANDED_CLASSES[206], EXPANDED_CLASSES[29]}, {EXPANDED_CLASSES[37], EXPANDED_CLASSES[170]},
           {EXPANDED_CLASSES[255], EXPANDED_CLASSES[170]}, {EXPANDED_CLASSES[100], EXPANDED_CLASSES[109]},
           {EXPANDED_CLASSES[281], EXPANDED_CLASSES[252]}, {EXPANDED_CLASSES[15], EXPANDED_CLASSES[107]},
           {EXPANDED_CLASSES[48], EXPANDED_CLASSES[164]}, {EXPANDED_CLASSES[271], EXPANDED_CLASSES[253]},
           {EXPANDED_CLASSES[131], EXPANDED_CLASSES[213]}, {EXPANDED_CLASSES[284], EXPANDED_CLASSES[276]},
           {EXPANDED_CLASSES[251], EXPANDED_CLASSES[144]}, {EXPANDED_CLASSES[270], EXPANDED_CLASSES[242]},
           {EXPANDED_CLASSES[79], EXPANDED_CLASSES[269]}, {EXPANDED_CLASSES[168], EXPANDED_CLASSES[140]},
           {EXPANDED_CLASSES[115], EXPANDED_CLASSES[241]}, {EXPANDED_CLASSES[8], EXPANDED_CLASSES[233]},
           {EXPANDED_CLASSES[274], EXPANDED_CLASSES[225]}, {EXPANDED_CLASSES[218], EXPANDED_CLASSES[152]},
           {EXPANDED_CLASSES[98], EXPANDED_CLASSES[230]}, {EXPANDED_CLASSES[41], EXPANDED_CLASSES[159]},
           {EXPANDED_CLASSES[110], EXPANDED_CLASSES[205]}, {EXPANDED_CLASSES[171], EXPANDED_CLASSES[205]},
           {EXPANDED_CLASSES[32], EXPANDED_CLASSES[22]}, {EXPANDED_CLASSES[155], EXPANDED_CLASSES[53]},
           {EXPANDED_CLASSES[101], EXPANDED_CLASSES[40]}, {EXPANDED_CLASSES[84], EXPANDED_CLASSES[224]},
           {EXPANDED_CLASSES[151], EXPANDED_CLASSES[122]}, {EXPANDED_CLASSES[283], EXPANDED_CLASSES[122]},
           {EXPANDED_CLASSES[49], EXPANDED_CLASSES[180]}, {EXPANDED_CLASSES[178], EXPANDED_CLASSES[244]},
           {EXPANDED_CLASSES[219], EXPANDED_CLASSES[186]}, {EXPANDED_CLASSES[189], EXPANDED_CLASSES[6]},
           {EXPANDED_CLASSES[50], EXPANDED_CLASSES[156]}, {EXPANDED_CLASSES[158], EXPANDED_CLASSES[174]},
           {EXPANDED_CLASSES[157], EXPANDED_CLASSES[204]}, {EXPANDED_CLASSES[61], EXPANDED_CLASSES[71]},
           {EXPANDED_CLASSES[245], EXPANDED_CLASSES[94]}, {EXPANDED_CLASSES[133], EXPANDED_CLASSES[90]},
           {EXPANDED_CLASSES[187], EXPANDED_CLASSES[47]}, {EXPANDED_CLASSES[118], EXPANDED_CLASSES[108]},
           {EXPANDED_CLASSES[55], EXPANDED_CLASSES[65]}, {EXPANDED_CLASSES[72], EXPANDED_CLASSES[258]},
           {EXPANDED_CLASSES[185], EXPANDED_CLASSES[259]}, {EXPANDED_CLASSES[142], EXPANDED_CLASSES[228]},
           {EXPANDED_CLASSES[267], EXPANDED_CLASSES[167]}, {EXPANDED_CLASSES[197], EXPANDED_CLASSES[77]},
           {EXPANDED_CLASSES[209], EXPANDED_CLASSES[36]}, {EXPANDED_CLASSES[257], EXPANDED_CLASSES[216]},
           {EXPANDED_CLASSES[236], EXPANDED_CLASSES[273]}, {EXPANDED_CLASSES[132], EXPANDED_CLASSES[58]},
           {EXPANDED_CLASSES[35], EXPANDED_CLASSES[96]}, {EXPANDED_CLASSES[179], EXPANDED_CLASSES[26]},
           {EXPANDED_CLASSES[143], EXPANDED_CLASSES[190]}, {EXPANDED_CLASSES[214], EXPANDED_CLASSES[27]},
           {EXPANDED_CLASSES[21], EXPANDED_CLASSES[68]}, {EXPANDED_CLASSES[129], EXPANDED_CLASSES[52]},
           {EXPANDED_CLASSES[150], EXPANDED_CLASSES[148]}, {EXPANDED_CLASSES[282], EXPANDED_CLASSES[192]},
           {EXPANDED_CLASSES[211], EXPANDED_CLASSES[278]}, {EXPANDED_CLASSES[3], EXPANDED_CLASSES[235]},
           {EXPANDED_CLASSES[223], EXPANDED_CLASSES[76]}, {EXPANDED_CLASSES[20], EXPANDED_CLASSES[184]},
           {EXPANDED_CLASSES[74], EXPANDED_CLASSES[39]}, {EXPANDED_CLASSES[24], EXPANDED_CLASSES[222]},
           {EXPANDED_CLASSES[195], EXPANDED_CLASSES[117]}, {EXPANDED_CLASSES[232], EXPANDED_CLASSES[63]},
           {EXPANDED_CLASSES[51], EXPANDED_CLASSES[261]}, {EXPANDED_CLASSES[123], EXPANDED_CLASSES[80]},
           {EXPANDED_CLASSES[116], EXPANDED_CLASSES[125]}, {EXPANDED_CLASSES[138], EXPANDED_CLASSES[262]},
           {EXPANDED_CLASSES[2], EXPANDED_CLASSES[210]}, {EXPANDED_CLASSES[188], EXPANDED_CLASSES[266]},
           {EXPANDED_CLASSES[243], EXPANDED_CLASSES[208]}, {EXPANDED_CLASSES[106], EXPANDED_CLASSES[207]},
           {EXPANDED_CLASSES[177], EXPANDED_CLASSES[181]}, {EXPANDED_CLASSES[105], EXPANDED_CLASSES[120]},
           {EXPANDED_CLASSES[81], EXPANDED_CLASSES[111]}, {EXPANDED_CLASSES[169], EXPANDED_CLASSES[75]},
           {EXPANDED_CLASSES[165], EXPANDED_CLASSES[201]}, {EXPANDED_CLASSES[221], EXPANDED_CLASSES[285]},
           {EXPANDED_CLASSES[34], EXPANDED_CLASSES[285]}, {EXPANDED_CLASSES[237], EXPANDED_CLASSES[183]},
           {EXPANDED_CLASSES[87], EXPANDED_CLASSES[268]}, {EXPANDED_CLASSES[265], EXPANDED_CLASSES[92]},
           {EXPANDED_CLASSES[93], EXPANDED_CLASSES[161]}, {EXPANDED_CLASSES[227], EXPANDED_CLASSES[280]},
           {EXPANDED_CLASSES[145], EXPANDED_CLASSES[153]}, {EXPANDED_CLASSES[25], EXPANDED_CLASSES[139]},
           {EXPANDED_CLASSES[70], EXPANDED_CLASSES[277]}, {EXPANDED_CLASSES[256], EXPANDED_CLASSES[160]},
           {EXPANDED_CLASSES[275], EXPANDED_CLASSES[175]}, {EXPANDED_CLASSES[33], EXPANDED_CLASSES[147]},
           {EXPANDED_CLASSES[97], EXPANDED_CLASSES[62]}, {EXPANDED_CLASSES[199], EXPANDED_CLASSES[176]},
           {EXPANDED_CLASSES[54], EXPANDED_CLASSES[5]}};
       for (String propriete[] : colorTable) {
         if (iUnit.equals(propriete[0])) {
           return parseColor(propriete[1]);
         }
       }
     }
     WDErreurManager.signalError(Messages.getMessage(EXPANDED_CLASSES[198], iValue));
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
