/*
 * Maps AboutUnitDepart objects to a thirteen-column SQLite table for greenDAO's AbstractDao. Every
 * column is tied to one position used four ways: the Properties ordinal, the CREATE TABLE order
 * and the readEntity cursor offset count from 0, while bindValues parameters count from 1.
 * AbstractDao drives these hooks, bindValues on insert and update, readKey and readEntity on load,
 * updateKeyAfterInsert after insert. Adding a field means changing all of them and the entity's
 * full constructor together.
 */
package com.valmetec.wuchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ABOUT_UNIT_DEPART. Every column but the key is TEXT and may be null.
 */
public class AboutUnitDepartDao extends AbstractDao<AboutUnitDepart, Long> {

    /**
     * The SQL strings below spell the table name as a literal, so changing this constant alone
     * does not rename the table.
     */
    public static final String TABLENAME = "ABOUT_UNIT_DEPART";

    /**
     * Properties of entity AboutUnitDepart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 12 with no gaps; for example AvatarImg has ordinal 12, is the
         * thirteenth CREATE TABLE column, is read at cursor offset plus 12 and is bound at
         * parameter 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyId = new Property(1, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property DepartName = new Property(3, String.class, "departName", false, "DEPART_NAME");
        public final static Property DepartId = new Property(4, String.class, "departId", false, "DEPART_ID");
        public final static Property City = new Property(5, String.class, "city", false, "CITY");
        public final static Property Contact = new Property(6, String.class, "contact", false, "CONTACT");
        public final static Property Fax = new Property(7, String.class, "fax", false, "FAX");
        public final static Property Payeename = new Property(8, String.class, "payeename", false, "PAYEENAME");
        public final static Property Payeeno = new Property(9, String.class, "payeeno", false, "PAYEENO");
        public final static Property Province = new Property(10, String.class, "province", false, "PROVINCE");
        public final static Property Tel = new Property(11, String.class, "tel", false, "TEL");
        public final static Property AvatarImg = new Property(12, String.class, "avatarImg", false, "AVATAR_IMG");
    };

    public AboutUnitDepartDao(DaoConfig config) {
        super(config);
    }

    public AboutUnitDepartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the statement is a plain CREATE TABLE, which fails if the
        // table already exists; DaoMaster's OpenHelper.onCreate passes false because it runs only
        // on a newly created database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ABOUT_UNIT_DEPART' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COMPANY_ID' TEXT," + // 1: companyId
                "'COMPANY_NAME' TEXT," + // 2: companyName
                "'DEPART_NAME' TEXT," + // 3: departName
                "'DEPART_ID' TEXT," + // 4: departId
                "'CITY' TEXT," + // 5: city
                "'CONTACT' TEXT," + // 6: contact
                "'FAX' TEXT," + // 7: fax
                "'PAYEENAME' TEXT," + // 8: payeename
                "'PAYEENO' TEXT," + // 9: payeeno
                "'PROVINCE' TEXT," + // 10: province
                "'TEL' TEXT," + // 11: tel
                "'AVATAR_IMG' TEXT);"); // 12: avatarImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails; DevOpenHelper passes true so an
        // upgrade still works if a table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOUT_UNIT_DEPART'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AboutUnitDepart entity) {
        // Parameters left over from a previous bind are cleared, so any of the thirteen fields
        // that is null is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, and SQLite then picks the key for the INTEGER
            // PRIMARY KEY column on insert.
            stmt.bindLong(1, id);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            // Each non-null String goes to its column's parameter, one higher than its Property
            // ordinal: companyId with ordinal 1 binds at 2, tel with ordinal 11 at 12.
            stmt.bindString(2, companyId);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }

        String departName = entity.getDepartName();
        if (departName != null) {
            stmt.bindString(4, departName);
        }

        String departId = entity.getDepartId();
        if (departId != null) {
            stmt.bindString(5, departId);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(7, contact);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(8, fax);
        }

        String payeename = entity.getPayeename();
        if (payeename != null) {
            stmt.bindString(9, payeename);
        }

        String payeeno = entity.getPayeeno();
        if (payeeno != null) {
            stmt.bindString(10, payeeno);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(11, province);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(12, tel);
        }

        String avatarImg = entity.getAvatarImg();
        if (avatarImg != null) {
            stmt.bindString(13, avatarImg);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 0; a NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected AboutUnitDepart readEntity(Cursor cursor, int offset) {
        // The thirteen cursor reads are passed positionally to the full constructor, so their
        // order must match its parameter list; a NULL column becomes a null field.
        AboutUnitDepart entity = new AboutUnitDepart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // departName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // departId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contact
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // payeename
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // payeeno
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // province
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // avatarImg
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, AboutUnitDepart entity, int offset) {
        // Refills an existing instance in place, writing every field including nulls, so no
        // earlier value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPayeename(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPayeeno(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProvince(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAvatarImg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(AboutUnitDepart entity, long rowId) {
        // Writes the assigned row id into the entity and returns it as the key; since _id is an
        // INTEGER PRIMARY KEY, the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AboutUnitDepart entity) {
        // A null entity yields a null key rather than an exception, and so does an entity whose id
        // is still null.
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
