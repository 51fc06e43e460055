/*
 * Generic DAO base that wraps an OrmLite Dao with Long ids for the entity class given by getClazz.
 * Most methods pass straight through and propagate SQLException, while queryForAll and clearTable
 * log at debug level and swallow it. The OrmLite Dao is fetched in the constructor from the
 * application's database helper, so instances can only be made after AbstractApplication.onCreate
 * has built that helper.
 */
package br.com.evmevo.persistence.dao;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistenceDAO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public abstract class AbstractDAO<CLAZZ> implements PersistenceDAO<CLAZZ> {

    protected final Dao<CLAZZ, Long> ormLiteDao;

    public AbstractDAO() {
        try {
            // getClazz runs during the superclass constructor, before subclass fields are
            // initialised, so it must return a constant class literal. SQLException is wrapped
            // because constructors here declare no checked exceptions.
            ormLiteDao = AbstractApplication.getInstance().getDatabaseHelper().getDao(getClazz());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Class<CLAZZ> getClazz();

    @Override
    public long countOf() throws SQLException {
        return ormLiteDao.countOf();
    }

    @Override
    public List<CLAZZ> queryForAll() {
        try {
            // On SQLException this returns null rather than an empty list, so callers must check
            // for null.
            return ormLiteDao.queryForAll();
        } catch (SQLException e) {
            Timber.d(e,"error querying the table");
            return null;
        }
    }

    @Override
    public void clearTable() {
        try {
            // Deletes every row but keeps the table; a failure is only logged.
            TableUtils.clearTable(ormLiteDao.getConnectionSource(), getClazz());
        } catch (SQLException e) {
            Timber.d(e,"error clearing table");
        }

    }

    @Override
    public int update(CLAZZ entity) throws SQLException {
        return ormLiteDao.update(entity);
    }

    @Override
    public int create(CLAZZ entity) throws SQLException {
        return ormLiteDao.create(entity);
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(CLAZZ entity) throws SQLException {
        return ormLiteDao.createOrUpdate(entity);
    }

    @Override
    public CLAZZ queryForSameId(CLAZZ entity) throws SQLException {
        return ormLiteDao.queryForSameId(entity);
    }

    @Override
    public CLAZZ queryForId(long id) throws SQLException {
        // The primitive id is boxed to match the Dao's Long key type.
        return ormLiteDao.queryForId(id);
    }

    @Override
    public int deleteById(long id) throws SQLException {
        return ormLiteDao.deleteById(id);
    }

    @Override
    public int delete(CLAZZ entity) throws SQLException {
        return ormLiteDao.delete(entity);
    }

    @Override
    public int updateRaw(String statement, String... args) throws SQLException {
        return ormLiteDao.updateRaw(statement, args);
    }

    @Override
    public void refresh(CLAZZ entity) throws SQLException {
        ormLiteDao.refresh(entity);
    }

    @Override
    public void createBatch(final Collection<CLAZZ> collection) throws Exception {
        // callBatchTasks lets OrmLite run all the inserts as one batch task. Each insert goes
        // through this.create, so a subclass override of create applies to every entity. The first
        // SQLException stops the loop and propagates out of createBatch.
        ormLiteDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (CLAZZ entity : collection)
                    create(entity);
                return null;
            }
        });
    }

}
