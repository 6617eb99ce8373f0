/*
 * Builds one database session holding six DAOs, each given its own copy of a shared DaoConfig with
 * an identity scope of the requested type. The constructor first clones and scopes every config,
 * then creates each DAO from its config and this session, then registers each DAO under its entity
 * class so the session's generic entity methods can find it. clear empties all six identity
 * scopes, and the getters return the DAOs built once here.
 */
package com.valmetec.wuchat;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig departmentDaoConfig;
    private final DaoConfig departmentStaffDaoConfig;
    private final DaoConfig aboutUnitDaoConfig;
    private final DaoConfig aboutUnitCompanyDaoConfig;
    private final DaoConfig aboutUnitDepartDaoConfig;
    private final DaoConfig unfinishedImgDaoConfig;
    private final DepartmentDao departmentDao;
    private final DepartmentStaffDao departmentStaffDao;
    private final AboutUnitDao aboutUnitDao;
    private final AboutUnitCompanyDao aboutUnitCompanyDao;
    private final AboutUnitDepartDao aboutUnitDepartDao;
    private final UnfinishedImgDao unfinishedImgDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session rather than shared
        // through daoConfigMap. The map must hold each of the six DAO classes; otherwise get
        // returns null and the clone call throws NullPointerException.
        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        departmentStaffDaoConfig = daoConfigMap.get(DepartmentStaffDao.class).clone();
        departmentStaffDaoConfig.initIdentityScope(type);

        aboutUnitDaoConfig = daoConfigMap.get(AboutUnitDao.class).clone();
        aboutUnitDaoConfig.initIdentityScope(type);

        aboutUnitCompanyDaoConfig = daoConfigMap.get(AboutUnitCompanyDao.class).clone();
        aboutUnitCompanyDaoConfig.initIdentityScope(type);

        aboutUnitDepartDaoConfig = daoConfigMap.get(AboutUnitDepartDao.class).clone();
        aboutUnitDepartDaoConfig.initIdentityScope(type);

        unfinishedImgDaoConfig = daoConfigMap.get(UnfinishedImgDao.class).clone();
        unfinishedImgDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs are scoped, since each one takes its config at
        // construction.
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        departmentStaffDao = new DepartmentStaffDao(departmentStaffDaoConfig, this);
        aboutUnitDao = new AboutUnitDao(aboutUnitDaoConfig, this);
        aboutUnitCompanyDao = new AboutUnitCompanyDao(aboutUnitCompanyDaoConfig, this);
        aboutUnitDepartDao = new AboutUnitDepartDao(aboutUnitDepartDaoConfig, this);
        unfinishedImgDao = new UnfinishedImgDao(unfinishedImgDaoConfig, this);

        // Registration maps each entity class to its DAO for AbstractDaoSession's class-based
        // calls such as load and insert.
        registerDao(Department.class, departmentDao);
        registerDao(DepartmentStaff.class, departmentStaffDao);
        registerDao(AboutUnit.class, aboutUnitDao);
        registerDao(AboutUnitCompany.class, aboutUnitCompanyDao);
        registerDao(AboutUnitDepart.class, aboutUnitDepartDao);
        registerDao(UnfinishedImg.class, unfinishedImgDao);
    }
    
    public void clear() {
        // Only cached entity instances are dropped; database rows are untouched, so later loads
        // read them from the database again.
        departmentDaoConfig.getIdentityScope().clear();
        departmentStaffDaoConfig.getIdentityScope().clear();
        aboutUnitDaoConfig.getIdentityScope().clear();
        aboutUnitCompanyDaoConfig.getIdentityScope().clear();
        aboutUnitDepartDaoConfig.getIdentityScope().clear();
        unfinishedImgDaoConfig.getIdentityScope().clear();
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public DepartmentStaffDao getDepartmentStaffDao() {
        return departmentStaffDao;
    }

    public AboutUnitDao getAboutUnitDao() {
        return aboutUnitDao;
    }

    public AboutUnitCompanyDao getAboutUnitCompanyDao() {
        return aboutUnitCompanyDao;
    }

    public AboutUnitDepartDao getAboutUnitDepartDao() {
        return aboutUnitDepartDao;
    }

    public UnfinishedImgDao getUnfinishedImgDao() {
        return unfinishedImgDao;
    }

}
