package app.text.core.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Contexte d'un texte composé : ses parties, dans l'ordre où elles sont créées.
 */
public class FormatContext {

    /**
     * Each TextPart adds itself here when constructed, so a part's index is the number of the
     * field it writes.
     */
    public final List<Object> parts = new ArrayList<>();
}
