/*
 * Resolves a view interface to its registered implementation class through the application and
 * opens it in the way that class needs. Dialog fragments are built by reflection and shown.
 * Activities are started with the arguments as intent extras. Overlay views get their
 * implementation instance from the application and are created in place. Subclasses supply the
 * activity start calls and the fragment manager from whatever host component they wrap.
 */
package br.com.evmevo.persistence.view.navigator;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;
import br.com.evmevo.persistence.view.AbstractOverlayView;

public abstract class AbstractNavigator<VIEW> implements Navigator {

    protected final VIEW view;

    public AbstractNavigator(VIEW view) {
        this.view = view;
    }

    @Override
    public <V extends PersistenceView<P>, P extends PersistencePresenter<V>> void navigate(Class<V> viewClass, Bundle args) {
        AbstractApplication application = AbstractApplication.getInstance();
        Class implementationClass = application.getViewImplementationClass(viewClass);
        // The checks run in order, so a class that is a DialogFragment is shown as a dialog before
        // the activity check is tried.
        if (DialogFragment.class.isAssignableFrom(implementationClass)) {
            // Needs a public no-argument constructor; any reflection failure surfaces as a
            // RuntimeException from createImplementation.
            DialogFragment dialogFragment = (DialogFragment) createImplementation(implementationClass);
            dialogFragment.setArguments(args);
            // The implementation's class name is used as the fragment tag.
            dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
        } else if (FragmentActivity.class.isAssignableFrom(implementationClass)) {
            Intent intent = getIntent(args, implementationClass);
            startActivity(intent);
        } else if (AbstractOverlayView.class.isAssignableFrom(implementationClass)) {
            // Unlike dialogs, the overlay instance comes from the application and is not
            // constructed here, and the bundle goes straight into its onCreate.
            AbstractOverlayView overlayView = (AbstractOverlayView) application.getViewImplementation(viewClass);
            overlayView.onCreate(args);
        } else {
            // Any other implementation, such as a plain fragment, is rejected.
            throw new RuntimeException("Trying to navigate to an fragment?");
        }
    }

    @Override
    public <V extends PersistenceView<P>, P extends PersistencePresenter<V>>
    void navigate(Class<V> viewClass, Bundle args, int requestCode) {
        Class implementationClass = AbstractApplication.getInstance().getViewImplementationClass(viewClass);
        // Only activities can return a result, so every other implementation type throws.
        if (FragmentActivity.class.isAssignableFrom(implementationClass)) {
            Intent intent = getIntent(args, implementationClass);
            startActivityForResult(intent, requestCode);
        } else {
            throw new RuntimeException("Should not pass a request code for result if not an activity");
        }
    }

    private <V extends PersistenceView<P>, P extends PersistencePresenter<V>> Intent getIntent(Bundle args, Class<V> implementationClass) {
        Intent intent = new Intent(AbstractApplication.getInstance(), implementationClass);
        // A null bundle simply leaves the intent without extras.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    private <V extends PersistenceView<P>, P extends PersistencePresenter<V>> V createImplementation(Class<V> implementationClass) {
        try {
            return implementationClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void startActivityForResult(Intent intent, int requestCode);

    protected abstract void startActivity(Intent intent);

    protected abstract FragmentManager getFragmentManager();
}
