/*
 * Maps DepartmentStaff entities to rows of the DEPARTMENT_STAFF SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long id. createTable and dropTable manage the schema.
 * bindValues turns an entity into statement parameters for writes, and readKey and the two
 * readEntity methods turn a cursor row back into a key or an entity. Three places share one column
 * order and must agree: the Properties ordinals, the CREATE TABLE column list, and the bind and
 * cursor indices. After an insert the base class calls updateKeyAfterInsert, so the entity carries
 * the row id SQLite assigned.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DEPARTMENT_STAFF. Every column but the key is TEXT and may be null.
 */
public class DepartmentStaffDao extends AbstractDao<DepartmentStaff, Long> {

    public static final String TABLENAME = "DEPARTMENT_STAFF";

    /**
     * Properties of entity DepartmentStaff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position in CREATE TABLE and, plus one, its
         * parameter index in bindValues. Only Id is flagged as the key, and it is stored in the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartId = new Property(1, String.class, "departId", false, "DEPART_ID");
        public final static Property DepartName = new Property(2, String.class, "departName", false, "DEPART_NAME");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property AvatarImg = new Property(6, String.class, "avatarImg", false, "AVATAR_IMG");
        public final static Property HomeNo = new Property(7, String.class, "homeNo", false, "HOME_NO");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property HomeAddress = new Property(9, String.class, "homeAddress", false, "HOME_ADDRESS");
        public final static Property MobileNo = new Property(10, String.class, "mobileNo", false, "MOBILE_NO");
        public final static Property Qq = new Property(11, String.class, "qq", false, "QQ");
    };

    public DepartmentStaffDao(DaoConfig config) {
        super(config);
    }

    public DepartmentStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in
        // when an insert leaves it NULL; no other column has a constraint.
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTMENT_STAFF' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEPART_ID' TEXT," + // 1: departId
                "'DEPART_NAME' TEXT," + // 2: departName
                "'USER_NAME' TEXT," + // 3: userName
                "'SEX' TEXT," + // 4: sex
                "'USER_ID' TEXT," + // 5: userId
                "'AVATAR_IMG' TEXT," + // 6: avatarImg
                "'HOME_NO' TEXT," + // 7: homeNo
                "'EMAIL' TEXT," + // 8: email
                "'HOME_ADDRESS' TEXT," + // 9: homeAddress
                "'MOBILE_NO' TEXT," + // 10: mobileNo
                "'QQ' TEXT);"); // 11: qq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTMENT_STAFF'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DepartmentStaff entity) {
        // The statement is reused across entities, so old bindings are cleared first; any field
        // skipped below because it is null then goes in as SQL NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();

        // Parameter indices are 1-based: the id goes to parameter 1 and each later field to its
        // Property ordinal plus one, e.g. qq (ordinal 11) goes to parameter 12. A null id stays
        // unbound, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String departId = entity.getDepartId();
        if (departId != null) {
            stmt.bindString(2, departId);
        }

        String departName = entity.getDepartName();
        if (departName != null) {
            stmt.bindString(3, departName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        String avatarImg = entity.getAvatarImg();
        if (avatarImg != null) {
            stmt.bindString(7, avatarImg);
        }

        String homeNo = entity.getHomeNo();
        if (homeNo != null) {
            stmt.bindString(8, homeNo);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }

        String homeAddress = entity.getHomeAddress();
        if (homeAddress != null) {
            stmt.bindString(10, homeAddress);
        }

        String mobileNo = entity.getMobileNo();
        if (mobileNo != null) {
            stmt.bindString(11, mobileNo);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(12, qq);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is non-zero when the row
        // also holds other columns before it. The key is column offset + 0 and stays null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected DepartmentStaff readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns starting at offset, in Properties
        // order; each NULL column becomes a null field, not 0 or an empty string.
        DepartmentStaff entity = new DepartmentStaff( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // departName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatarImg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // homeNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // homeAddress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobileNo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // qq
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DepartmentStaff entity, int offset) {
        // Refills an existing instance in place, overwriting every field including ones set
        // before; the column order matches the constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHomeNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHomeAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobileNo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQq(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(DepartmentStaff entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so an entity inserted with a null id
        // has a key afterwards; e.g. a returned rowId of 5 sets id to 5 and is also the returned
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DepartmentStaff entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity whose id
        // was never set also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that DepartmentStaff objects may be changed in place, which
        // matches the setter-based readEntity and setId calls above.
        return true;
    }

}
