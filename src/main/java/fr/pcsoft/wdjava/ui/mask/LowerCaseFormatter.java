package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie lors de la saisie d'un texte en minuscule.
 * 
 */
class LowerCaseFormatter implements MaskFilter {

    final InputMask inputmask;
    
    LowerCaseFormatter(InputMask parent) {
        inputmask = parent;
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Ce formatteur permet de formatter la valeur saisie en minuscule dans le champ de saisie.
     * </p>
     */
    @Override
    public String format(String str, int caretPos, EditableField field) {
        return str != null ? str.toLowerCase() : str;
    }
}
