/*
 * Persists AreaEntity rows through greenDAO's AbstractDao, which calls bindValues to write an
 * entity into an insert or update statement, readEntity to build or refill an entity from a cursor
 * row, and readKey, getKey and hasKey to find its Long key. createTable and dropTable are static
 * and are reached through DaoMaster's createAllTables and dropAllTables. The constructors take the
 * DaoConfig that DaoMaster prepares after registering this class. A null field is stored as SQL
 * NULL and a NULL column is read back as null, so absent values round-trip unchanged.
 */
package com.valtelin.agronet.lib.common.framework.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtelin.agronet.lib.common.model.entity.AreaEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AreaEntity to "table_area" with id as a Long key. The column order here, in Properties, in
 * bindValues and in readEntity must stay the same, because every step addresses columns by
 * position.
 */
public class AreaEntityDao extends AbstractDao<AreaEntity, Long> {

    public static final String TABLENAME = "table_area";

    /**
     * Properties of entity AreaEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the column's offset from the start of this entity's columns in a cursor
         * row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Pid = new Property(1, Long.class, "pid", false, "pid");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Level = new Property(3, String.class, "level", false, "level");
        public final static Property Code = new Property(4, Long.class, "code", false, "code");
        public final static Property Center = new Property(5, String.class, "center", false, "center");
        /**
         * Stored as REAL through bindDouble but read back with getFloat, so a row written from
         * elsewhere with more than float precision loses it on read.
         */
        public final static Property Longitude = new Property(6, Float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(7, Float.class, "latitude", false, "latitude");
    }


    public AreaEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AreaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster.OpenHelper.onCreate passes, SQLite raises an error
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"table_area\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"pid\" INTEGER," + // 1: pid
                "\"name\" TEXT," + // 2: name
                "\"level\" TEXT," + // 3: level
                "\"code\" INTEGER," + // 4: code
                "\"center\" TEXT," + // 5: center
                "\"longitude\" REAL," + // 6: longitude
                "\"latitude\" REAL);"); // 7: latitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes true, so an upgrade does not fail when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_area\"";
        db.execSQL(sql);
    }

    /**
     * The two bindValues overloads bind identical indices and values, and a change to one must be
     * copied to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaEntity entity) {
        // Cleared first so every skipped null field binds as NULL. Bind indices are the Property
        // ordinal plus one.
        stmt.clearBindings();
 
        // Leaving a null id unbound inserts NULL into the INTEGER PRIMARY KEY, so SQLite picks the
        // rowid itself, usually the largest existing id plus one (41 gives 42), and
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(5, code);
        }
 
        String center = entity.getCenter();
        if (center != null) {
            stmt.bindString(6, center);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            // The Float widens exactly to double here; any narrowing happens only on read.
            stmt.bindDouble(7, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(5, code);
        }
 
        String center = entity.getCenter();
        if (center != null) {
            stmt.bindString(6, center);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; offset shifts every column index, so with offset 3 the id
        // is column 3 and latitude is column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AreaEntity readEntity(Cursor cursor, int offset) {
        // A new entity is built from all eight columns in the constructor's argument order.
        AreaEntity entity = new AreaEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // center
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // latitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AreaEntity entity, int offset) {
        // Refills an existing entity in place; every setter runs, so a NULL column overwrites any
        // earlier value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCenter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AreaEntity entity, long rowId) {
        // For this table the rowid is id.
        entity.setId(rowId);
        // The rowid returned here becomes the entity's key after insert.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AreaEntity entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AreaEntity entity) {
        // False until an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that entities of this type may be updated in place.
        return true;
    }
    
}
