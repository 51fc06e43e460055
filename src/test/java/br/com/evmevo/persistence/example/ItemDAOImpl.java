/*
 * DAO for Item built on AbstractDAO. getClazz tells the base class which entity it serves.
 */
package br.com.evmevo.persistence.example;

import br.com.evmevo.persistence.dao.AbstractDAO;

public class ItemDAOImpl extends AbstractDAO<Item> implements ItemDAO {

    @Override
    protected Class<Item> getClazz() {
        return Item.class;
    }
}
