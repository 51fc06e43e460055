/*
 * Base OrmLite SQLite open helper that takes a database name and version, and passes a null cursor
 * factory to the superclass.
 */
package br.com.evmevo.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class AbstractDBHelper extends OrmLiteSqliteOpenHelper {

    public AbstractDBHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

}
