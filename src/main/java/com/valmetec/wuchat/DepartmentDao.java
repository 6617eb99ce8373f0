/*
 * Maps Department objects to a three-column SQLite table for greenDAO's AbstractDao: the key _id
 * plus DEPART_ID and DEPART_NAME. Positions are shared, with Properties ordinals and cursor
 * offsets 0 to 2, statement parameters 1 to 3, and createTable declaring the columns in that
 * order.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DEPARTMENT. Every column but the key is TEXT and may be null.
 */
public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * departId is a TEXT column separate from the INTEGER _id key; this DAO identifies
         * entities by _id only.
         */
        public final static Property DepartId = new Property(1, String.class, "departId", false, "DEPART_ID");
        public final static Property DepartName = new Property(2, String.class, "departName", false, "DEPART_NAME");
    };

    public DepartmentDao(DaoConfig config) {
        super(config);
    }

    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The quoted table name is a literal here and in dropTable, separate from TABLENAME.
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEPART_ID' TEXT," + // 1: departId
                "'DEPART_NAME' TEXT);"); // 2: departName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTMENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // Clears old bindings so a null departId or departName is stored as NULL.
        stmt.clearBindings();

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
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key is returned as null; offset is the first column of this entity in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Department readEntity(Cursor cursor, int offset) {
        // Arguments come in column order 0, 1, 2, matching the constructor's id, departId and
        // departName.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // departName
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Department entity, int offset) {
        // Refill path for an existing instance; nulls are written too, so earlier values do not
        // remain.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // An entity inserted with a null id gets back whatever row id SQLite chose, such as 1 for
        // the first row of an empty table.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Department entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
