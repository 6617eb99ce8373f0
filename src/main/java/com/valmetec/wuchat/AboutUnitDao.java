/*
 * Maps AboutUnit objects to a three-column SQLite table for greenDAO's AbstractDao. Column
 * position is the shared contract: the Properties ordinal, the CREATE TABLE order and the cursor
 * offset run 0 to 2, while statement parameters run 1 to 3.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ABOUT_UNIT. Every column but the key is TEXT and may be null.
 */
public class AboutUnitDao extends AbstractDao<AboutUnit, Long> {

    public static final String TABLENAME = "ABOUT_UNIT";

    /**
     * Properties of entity AboutUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Changing an ordinal here without changing createTable, bindValues and both readEntity
         * methods would read and write values in the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property UnitName = new Property(2, String.class, "unitName", false, "UNIT_NAME");
    };

    public AboutUnitDao(DaoConfig config) {
        super(config);
    }

    public AboutUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table must exist before any insert or query; DaoMaster.createAllTables calls this
        // for a new database.
        db.execSQL("CREATE TABLE " + constraint + "'ABOUT_UNIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VALUE' TEXT," + // 1: value
                "'UNIT_NAME' TEXT);"); // 2: unitName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOUT_UNIT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AboutUnit entity) {
        // Clearing first means a null value or unitName is written as NULL rather than as a value
        // still bound from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected AboutUnit readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity for each row; any column that is NULL in the database becomes a
        // null field.
        AboutUnit entity = new AboutUnit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // unitName
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, AboutUnit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(AboutUnit entity, long rowId) {
        // Returns the new key and also stores it in the entity, which is what getKey later reports
        // for that entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AboutUnit entity) {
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
