/*
 * Keeps UnfinishedImg entities in the "Department-db" database: save inserts one,
 * getUnfinishedImgs lists those whose storeroom id matches, and the delete methods remove one by
 * key or all of them. Exceptions are printed and swallowed, so the query returns null on failure.
 */
package com.valmetec.wuchat.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valmetec.wuchat.DaoMaster;
import com.valmetec.wuchat.DaoSession;
import com.valmetec.wuchat.UnfinishedImg;
import com.valmetec.wuchat.UnfinishedImgDao;

import java.util.List;

public class PutInPhotoDao {
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private UnfinishedImgDao imgDao;

	public PutInPhotoDao(Context mContext) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext,
				"Department-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		imgDao = daoSession.getUnfinishedImgDao();
	}

	public void save(UnfinishedImg img) {
		try {
			imgDao.insert(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<UnfinishedImg> getUnfinishedImgs(String roomId) {
		List<UnfinishedImg> list = null;
		try {
			list = imgDao.queryBuilder()
					.where(UnfinishedImgDao.Properties.StoreroomId.eq(roomId))
					.list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A key with no matching row deletes nothing and raises no error.
	 */
	public void deleteOne(Long id) {
		try {
			imgDao.deleteByKey(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAll() {
		try {
			imgDao.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
