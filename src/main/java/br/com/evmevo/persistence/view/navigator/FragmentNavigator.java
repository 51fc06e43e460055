/*
 * Navigator bound to a fragment that is also a persistence view. It starts activities from the
 * fragment so results come back to the fragment, and it shows dialogs through the fragment's
 * manager.
 */
package br.com.evmevo.persistence.view.navigator;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.evmevo.persistence.shared.PersistenceView;

public class FragmentNavigator<VIEW extends Fragment & PersistenceView<?>> extends AbstractNavigator<VIEW> {

    public FragmentNavigator(VIEW fragment) {
        super(fragment);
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
        // Uses the manager the fragment belongs to, not its child fragment manager.
        return view.getFragmentManager();
    }

    @Override
    public void navigate(Intent intent) {
        startActivity(intent);
    }
}
