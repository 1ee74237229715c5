package fr.pcsoft.wdjava.ui.paging.source;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.path.AccessType;
import fr.pcsoft.wdjava.core.path.PathExpression;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HFCursor;
import fr.pcsoft.wdjava.database.hf.HFRecord;
import fr.pcsoft.wdjava.database.hf.HfField;
import fr.pcsoft.wdjava.database.hf.HfFile;
import fr.pcsoft.wdjava.database.hf.HfFileCursor;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.common.HFException;

/**
 * Base des liaisons d'une liste à un fichier HF : la source et son pilote, le parcours du fichier selon une rubrique
 * (cursor, columnDesc) et le nombre de lignes comptées. Les sous-classes chargent les éléments de la liste.
 */
public abstract class AbstractDataBinding {

    /** Source de la liaison (null : aucune). */
    public DataSource source = null;
    /** Fichier lu par la source. */
    public HfFile file = null;
    /** Nombre de lignes de la source comptées jusqu'ici. */
    public int loadedRowCount = 0;
    /** Parcours du fichier, selon la rubrique columnDesc filtrée par fileKey. */
    protected HFCursor cursor = null;
    protected HfField columnDesc = null;
    protected String fileKey = "";
    protected int cursorIndex = 0;
    protected String[] sortKeys = {""};
    /** Valeur mémorisée des éléments (null : aucune). */
    protected WDObjet storedValueLink = null;
    private String bindingName = null;

    /** Nombre d'enregistrements de la source. */
    protected long getTotalCount() {
        try {
            // No source counts as 0. The call asks for mode 0, no filter and no parameters, with
            // recounting.
            return source != null ? source.count(0, "", null, true) : 0;
        } catch (HFException e) {
            // An HFException is reported here and the count becomes 0, so callers never see it.
            WDErreurManager.handleError(e);
            return 0;
        }
    }

    public void onBindingReady() throws WDException {
        // Narrowed from long to int, so a count beyond the int range does not fit.
        loadedRowCount = (int) getTotalCount();
    }

    /** La liaison porte un autre nom ; vrai si elle a une source. */
    public boolean onLinkChanged(String liaison) throws WDException {
        // The name is stored even when there is no source.
        bindingName = liaison;
        return source != null;
    }

    /** Un événement nommé pour la liaison : handleAction le traite. */
    public boolean processNamedEvent(String evenement) {
        // Always reports the event as handled, whatever handleAction does.
        handleAction(evenement);
        return true;
    }

    public boolean onStringEvent(String evenement) {
        return processNamedEvent(evenement);
    }

    /** Après un événement traité ailleurs : vrai si la liaison a une source à relire. */
    public boolean afterNamedEvent(String evenement) {
        return source != null;
    }

    /**
     * loadedRowCount, bindingName and storedValueLink outlive release. isLoading turns false.
     * setPosition, getCurrentPosition, restorePosition and getRecordPosition need loadSource first
     * and must not run after release.
     */
    public void release() {
        source = null;
        file = null;
        cursor = null;
        columnDesc = null;
    }

    /** Vrai si les valeurs mémorisées des éléments sont à relire dans la source. */
    public boolean refreshStoredValues(String rubrique) {
        return source != null;
    }

    /** Compte à nouveau les lignes de la source. */
    public void onRefresh() {
        loadedRowCount = (int) getTotalCount();
    }

    public int getCount() {
        return loadedRowCount;
    }

    public int getItemCount() {
        return getCount();
    }

    public int getLoadedCount() {
        return loadedRowCount;
    }

    public void setPosition(int position, boolean lire) {
        // Mode 2 when the record is to be read, 0 otherwise.
        source.goTo(position, lire ? 2 : 0);
    }

    public int getCurrentPosition() {
        return getCursor().currentPosition(columnDesc);
    }

    public void restorePosition(int position) {
        getCursor().moveTo(position, 0);
    }

    /** Recharge les éléments à partir de l'indice donné. */
    public void displayFrom(int index) {
        refreshAt(index);
    }

    /** La liaison ne garde pas de valeur par position : rien à oublier. */
    protected void removeStoredItem(Integer position) {
    }

    /** Code WL d'un événement de la liaison : ce runtime n'en a pas à exécuter. */
    protected void executeEvent(String evenement) {
    }

