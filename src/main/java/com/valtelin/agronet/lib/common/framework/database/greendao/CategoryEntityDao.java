/*
 * Persists CategoryEntity rows through greenDAO's AbstractDao by the same path as AreaEntityDao:
 * bindValues writes an entity into a statement, readEntity builds or refills one from a cursor row
 * at an offset, and readKey, getKey and hasKey handle the Long key. The only column that is not a
 * plain value is images, where the shared imagesConverter turns the ImageEntity list into text on
 * write and back into a list on read. DaoMaster calls the static createTable and dropTable.
 */
package com.valtelin.agronet.lib.common.framework.database.greendao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtelin.agronet.lib.common.model.entity.CategoryEntity;
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity.ImageEntityConvert;
import com.valtelin.agronet.lib.common.model.entity.ImageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CategoryEntity to "table_category" with category_id as a Long key. Only the five fields of
 * the DB-loading constructor are columns; childrenList, showType and itemType are not stored. The
 * column order here, in Properties, in bindValues and in readEntity must stay the same.
 */
public class CategoryEntityDao extends AbstractDao<CategoryEntity, Long> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so all must change together.
     */
    public static final String TABLENAME = "table_category";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column name (category_id) differs from the property name, so raw SQL must use the
         * column name while QueryBuilder can go through this Property.
         */
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "category_id");
        public final static Property CategoryName = new Property(1, String.class, "categoryName", false, "category_name");
        /**
         * Typed by its column: the image list is stored as one JSON string.
         */
        public final static Property Images = new Property(2, String.class, "images", false, "images");
        public final static Property Pid = new Property(3, Long.class, "pid", false, "pid");
        /**
         * Declared Integer, bound with bindLong and read with getInt.
         */
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "sort");
    }

    /**
     * A single converter instance serves both bindValues overloads and both readEntity methods.
     */
    private final ImageEntityConvert imagesConverter = new ImageEntityConvert();

    public CategoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A false flag makes SQLite raise an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_category\" (" + //
                "\"category_id\" INTEGER PRIMARY KEY ," + // 0: categoryId
                "\"category_name\" TEXT," + // 1: categoryName
                "\"images\" TEXT," + // 2: images
                "\"pid\" INTEGER," + // 3: pid
                "\"sort\" INTEGER);"); // 4: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_category\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must bind the same indices in the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // A null key left unbound lets SQLite assign the rowid, which updateKeyAfterInsert
            // copies back.
            stmt.bindLong(1, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }
 
        List<ImageEntity> images = entity.getImages();
        if (images != null) {
            // A null list stays NULL here rather than the converter's "null" text.
            stmt.bindString(3, imagesConverter.convertToDatabaseValue(images));
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer widens to long for binding.
            stmt.bindLong(5, sort);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }
 
        List<ImageEntity> images = entity.getImages();
        if (images != null) {
            // The list is turned into a single text value before binding.
            stmt.bindString(3, imagesConverter.convertToDatabaseValue(images));
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(4, pid);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, shifted by offset like every other column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        // Columns are passed in constructor order; the converter runs only on non-NULL text, so a
        // NULL images column gives a null list.
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryName
            cursor.isNull(offset + 2) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 2)), // images
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // Refills the given entity in place; NULL columns overwrite earlier values with null.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The converter is called only with non-null text, mirroring bindValues.
        entity.setImages(cursor.isNull(offset + 2) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Read with getInt, matching the Integer type of sort.
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // For this table the rowid is category_id.
        entity.setCategoryId(rowId);
        // The rowid returned here becomes the entity's key after insert.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CategoryEntity entity) {
        // False until categoryId is set by the caller or by updateKeyAfterInsert.
        return entity.getCategoryId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that entities of this type may be updated in place.
        return true;
    }
    
}
