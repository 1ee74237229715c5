package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

/**
 * Analyseur de fichier Svg
 *
 */
public class SvgParser extends DefaultHandler2 {

    /**
     * Element dont le texte est transmis au document comme texte secondaire
     */
    private static final String SECONDARY_TEXT_ELEMENT = prepareKey(xorChars(""));

    /**
     * Espace de nom des éléments traités
     */
    private static final String ELEMENT_NAMESPACE = prepareKey(xorChars(""));

    /**
     * Préfixe d'une couleur définie par ses composantes
     */
    private static final String COMPONENTS_PREFIX = prepareKey(xorChars(""));

    /**
     * Valeur désignant la peinture par défaut
     */
    private static final String DEFAULT_PAINT_VALUE = prepareKey(xorChars(""));

    /**
     * Espace de nom accepté pour certains attributs
     */
    private static final String ATTRIBUTE_NAMESPACE = prepareKey(xorChars(""));

    /**
     * Element dont le texte est transmis au document comme texte principal
     */
    private static final String MAIN_TEXT_ELEMENT = prepareKey(xorChars(""));

    /**
     * Valeur nulle
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    /**
     * Valeur de propriété ignorée
     */
    private static final String IGNORED_VALUE = prepareKey(xorChars(""));

    /**
     * Valeur vide
     */
    private static final String EMPTY_VALUE = prepareKey(xorChars(""));

    /**
     * Préfixe d'une couleur définie par une fonction
     */
    private static final String FUNCTION_PREFIX = prepareKey(xorChars(""));

    /**
     * Chaines utilisées par l'analyseur
     */
    private static final String[] STRINGS;

    static {
        final String[] strings = new String[99];
        strings[0] = prepareKey(xorChars(""));
        strings[1] = prepareKey(xorChars(""));
        strings[2] = prepareKey(xorChars(""));
        strings[3] = prepareKey(xorChars(""));
        strings[4] = prepareKey(xorChars(""));
        strings[5] = prepareKey(xorChars(""));
        strings[6] = prepareKey(xorChars(""));
        strings[7] = prepareKey(xorChars(""));
        strings[8] = prepareKey(xorChars(""));
        strings[9] = prepareKey(xorChars(""));
        strings[10] = prepareKey(xorChars(""));
        strings[11] = prepareKey(xorChars(""));
        strings[12] = prepareKey(xorChars(""));
        strings[13] = prepareKey(xorChars(""));
        strings[14] = prepareKey(xorChars(""));
        strings[15] = prepareKey(xorChars(""));
        strings[16] = prepareKey(xorChars(""));
        strings[17] = prepareKey(xorChars(""));
        strings[18] = prepareKey(xorChars(""));
        strings[19] = prepareKey(xorChars(""));
        strings[20] = prepareKey(xorChars(""));
        strings[21] = prepareKey(xorChars(""));
        strings[22] = prepareKey(xorChars(""));
        strings[23] = prepareKey(xorChars(""));
        strings[24] = prepareKey(xorChars(""));
        strings[25] = prepareKey(xorChars(""));
        strings[26] = prepareKey(xorChars(""));
        strings[27] = prepareKey(xorChars(""));
        strings[28] = prepareKey(xorChars(""));
        strings[29] = prepareKey(xorChars(""));
        strings[30] = prepareKey(xorChars(""));
        strings[31] = prepareKey(xorChars(""));
        strings[32] = prepareKey(xorChars(""));
        strings[33] = prepareKey(xorChars(""));
        strings[34] = prepareKey(xorChars(""));
        strings[35] = prepareKey(xorChars(""));
        strings[36] = prepareKey(xorChars(""));
        strings[37] = prepareKey(xorChars(""));
        strings[38] = prepareKey(xorChars(""));
        strings[39] = prepareKey(xorChars(""));
        strings[40] = prepareKey(xorChars(""));
        strings[41] = prepareKey(xorChars(""));
        strings[42] = prepareKey(xorChars(""));
        strings[43] = prepareKey(xorChars(""));
        strings[44] = prepareKey(xorChars(""));
        strings[45] = prepareKey(xorChars(""));
        strings[46] = prepareKey(xorChars(""));
        strings[47] = prepareKey(xorChars(""));
        strings[48] = prepareKey(xorChars(""));
        strings[49] = prepareKey(xorChars(""));
        strings[50] = prepareKey(xorChars(""));
        strings[51] = prepareKey(xorChars(""));
        strings[52] = prepareKey(xorChars(""));
        strings[53] = prepareKey(xorChars(""));
        strings[54] = prepareKey(xorChars(""));
        strings[55] = prepareKey(xorChars(""));
        strings[56] = prepareKey(xorChars(""));
        strings[57] = prepareKey(xorChars(""));
        strings[58] = prepareKey(xorChars(""));
        strings[59] = prepareKey(xorChars(""));
        strings[60] = prepareKey(xorChars(""));
        strings[61] = prepareKey(xorChars(""));
        strings[62] = prepareKey(xorChars(""));
        strings[63] = prepareKey(xorChars(""));
        strings[64] = prepareKey(xorChars(""));
        strings[65] = prepareKey(xorChars(""));
        strings[66] = prepareKey(xorChars(""));
        strings[67] = prepareKey(xorChars(""));
        strings[68] = prepareKey(xorChars(""));
        strings[69] = prepareKey(xorChars(""));
        strings[70] = prepareKey(xorChars(""));
        strings[71] = prepareKey(xorChars(""));
        strings[72] = prepareKey(xorChars(""));
        strings[73] = prepareKey(xorChars(""));
        strings[74] = prepareKey(xorChars(""));
        strings[75] = prepareKey(xorChars(""));
        strings[76] = prepareKey(xorChars(""));
        strings[77] = prepareKey(xorChars(""));
        strings[78] = prepareKey(xorChars(""));
        strings[79] = prepareKey(xorChars(""));
        strings[80] = prepareKey(xorChars(""));
        strings[81] = prepareKey(xorChars(""));
        strings[82] = prepareKey(xorChars(""));
        strings[83] = prepareKey(xorChars(""));
        strings[84] = prepareKey(xorChars(""));
        strings[85] = prepareKey(xorChars(""));
        strings[86] = prepareKey(xorChars(""));
        strings[87] = prepareKey(xorChars(""));
        strings[88] = prepareKey(xorChars(""));
        strings[89] = prepareKey(xorChars(""));
        strings[90] = prepareKey(xorChars(""));
        strings[91] = prepareKey(xorChars(""));
        strings[92] = prepareKey(xorChars(""));
        strings[93] = prepareKey(xorChars(""));
        strings[94] = prepareKey(xorChars(""));
        strings[95] = prepareKey(xorChars(""));
        strings[96] = prepareKey(xorChars(""));
        strings[97] = prepareKey(xorChars(""));
        strings[98] = prepareKey(xorChars(""));
        STRINGS = strings;
    }

    /**
     * Instance de l'analyseur de valeurs
     */
    private ValueScanner scanner = null;

    /**
     * Capture en cours du texte
     */
    private boolean capturingText = false;

    /**
     * Nom de l'élément dont le texte est capturé
     */
    private String currentElement = null;

    /**
     * Tampon de capture du texte
     */
    private StringBuilder textBuffer = null;

    /**
     * Indique si l'analyse s'arrête dès que le document a son élément principal.
     */
    private boolean stopAfterRoot = false;

    /**
     * Document en cours de chargement
     */
    private SvgDocument document = null;

    /**
     * Noeud en cours d'analyse
     */
    private SvgNode currentNode = null;

    /**
     * Indique si l'on saute actuellement
     */
    private boolean skipping = false;

    /**
     * Profondeur de la branche à zapper
     */
    private int skipDepth = 0;