    /** Vrai tant que la liaison a un fichier à charger. */
    protected boolean isLoading() {
        // True from loadSource until release.
        return cursor != null;
    }

    /** Indice de l'élément de l'enregistrement en cours (voir locate). */
    protected int findIndex(boolean recompter) {
        // recompter maps to criterion 1, otherwise 0. The filter key and cursor index are passed
        // as stored.
        return locate(getCursor(), fileKey, cursorIndex, recompter ? 1 : 0);
    }

    protected HFCursor getCursor() {
        return cursor;
    }

    /** Position dans la source de l'enregistrement en cours, que garde l'élément créé pour lui. */
    protected int getRecordPosition() {
        // The same position getCurrentPosition gives.
        return getCursor().currentPosition(columnDesc);
    }

    public abstract void setFirstVisible(int index, boolean seulement);

    public abstract void onRowChanged(int ligne, boolean parCle, boolean inverse);

    public abstract int locate(HFCursor parcours, String source, int index, int critere);

    public abstract void onItemMoved(int de, int vers);

    public abstract boolean acceptsRecord(WDObjet enregistrement);

    public abstract boolean isSortable();

    public abstract void drainScroller();

    public abstract void reset();

    public abstract void refreshAt(int ligne);

    public abstract void handleAction(String evenement);

    public abstract AccessType getStorageType();

    public abstract void reload();

    /* Liaison (ui.data.BindingSource) */

    /** Valeur de la rubrique parcourue dans l'enregistrement en cours (hors du fichier : le chemin n'y mène pas). */
    public WDObjet evaluate(PathExpression chemin) {
        // With no cursor, or outside the file, the path's placeholder stands in for the value.
        return cursor != null && !cursor.isOutOfFile() ? cursor.readValue(columnDesc) : chemin.getPlaceholder();
    }

    /**
     * Liaison à une rubrique d'un fichier de l'analyse ("fichier.rubrique" ou "rubrique") : le fichier est parcouru
     * sur sa connexion selon cette rubrique. Un nom qui n'en désigne aucune est une erreur.
     */
    public void loadSource(String nomLiaison) {
        final HfFileDef fichier = WDHF_Contexte.getInstance().findFileOfField(nomLiaison, false);
        if (fichier == null) {
            WDErreurManager.raiseError("Liaison inconnue : " + nomLiaison);
        }
        // Only the text after the first dot names the field: "CLIENT.NOM" gives "NOM". With no
        // dot, indexOf gives -1 and the whole name is used.
        final ColumnDescription rubrique = fichier.getField(nomLiaison.substring(nomLiaison.indexOf('.') + 1));
        final HfFileCursor parcours = new HfFileCursor(fichier, rubrique);
        // One object serves as both the counted source and the read cursor.
        source = parcours;
        file = fichier;
        cursor = parcours;
        columnDesc = rubrique;
        // Runs last, so an override sees the source, file, cursor and field already set. It
        // returns true here since source is set.
        onLinkChanged(nomLiaison);
    }

    public void resetPosition() {
        reset();
    }

    public void onEvent(String nom) {
        processNamedEvent(nom);
    }

    public void update(int mode) {
        onRefresh();
    }

    public void updateCount() {
        // Same recount as onRefresh.
        loadedRowCount = (int) getTotalCount();
    }

    public void rebuildItems() {
        reload();
    }

    public boolean accepts(WDObjet objet) {
        return acceptsRecord(objet);
    }

    public String getBindingName() {
        return bindingName;
    }

    /**
     * No record collection here, which matches hasCollection returning false.
     */
    public HFRecord getCollection() {
        return null;
    }

    public boolean hasCollection() {
        return false;
    }

    /**
     * The notification hooks below do nothing here. The queries below all answer false.
     */
    public void onRangeChanged(int debut, int fin, boolean miseAJour) {
    }

    public void onItemToggled(int index, boolean etaitDeplie, boolean estDeplie) {
    }

    public void onItemSelected(int index, boolean selectionne) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onUpdate() {
    }

    public void onRangeRemoved(int debut, int fin) {
    }

    public boolean isItemVisible(int position) {
        return false;
    }

    public boolean isSelected(int index) {
        return false;
    }

    public boolean isPending() {
        return false;
    }

    public boolean isMultiple() {
        return false;
    }

    public boolean isCheckable() {
        return false;
    }

    public boolean canSelectRange(int debut, int nombre) {
        return false;
    }
}
