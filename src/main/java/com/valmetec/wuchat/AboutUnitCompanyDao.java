/*
 * Maps AboutUnitCompany objects to rows of a five-column SQLite table for greenDAO's AbstractDao,
 * which calls these hooks during insert, update, load and refresh. Properties fixes each field's
 * ordinal and column name. createTable lays the columns out in that same order, bindValues writes
 * them as 1-based statement parameters, and the two readEntity methods read them back from 0-based
 * cursor columns shifted by offset. updateKeyAfterInsert and getKey tie the entity's id to the
 * row's key.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ABOUT_UNIT_COMPANY. Every column but the key is TEXT and may be null.
 */
public class AboutUnitCompanyDao extends AbstractDao<AboutUnitCompany, Long> {

    public static final String TABLENAME = "ABOUT_UNIT_COMPANY";

    /**
     * Properties of entity AboutUnitCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match both the CREATE TABLE column order and the cursor offsets
         * used in readEntity; bind indexes are one higher, so UnitName with ordinal 2 is bound at
         * parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UnitValue = new Property(1, String.class, "unitValue", false, "UNIT_VALUE");
        public final static Property UnitName = new Property(2, String.class, "unitName", false, "UNIT_NAME");
        public final static Property CompanyId = new Property(3, String.class, "companyId", false, "COMPANY_ID");
        public final static Property Mc = new Property(4, String.class, "mc", false, "MC");
    };

    public AboutUnitCompanyDao(DaoConfig config) {
        super(config);
    }

    public AboutUnitCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the statement is a plain CREATE TABLE, which fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ABOUT_UNIT_COMPANY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UNIT_VALUE' TEXT," + // 1: unitValue
                "'UNIT_NAME' TEXT," + // 2: unitName
                "'COMPANY_ID' TEXT," + // 3: companyId
                "'MC' TEXT);"); // 4: mc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOUT_UNIT_COMPANY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AboutUnitCompany entity) {
        // Resets every parameter to NULL first, so a null field skipped below is stored as NULL
        // rather than as a value left bound from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // If id is null, parameter 1 stays NULL and SQLite assigns the next row id to the
            // INTEGER PRIMARY KEY column on insert.
            stmt.bindLong(1, id);
        }

        String unitValue = entity.getUnitValue();
        if (unitValue != null) {
            stmt.bindString(2, unitValue);
        }

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(4, companyId);
        }

        String mc = entity.getMc();
        if (mc != null) {
            stmt.bindString(5, mc);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of passing it to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected AboutUnitCompany readEntity(Cursor cursor, int offset) {
        AboutUnitCompany entity = new AboutUnitCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unitValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mc
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, AboutUnitCompany entity, int offset) {
        // Overwrites every field of an existing instance, setting nulls too, so stale values do
        // not survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnitValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AboutUnitCompany entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it holds its key after insert;
        // since _id is an INTEGER PRIMARY KEY, the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AboutUnitCompany entity) {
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
