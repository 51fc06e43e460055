/*
 * Registry of class mappings, filled by subclasses through the setup methods, that builds
 * presenters, DAOs and view implementations by reflection. A presenter is found through three
 * chained maps: the view's runtime class gives the view interface, which gives the presenter
 * interface, which gives the presenter implementation. All instances are created through
 * createInstance and need a public no-arg constructor.
 */
package br.com.evmevo.persistence;

import br.com.evmevo.persistence.shared.PersistenceDAO;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFactory {

    private Map<Class<? extends PersistenceView<?>>, Class<? extends PersistencePresenter<?>>> viewPresenterClassMap;

    private Map<Class<? extends PersistenceDAO<?>>, Class<? extends PersistenceDAO<?>>> daoClassMap;
    /**
     * Unlike the other maps, this one is keyed by the implementation class and holds the
     * interface, so createPresenterInstance can start from view.getClass().
     */
    private Map<Class<? extends PersistenceView<?>>, Class<? extends PersistenceView<?>>> viewClassMap;
    private Map<Class<? extends PersistencePresenter<?>>, Class<? extends PersistencePresenter<?>>> presenterClassMap;
    private Map<Class<? extends PersistenceDAO<?>>, PersistenceDAO> daoImplMap;

    public AbstractFactory() {
        viewPresenterClassMap = new HashMap<>();

        daoClassMap = new HashMap<>();
        viewClassMap = new HashMap<>();
        presenterClassMap = new HashMap<>();
        daoImplMap = new HashMap<>();
    }

    protected void setupView(Class<? extends PersistenceView<?>> view, Class<? extends PersistenceView<?>> viewImpl) {
        // The put is reversed on purpose, with viewImpl as the key, to match viewClassMap's
        // direction.
        viewClassMap.put(viewImpl, view);
    }

    protected void setupPresenter(Class<? extends PersistencePresenter<?>> presenter, Class<? extends PersistencePresenter<?>> presenterImpl) {
        presenterClassMap.put(presenter, presenterImpl);
    }

    protected void setupViewPresenter(Class<? extends PersistenceView<?>> view, Class<? extends PersistencePresenter<?>> presenter) {
        viewPresenterClassMap.put(view, presenter);
    }

    protected void setupDAO(Class<? extends PersistenceDAO<?>> dao, Class<? extends PersistenceDAO<?>> daoImpl) {
        daoClassMap.put(dao, daoImpl);
    }

    public <VIEW extends PersistenceView<PRESENTER>, PRESENTER extends PersistencePresenter<VIEW>> PRESENTER createPresenterInstance(VIEW view) {
        try {
            // A missing link anywhere in the chain makes createInstance(null) throw a
            // NullPointerException. The catch turns that into "No Presenter for" plus the view's
            // class name.
            Class<? extends PersistenceView<?>> viewClass = viewClassMap.get(view.getClass());
            Class<? extends PersistencePresenter<?>> presenterClass = viewPresenterClassMap.get(viewClass);
            Class<? extends PersistencePresenter<?>> presenterImplClass = presenterClassMap.get(presenterClass);
            return (PRESENTER) createInstance(presenterImplClass);
        }catch (NullPointerException e){
            throw new RuntimeException("No Presenter for " + view.getClass().getCanonicalName());
        }
    }

    public static <T> T createInstance(Class<T> fClass) {
        try {
            // getConstructor only finds public constructors, so a class with only a private or
            // argument-taking constructor fails here. Every failure is rethrown unchecked, with
            // the original exception as its cause.
            return fClass.getConstructor(new Class[0]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Instantiation of " + fClass.getCanonicalName() + " not possible: " + e.getMessage(), e);
        }
    }

    public <DAO extends PersistenceDAO<CLAZZ>, CLAZZ> DAO getDAO(Class<? extends PersistenceDAO<CLAZZ>> daoClazz) {
        // A DAO is taken from daoImplMap when present; otherwise a new one is built on each call,
        // which runs AbstractDAO's constructor and fetches an OrmLite Dao again.
        DAO dao = (DAO) daoImplMap.get(daoClazz);
        if (dao == null)
            dao = (DAO) createInstance(daoClassMap.get(daoClazz));
        if (dao == null)
            throw new RuntimeException("No DAO for " + daoClazz.getCanonicalName());
        return dao;
    }

    public <V extends PersistenceView<P>, P extends PersistencePresenter<V>> Class<V> getViewImplementationClass(Class<V> vClass) {
        // Linear scan that compares the interface value by identity. If two implementations map to
        // the same interface, HashMap order decides which one is returned.
        for (Map.Entry<Class<? extends PersistenceView<?>>, Class<? extends PersistenceView<?>>> viewClassEntry : viewClassMap.entrySet()) {
            Class<V> viewImpl = (Class<V>) viewClassEntry.getKey();
            Class<V> view = (Class<V>) viewClassEntry.getValue();
            if (view == vClass)
                return viewImpl;
        }
        // Reached only when no registered implementation maps to vClass.
        throw new RuntimeException("No view implementation for " + vClass.getCanonicalName());
    }

}
