/*
 * Base dialog fragment that follows AbstractActivity: a FragmentController handles creation, view
 * inflation, view lookup and destroy observers, and a FragmentNavigator handles navigation.
 * onCreate builds the navigator, runs the controller, then applies the style and theme from
 * getDialogStyle and getDialogTheme, which subclasses override. onActivityCreated and onCreateView
 * are final, so the controller always receives them. View results go to the host activity, and
 * back dismisses the dialog.
 */
package br.com.evmevo.persistence.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.controller.FragmentController;
import br.com.evmevo.persistence.view.navigator.FragmentNavigator;

public abstract class AbstractDialogFragment<PRESENTER extends PersistencePresenter> extends AppCompatDialogFragment implements PersistenceView<PRESENTER> {
    private FragmentController controller = new FragmentController(this, this);

    protected PRESENTER presenter;
    private FragmentNavigator<AbstractDialogFragment<?>> navigator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the controller runs, so navigation reached during controller setup has a
        // navigator.
        navigator = new FragmentNavigator<>(this);
        controller.onCreate(savedInstanceState);

        // setStyle has to run here in onCreate, before the dialog is built; the two hooks are read
        // at that moment, so later overrides of their values do not apply.
        setStyle(getDialogStyle(), getDialogTheme());
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super, once the host activity exists, so the controller can rely on it.
        controller.onActivityCreated();
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The returned view is whatever the controller inflates; subclasses cannot override this.
        return controller.onCreateView(inflater, container, savedInstanceState);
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
    public <T extends View> T findView(int id) {
        return controller.findView(id);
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

    /**
     * The host activity must implement PersistenceView or the cast throws ClassCastException, and
     * a detached fragment (null activity) gives a NullPointerException.
     */
    @Override
    public void setViewResult(int resultCode, Intent intent) {
        ((PersistenceView)getActivity()).setViewResult(resultCode, intent);
    }

    @Override
    public void back() {
        // Back closes only this dialog, not the host activity.
        dismiss();
    }

    @Override
    public void addOnViewDestroyedObserver(OnViewDestroyedObserver observer) {
        controller.addOnViewDestroyedObserver(observer);
    }

    @Override
    public boolean removeOnViewDestroyedObserver(OnViewDestroyedObserver observer) {
        return controller.removeOnViewDestroyObserver(observer);
    }

    protected  int getDialogStyle(){
        // Default style; override to change the dialog frame.
        return STYLE_NORMAL;
    }

    protected int getDialogTheme() {
        // Default theme; override to use another.
        return android.R.style.Theme_Material_Light_Dialog;
    }
}
