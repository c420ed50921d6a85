/*
 * Maps EmoModel objects to rows of the EMO_MODEL SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads copy an entity into a
 * prepared statement, and the readEntity overloads rebuild one from a cursor. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must all agree,
 * so a column change touches all four. No key column is declared, so the key methods return null
 * or false.
 */
package com.lanvivia.voicemodel.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EMO_MODEL".
*/
public class EmoModelDao extends AbstractDao<EmoModel, Void> {

    public static final String TABLENAME = "EMO_MODEL";

    /**
     * Properties of entity EmoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to its offset, and false
         * marks the column as not a primary key.
         */
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sign = new Property(2, String.class, "sign", false, "SIGN");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }


    public EmoModelDao(DaoConfig config) {
        super(config);
    }
    
    public EmoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call succeed when the table already exists. Without it, SQLite
        // rejects the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMO_MODEL\" (" + //
                "\"URL\" TEXT," + // 0: url
                "\"NAME\" TEXT," + // 1: name
                "\"SIGN\" TEXT," + // 2: sign
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMO_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EmoModel entity) {
        // Bindings are cleared first because the statement can be reused. A null field then leaves
        // its slot unbound, which is stored as NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
        // type is bound every time because it is a primitive int and its column is NOT NULL.
        // Statement indexes start at 1, so ordinal 3 binds at index 4.
        stmt.bindLong(4, entity.getType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EmoModel entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so the two must stay
        // identical.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EmoModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, as in a joined query.
        // With offset 2, url comes from column 2 and type from column 5. NULL text columns become
        // null strings.
        EmoModel entity = new EmoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sign
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmoModel entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSign(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(EmoModel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(EmoModel entity) {
        return null;
    }

    @Override
    public boolean hasKey(EmoModel entity) {
        // No key column exists, so no entity has a key. readKey and getKey return null for the
        // same reason.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
