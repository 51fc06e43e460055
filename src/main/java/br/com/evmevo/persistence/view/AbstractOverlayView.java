/*
 * Base for a view drawn outside any activity, through the WindowManager held by an
 * OverlayController; it is a plain class rather than an Android component, so its owner must call
 * onCreate and onDestroy itself. onDestroy takes the inflated view off the window before the
 * controller's own teardown, and back reuses that path. The navigate overloads do nothing and
 * setViewResult throws. Context, resources and strings are all read from the controller's inflated
 * view.
 */
package br.com.evmevo.persistence.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.controller.OverlayController;

public abstract class AbstractOverlayView<PRESENTER extends PersistencePresenter> implements PersistenceView<PRESENTER> {
    private OverlayController controller = new OverlayController(this);

    protected PRESENTER presenter;

    public final void onCreate(Bundle savedInstanceState) {
        controller.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    public void onDestroy() {
        // Removes the view from the window first, then lets the controller finish teardown.
        controller.removeView();
        controller.onDestroy();
    }

    @Override
    public void addOnViewDestroyedObserver(OnViewDestroyedObserver observer){
        controller.addOnViewDestroyedObserver(observer);
    }

    @Override
    public boolean removeOnViewDestroyedObserver(OnViewDestroyedObserver observer){
        return controller.removeOnViewDestroyObserver(observer);
    }

    /**
     * Every navigate overload is an empty body: overlays do not navigate.
     */
    public <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
            > void navigate(Intent intent) {
    }

    @Override
    public <VIEW extends PersistenceView<PRES>, PRES extends PersistencePresenter<VIEW>> void navigate(Class<VIEW> view) {

    }

    @Override
    public <VIEW extends PersistenceView<PRES>, PRES extends PersistencePresenter<VIEW>> void navigate(Class<VIEW> view, Bundle params) {

    }

    @Override
    public <VIEW extends PersistenceView<PRES>, PRES extends PersistencePresenter<VIEW>> void navigate(Class<VIEW> view, Bundle params, int requestCode) {

    }

    @Override
    public <T extends View> T findView(int id) {
        // Searches only inside the inflated overlay view; unchecked cast to T.
        return (T)controller.getInflatedView().findViewById(id);
    }

    @Override
    public void back() {
        // Back closes the overlay by running the full onDestroy path.
        onDestroy();
    }

    public View getView(){
        return controller.getInflatedView();
    }

    public Context getContext() {
        // Depends on the inflated view, so this works only once the controller has one.
        return controller.getInflatedView().getContext();
    }

    public String getString(int id) throws Resources.NotFoundException {
        return getResources().getString(id);
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    protected WindowManager getWindowManager() {
        return controller.getWindowManager();
    }

    public void setViewResult(int resultCode, Intent intent){
        // Overlays have no caller to return a result to, so this always throws.
        throw new RuntimeException("does not make sense for overlay");
    }
}
