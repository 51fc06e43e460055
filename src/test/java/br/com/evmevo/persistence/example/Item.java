/*
 * ORMLite entity stored in table item, with a generated id, a name and a Kind. EnumHasIdDataType
 * stores Kind by its id rather than its position, so reordering the constants keeps stored rows
 * valid. A stored id that matches no constant reads back as UNKNOWN.
 */
package br.com.evmevo.persistence.example;

import br.com.evmevo.persistence.dao.ormlite.EnumHasIdDataType;
import br.com.evmevo.persistence.dao.ormlite.HasId;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "item")
public class Item {

    public enum Kind implements HasId {
        /**
         * The ids (0, 10, 20) are what the column holds, so each must stay unique and unchanged.
         */
        UNKNOWN(0), BOX(10), CAN(20);

        private final int id;

        Kind(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField(persisterClass = EnumHasIdDataType.class, unknownEnumName = "UNKNOWN")
    public Kind kind;
}
