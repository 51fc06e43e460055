/*
 * Base Android application that stores itself in a static field on creation, then builds the
 * database helper and the factory through subclass hooks before calling onCreated. Other code
 * reaches it through getInstance, and it resolves DAOs, presenters and view classes through the
 * factory. attachView links a new presenter to its view, and a lazily created EventBus carries
 * events between registered subscribers.
 */
package br.com.evmevo.persistence;

import android.app.Application;
import android.os.Bundle;

import br.com.evmevo.persistence.shared.PersistenceDAO;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractApplication extends Application {

    private static AbstractApplication application;
    private AbstractDBHelper databaseHelper;
    private AbstractFactory factory;
    private Date backgroundDate;

    @Override
    public final void onCreate() {
        super.onCreate();
        application = this;
        databaseHelper = createDBHelper();
        factory = createFactory();
        onCreated();
    }

    protected abstract AbstractDBHelper createDBHelper();

    protected abstract AbstractFactory createFactory();

    protected abstract void onCreated();

    /**
     * This is an unchecked cast chosen by the caller's type argument, so asking for the wrong
     * subclass fails with ClassCastException at the call site. It returns null before onCreate has
     * run.
     */
    public static <APP extends AbstractApplication> APP getInstance() {
        return (APP) application;
    }

    public AbstractDBHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public <D extends PersistenceDAO<CLAZZ>, CLAZZ> D getDao(Class<D> daoClazz) {
        return factory.getDAO(daoClazz);
    }

    /**
     * Returns the date last set through setBackgroundDate; AbstractPresenter sets it to null in
     * the foreground and to the current time in the background.
     */
    public Date sentBackground() {
        return backgroundDate;
    }

    public void setBackgroundDate(Date backgroundDate) {
        this.backgroundDate = backgroundDate;
    }

    public <VIEW extends PersistenceView<PRESENTER>, PRESENTER extends PersistencePresenter<VIEW>> PRESENTER attachView(
            VIEW view, Bundle savedInstanceState) {
        // The presenter is set on the view before attach, so the view already holds it when the
        // presenter registers on the bus; onStart runs last with the saved state.
        PRESENTER presenter = factory.createPresenterInstance(view);
        view.setPresenter(presenter);
        presenter.attach(view);
        presenter.onStart(savedInstanceState);
        return presenter;
    }

    public <V extends PersistenceView<P>, P extends PersistencePresenter<V>> Class<V> getViewImplementationClass(
            Class<V> clazz) {
        return factory.getViewImplementationClass(clazz);
    }

    public <V extends PersistenceView<P>, P extends PersistencePresenter<V>> V getViewImplementation(Class<V> clazz) {
        // Each call builds a new instance through the implementation's public no-arg constructor.
        return AbstractFactory.createInstance(factory.getViewImplementationClass(clazz));
    }

    // BUS

    private volatile EventBus eventBus;

    private EventBus getEventBus() {
        if (eventBus == null) {
            // Double-checked locking: the volatile field ensures another thread never sees a
            // partly built bus, and the second null check stops two threads from each creating
            // one.
            synchronized (AbstractApplication.class) {
                if (eventBus == null)
                    eventBus = new EventBus();
            }
        }
        return eventBus;
    }

    public void postBusEvent(Object event) {
        getEventBus().post(event);
    }

    public void registerBusSubscriber(Object o) {
        getEventBus().register(o);
    }

    public void unregisterBusSubscriber(Object o) {
        getEventBus().unregister(o);
    }

}
