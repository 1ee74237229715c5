package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Liste avec FastScroll par sections
 */
public class FastScrollListView extends ListView {

	private FastScroll fastScroll =null;

	/**
	 * Constructeur
	 * @param context Contexte
	 */
	public FastScrollListView(Context context) {
		super(context);
	}

	/**
	 * Permet d'arrêter le FastScroll
	 */
	public final void stopFastScroll(){
		if( fastScroll != null ){
			fastScroll.release();
			fastScroll = null;
		}
	}

	/**
	 * Démarre l'affichage du FastScroll
	 * @param indexer Index pour le FastScroll
	 */
	public final void startFastScroll(SectionIndexer indexer){
		if( fastScroll == null ) {
			fastScroll = new FastScroll(this, indexer);
		}
	}

	/**
	 * Libération
	 */
	public final void release(){
		stopFastScroll();
	}
	/**
	 * Dessin de la vue.
	 * Dessin du scroll.
	 * @param canvas Zone de dessin.
	 */
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		if( fastScroll != null ) {
			fastScroll.draw(canvas);
		}
	}

	/**
	 * Indique si le FastScroll est disponible
	 * @return @true si le FastScroll est disponible ou activé
	 */
	@Override
	public boolean isFastScrollEnabled() {
		return fastScroll!=null?fastScroll.getCurrentState()!=-1:super.isFastScrollEnabled();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		return ( fastScroll!=null&&FastScroll.handleTouch(fastScroll, motionEvent) )||super.onInterceptTouchEvent(motionEvent);
	}

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (fastScroll != null) {
            fastScroll.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        }
    }

    /**
     * Traitement des touchs de la liste
     * @param motionEvent Evènement de tochers
     * @return @true si la touche est traitée
     */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if( fastScroll != null ) {
			if( fastScroll.onTouchEvent(motionEvent) ) {
				return true;
			}
			if( fastScroll.getCurrentState()!=-1&&(motionEvent.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN ) {
				fastScroll.onTouchDown();
			}
		}
		return super.onTouchEvent(motionEvent);
	}

    /**
     * Permet d'activer ou de désactiver l'index
     * @param enable @true si l'activé est disponible
     */
    @Override
    public void setFastScrollEnabled(boolean enable) {
		if( fastScroll != null ) {
			if( enable ){
				FastScroll.setState(fastScroll, (byte) 0);
			} else {
				FastScroll.setState(fastScroll, (byte) -1);
			}
		} else {
			super.setFastScrollEnabled(enable);
		}
    }
}
