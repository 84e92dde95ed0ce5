/*
 * Maps UserEntity objects to and from rows of the SQLite table table_user for greenDAO's
 * AbstractDao base class. Properties gives the column order. createTable and dropTable manage the
 * schema, and every read and bind step uses that same order. The bindValues overloads write an
 * entity's fields into a prepared statement, and the readEntity overloads and readKey read a
 * cursor row back. user_id is both the entity key and SQLite's row id, so updateKeyAfterInsert
 * copies the row id of a new row back into the entity.
 */
package com.valtelin.agronet.lib.common.framework.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtelin.agronet.lib.common.model.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the user_id column, which is the only primary key column.
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "table_user";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's index after the cursor offset, and one less than its
         * statement bind index.
         */
        public final static Property Address = new Property(0, String.class, "address", false, "address");
        public final static Property AreaId = new Property(1, String.class, "areaId", false, "area_id");
        public final static Property Email = new Property(2, String.class, "email", false, "email");
        public final static Property HeadImage = new Property(3, String.class, "headImage", false, "head_image");
        public final static Property IsBindPhone = new Property(4, Integer.class, "isBindPhone", false, "is_bind_phone");
        public final static Property IsBindPwd = new Property(5, Integer.class, "isBindPwd", false, "is_bind_password");
        public final static Property LoginType = new Property(6, Integer.class, "loginType", false, "login_type");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "nick_name");
        public final static Property Phone = new Property(8, String.class, "phone", false, "phone");
        /**
         * The only property whose primary-key flag is true.
         */
        public final static Property UserId = new Property(9, Long.class, "userId", true, "user_id");
    }


    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true builds CREATE TABLE IF NOT EXISTS "table_user" (...), so
        // calling it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties, bindValues and readEntity. Declaring user_id as
        // INTEGER PRIMARY KEY makes it SQLite's row id, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"table_user\" (" + //
                "\"address\" TEXT," + // 0: address
                "\"area_id\" TEXT," + // 1: areaId
                "\"email\" TEXT," + // 2: email
                "\"head_image\" TEXT," + // 3: headImage
                "\"is_bind_phone\" INTEGER," + // 4: isBindPhone
                "\"is_bind_password\" INTEGER," + // 5: isBindPwd
                "\"login_type\" INTEGER," + // 6: loginType
                "\"nick_name\" TEXT," + // 7: nickName
                "\"phone\" TEXT," + // 8: phone
                "\"user_id\" INTEGER PRIMARY KEY );"); // 9: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is therefore
        // stored as NULL rather than keeping a value from an earlier entity bound to the same
        // statement.
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            // Bind indexes are one-based, so each one is the Properties ordinal plus one. For
            // example, address (0) binds at 1 and phone (8) binds at 9.
            stmt.bindString(1, address);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(2, areaId);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(4, headImage);
        }
 
        Integer isBindPhone = entity.getIsBindPhone();
        if (isBindPhone != null) {
            // The Integer is unboxed and widened to long, because SQLite statements bind only long
            // integers.
            stmt.bindLong(5, isBindPhone);
        }
 
        Integer isBindPwd = entity.getIsBindPwd();
        if (isBindPwd != null) {
            stmt.bindLong(6, isBindPwd);
        }
 
        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(7, loginType);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // A null userId leaves the key parameter NULL, so on insert SQLite assigns a new row
            // id.
            stmt.bindLong(10, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both must change together or the two paths will write different columns.
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(2, areaId);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(4, headImage);
        }
 
        Integer isBindPhone = entity.getIsBindPhone();
        if (isBindPhone != null) {
            stmt.bindLong(5, isBindPhone);
        }
 
        Integer isBindPwd = entity.getIsBindPwd();
        if (isBindPwd != null) {
            stmt.bindLong(6, isBindPwd);
        }
 
        Integer loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindLong(7, loginType);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(10, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset +
        // 9, its Properties ordinal.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Arguments must follow the UserEntity constructor's parameter order. Each isNull check
        // keeps SQL NULL as a Java null instead of letting getString, getInt or getLong convert
        // it.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // areaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImage
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isBindPhone
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isBindPwd
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // loginType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Refills an existing instance in place. Every field is overwritten, including with null,
        // so no value from the entity's earlier state survives.
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAreaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsBindPhone(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsBindPwd(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLoginType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Because user_id is the row id alias, the rowId returned by the insert is the stored key.
        // Writing it back lets a new entity, inserted with a null userId, know its key.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEntity entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserEntity entity) {
        // An entity whose userId is still null counts as having no key.
        return entity.getUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into entity instances, such as the key
        // set by updateKeyAfterInsert.
        return true;
    }
    
}
