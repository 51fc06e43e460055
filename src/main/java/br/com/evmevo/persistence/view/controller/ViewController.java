/*
 * Base for the controllers. It holds the presenter that subclasses set during onCreate and a list
 * of observers told when the view is destroyed. onDestroy first ends the presenter, logging
 * instead when none was set, then notifies each registered observer in the order added.
 */
package br.com.evmevo.persistence.view.controller;

import android.os.Bundle;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView.OnViewDestroyedObserver;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class ViewController {

    private PersistencePresenter presenter;
    /**
     * Duplicates are rejected on add, so each observer is notified at most once per onDestroy.
     */
    private List<OnViewDestroyedObserver> onDestroyObservers = new ArrayList<>();

    public abstract void onCreate(Bundle savedInstanceState);

    public void onDestroy() {
        PersistencePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        } else {
            Timber.d("Called ViewController onDestroy but presenter was null");
        }
        for (OnViewDestroyedObserver observer : onDestroyObservers) {
            observer.onDestroyed();
        }
    }

    public void addOnViewDestroyedObserver(OnViewDestroyedObserver onDestroyedObserver) {
        if (!onDestroyObservers.contains(onDestroyedObserver)) {
            onDestroyObservers.add(onDestroyedObserver);
        }
    }

    public boolean removeOnViewDestroyObserver(OnViewDestroyedObserver onDestroyedObserver) {
        // Returns false when the observer was not registered.
        return onDestroyObservers.remove(onDestroyedObserver);
    }

    protected final void setPresenter(PersistencePresenter presenter) {
        this.presenter = presenter;
    }

    public final PersistencePresenter getPresenter() {
        return this.presenter;
    }
}
