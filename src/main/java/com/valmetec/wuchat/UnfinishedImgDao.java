/*
 * Maps UnfinishedImg entities, each holding a storeroom id, an image string and a date string, to
 * rows of the UNFINISHED_IMG table through greenDAO's AbstractDao. Writes go through bindValues,
 * and reads go through readKey and the readEntity pair. All of them use the same four-column order
 * as the Properties ordinals and the CREATE TABLE statement, with the nullable Long id as key and
 * SQLite's row id copied back after insert.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table UNFINISHED_IMG. Every column but the key is TEXT and may be null.
 */
public class UnfinishedImgDao extends AbstractDao<UnfinishedImg, Long> {

    public static final String TABLENAME = "UNFINISHED_IMG";

    /**
     * Properties of entity UnfinishedImg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are both the cursor column offsets used below and, plus one, the
         * statement parameter indices.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StoreroomId = new Property(1, String.class, "storeroomId", false, "STOREROOM_ID");
        public final static Property ImgString = new Property(2, String.class, "imgString", false, "IMG_STRING");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
    };

    public UnfinishedImgDao(DaoConfig config) {
        super(config);
    }

    public UnfinishedImgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is stored as TEXT, so SQLite compares and sorts it as a string, not as a date
        // value.
        db.execSQL("CREATE TABLE " + constraint + "'UNFINISHED_IMG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STOREROOM_ID' TEXT," + // 1: storeroomId
                "'IMG_STRING' TEXT," + // 2: imgString
                "'DATE' TEXT);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UNFINISHED_IMG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UnfinishedImg entity) {
        // Clearing first makes a null storeroomId, imgString or date go in as SQL NULL instead of
        // reusing the previous entity's value on the shared statement.
        stmt.clearBindings();

        // A null id stays unbound, so the INTEGER PRIMARY KEY column gets a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String storeroomId = entity.getStoreroomId();
        if (storeroomId != null) {
            stmt.bindString(2, storeroomId);
        }

        String imgString = entity.getImgString();
        if (imgString != null) {
            stmt.bindString(3, imgString);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected UnfinishedImg readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 3; e.g. with offset 4 the id is column 4 and the
        // date is column 7.
        UnfinishedImg entity = new UnfinishedImg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storeroomId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // date
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UnfinishedImg entity, int offset) {
        // Overwrites all four fields of an existing instance, turning NULL columns into null
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStoreroomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UnfinishedImg entity, long rowId) {
        // Stores the new row id in the entity, so getKey returns it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UnfinishedImg entity) {
        // A missing entity and an unsaved one with no id both give a null key.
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
