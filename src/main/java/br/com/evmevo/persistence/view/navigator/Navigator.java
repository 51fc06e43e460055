/*
 * Opens another screen either by naming its view interface and passing arguments, optionally with
 * a request code so a result comes back, or from a ready-made intent.
 */
package br.com.evmevo.persistence.view.navigator;

import android.content.Intent;
import android.os.Bundle;

import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

public interface Navigator {

    <V extends PersistenceView<P>, P extends PersistencePresenter<V>>
    void navigate(Class<V> nextViewClass, Bundle arguments);

    <V extends PersistenceView<P>, P extends PersistencePresenter<V>>
    void navigate(Class<V> nextViewClass, Bundle arguments, int requestCode);

    void navigate(Intent intent);

}
