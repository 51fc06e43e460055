/*
 * DAO interface for Item; the factory maps it to ItemDAOImpl.
 */
package br.com.evmevo.persistence.example;

import br.com.evmevo.persistence.shared.PersistenceDAO;

public interface ItemDAO extends PersistenceDAO<Item> {
}
