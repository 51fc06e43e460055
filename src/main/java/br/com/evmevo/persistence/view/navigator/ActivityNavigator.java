/*
 * Navigator bound to an AppCompatActivity that is also a persistence view: activity launches go
 * through the activity itself, and dialogs use its support fragment manager.
 */
package br.com.evmevo.persistence.view.navigator;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.evmevo.persistence.shared.PersistenceView;

public class ActivityNavigator<VIEW extends AppCompatActivity & PersistenceView<?>> extends AbstractNavigator<VIEW> {

    public ActivityNavigator(VIEW activity) {
        super(activity);
    }

    @Override
    protected void startActivityForResult(Intent intent, int request) {
        view.startActivityForResult(intent, request);
    }

    @Override
    protected void startActivity(Intent intent) {
        view.startActivity(intent);
    }

    @Override
    protected FragmentManager getFragmentManager() {
        return view.getSupportFragmentManager();
    }

    @Override
    public void navigate(Intent intent) {
        // Raw intents skip the view-class lookup and are started as they are.
        startActivity(intent);
    }
}
