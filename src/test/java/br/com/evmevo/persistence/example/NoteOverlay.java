/*
 * Overlay implementation of Note whose view is a TextView set to note. Every construction stores
 * the instance in the static last, so tests can reach the overlay that the factory created.
 * presenter() exposes the inherited presenter field.
 */
package br.com.evmevo.persistence.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.evmevo.persistence.view.AbstractOverlayView;

public class NoteOverlay extends AbstractOverlayView<ExamplePresenter> implements ExampleApplication.Note {

    public static NoteOverlay last;

    public NoteOverlay() {
        last = this;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    @Override
    public void onAfterSetContentView() {
        ((TextView) getView()).setText("note");
    }

    public ExamplePresenter presenter() {
        return presenter;
    }
}
