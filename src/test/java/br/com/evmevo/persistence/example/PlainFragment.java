/*
 * Fragment implementation of Plain with an empty View. Navigation refuses it as a fragment, and
 * MvpTest checks that refusal.
 */
package br.com.evmevo.persistence.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.evmevo.persistence.view.AbstractFragment;

public class PlainFragment extends AbstractFragment<ExamplePresenter> implements ExampleApplication.Plain {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onAfterSetContentView() {
    }
}
