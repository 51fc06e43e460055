/*
 * Drives activity setup for a persistence view. It inflates the view through the PersistenceView
 * and installs it as the activity content, using the activity's own window layout params when it
 * supplies any. It then asks the application to attach a presenter, using the launching intent's
 * extras as arguments. The presenter is stored in the base ViewController before the view's
 * post-content hook runs and before the presenter is told the view is ready.
 */
package br.com.evmevo.persistence.view.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.AbstractActivity;

public class ActivityController extends ViewController {

    private final AbstractActivity activity;
    private final PersistenceView persistenceView;

    public ActivityController(AbstractActivity activity, PersistenceView persistenceView) {
        this.activity = activity;
        this.persistenceView = persistenceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View inflatedView = persistenceView.createView(activity.getLayoutInflater(), null, savedInstanceState);
        WindowManager.LayoutParams layoutParams = activity.getLayoutParams();
        if (layoutParams != null) {
            activity.setContentView(inflatedView, layoutParams);
        } else {
            activity.setContentView(inflatedView);
        }

        Intent intent = activity.getIntent();
        // A null intent yields null extras, so attachView receives null instead of the activity
        // failing here.
        Bundle extras = intent != null ? intent.getExtras() : null;
        PersistencePresenter presenter = AbstractApplication.getInstance().attachView(persistenceView, extras);
        setPresenter(presenter);
        persistenceView.onAfterSetContentView();
        presenter.onViewReady();
    }
}
