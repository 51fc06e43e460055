/*
 * Database helper for example.db at version 1. On first creation it builds the item table from
 * Item's annotations. The SQLException is wrapped in an unchecked exception because onCreate
 * cannot declare it.
 */
package br.com.evmevo.persistence.example;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.evmevo.persistence.AbstractDBHelper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ExampleDBHelper extends AbstractDBHelper {

    public ExampleDBHelper(Context context) {
        super(context, "example.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Item.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
