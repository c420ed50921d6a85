/*
 * Maps MusicModel entities to the MUSIC_MODEL SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues methods write an entity into a
 * prepared statement by 1-based slot. The readEntity methods and readKey rebuild entities from a
 * cursor by 0-based offset. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity, which is how a new entity gets its key. The order of Properties, the CREATE TABLE
 * columns, the bind slots and the cursor offsets must stay aligned.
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
 * DAO for table "MUSIC_MODEL".
*/
public class MusicModelDao extends AbstractDao<MusicModel, Long> {

    public static final String TABLENAME = "MUSIC_MODEL";

    /**
     * Properties of entity MusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used when reading and is one less than the bind
         * slot; for example Path at ordinal 2 binds to slot 3 and reads from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Singer = new Property(3, String.class, "singer", false, "SINGER");
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property AlbumId = new Property(6, long.class, "albumId", false, "ALBUM_ID");
    }


    public MusicModelDao(DaoConfig config) {
        super(config);
    }
    
    public MusicModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and its index, so with ifNotExists true an
        // existing database keeps both without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH carries a unique index, so inserting a second row with a path already present fails
        // with a constraint error. NAME, PATH and SINGER accept NULL, while the last three columns
        // do not.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"SINGER\" TEXT," + // 3: singer
                "\"SIZE\" INTEGER NOT NULL ," + // 4: size
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"ALBUM_ID\" INTEGER NOT NULL );"); // 6: albumId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MUSIC_MODEL_PATH ON \"MUSIC_MODEL\"" +
                " (\"PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicModel entity) {
        // Clears slots left over from the previous entity bound to this statement. Without it, a
        // null name, path or singer would keep the earlier entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite writes NULL into _id and AUTOINCREMENT
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(4, singer);
        }
        // Size, duration and album id are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getAlbumId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicModel entity) {
        // Same bindings as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement; any column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(4, singer);
        }
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getAlbumId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicModel readEntity(Cursor cursor, int offset) {
        MusicModel entity = new MusicModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // singer
            cursor.getLong(offset + 4), // size
            cursor.getInt(offset + 5), // duration
            cursor.getLong(offset + 6) // albumId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSinger(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setAlbumId(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicModel entity, long rowId) {
        // Writes the row id back into the entity, so after insert(entity) its getId returns the
        // new key; an entity stored as row 3 gets id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicModel entity) {
        // Returns null for a null entity, while hasKey below calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MusicModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls on this entity type.
        return true;
    }
    
}
