/*
 * Splits persistence-view setup across the fragment lifecycle. onCreate attaches a presenter built
 * from the fragment arguments, and onCreateView inflates through the PersistenceView.
 * onActivityCreated runs the view's post-content hook and signals the presenter. onActivityCreated
 * relies on onCreate having run first, since it reads the stored presenter.
 */
package br.com.evmevo.persistence.view.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

public class FragmentController extends ViewController {

    private final Fragment fragment;
    private final PersistenceView persistenceView;

    public FragmentController(Fragment fragment, PersistenceView persistenceView) {
        this.fragment = fragment;
        this.persistenceView = persistenceView;
    }

    public <T extends View> T findView(int id) {
        View view = fragment.getView();
        // Returns null before the fragment has a view or after it is destroyed, so callers must
        // check the result.
        return view == null ? null : view.findViewById(id);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return persistenceView.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PersistencePresenter presenter = AbstractApplication.getInstance().attachView(persistenceView, fragment.getArguments());
        setPresenter(presenter);
    }

    public final void onActivityCreated() {
        // Keeps this fragment instance across activity recreation instead of building a new one.
        fragment.setRetainInstance(true);
        persistenceView.onAfterSetContentView();
        getPresenter().onViewReady();
    }
}
