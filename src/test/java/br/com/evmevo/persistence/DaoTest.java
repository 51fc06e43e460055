package br.com.evmevo.persistence;

import static org.junit.Assert.assertEquals;

import br.com.evmevo.persistence.example.ExampleApplication;
import br.com.evmevo.persistence.example.Item;
import br.com.evmevo.persistence.example.ItemDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: DAOs over ORMLite, created by the program's Application and factory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class DaoTest {

    @Test
    public void storesAndReadsAnEntityWithItsEnumKeptById() throws Exception {
        ItemDAO dao = AbstractApplication.getInstance().getDao(ItemDAO.class);
        Item item = new Item();
        item.name = "caixa";
        item.kind = Item.Kind.CAN;
        dao.create(item);

        Item read = dao.queryForId(item.id);
        assertEquals("caixa", read.name);
        assertEquals(Item.Kind.CAN, read.kind);
        assertEquals(1, dao.countOf());

        // the column holds ids: 10 is BOX, whatever the order of the constants; an unknown id is UNKNOWN
        dao.updateRaw("UPDATE item SET kind = 10 WHERE id = ?", String.valueOf(item.id));
        assertEquals(Item.Kind.BOX, dao.queryForId(item.id).kind);
        dao.updateRaw("UPDATE item SET kind = 99 WHERE id = ?", String.valueOf(item.id));
        assertEquals(Item.Kind.UNKNOWN, dao.queryForId(item.id).kind);
    }
}