    /**
     * Constructeur.
     *
     */
    SvgParser() {
    }

    /**
     * Analyse une chaine de style.
     *
     * @param container
     *            Conteneur de propriété à renseigner.
     * @param style
     *            Chaine de définition de style.
     * @throws SvgParseException
     *             Exception levée en cas d'erreur d'analyse.
     */
    private final void parseStyleString(final NodeContainer container,
                                        final String style) throws SvgParseException {
        final ValueScanner scanner = getScanner(style.replaceAll(STRINGS[39], ""));
        try {
            // name1: value1; name2: value2
            while (true) {
                final String propertyName = scanner.readUntil(':');
                scanner.skipSpaces();
                if (!scanner.consume(':')) {
                    return;
                }
                scanner.skipSpaces();

                String s = scanner.readUntil(';');
                if (s == null) {
                    return;
                }
                scanner.skipSpaces();

                if (!scanner.isAtEnd() && !scanner.consume(';')) {
                    continue;
                }
                // On a un nom et une valeur correctement formatés !
                final SvgAttribute attributeName = SvgAttribute
                        .getAttributeByName(propertyName);
                if (attributeName != null) {
                    applyProperty(container, attributeName, s);
                }
                // On va lire la "propriété" suivante
                scanner.skipSpaces();
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Applique l'ensemble des propriétés de police contenues dans une chaine de définition.
     *
     * @param container   Conteneur de propriété à renseigner.
     * @param style       Chaine de définition.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final void applyFontShorthand(final NodeContainer container,
                                          final String style) throws SvgParseException {
        if (STRINGS[94].indexOf("" + style + "") != -1) {
            // Valeur à ignorer
            return;
        }

        final ValueScanner scanner = getScanner(style);
        try {
            String currentStyle = null;
            int fontVariant = NO_VALUE;
            while (true) {
                final String s = scanner.readWord('/');

                // On consomme le séparateur
                scanner.skipSpaces();
                if (s == null) {
                    throw new SvgParseException(STRINGS[91] + style);
                }

                if (s.equals(STRINGS[46])) {
                    continue;
                }
                // Tant qu'elle n'est pas connue, on tente de lire la variante
                if (fontVariant == NO_VALUE) {
                    try {
                        fontVariant = parseFontVariant(s);
                    } catch (final SvgParseException e) {
                        // Ce n'est pas une variante, on poursuit
                    }
                    if (fontVariant != NO_VALUE) {
                        continue;
                    }
                }

                if (currentStyle == null && s.equals(STRINGS[92])) {
                    currentStyle = s;
                    continue;
                }

                // Sinon, c'est la taille de la fonte
                final SvgLength fontSize = parseFontSize(s);
                if (scanner.consume('/')) {
                    // On saute le séparateur
                    scanner.skipSpaces();
                    // hauteur d'une ligne
                    String lineHeight = scanner.readUntil(' ');
                    if (lineHeight == null) {
                        throw new SvgParseException(STRINGS[93]);
                    }
                    // Validation de la hauteur de ligne
                    parseLength(lineHeight);
                    scanner.skipSpaces();
                }
                container.setFont(parseStringList(scanner.remaining()),
                        fontVariant, fontSize, NO_VALUE);
                break;
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Applique l'ensemble des propriétés d'un élément graphique à partir de ses attributs.
     *
     * @param currentNode La noeud en cours d'analyse.
     * @param attributes  Les attributs du noeud.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final void applyAttributes(final SvgElement currentNode,
                                       final Attributes attributes)
            throws SvgParseException {
        // On récupère le nombre d'attributs
        final int attributeCount = attributes.getLength();
        // On traite chaque attribut
        String styleString = null;
        for (int index = 0; index < attributeCount; index++) {
            final String localName = attributes.getLocalName(index);
            final SvgAttribute attribute = SvgAttribute
                    .getAttributeByName(localName);
            final String value = attributes.getValue(index).trim();
            switch (SwitchMaps.attributes[attribute.ordinal()]) {
                case 1:
                    castNode(AttributeSink.class, currentNode).setId(value);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    applyProperty(castNode(AttributeSink.class, currentNode).getProperties(),
                            attribute, value);
                    break;
                case 24:
                    styleString = value;
                    break;
                case 25:
                    castNode(SvgTransformable.class, currentNode)
                            .setTransform(parseTransform(value));
                    break;
                case 26:
                    castNode(SvgGradientElement.class, currentNode)
                            .setTransform(parseTransform(value));
                    break;
                case 27:
                    parsePoints(castNode(AttributeSink.class, currentNode), value);
                    break;
                case 28:
                    // Seuls les attributs de l'espace de nom attendu sont pris en compte
                    if (ATTRIBUTE_NAMESPACE.equals(attributes.getURI(index))) {
                        castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                                value);
                    }
                    break;
                case 29:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            parsePercent(value));
                    break;
                case 30:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            parseFloat(value));
                    break;
                case 31:
                case 32:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute, value);
                    break;
                case 33:
                case 34:
                case 35:
                case 36:
                    if (currentNode instanceof SvgGroup) {
                        applyValues(attribute, castNode(AttributeSink.class, currentNode), value);
                        break;
                    }
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            parseLength(value));
                    break;
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            parseLength(value));
                    break;
                case 50:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            parseRect(value));
                    break;
                case 51:
                    // On charge un chemin
                    final Path path = parsePathData(value);
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute, path);
                    break;
                case 52:
                    castNode(AttributeSink.class, currentNode).setAttribute(attribute,
                            value);
                    break;
                case 53:
                case 54:
                    // Attribut non géré
                    Debug.trace(STRINGS[58] + localName + STRINGS[57]);
                    break;
                default:
                    break;
            }
        }
        // On positionne éventuellement les propriétés
        if (styleString != null) {
            parseStyleString(castNode(AttributeSink.class, currentNode).getProperties(),
                    styleString);
        }
    }

    /**
     * Lit une liste de couples de coordonnées.
     *
     * @param currentNode Noeud auquel ajouter les coordonnées.
     * @param value       Chaine de définition des coordonnées.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final void parsePoints(final AttributeSink currentNode,
                                   final String value) throws SvgParseException {
        final ValueScanner scanner = getScanner(value);
        try {
            scanner.skipSpaces();
            while (!scanner.isAtEnd()) {
                // On a soit un nombre, soit une virgule
                final float x = scanner.readFloat();
                if (Float.isNaN(x)) {
                    throw new SvgParseException(STRINGS[61]);
                }
                scanner.skipSeparator();
                final float y = scanner.readFloat();
                if (Float.isNaN(y)) {
                    throw new SvgParseException(STRINGS[62]);
                }
                // La virgule est optionnelle !
                scanner.skipSeparator();

                currentNode.setAttribute(SvgAttribute.points, x);
                currentNode.setAttribute(SvgAttribute.points, y);
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Applique une liste de longueurs à un attribut d'un élément graphique.
     *
     * @param attribute Attribut à renseigner.
     * @param element   Elément dont l'attribut est à renseigner.
     * @param value     Liste des longueurs à interpréter.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final void applyValues(final SvgAttribute attribute,
                                   final AttributeSink element, final String value)
            throws SvgParseException {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new SvgParseException(STRINGS[56]);
        }
        final ValueScanner scanner = getScanner(value);
        try {
            scanner.skipSpaces();
            while (!scanner.isAtEnd()) {
                final SvgLength length = scanner.readLength();
                if (length == null) {
                    throw new SvgParseException(STRINGS[55]);
                }
                element.setAttribute(attribute, length);
                // La virgule est optionnelle !
                scanner.skipSeparator();
            }
        } finally {
            scanner.release();
        }
    }

    /**
     * Applique une propriété à un conteneur de style.
     *
     * @param container Le conteneur de style à renseigner.
     * @param name      Le nom de la propriété.
     * @param value     La valeur de la propriété sous la forme d'une chaine.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final void applyProperty(final NodeContainer container,
                                     final SvgAttribute name, String value)
            throws SvgParseException {
        if (StringUtils.isNullOrEmpty(value) || value.equals(IGNORED_VALUE)) {
            return;
        }
        switch (SwitchMaps.attributes[name.ordinal()]) {
            case 2:
                container.setColor(parseColor(value));
                break;
            case 3:
                container.setStrokeMiterLimit(parseFloat(value));
                break;
            case 4:
                container.setStopColor(parseColor(value));
                break;
            case 5:
                container.setStopOpacity(parseFloat(value));
                break;
            case 6:
                container.setStrokeDashOffset(parseLength(value));
                break;
            case 7:
                container.setLineCap(parseLineCap(value));
                break;
            case 8:
                container.setLineJoin(parseLineJoin(value));
                break;
            case 9:
                container.setOpacity(parseFloat(value));
                break;
            case 10:
                container.setDashArray(parseDashArray(value));
                break;
            case 11:
                container.setStrokeWidth(parseLength(value));
                break;
            case 12:
                container.setStrokeOpacity(parseFloat(value));
                break;
            case 13:
                container.setStroke(value.equals(DEFAULT_PAINT_VALUE) ? SvgPaint.DEFAULT_PAINT
                        : parseColor(value));
                break;
            case 14:
                applyFontShorthand(container, value);
                break;
            case 15:
                container.setFontFamily(parseStringList(value));
                break;
            case 16:
                container.setFontSize(parseFontSize(value));
                break;
            case 17:
                container.setFontVariant(parseFontVariant(value));
                break;
            case 18:
                container.setFontWeight(parseFontWeight(value));
                break;
            case 19:
                container.setFontStyle(parseFontStyle(value));
                break;
            case 20:
                container.setHasPaint(parseHasPaint(value));
                break;
            case 21:
                container.setVisible(parseVisibility(value));
                break;
            case 22:
                container.setFill(value.equals(DEFAULT_PAINT_VALUE) ? SvgPaint.DEFAULT_PAINT
                        : parseColor(value));
                break;
            case 23:
                container.setFillOpacity(parseFloat(value));
                break;
            default:
                // Propriété non traitée
                Debug.trace(STRINGS[64] + name.name() + STRINGS[63]);
                break;
        }
    }

    /**
     * Analyse une chaine de définition d'un déplacement.
     *
     * @param value Chaine de définition d'un déplacement.
     *
     * @return Matrice de déplacement correspondant aux opérations à appliquer.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private Matrix parseTransform(final String value) throws SvgParseException {
        final Matrix transform = new Matrix();
        final ValueScanner scanner = getScanner(value);
        try {
            scanner.skipSpaces();
            while (!scanner.isAtEnd()) {
                String command = scanner.readName();
                if (command == null) {
                    throw new SvgParseException(STRINGS[17]);
                }
                if (command.equals(STRINGS[18])) {
                    scanner.skipSpaces();
                    // Une matrice
                    float a = scanner.readFloat();
                    scanner.skipSeparator();
                    float b = scanner.readFloat();
                    scanner.skipSeparator();
                    float c = scanner.readFloat();
                    scanner.skipSeparator();
                    float d = scanner.readFloat();
                    scanner.skipSeparator();
                    float e = scanner.readFloat();
                    scanner.skipSeparator();
                    float f = scanner.readFloat();

                    scanner.skipSpaces();
                    if (Float.isNaN(f) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[28]);
                    }

                    final Matrix matrix = new Matrix();
                    matrix.setValues(new float[]{a, c, e, b, d, f, 0.0f,
                            0.0f, 1.0f});
                    transform.preConcat(matrix);
                } else if (command.equals(STRINGS[23])) {
                    // Une translation
                    scanner.skipSpaces();
                    float tx = scanner.readFloat();
                    float ty = scanner.readNextFloat();
                    scanner.skipSpaces();

                    if (Float.isNaN(tx) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[27]);
                    }
                    if (Float.isNaN(ty)) {
                        ty = 0.0f;
                    }

                    transform.preTranslate(tx, ty);
                } else if (command.equals(STRINGS[24])) {
                    // Une échelle
                    scanner.skipSpaces();
                    float sx = scanner.readFloat();
                    float sy = scanner.readNextFloat();
                    scanner.skipSpaces();

                    if (Float.isNaN(sx) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[22]);
                    }

                    if (Float.isNaN(sy)) {
                        sy = sx;
                    }

                    transform.preScale(sx, sy);
                } else if (command.equals(STRINGS[29])) {
                    // Une rotation
                    scanner.skipSpaces();
                    float angle = scanner.readFloat();
                    float cx = scanner.readNextFloat();
                    float cy = scanner.readNextFloat();
                    scanner.skipSpaces();

                    if (Float.isNaN(angle) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[19]);
                    }
                    if (Float.isNaN(cx)) {
                        transform.preRotate(angle);
                    } else {
                        if (Float.isNaN(cy)) {
                            throw new SvgParseException(STRINGS[19]);
                        }

                        transform.preRotate(angle, cx, cy);
                    }
                } else if (command.equals(STRINGS[16])) {
                    // une déformation de l'axe des abcisses
                    scanner.skipSpaces();
                    float angle = scanner.readFloat();
                    scanner.skipSpaces();

                    if (Float.isNaN(angle) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[21]);
                    }

                    transform.preSkew((float) Math.tan(Math.toRadians(angle)),
                            0.0f);
                } else if (command.equals(STRINGS[20])) {
                    // une déformation de l'axe des ordonnées
                    scanner.skipSpaces();
                    float angle = scanner.readFloat();
                    scanner.skipSpaces();

                    if (Float.isNaN(angle) || !scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[26]);
                    }

                    transform.preSkew(0.0f, (float) Math.tan(Math
                            .toRadians(angle)));
                } else if (command != null) {
                    throw new SvgParseException(STRINGS[25]);
                }
                scanner.skipSpaces();
            }
        } finally {
            scanner.release();
        }
        return transform;
    }

    /**
     * Analyse une liste de valeurs définissant une zone rectangulaire.
     *
     * @param value Chaine de définition de la zone rectangulaire.
     *
     * @return Zone rectangulaire correspondant à l'entrée.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final RectF parseRect(final String value) throws SvgParseException {
        final ValueScanner scanner = getScanner(value);
        try {
            scanner.skipSpaces();
            final float minx = scanner.readFloat();
            scanner.skipSeparator();
            final float miny = scanner.readFloat();
            scanner.skipSeparator();
            final float w = scanner.readFloat();
            scanner.skipSeparator();
            final float h = scanner.readFloat();
            if (Float.isNaN(minx)
                    || Float.isNaN(miny)
                    || Float.isNaN(w)
                    || Float.isNaN(h)) {
                throw new SvgParseException(STRINGS[38]);
            }
            if (w < 0.0f || h < 0.0f) {
                throw new SvgParseException(STRINGS[37]);
            }
            return new RectF(minx, miny, w + minx, h + miny);
        } finally {
            scanner.release();
        }
    }

    /**
     * Interprète une liste de nom de polices.
     *
     * @param fontList Liste des noms de polices sous la forme d'une chaine.
     *
     * @return La liste des noms de police.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final List<String> parseStringList(final String fontList)
            throws SvgParseException {
        final ValueScanner scanner = getScanner(fontList);
        List<String> result = null;
        try {
            String currentString;
            while (!scanner.isAtEnd()) {

                currentString = scanner.readQuotedString();
                if (currentString == null) {
                    currentString = scanner.readUntil(',');
                }
                if (currentString == null) {
                    break;
                }
                if (result == null) {
                    result = new LinkedList<String>();
                }
                result.add(currentString);

                // On consomme le séparateur
                scanner.skipSeparator();
            }

        } finally {
            scanner.release();
        }
        return result;
    }

    /**
     * Analyse la définition d'une liste de pointillés.
     *
     * @param value Chaine de définition de la liste de pointillés.
     *
     * @return La liste de pointillés.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final SvgLength[] parseDashArray(String value)
            throws SvgParseException {
        if (!value.equals(EMPTY_VALUE)) {
            final ValueScanner scanner = getScanner(value);

            try {
                // On est au début
                scanner.skipSpaces();
                if (!scanner.isAtEnd()) {
                    // Une valeur pour commencer...
                    SvgLength length = scanner.readLength();
                    if (length == null) {
                        return null;
                    }

                    float total = length.getValue();
                    if (total < 0) {
                        throw new SvgParseException(STRINGS[60]);
                    }

                    final List<SvgLength> lengthList = new LinkedList<SvgLength>();
                    lengthList.add(length);

                    // Et maintenant les valeurs suivantes
                    while (!scanner.isAtEnd()) {
                        // On va lire la valeur suivante
                        scanner.skipSeparator();

                        length = scanner.readLength();
                        if (length == null) {
                            throw new SvgParseException(STRINGS[59] + value);
                        }
                        float current = length.getValue();
                        if (current < 0) {
                            throw new SvgParseException(STRINGS[60]);
                        }
                        lengthList.add(length);
                        total += current;
                    }

                    if (total == 0.0f) {
                        return null;
                    }

                    return lengthList.toArray(new SvgLength[lengthList.size()]);
                }
            } finally {
                scanner.release();
            }
        }
        return null;
    }

    /**
     * Analyse la définition d'un nombre à virgule flottante.
     *
     * @param sValue Chaine de définition du nombre à virgule flottante.
     * @return Le nombre à virgule flottante.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final float parseFloat(final String sValue) throws SvgParseException {
        if (!StringUtils.isNullOrEmpty(sValue)) {
            try {
                return Float.parseFloat(sValue);
            } catch (final NumberFormatException e) {
                // Nombre invalide : l'erreur est levée ci-dessous
            }
        }
        throw new SvgParseException(STRINGS[4] + sValue);
    }

    /**
     * Analyse la définition d'un entier.
     *
     * @param sValue Chaine de définition de l'entier.
     * @return L'entier.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final int parseInt(final String sValue) throws SvgParseException {
        if (!StringUtils.isNullOrEmpty(sValue)) {
            try {
                return Integer.parseInt(sValue);
            } catch (final NumberFormatException e) {
                // Nombre invalide : l'erreur est levée ci-dessous
            }
        }
        throw new SvgParseException(STRINGS[15] + sValue);
    }

    /**
     * Analyse la définition d'une longueur avec unité.
     *
     * @param value Chaine de définition de la longueur.
     * @return La longueur.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final SvgLength parseLength(final String value)
            throws SvgParseException {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new SvgParseException(STRINGS[50]);
        }
        final ValueScanner scanner = getScanner(value);
        SvgLength length = null;
        try {
            length = scanner.readLength();
            if (length == null) {
                throw new SvgParseException(STRINGS[51] + value);
            }
        } finally {
            scanner.release();
        }
        return length;
    }

    /**
     * Analyse la définition d'un nombre à virgule flottante ou d'un pourcentage.
     *
     * @param s Chaine de définition d'un nombre ou d'un pourcentage.
     * @return La valeur, un pourcentage étant divisé par 100, bornée entre 0 et 100.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final float parsePercent(String s) throws SvgParseException {
        if (StringUtils.isNullOrEmpty(s))
            throw new SvgParseException(STRINGS[36]);

        // Un nombre à virgule flottante fixe ou un pourcentage
        boolean percent = s.charAt(s.length() - 1) == '%';
        if (percent)
            s = s.substring(0, s.length() - 1);

        // On a un nombre flottant
        try {
            float value = Float.parseFloat(s);
            if (percent)
                value /= 100.0f;
            // On borne
            value = Math.min(100.0f, value);
            value = Math.max(value, 0.0f);
            return value;
        } catch (final NumberFormatException e) {
            throw new SvgParseException(STRINGS[35]);
        }
    }

    /**
     * Interprète le style d'une police.
     *
     * @param fontStyle Style de la police sous forme d'une chaine.
     *
     * @return Le code correspondant au style.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final int parseFontStyle(final String fontStyle)
            throws SvgParseException {
        if (fontStyle.equals(STRINGS[98])) {
            return 0;
        } else if (fontStyle.equals(STRINGS[95])) {
            return 1;
        } else if (fontStyle.equals(STRINGS[97])) {
            return 2;
        } else {
            throw new SvgParseException(STRINGS[96] + fontStyle);
        }
    }

    /**
     * Interprète la variante d'une police.
     *
     * @param s Variante sous forme d'une chaine.
     *
     * @return Le code correspondant à la variante.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final int parseFontVariant(final String s) throws SvgParseException {
        int ret = 2;
        if (s.equals(STRINGS[46])) {
            ret = 0;
        } else if (!s.equals(STRINGS[66]) && !s.equals(STRINGS[65])) {
            throw new SvgParseException(STRINGS[67] + s);
        }
        return ret;
    }

    /**
     * Interprète le style de graisse d'une police.
     *
     * @param s Style de graisse sous forme d'une chaine.
     *
     * @return Le code correspondant au style de graisse.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final int parseFontWeight(final String s) throws SvgParseException {
        int ret;
        if (s.equals(STRINGS[46])) {
            ret = 400;
        } else if (s.equals(STRINGS[49])) {
            ret = 700;
        } else if (s.equals(STRINGS[45])) {
            ret = 1;
        } else if (s.equals(STRINGS[48])) {
            ret = -1;
        } else {
            ret = CoreUtils.toInt(s);
            if (ret >= 100 && ret <= 900) {
                if (ret % 100 == 0) {
                    return ret;
                }
            }
            throw new SvgParseException(STRINGS[47] + s);
        }
        return ret;
    }

    /**
     * Interprète la définition de la couleur.
     *
     * @param sColor Chaine de définition de la couleur d'après la norme Svg
     *
     * @return La peinture correspondant à la couleur ou <code>null</code>
     * pour la valeur vide.
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final SvgPaint parseColor(final String sColor)
            throws SvgParseException {
        if (sColor.startsWith(FUNCTION_PREFIX)) {
            // On va savoir ce qui suit...
            final int indexFunctionEnd = sColor.indexOf(')');
            if (indexFunctionEnd == -1) {
                throw new SvgParseException("");
            }
            // On récupère le type de la fonction
            final String type = sColor.substring(
                    FUNCTION_PREFIX.length(), indexFunctionEnd).trim();
            final String fallback = sColor.substring(indexFunctionEnd + 1);
            return new SvgColorFunction(type, fallback.length() > 0 ? parseColor(fallback)
                    : null
            );
        } else {
            if (sColor.equals(EMPTY_VALUE)) {
                return null;
            } else if (sColor.equals(DEFAULT_PAINT_VALUE)) {
                return SvgPaint.DEFAULT_PAINT;
            } else if (sColor.charAt(0) == '#') {
                // une couleur traditionnelle sous la forme "#RRGGBB", "#RGB"
                final String hexaColorString = sColor.substring(1);
                try {
                    final int length = hexaColorString.length();
                    if (length == 6) {
                        return ColorUtil
                                .toPaint(Integer.parseInt(hexaColorString, 16));
                    } else if (length == 3) {
                        final int color = Integer.parseInt(hexaColorString, 16);
                        // On duplique chacune des composantes RGB
                        int argbColor = color & 0x0000000f;
                        argbColor |= (color & 0x00000f00) << 12;
                        argbColor |= (color & 0x00000f00) << 8;
                        argbColor |= (color & 0x000000f0) << 8;
                        argbColor |= (color & 0x000000f0) << 4;
                        argbColor |= (color & 0x0000000f) << 4;
                        return ColorUtil.toPaint(argbColor);
                    }
                } catch (final NumberFormatException e) {
                    // On ne fait rien, une exception sera lévée juste après
                }
                throw new SvgParseException(STRINGS[1] + hexaColorString);
            } else if (sColor.toLowerCase().startsWith(COMPONENTS_PREFIX)) {
                // une couleur définie par ses composantes
                final String components = sColor.substring(COMPONENTS_PREFIX
                        .length());
                final ValueScanner scanner = getScanner(components);
                // On va lire les composantes
                try {
                    scanner.skipSpaces();
                    // On lit les différentes composantes
                    int color = 0;
                    int colorComponent;
                    for (int i = 2; i >= 0; --i) {
                        if (i < 2) {
                            if (!scanner.skipSeparator()) {
                                throw new SvgParseException(STRINGS[3]);
                            }
                        }
                        // On a normalement une valeur
                        colorComponent = scanner.readInt();
                        if (colorComponent == NO_VALUE) {
                            throw new SvgParseException(STRINGS[2]);
                        }
                        if (scanner.consume('%')) {
                            // Une couleur en %
                            colorComponent = Math.min(100, Math.max(0,
                                    colorComponent));
                            colorComponent = (255 * colorComponent) / 100;
                        } else {
                            colorComponent = Math.min(255, Math.max(0,
                                    colorComponent));
                        }
                        color |= (colorComponent << (8 * i));
                    }
                    scanner.skipSpaces();
                    if (!scanner.consume(')')) {
                        throw new SvgParseException(STRINGS[2]);
                    }
                    return ColorUtil.toPaint(color);
                } finally {
                    scanner.release();
                }
            } else {
                final SystemColor systemColor = SystemColor.getSystemColorByName(sColor);
                if (systemColor == null) {
                    throw new SvgParseException(STRINGS[0]);
                }
                return ColorUtil.toPaint(systemColor.getColor());
            }
        }
    }

    /**
     * Interprète la terminaison d'un trait.
     *
     * @param s Terminaison sous forme d'une chaine.
     *
     * @return La terminaison correspondante.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final LineCap parseLineCap(final String s) throws SvgParseException {
        if (STRINGS[31].equals(s)) {
            return LineCap.BUTT;
        } else if (STRINGS[33].equals(s)) {
            return LineCap.ROUNDED;
        } else if (STRINGS[34].equals(s)) {
            return LineCap.SQUARE;
        } else {
            throw new SvgParseException(STRINGS[32] + s);
        }
    }

    /**
     * Interprète la jointure d'un trait.
     *
     * @param s Jointure sous forme d'une chaine.
     *
     * @return La jointure correspondante.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final LineJoin parseLineJoin(final String s)
            throws SvgParseException {
        if (STRINGS[90].equals(s)) {
            return LineJoin.MITER;
        } else if (STRINGS[33].equals(s)) {
            return LineJoin.ROUND;
        } else if (STRINGS[89].equals(s)) {
            return LineJoin.BEVEL;
        } else {
            throw new SvgParseException(STRINGS[88] + s);
        }
    }

    /**
     * Interprète la taille d'une police.
     *
     * @param s Taille de police
     *
     * @return La taille de la police
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final SvgLength parseFontSize(final String s)
            throws SvgParseException {
        if (s.equals(STRINGS[7])) {
            return new SvgLength(0.694f, LengthUnit.pt);
        } else if (s.equals(STRINGS[5])) {
            return new SvgLength(0.833f, LengthUnit.pt);
        } else if (s.equals(STRINGS[8])) {
            return new SvgLength(10.0f, LengthUnit.pt);
        } else if (s.equals(STRINGS[6])) {
            return new SvgLength(12.0f, LengthUnit.pt);
        } else if (s.equals(STRINGS[13])) {
            return new SvgLength(14.4f, LengthUnit.pt);
        } else if (s.equals(STRINGS[9])) {
            return new SvgLength(17.3f, LengthUnit.pt);
        } else if (s.equals(STRINGS[14])) {
            return new SvgLength(20.7f, LengthUnit.pt);
        } else if (s.equals(STRINGS[12])) {
            return new SvgLength(83.33f, LengthUnit.percent);
        } else if (s.equals(STRINGS[10])) {
            return new SvgLength(120.0f, LengthUnit.percent);
        } else {
            final SvgLength length = parseLength(s);
            if (length == null) {
                throw new SvgParseException(STRINGS[11] + s);
            }
            return length;
        }
    }

    /**
     * Interprète la présence éventuelle d'une peinture.
     *
     * @param s Chaine de définition d'après la norme Svg.
     *
     * @return <code>vrai</code> si la peinture est présente.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final boolean parseHasPaint(final String s)
            throws SvgParseException {
        if (s.equals(STRINGS[73])
                || s.equals(STRINGS[71])
                || s.equals(STRINGS[86])
                || s.equals(STRINGS[74])
                || s.equals(STRINGS[77])
                || s.equals(STRINGS[82])
                || s.equals(STRINGS[81])
                || s.equals(STRINGS[84])
                || s.equals(STRINGS[85])
                || s.equals(STRINGS[76])
                || s.equals(STRINGS[80])
                || s.equals(STRINGS[87])
                || s.equals(STRINGS[75])
                || s.equals(STRINGS[72])
                || s.equals(STRINGS[78])
                || s.equals(STRINGS[79])
                || s.equals(EMPTY_VALUE)) {
            return !s.equals(EMPTY_VALUE);
        }

        throw new SvgParseException(STRINGS[83] + s);
    }

    /**
     * Interprète la définition d'une visibilité
     *
     * @param value Valeur de la visibilité sous la forme d'une chaine et issue de la norme Svg.
     *
     * @return La visibilité.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final boolean parseVisibility(final String value)
            throws SvgParseException {
        if (value.equals(STRINGS[40])) {
            return true;
        } else if (value.equals(STRINGS[43]) || value
                .equals(STRINGS[41])) {
            return false;
        } else {
            throw new SvgParseException(STRINGS[42] + value);
        }
    }


    /**
     * Interprète la définition d'une chemin.
     *
     * @param pathData Chaine de définition du chemin.
     *
     * @return Le chemin.
     *
     * @throws SvgParseException Exception levée en cas d'erreur d'analyse.
     */
    private final Path parsePathData(final String pathData)
            throws SvgParseException {
        final Path resultPath = new Path();

        if (!StringUtils.isNullOrEmpty(pathData)) {
            // Début du sous-chemin courant
            float startX = 0.0f;
            float startY = 0.0f;
            // Dernier point de contrôle
            float x2 = 0.0f;
            float y2 = 0.0f;
            final ValueScanner scanner = getScanner(pathData);

            try {
                int command = scanner.readCommand();
                if (command != 'M' && command != 'm') {
                    throw new SvgParseException(STRINGS[54]);
                }
                // Le point courant
                float yo = 0.0f;
                float xo = 0.0f;
                parse:
                while (true) {
                    scanner.skipSpaces();
                    float y;
                    float x;
                    // On analyse les coordonnées
                    switch (command) {
                        case 'A':
                        case 'a': {
                            final float rx = scanner.readFloat();
                            scanner.skipSeparator();
                            final float ry = scanner.readFloat();
                            scanner.skipSeparator();
                            final float xAxisRotation = scanner.readFloat();
                            scanner.skipSeparator();
                            final boolean largeArc = scanner.readFlag() != 0;
                            scanner.skipSeparator();
                            final boolean sweep = scanner.readFlag() != 0;
                            scanner.skipSeparator();
                            x2 = scanner.readFloat();
                            scanner.skipSeparator();
                            y2 = scanner.readFloat();
                            if (Float.isNaN(y2)
                                    || rx < 0.0f || ry < 0.0f) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }
                            if (command == 'a') {
                                x2 += xo;
                                y2 += yo;
                            }
                            arcTo(xo, yo, rx, ry, xAxisRotation, largeArc,
                                    sweep, x2, y2, resultPath);
                            y = y2;
                            x = x2;
                            break;
                        }
                        case 'C':
                        case 'S':
                        case 'c':
                        case 's': {
                            // Une courbe
                            final boolean shorthand = command == 'S'
                                    || command == 's';
                            float x1;
                            float y1;
                            if (shorthand) {
                                // On détermine le premier point en fonction du
                                // point de contrôle précédent
                                y1 = 2.0f * yo - y2;
                                x1 = 2.0f * xo - x2;
                            } else {
                                // On a un premier point de contrôle
                                x1 = scanner.readFloat();
                                scanner.skipSeparator();
                                y1 = scanner.readFloat();
                                scanner.skipSeparator();
                            }
                            // Second point de contrôle
                            x2 = scanner.readFloat();
                            scanner.skipSeparator();
                            y2 = scanner.readFloat();
                            scanner.skipSeparator();
                            // Point d'arrivé
                            x = scanner.readFloat();
                            scanner.skipSeparator();
                            y = scanner.readFloat();
                            if (Float.isNaN(y)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }

                            if (command == 'c' || command == 's') {
                                x += xo;
                                y += yo;
                                // On ne décale pas le premier point
                                // s'il s'agit d'une courbe de "continuité"
                                if (!shorthand) {
                                    x1 += xo;
                                    y1 += yo;
                                }
                                x2 += xo;
                                y2 += yo;
                            }
                            resultPath.cubicTo(x1, y1, x2, y2, x, y);
                            break;
                        }
                        case 'H':
                        case 'h':
                            x2 = scanner.readFloat();
                            if (Float.isNaN(x2)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }
                            if (command == 'h') {
                                x2 += xo;
                            }
                            resultPath.lineTo(x2, yo);
                            y = yo;
                            x = x2;
                            break;
                        case 'L':
                        case 'l':
                            x2 = scanner.readFloat();
                            scanner.skipSeparator();
                            y2 = scanner.readFloat();
                            if (Float.isNaN(y2)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }
                            if (command == 'l') {
                                x2 += xo;
                                y2 += yo;
                            }
                            resultPath.lineTo(x2, y2);
                            y = y2;
                            x = x2;
                            break;
                        case 'M':
                        case 'm':
                            x2 = scanner.readFloat();
                            scanner.skipSeparator();
                            y2 = scanner.readFloat();
                            if (Float.isNaN(y2)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }
                            if (command == 'm' && !resultPath.isEmpty()) {
                                x2 += xo;
                                y2 += yo;
                            }
                            resultPath.moveTo(x2, y2);
                            // Les couples suivants sont des lignes
                            command = command == 'm' ? 'l' : 'L';
                            startY = y2;
                            startX = x2;
                            y = y2;
                            x = x2;
                            break;
                        case 'Q':
                        case 'T':
                        case 'q':
                        case 't': {
                            final boolean shorthand = command == 'T'
                                    || command == 't';
                            if (shorthand) {
                                // On détermine le point en fonction du point
                                // de contrôle précédent
                                x2 = 2.0f * xo - x2;
                                y2 = 2.0f * yo - y2;
                            } else {
                                // On a un point de contrôle
                                x2 = scanner.readFloat();
                                scanner.skipSeparator();
                                y2 = scanner.readFloat();
                                scanner.skipSeparator();
                            }
                            // Point d'arrivé
                            x = scanner.readFloat();
                            scanner.skipSeparator();
                            y = scanner.readFloat();
                            if (Float.isNaN(y)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }

                            if (command == 'q' || command == 't') {
                                x += xo;
                                y += yo;
                                if (!shorthand) {
                                    x2 += xo;
                                    y2 += yo;
                                }
                            }
                            resultPath.quadTo(x2, y2, x, y);
                            break;
                        }
                        case 'V':
                        case 'v':
                            y2 = scanner.readFloat();
                            if (Float.isNaN(y2)) {
                                Debug.trace(STRINGS[52]);
                                return resultPath;
                            }
                            if (command == 'v') {
                                y2 += yo;
                            }
                            resultPath.lineTo(xo, y2);
                            y = y2;
                            x = xo;
                            break;
                        case 'Z':
                        case 'z':
                            resultPath.close();
                            // Aucune coordonnée ne suit une fermeture
                            command = -1;
                            y2 = startY;
                            x2 = startX;
                            y = startY;
                            x = startX;
                            break;
                        default:
                            Debug.trace(STRINGS[53]);
                            break parse;
                    }

                    scanner.skipSpaces();
                    if (scanner.isAtEnd()) {
                        // C'est la fin
                        return resultPath;
                    }
                    if (scanner.isCommand()) {
                        // Une nouvelle commande
                        command = scanner.readCommand();
                    }
                    // Sinon, on poursuit avec la commande en cours
                    yo = y;
                    xo = x;
                }
            } finally {
                scanner.release();
            }
        }

        return resultPath;
    }

    /**
     * Interprète la description d'une "courbe" arc elliptique.
     *
     * @param xo         Abcisse de départ.
     * @param yo         Ordonée de départ.
     * @param r1         Rayon de l'arc sur l'axe des abcisses.
     * @param r2         Rayon de l'arc sur l'axe des ordonnées.
     * @param angle      Rotation de l'axe des abcisses par rapport à l'horizontale.
     * @param arcFlag    Type d'arc.
     * @param sweepFlag  Sens d'application de l'arc.
     * @param x          Abcisse d'arrivée.
     * @param y          Ordonnée d'arrivée.
     * @param resultPath Chemin auquel ajoûter la description.
     */
    private static void arcTo(float xo, final float yo, float r1, float r2,
                              final float angle, final boolean arcFlag, final boolean sweepFlag,
                              final float x, final float y, final Path resultPath) {
        float cX, cY;

        // On demande une parfaite égalité
        boolean sameNode = xo == x;
        sameNode &= yo == y;
        if (sameNode) {
            // les 2 points sont égaux, donc pas de courbure
            return;
        }
        // Validité de la demande ?
        if (r1 == 0.0f || r2 == 0.0f) {
            resultPath.lineTo(x, y);
            return;
        }

        r1 = Math.abs(r1);
        r2 = Math.abs(r2);

        // Conversion des angles
        float angleD = (float) Math.toRadians(angle % 360.0);
        // On effectue une rotation par rapport à l'axe (x, y) = 0
        final double rX1 = Math.cos(angleD);
        final double rX2 = Math.sin(angleD);
        double xO1 = (xo - x) / 2d;
        double yO1 = (yo - y) / 2d;
        double xO2 = (rX1 * xO1) + (rX2 * yO1);
        double yO2 = -rX2 * xO1 + rX1 * yO1;
        // Les 2 carrés
        double r1Sqr = r1 * r1;
        double r2Sqr = r2 * r2;
        double xO2Sqr = xO2 * xO2;
        double yO2Sqr = yO2 * yO2;

        // Réglage des "out of range" des rayons
        // Vérification s'il n'y a pas de solutions
        double rCheck = xO2Sqr / r1Sqr
                + yO2Sqr / r2Sqr;
        if (rCheck > 1.0d) {
            final float radiiScale = (float) Math.sqrt(rCheck);
            r1 = r1 * radiiScale;
            r2 = r2 * radiiScale;
            r1Sqr = r1 * r1;
            r2Sqr = r2 * r2;
        }

        // Calcul du centre

        double termSquared = (r1Sqr * r2Sqr - r1Sqr * yO2Sqr - r2Sqr * xO2Sqr)
                / (r1Sqr * yO2Sqr + r2Sqr * xO2Sqr);
        if (termSquared < 0.0d) {
            termSquared = 0.0d;
        }
        // Le signe du coefficient
        double term = (arcFlag == sweepFlag) ? -1.0d : 1.0d;
        term *= Math.sqrt(termSquared);
        // Le "petit centre"
        double xO3 = term * ((r1 * yO2) / r2);
        double yO3 = term * (-(r2 * xO2) / r1);
        // Le "grand centre"
        cX = (float) ((xo + x) / 2.0d + (rX1 * xO3 - rX2 * yO3));
        cY = (float) (rX1 * yO3 + rX2 * xO3 + (yo + y) / 2.0d);

        // L'angle de départ
        final double slopeStartX = (xO2 - xO3) / r1;
        final double slopeStartY = (yO2 - yO3) / r2;
        final double angleStart = Math
                .toDegrees(((slopeStartY < 0.0) ? -1.0 : 1.0)
                        * Math.acos(slopeStartX
                        / Math.sqrt(slopeStartX * slopeStartX + slopeStartY
                        * slopeStartY)));
        // L'angle d'arrivé
        final double slopeEndX = (-xO2 - xO3) / r1;
        final double slopeEndY = (-yO2 - yO3) / r2;
        double arcAngle = Math
                .toDegrees((((slopeStartX * slopeEndY - slopeEndX * slopeStartY) < 0.0) ? -1.0
                        : 1.0)
                        * Math.acos((slopeStartX * slopeEndX + slopeStartY
                        * slopeEndY)
                        / Math.sqrt((slopeStartX * slopeStartX + slopeStartY
                        * slopeStartY)
                        * (slopeEndX * slopeEndX + slopeEndY * slopeEndY))));

        if (!sweepFlag && arcAngle > 0) {
            // On a un angle positif alors qu'on devrait en avoir un
            // négatif
            arcAngle -= 360.0;
        } else if (sweepFlag && arcAngle < 0) {
            // On a un angle négatif alors qu'on devrait en avoir un
            // positif
            arcAngle += 360.0;
        }

        // Approximation d'un arc par une courbe cubique de Bézier

        // On limite à 360 les angles
        arcAngle %= 360;

        // On va utiliser une matrice pour simplifier les
        // transformations
        final float[] bezierValues = arcToBezier(angleStart % 360.0, arcAngle);
        // On va effectuer les transformations
        final Matrix matrix = new Matrix();
        matrix.postScale(r1, r2);
        matrix.postRotate(angle);
        matrix.postTranslate(cX, cY);
        // Application des transformations
        matrix.mapPoints(bezierValues);

        // On corrige le dernier point qui est souvent "trafiqué" par les
        // transformations
        bezierValues[bezierValues.length - 2] = x;
        bezierValues[bezierValues.length - 1] = y;

        for (int index = 0; index < bezierValues.length; index += 6) {
            resultPath.cubicTo(bezierValues[index],
                    bezierValues[index + 1], bezierValues[index + 2],
                    bezierValues[index + 3], bezierValues[index + 4],
                    bezierValues[index + 5]);
        }

    }

    /**
     * Décrit l'arc défini par l'angle de départ et l'angle d'arrivée avec des morceaux de courbes de Bézier
     *
     * @param startAngle Angle de départ.
     * @param arcAngle   Angle d'arrivée.
     * @return Les paramètres décrivants l'arc sous la forme d'une suite de courbes de Bézier cubique.
     */
    private static float[] arcToBezier(final double startAngle, final double arcAngle) {
        // On détermine le nombre de segments
        final int segments = (int) Math.ceil(Math.abs(arcAngle) / 90d);

        final double startRadians = Math.toRadians(startAngle);
        final float angleIncrement = (float) (Math.toRadians(arcAngle) / segments);

        // Le point de contrôle
        final double controlLength = 4d / 3d * Math.sin(angleIncrement / 2d)
                / (1 + Math.cos(angleIncrement / 2d));

        // 3 points par segment de courbe
        final float[] coords = new float[segments * 6];

        int coordIndex = 0;
        double startX;
        double startY;
        double xe;
        double ye;
        for (int i = 0; i < segments; i++) {
            double angle = i * angleIncrement + startRadians;
            startX = Math.cos(angle);
            startY = Math.sin(angle);
            // Le premier point de controle
            coords[coordIndex++] = (float) (startX - controlLength
                    * startY);
            coords[coordIndex++] = (float) (startY + controlLength
                    * startX);
            // L'angle d'arrivé
            angle += angleIncrement;
            xe = Math.cos(angle);
            ye = Math.sin(angle);
            // Le second point de controle
            coords[coordIndex++] = (float) (xe + controlLength * ye);
            coords[coordIndex++] = (float) (ye - controlLength * xe);
            // Le point d'arrivée
            coords[coordIndex++] = (float) xe;
            coords[coordIndex++] = (float) ye;
        }
        return coords;
    }

    /**
     * Retourne l'analyseur de valeurs positionné sur une chaine.
     *
     * @param value Chaine à analyser.
     * @return L'analyseur, nouveau si celui en cache est déjà utilisé.
     */
    private final ValueScanner getScanner(final String value) {
        if (scanner == null || scanner.isBusy()) {
            scanner = new ValueScanner(value);
        } else {
            scanner.reset(value);
        }
        return scanner;
    }

    private void trimText(final SvgNode currentNode, final boolean first,
                          final boolean last) {
        if (currentNode instanceof SvgGroup) {
            final SvgGroup group = (SvgGroup) currentNode;
            final int childCount = group.getChildCount();
            int index = 0;
            for (SvgElement childNode : group.getChildren()) {
                trimText(childNode, index == 0, index >= childCount - 1);
                index++;
            }
        } else if (currentNode instanceof SvgText) {
            final SvgText textNode = (SvgText) currentNode;
            final String text = textNode.getText();
            if (!StringUtils
                    .isNullOrEmpty(text)) {
                final int length = text.length();
                final char[] chars = text.toCharArray();
                // On cherche le premier caractère visible
                int start = 0;
                for (start = 0; start < length; start++) {
                    if (chars[start] > ' ') {
                        break;
                    }
                }
                int end;
                for (end = length - start; end > 0; end--) {
                    if (chars[start + end - 1] > ' ') {
                        break;
                    }
                }
                if (end == 0) {
                    if (!first && !last) {
                        // Une chaine vide, on garde un seul espace
                        chars[0] = ' ';
                        start = 0;
                        end = 1;
                    }
                } else {
                    if (start > 0 && !first) {
                        // On garde un espace de part et d'autre
                        // Si ce n'est pas le premier groupe...
                        start--;
                        chars[start] = ' ';
                        end++;
                    }
                    if (start + end < text.length() && !last) {
                        // On garde un espace de part et d'autre
                        // Si ce n'est pas le dernier élément...
                        end++;
                        chars[start + end - 1] = ' ';
                    }
                }
                textNode.setText(new String(chars, start, end));
            }
        }

    }

    @SuppressWarnings("unchecked")
    private static final <T extends SvgNode> T castNode(
            final Class<T> nodeClass, final SvgNode parserNode)
            throws SvgParseException {
        if (nodeClass.isInstance(parserNode)) {
            return (T) parserNode;
        }
        throw new SvgParseException(StringUtils.format(
                STRINGS[44], new String[]{parserNode.getClass().getName()}));
    }

    /**
     * Décode les caractères par un ou exclusif cyclique.
     *
     * @param chars Tableau de caractères à décoder.
     * @return La chaine décodée.
     */
    private static String prepareKey(final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; index++) {
            final int keySub = 4;
            final int keyFactor = 33;
            final int keyIndex = 120;
            final int keyShift = 111;
            final int keyTrunc = 62;
            final char character = chars[index];
            final int valueOffset;
            switch (index % 5) {
                case 0:
                    valueOffset = keySub;
                    break;
                case 1:
                    valueOffset = keyFactor;
                    break;
                case 2:
                    valueOffset = keyIndex;
                    break;
                case 3:
                    valueOffset = keyShift;
                    break;
                default:
                    valueOffset = keyTrunc;
                    break;
            }
            chars[index] = (char) (character ^ valueOffset);
        }
        return new String(chars).intern();
    }

    /**
     * Convertit une chaine en tableau de caractères à décoder.
     *
     * @param _key_ La chaine d'entrée.
     * @return Le tableau de caractères.
     */
    private static char[] xorChars(final String _key_) {
        final char[] chars = _key_.toCharArray();
        if (chars.length == 1) {
            // Le premier caractère d'une chaine courte est modifié à part
            chars[0] ^= 0x3e;
        }
        return chars;
    }


    /**
     * Charge un fichier au format SVG.
     *
     * @param is
     *            Flux d'entrée contenant les informations au format SVG.
     * @param parseOptions
     *            Options d'analyse : le bit 1 arrête l'analyse dès que le document
     *            a son élément principal.
     * @return Le document traité.
     * @throws SvgParseException
     *             Exception levée si une erreur d'analyse se produit.
     */
    public final SvgDocument parseDocument(final InputStream is,
                                           final int parseOptions) throws SvgParseException {
        try {
            stopAfterRoot = (parseOptions & 1) > 0;
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XMLReader xmlReader = factory.newSAXParser().getXMLReader();
            // On désactive la résolution des entités externes
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final SAXException e) {
                // Option non gérée par l'analyseur
            }
            xmlReader.setContentHandler(this);
            xmlReader.setProperty(STRINGS[69], this);
            xmlReader.parse(new InputSource(is));
            return document;
        } catch (final ParseStopSignal e) {
            // Arrêt demandé de l'analyse
            if (document == null) {
                throw new SvgParseException(STRINGS[68]);
            } else {
                return document;
            }
        } catch (final Exception e) {
            throw new SvgParseException(e.getMessage());
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * Libère les ressources utilisées et réinitialise l'instance.
     *
     */
    public void reset() {
        document = null;
        currentNode = null;
        scanner = null;
        currentElement = null;
        textBuffer = null;
    }

    @Override
    public void characters(final char[] chars, final int start,
                           final int length) throws SAXException {
        if (!skipping) {
            if (capturingText) {
                if (textBuffer == null) {
                    textBuffer = new StringBuilder(length);
                }
                textBuffer.append(chars, start, length);
            } else {
                if (currentNode instanceof SvgGroup) {
                    // On complète éventuellement le dernier bloc de texte
                    final SvgGroup currentGroup = (SvgGroup) currentNode;
                    final SvgElement lastElement = currentGroup.getLastChild();
                    if (lastElement instanceof SvgText) {
                        // On concatène avec le dernier élément
                        final SvgText textNode = (SvgText) lastElement;
                        textNode.appendText(new String(chars, start, length));
                    } else {
                        // On ajoute un noeud de texte
                        currentGroup.addChild(new SvgText(new String(chars, start, length)));
                    }
                }
            }
        }
    }

    @Override
    public void endElement(final String uri, final String localName,
                           final String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (!skipping) {
            if (StringUtils.isNullOrEmpty(uri) || uri.equals(ELEMENT_NAMESPACE)) {
                if (!(capturingText && (localName.equals(MAIN_TEXT_ELEMENT)
                        || localName.equals(SECONDARY_TEXT_ELEMENT)))) {
                    final SvgElementType type = SvgElementType.getElementByName(localName);
                    // Si on a des blancs en début ou en fin de texte, on les supprime
                    if (type == SvgElementType.text) {
                        trimText(currentNode, false, false);
                    }
                    if (type.isContainer()) {
                        currentNode = currentNode.getParent();
                    }
                    if (stopAfterRoot && document.getRootElement() != null) {
                        throw new ParseStopSignal();
                    }
                    return;
                }
                // Fin de la capture : on transmet le texte au document
                capturingText = false;
                if (textBuffer != null && currentElement.equals(MAIN_TEXT_ELEMENT)) {
                    document.setMainText(textBuffer.toString());
                } else if (textBuffer != null && currentElement.equals(SECONDARY_TEXT_ELEMENT)) {
                    document.setSecondaryText(textBuffer.toString());
                }
                textBuffer = null;
            }
        } else {
            skipDepth--;
            // Fin de la branche ignorée
            if (skipDepth <= 0) {
                skipping = false;
            }
        }
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        Debug.assertTrue(document == null,
                STRINGS[30]);
        document = new SvgDocument();
        currentNode = document;
        // Les attributs liés à la capture de texte
        capturingText = false;
        currentElement = null;
        textBuffer = null;
        // On saute les branches qui ne nous intéressent pas
        skipping = false;
        skipDepth = 0;
    }


    @Override
    public void startElement(final String uri, final String localName,
                             final String qName, final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (skipping) {
            skipDepth++;
            return;
        }
        if (StringUtils.isNullOrEmpty(uri) || uri.equals(ELEMENT_NAMESPACE)) {
            if (localName.equals(MAIN_TEXT_ELEMENT) || localName.equals(SECONDARY_TEXT_ELEMENT)) {
                capturingText = true;
                currentElement = localName;
                return;
            }
            AttributeSink node = null;
            final SvgElementType type = SvgElementType.getElementByName(localName);
            switch (SwitchMaps.elementTypes[type.ordinal()]) {
                case 1:
                    node = new SvgRootElement();
                    break;
                case 2:
                case 3:
                    node = new SvgGroupElement();
                    break;
                case 4:
                    node = new SvgPathElement();
                    break;
                case 5:
                    node = new SvgRectElement();
                    break;
                case 6:
                    node = new SvgCircleElement();
                    break;
                case 7:
                    node = new SvgEllipseElement();
                    break;
                case 8:
                    node = new SvgLineElement();
                    break;
                case 9:
                    node = new SvgPolylineElement();
                    break;
                case 10:
                    node = new SvgPolygonElement();
                    break;
                case 11:
                    node = new SvgTextElement();
                    break;
                case 12:
                    node = new SvgImageElement();
                    break;
                case 13:
                    node = new SvgLinearGradientElement();
                    break;
                case 14:
                    node = new SvgRadialGradientElement();
                    break;
                case 15:
                    node = new SvgStopElement();
                    break;
                case 16:
                    node = new SvgUseElement();
                    break;
                case 17:
                    node = new SvgClipPathElement();
                    break;
                case 18:
                    // Elément ignoré avec toute sa branche
                    Debug.trace(STRINGS[70] + localName);
                    skipping = true;
                    skipDepth = 1;
                    break;
                default:
                    break;
            }
            if (node != null) {
                // Traitement des attributs
                document.addNode(currentNode, node);
                applyAttributes(node, attributes);
                if (node instanceof SvgContainer) {
                    currentNode = node;
                }
            }
        }
    }

}
