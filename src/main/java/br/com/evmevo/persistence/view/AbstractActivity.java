/*
 * Base activity that implements PersistenceView by handing lifecycle and observer work to an
 * ActivityController and navigation to an ActivityNavigator. onCreate is final and builds the
 * navigator before running the controller, so subclasses cannot change that order. onResume and
 * onPause report foreground state to the presenter, so a presenter must be set by then or a
 * NullPointerException follows.
 */
package br.com.evmevo.persistence.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.controller.ActivityController;
import br.com.evmevo.persistence.view.navigator.ActivityNavigator;
import br.com.evmevo.persistence.view.navigator.Navigator;

public abstract class AbstractActivity<PRESENTER extends PersistencePresenter> extends AppCompatActivity implements PersistenceView<PRESENTER> {
    /**
     * Built at construction, before any lifecycle callback, so it already exists when onCreate
     * forwards to it; the activity is passed for both constructor arguments.
     */
    private ActivityController controller = new ActivityController(this, this);

    protected PRESENTER presenter;
    private Navigator navigator;

    @Override
    protected void onResume() {
        super.onResume();

        presenter.setForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.setForeground(false);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before controller.onCreate so that a navigate call reached during controller
        // setup finds a navigator.
        navigator = new ActivityNavigator(this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    public <T extends View> T findView(int id) {
        // Unchecked cast: if the found view is not of type T, the ClassCastException surfaces at
        // the caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void addOnViewDestroyedObserver(OnViewDestroyedObserver observer){
        controller.addOnViewDestroyedObserver(observer);
    }

    @Override
    public boolean removeOnViewDestroyedObserver(OnViewDestroyedObserver observer){
        return controller.removeOnViewDestroyObserver(observer);
    }

    @Override
    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        controller.onDestroy();
    }

    @Override
    public <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
    > void navigate(Intent intent) {
        navigator.navigate(intent);
    }

    @Override
    public <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
    > void navigate(Class<VIEW> view) {
        // Passes null params, leaving the navigator to handle the no-arguments case.
        navigator.navigate(view, null);
    }

    @Override
    public <
            VIEW extends PersistenceView<PRES>,
            PRES extends PersistencePresenter<VIEW>
    > void navigate(Class<VIEW> view, Bundle params) {
        navigator.navigate(view, params);
    }

    @Override
    public <VIEW extends PersistenceView<PRES>, PRES extends PersistencePresenter<VIEW>> void navigate(Class<VIEW> view, Bundle params, int requestCode) {
        navigator.navigate(view, params, requestCode);
    }

    public void setViewResult(int resultCode, Intent intent){
        setResult(resultCode, intent);
    }

    @Override
    public void back() {
        // Calls super.onBackPressed directly, so any onBackPressed override in a subclass is
        // bypassed.
        super.onBackPressed();
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return null;
    }
}
