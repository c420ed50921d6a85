/*
 * greenDAO master for schema version 1 that registers EmoModelDao and MusicModelDao and opens
 * sessions over their configs. OpenHelper creates both tables on first open. createAllTables and
 * dropAllTables act on the two DAOs in the same order. newSession without an argument uses a
 * session-scoped identity cache.
 */
package com.lanvivia.voicemodel.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs (EMO_MODEL, MUSIC_MODEL).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper, so the two always agree on the schema version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EmoModelDao.createTable(db, ifNotExists);
        MusicModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EmoModelDao.dropTable(db, ifExists);
        MusicModelDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in StandardDatabase and delegates to the Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here, or newSession has no config for it.
        registerDaoClass(EmoModelDao.class);
        registerDaoClass(MusicModelDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session caches loaded entities per session, so repeated loads of one
        // key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false emits a plain CREATE TABLE, which is enough because onCreate runs only when
            // the database file is new.
            createAllTables(db, false);
        }
    }
}
