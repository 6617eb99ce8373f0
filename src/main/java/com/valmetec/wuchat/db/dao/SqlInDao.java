/*
 * Caches departments and their staff in the "Department-db" database and answers lookups by
 * department or user id. save writes one department row plus one staff row per member, each
 * carrying the department id that queryDepartmentStaff filters on. Staff rows also hold the user
 * id, name and avatar, which changeAvatarImg updates and getNickName reads back. Each data method
 * catches exceptions, so readers return null and writers stop quietly on error.
 */
package com.valmetec.wuchat.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.wuchat.DaoMaster;
import com.valmetec.wuchat.DaoSession;
import com.valmetec.wuchat.Department;
import com.valmetec.wuchat.DepartmentDao;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.DepartmentStaffDao;
import com.valmetec.wuchat.bean.ChatUserBean;
import com.valmetec.wuchat.bean.DepartmentBean;

import java.util.List;

public class SqlInDao {
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private DepartmentDao dao;
    private DepartmentStaffDao staffDao;

    public SqlInDao(Context mContext) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "Department-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        dao = daoSession.getDepartmentDao();
        staffDao = daoSession.getDepartmentStaffDao();
    }

    /**
     * Inserts the department row before its staff, each with a null key for greenDAO to assign. A
     * null staff list makes list.size() throw after the department row is already stored, and the
     * catch only prints it. Saving a department again adds duplicate rows.
     */
    public void save(DepartmentBean bean) {
        try {
            List<DepartmentBean.StaffBean> list = bean.list;
            Department department = new Department(null, bean.departId, bean.departName);
            dao.insert(department);
            for (int i = 0; i < list.size(); i++) {
                DepartmentBean.StaffBean staff = list.get(i);
                DepartmentStaff b = new DepartmentStaff(null, bean.departId,
                        bean.departName, staff.userName,
                        staff.sex, staff.userId, staff.picture,
                        staff.homeNo, staff.email, staff.homeAddress, staff.mobileNo, staff.qq);
                staffDao.insert(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Department> queryDepartment() {
        List<Department> list = null;
        try {
            list = dao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<DepartmentStaff> queryDepartmentStaff(String departId) {
        List<DepartmentStaff> list = null;
        try {
            list = staffDao.queryBuilder()
                    .where(DepartmentStaffDao.Properties.DepartId.eq(departId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<DepartmentStaff> getAllData() {
        List<DepartmentStaff> list = null;
        try {
            list = staffDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void changeAvatarImg(String uId, String avatarImg) {
        try {
            // unique() returns null when no staff row has this user id, so the next line throws
            // into the catch; greenDAO's unique() also throws when more than one row matches.
            DepartmentStaff bean = staffDao.queryBuilder()
                    .where(DepartmentStaffDao.Properties.UserId.eq(uId))
                    .unique();
            bean.setAvatarImg(avatarImg);
            // The loaded entity keeps its key, so insertOrReplace overwrites the existing row
            // rather than adding one.
            staffDao.insertOrReplace(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取昵称、头像
     */
    public ChatUserBean getNickName(String uId) {
        ChatUserBean bean = null;
        try {
            bean = new ChatUserBean();
            // Same lookup as changeAvatarImg: no match leaves bean1 null, the next line throws,
            // and the catch resets the result, so an unknown user gives null rather than an empty
            // bean.
            DepartmentStaff bean1 = staffDao.queryBuilder()
                    .where(DepartmentStaffDao.Properties.UserId.eq(uId))
                    .unique();
            String name = bean1.getUserName();
            String url = bean1.getAvatarImg();
            bean.avatarUrl = url;
            bean.nickName = name;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public void delete() {
        try {
            // Staff rows are cleared before departments; the empty catch drops any error without
            // printing it.
            staffDao.deleteAll();
            dao.deleteAll();
        } catch (Exception e) {

        }
    }

}
