/*
 * Plugs the example into the library. The application returns an ExampleDBHelper and a factory
 * that registers the DAO, the presenter and one implementation for each view interface, with
 * ExamplePresenter as the presenter of every view. The four nested interfaces are the keys that
 * navigation and the tests look up.
 */
package br.com.evmevo.persistence.example;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.AbstractDBHelper;
import br.com.evmevo.persistence.AbstractFactory;

/** A program that uses the library: its Application creates the database helper and the factory. */
public class ExampleApplication extends AbstractApplication {

    @Override
    protected AbstractDBHelper createDBHelper() {
        return new ExampleDBHelper(this);
    }

    @Override
    protected AbstractFactory createFactory() {
        // Registration runs in an instance initializer of the anonymous factory, so every mapping
        // exists as soon as createFactory returns.
        return new AbstractFactory() {
            {
                setupDAO(ItemDAO.class, ItemDAOImpl.class);
                setupPresenter(ExamplePresenter.class, ExamplePresenter.class);
                setupView(Screen.class, ScreenActivity.class);
                setupView(Note.class, NoteOverlay.class);
                setupView(Plain.class, PlainFragment.class);
                setupView(Ask.class, AskDialog.class);
                // Every view shares one presenter class. A view class without an entry here is
                // refused by attachView.
                setupViewPresenter(Screen.class, ExamplePresenter.class);
                setupViewPresenter(Note.class, ExamplePresenter.class);
                setupViewPresenter(Plain.class, ExamplePresenter.class);
                setupViewPresenter(Ask.class, ExamplePresenter.class);
            }
        };
    }

    @Override
    protected void onCreated() {
    }

    public interface Screen extends br.com.evmevo.persistence.shared.PersistenceView<ExamplePresenter> {
    }

    public interface Note extends br.com.evmevo.persistence.shared.PersistenceView<ExamplePresenter> {
    }

    public interface Plain extends br.com.evmevo.persistence.shared.PersistenceView<ExamplePresenter> {
    }

    public interface Ask extends br.com.evmevo.persistence.shared.PersistenceView<ExamplePresenter> {
    }
}
