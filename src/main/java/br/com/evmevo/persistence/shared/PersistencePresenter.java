/*
 * Declares a presenter that is attached to one view, gets lifecycle and foreground signals, and
 * supplies DAOs by class.
 */
package br.com.evmevo.persistence.shared;

import android.os.Bundle;

public interface PersistencePresenter<VIEW extends PersistenceView> {
    void attach(VIEW view);
    <D extends PersistenceDAO<CLAZZ>,CLAZZ> D getDao(Class<D> dao);
    VIEW getView();
    void onDestroy();
    void onStart(Bundle savedInstanceState);
    void setForeground(boolean flag);
    void onViewReady();
}
