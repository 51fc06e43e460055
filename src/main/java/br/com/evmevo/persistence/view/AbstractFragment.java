/*
 * Base fragment wired like AbstractDialogFragment: a FragmentController handles creation,
 * inflation, view lookup and destroy observers, and a FragmentNavigator handles navigation.
 * onCreate builds the navigator before running the controller, and onActivityCreated and
 * onCreateView are final so the controller always gets them. View results are forwarded to the
 * host activity. Unlike the activity and dialog bases, back is not supported and throws, since a
 * plain fragment has nothing of its own to close.
 */
package br.com.evmevo.persistence.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.controller.FragmentController;
import br.com.evmevo.persistence.view.navigator.FragmentNavigator;

public abstract class AbstractFragment<PRESENTER extends PersistencePresenter> extends Fragment implements PersistenceView<PRESENTER> {
    private FragmentController controller = new FragmentController(this, this);

    protected PRESENTER presenter;
    private FragmentNavigator<AbstractFragment<?>> navigator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before controller.onCreate, so any navigation reached during controller setup
        // has a navigator.
        navigator = new FragmentNavigator<>(this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Forwarded after super, when the host activity is available to the controller.
        controller.onActivityCreated();
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Final, so a subclass cannot bypass the controller's inflation.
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
        // Lookup goes through the controller's inflated view rather than Fragment.getView.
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
     * The host activity must implement PersistenceView, otherwise the cast throws
     * ClassCastException; with no attached activity it throws NullPointerException.
     */
    @Override
    public void setViewResult(int resultCode, Intent intent) {
        ((PersistenceView)getActivity()).setViewResult(resultCode, intent);
    }

    @Override
    public void back() {
        // Callers must not call back on a plain fragment; it always throws.
        throw new RuntimeException("Do not call it if the view is a fragment");
    }

    @Override
    public void addOnViewDestroyedObserver(OnViewDestroyedObserver observer) {
        controller.addOnViewDestroyedObserver(observer);
    }

    @Override
    public boolean removeOnViewDestroyedObserver(OnViewDestroyedObserver observer) {
        return controller.removeOnViewDestroyObserver(observer);
    }
}
