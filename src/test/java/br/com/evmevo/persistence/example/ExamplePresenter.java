/*
 * Presenter that records what happens to it so that tests can read it back. It adds itself to the
 * static CREATED list when built, keeps the bundle given to onStart, and notes when its view is
 * ready. send posts any object on the event bus, and onMessage collects the String events that the
 * bus delivers.
 */
package br.com.evmevo.persistence.example;

import android.os.Bundle;

import br.com.evmevo.persistence.presentation.AbstractPresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/** One presenter for the example's views; it keeps what reached it. */
public class ExamplePresenter extends AbstractPresenter<PersistenceView<?>, ExampleApplication> {

    /**
     * Static and shared by all tests: entries appear in creation order until a test clears the
     * list.
     */
    public static final List<ExamplePresenter> CREATED = new ArrayList<>();

    public Bundle started;
    public boolean ready;
    public final List<String> messages = new ArrayList<>();

    public ExamplePresenter() {
        CREATED.add(this);
    }

    @Override
    public void onStart(Bundle savedInstanceState) {
        started = savedInstanceState;
    }

    @Override
    public void onViewReady() {
        ready = true;
    }

    public void send(Object event) {
        postEvent(event);
    }

    /**
     * Only String events reach this subscriber.
     */
    @Subscribe
    public void onMessage(String message) {
        messages.add(message);
    }
}
