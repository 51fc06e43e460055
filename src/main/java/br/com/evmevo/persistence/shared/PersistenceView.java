/*
 * Declares what a screen offers its presenter: view creation, child lookup through Parent,
 * navigation, a view result, going back, and observers told when the view is destroyed. The
 * generic bounds on each navigate overload tie VIEW and PRES to each other, so a target view class
 * must name a presenter whose view type is that same class.
 */
package br.com.evmevo.persistence.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.evmevo.persistence.widget.shared.Parent;

public interface PersistenceView<PRESENTER extends PersistencePresenter> extends Parent {
    /**
     * Callback registered through addOnViewDestroyedObserver; the base views in this package hand
     * it to their controller.
     */
    interface OnViewDestroyedObserver {
        void onDestroyed();
    }

    void addOnViewDestroyedObserver(OnViewDestroyedObserver observer);
    void back();
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState);
    <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
            > void navigate(Intent intent);
    <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
            > void navigate(Class<VIEW> view);
    <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
            > void navigate(Class<VIEW> view, Bundle params);
    <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
            > void navigate(Class<VIEW> view, Bundle params, int requestCode);
    void onAfterSetContentView();
    boolean removeOnViewDestroyedObserver(OnViewDestroyedObserver observer);
    void setPresenter(PRESENTER presenter);
    void setViewResult(int resultCode, Intent intent);
}
