/*
 * Stores and reads a three-level tree of units, their companies and each company's departments in
 * the "Department-db" SQLite database through greenDAO-generated DAOs. The constructor opens the
 * database and builds one session whose three DAOs the other methods use. save flattens one bean
 * into rows of each table, linking companies to units by unit name and departments to companies by
 * company id; the getters follow those same keys back down. Each data method catches and prints
 * exceptions, so readers return null on failure instead of throwing.
 */
package com.valmetec.wuchat.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.wuchat.AboutUnit;
import com.valmetec.wuchat.AboutUnitCompany;
import com.valmetec.wuchat.AboutUnitCompanyDao;
import com.valmetec.wuchat.AboutUnitDao;
import com.valmetec.wuchat.AboutUnitDepart;
import com.valmetec.wuchat.AboutUnitDepartDao;
import com.valmetec.wuchat.DaoMaster;
import com.valmetec.wuchat.DaoSession;
import com.valmetec.wuchat.bean.AboutUnitBean;

import java.util.List;

public class AboutDao {
    private AboutUnitDao unitDao;
    private AboutUnitCompanyDao companyDao;
    private AboutUnitDepartDao departDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    public AboutDao(Context mContext) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                mContext, "Department-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        unitDao = daoSession.getAboutUnitDao();
        companyDao = daoSession.getAboutUnitCompanyDao();
        departDao = daoSession.getAboutUnitDepartDao();
    }

    /**
     * Inserts the unit row, then for each company one company row followed by its department rows,
     * each with a null key so greenDAO assigns one. Rows go in one by one without a transaction,
     * so an exception partway through leaves the rows already written; saving the same bean twice
     * inserts duplicates. A null company list or department list just skips that level.
     */
    public void save(AboutUnitBean bean) {
        try {
            AboutUnit unit = new AboutUnit(null, bean.value, bean.unitName);
            unitDao.insert(unit);

            List<AboutUnitBean.CompanyBean> cList = bean.cList;
            if (cList != null) {
                for (int i = 0; i < cList.size(); i++) {
                    AboutUnitBean.CompanyBean cBean = cList.get(i);
                    // Each company row repeats the unit's value and name; the name is the column
                    // getAboutUnitCompany filters on.
                    AboutUnitCompany company = new AboutUnitCompany(null,
                            bean.value, bean.unitName, cBean.Id, cBean.mc);
                    companyDao.insert(company);

                    List<AboutUnitBean.DepartBean> deList = cBean.dList;
                    if (deList != null) {
                        for (int j = 0; j < deList.size(); j++) {
                            AboutUnitBean.DepartBean deBean = deList.get(j);
                            // cBean.Id fills the department row's company column, which is what
                            // getDepart(companyId) matches.
                            AboutUnitDepart depart = new AboutUnitDepart(null,
                                    cBean.Id, cBean.mc, deBean.DepartName,
                                    deBean.Id, deBean.city, deBean.contact,
                                    deBean.fax, deBean.payeename, deBean.payeeno,
                                    deBean.province, deBean.tel, deBean.avatarImg);
                            departDao.insert(depart);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AboutUnit> getAllAboutUnit() {
        List<AboutUnit> list = null;
        try {
            list = unitDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the companies saved under the given unit name: an empty list when none match, null
     * only if the query throws.
     */
    public List<AboutUnitCompany> getAboutUnitCompany(String unitName) {
        List<AboutUnitCompany> list = null;
        try {
            list = companyDao.queryBuilder()
                    .where(AboutUnitCompanyDao.Properties.UnitName.eq(unitName))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<AboutUnitDepart> getDepart(String companyId) {
        List<AboutUnitDepart> list = null;
        try {
            list = departDao.queryBuilder()
                    .where(AboutUnitDepartDao.Properties.CompanyId.eq(companyId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Empties the three tables in turn; if one deleteAll throws, the tables after it keep their
     * rows.
     */
    public void delete() {
        try {
            unitDao.deleteAll();
            companyDao.deleteAll();
            departDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
