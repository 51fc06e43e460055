/*
 * Declares the generic data-access contract for one entity type CLAZZ, with lookups by a long id,
 * single and batch writes, and a raw update statement; most methods declare SQLException, but
 * clearTable and queryForAll declare none, and createBatch declares Exception.
 */
package br.com.evmevo.persistence.shared;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface PersistenceDAO<CLAZZ> {
    void clearTable();

    long countOf() throws SQLException;

    int create(CLAZZ entity) throws SQLException;

    void createBatch(Collection<CLAZZ> updatedEntities) throws Exception;

    /**
     * The return type is ORMLite's Dao.CreateOrUpdateStatus, so implementations report creation or
     * update through that library's type.
     */
    Dao.CreateOrUpdateStatus createOrUpdate(CLAZZ newEntity) throws SQLException;

    int delete(CLAZZ entity) throws SQLException;

    int deleteById(long id) throws SQLException;

    List<CLAZZ> queryForAll();

    CLAZZ queryForId(long id) throws SQLException;

    CLAZZ queryForSameId(CLAZZ entity) throws SQLException;

    void refresh(CLAZZ entity) throws SQLException;

    int update(CLAZZ entity) throws SQLException;

    int updateRaw(String statement, String... arguments) throws SQLException;
}
