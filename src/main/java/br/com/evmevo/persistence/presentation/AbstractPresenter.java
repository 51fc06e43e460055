/*
 * Presenter base that holds the application and its attached view. It registers on the
 * application's event bus in attach, unregisters in onDestroy, and records in the application when
 * it moves to the background.
 */
package br.com.evmevo.persistence.presentation;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistenceDAO;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * Skeleton implementation of the {@link PersistencePresenter}, to avoid redundant
 * routines on any implementation.
 */
public abstract class AbstractPresenter<VIEW extends PersistenceView<?>, APP extends AbstractApplication> implements PersistencePresenter<VIEW> {

    protected APP app;
    protected VIEW view;
    private boolean inForeground;

    public AbstractPresenter(){
        super();
        // Reads the static application instance, so presenters must be constructed after onCreate,
        // as they are through attachView.
        this.app = getApplication();
    }

    @Override
    public void setForeground(boolean inForeground) {
        this.inForeground=inForeground;
        // Entering the foreground clears the date; going to the background stores the current
        // time, which the application returns from sentBackground.
        app.setBackgroundDate(inForeground?null:new Date());
    }

    @Override
    public VIEW getView() {
        return view;
    }

    @Override
    public void attach(VIEW view) {
        this.view = view;
        app.registerBusSubscriber(this);
    }

    @Override
    public <D extends PersistenceDAO<CLAZZ>, CLAZZ> D getDao(Class<D> clazz) {

        // The method's own APP type parameter shadows the class's APP, so the call names
        // AbstractApplication explicitly and goes through the static instance rather than the app
        // field.
        return this.<AbstractApplication>getApplication().getDao(clazz);
    }

    private final <APP extends AbstractApplication> APP getApplication() {
        return AbstractApplication.getInstance();
    }

    protected final void postEvent(Object event) {
        app.postBusEvent(event);
    }

    @Override
    public void onDestroy() {
        // This must be called so the bus releases its reference to the presenter once the view is
        // gone.
        app.unregisterBusSubscriber(this);
    }

    // Empty subscriber method so every presenter can be registered on the event bus
    @Subscribe
    public final void onEvent(Void event) {
    }

}
