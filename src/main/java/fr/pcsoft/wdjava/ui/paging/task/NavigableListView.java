package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;
import fr.pcsoft.wdjava.ui.champs.NavigableField;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.ComponentNode;

/**
 * <p>Classe abstraite servant d'enrobage à une liste liée à une source de données (HyperFile).</p>
 */
public abstract class NavigableListView extends AbstractPagedBinding {
  /**
   * <p>Construction d'une liaison associée à une liste.</p>
   * @param listControl champ liste lié
   */
  public NavigableListView(ListControl listControl) {
    super(listControl);
  }

  @Override
  public int getVisiblePageCount() {
    return listControl.getMaxVisibleRowCount()+1;
  }

  @Override
  protected boolean isForward() {
    return getStartIndex()+getVisibleItemCount(false)-1>=getItemCount();
  }
  
  @Override
  public int getStartIndex() {
    return listControl.getFirstVisibleElement();
  }

  @Override
  protected void onDataChanged() {
  }

  @Override
  protected void onLayoutChanged() {
  }

  @Override
  protected void onLinksReady() {
  }

  @Override
  protected void onBindingRefresh() {
  }

  @Override
  public int awaitPendingLoad(boolean allLoaded) {
    return getLoadedCount();
  }

  @Override
  public void setFirstVisible(int index, boolean setOnly) {
    listControl.setFirstVisibleElement(index);
  }

  @Override
  public void handleAction(String p_evenement) {
    // Indique s'il faut sélectionner le premier élément en sortie
    boolean selectionnerPremier = false;
    try {
      boolean positionneEnDebutDeListe = p_evenement.equalsIgnoreCase(labels[2]);
      if(positionneEnDebutDeListe || p_evenement.equalsIgnoreCase("")) {
        if(positionneEnDebutDeListe) {
          ((ComponentNode)listControl).appelPCode(14);
        }
        try {
          //On essaie de rafraichir la liste au cas où il y aurait des changements dans la requête
          if(cursor!=null && cursor.isRequete() && ((RequeteHF)cursor).needsReload()) {
            handleAction(labels[0]);
            return;
          }
          //Positionnement sur le premier élément
          refreshAt(0);
          selectionnerPremier = true;
        }
        finally {
          if(positionneEnDebutDeListe) {
            ((ComponentNode)listControl).appelPCode(35);
          }
        }
      }
      else if(p_evenement.equalsIgnoreCase(labels[0])) {
        //Si on a pas de requête associée alors on rafraichit le contenu de la liste
        if(cursor==null || !cursor.isRequete()) {
          handleAction("");
          return;
        }
        // Si on a une requête associée alors on la réexécute et on repositionne la liste
        // au tout début
        reset();
        if(!((RequeteHF)cursor).execute("",0,null,true)) {
          WDErreurManager.raiseWithDetails(WDAPIHF.hErreurInfo(1089).getString(),new String[]{WDAPIHF.hErreurInfo(1070).getString()});
          return;
        }
        // Si on a pas de description de rubrique alors on reprend celle de la requête
        if(sortKeys[0].equals("")) {
          columnDesc = cursor.getDescription();
        }
        refreshAt(0);
        selectionnerPremier = true;
      }
      else if(p_evenement.equalsIgnoreCase("")) {
        //Même fenetre de visualisation
        refreshAt(getStartIndex());
      }
      else if(p_evenement.equalsIgnoreCase("")) {
        onRefresh();
        countRows(true, true);
      }
      else {
        //Evenement inconnu
        WDErreurManager.raiseError(Messages.getMessage(labels[1],p_evenement));
      }
    }
    finally {
      if(selectionnerPremier && getItemCount()>0) {
        SelectionModel laSelection=listControl.getSelectionModel();
        laSelection.select(0,0);
        if(laSelection.getSelectionMode()!=99 && laSelection.isSelected(0)) {
          ((NavigableField)listControl).appelPCode(33);
        }
      }
    }
  }

  @Override
  public void setLoadedRowCount(int count) {

  }

  @Override
  public void onRefresh() {
    int nItemCount = getItemCount();
    super.onRefresh();
    int nNewItemCount = getItemCount();
    if(nItemCount>nNewItemCount && nNewItemCount>=0){
      SelectionModel laSelection=listControl.getSelectionModel();
      if(nNewItemCount==0) {
        laSelection.clearSelection();
      }
      else {
        //Examen si un item est sélectionné
        if(laSelection.isEmpty() || laSelection.getMaxSelectionIndex()<nNewItemCount) {
          --nNewItemCount;
          --nItemCount;
          laSelection.updateRange(nNewItemCount, nItemCount);
        }
        else {
          --nNewItemCount;
          laSelection.select(nNewItemCount,nNewItemCount);
        }
      }
    }
  }
  
  private static final String[] labels={
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars(""))
  };

  private static String decrypt(char[] data) {
    int len = data.length;
    for (int i=0; len>i;i++){
      data[i]=(char) ((int)data[i]^(int)((long)"I(44\u0004".charAt(i%"I(44\u0004".length())));
    }
    return new String(data).intern();
  }

  private static char[] toChars(String s) {
    char[] c = s.toCharArray();
    if (c.length==1) c[0]^=(char)4;
    return c;
  }

}
