/*
 * Wraps greenDAO access to the music table stored in the "music.db" database. The constructor
 * opens a writable database through MySqlHelper and builds the DaoMaster, session and
 * MusicModelDao in that order, because each step needs the one before it. getInstance() shares one
 * such object, and each public method is a single call on the DAO, so every read and write goes
 * through the same session.
 */
package com.lanvivia.voicemodel.utils;

import android.database.sqlite.SQLiteDatabase;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.DaoMaster;
import com.lanvivia.voicemodel.model.DaoSession;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.model.MusicModelDao;
import com.lanvivia.voicemodel.sql.MySqlHelper;

import java.util.List;

public class DbUtils {
    /**
     * DbUtils单例
     */
    private static DbUtils mDbUtils;
    private MySqlHelper mHelper;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private MusicModelDao musicModelDao;
    private SQLiteDatabase db;

    /**
     * 初始化greenDao，
     */
    public DbUtils() {
        // The helper is built here before getWritableDatabase(), whose own null check is then not
        // needed on this path.
        mHelper = new MySqlHelper(App.get(), "music.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        musicModelDao = mDaoSession.getMusicModelDao();
    }
    /**
     * 获取单例
     */
    public static DbUtils getInstance() {
        if (mDbUtils == null) {
            // Double-checked creation, so concurrent first calls build at most one instance under
            // the class lock.
            synchronized (DbUtils.class) {
                if (mDbUtils == null) {
                    mDbUtils = new DbUtils();
                }
            }
        }
        return mDbUtils;
    }
    /**
     * 判断是否存在数据库，如果没有则创建
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new MySqlHelper(App.get(), "music.db", null);
        }
        return mHelper.getReadableDatabase();
    }
    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new MySqlHelper(App.get(), "music.db", null);
        }
        return mHelper.getWritableDatabase();
    }
    /**
     * 插入一条记录，表内存在的数据将会被替换成新的数据
     */
    public void insertOrReplace(MusicModel user) {
        // Matches on the entity's primary key: an existing row with that key is overwritten,
        // otherwise a new row is added.
        musicModelDao.insertOrReplace(user);
    }
    /**
     * 插入一条记录，表内已有的数据会引起冲突
     */
    public long insert(MusicModel user) {
        // Returns the new row id; a row whose key already exists makes greenDAO throw instead of
        // overwriting.
        return musicModelDao.insert(user);
    }

    /**
     * 修改一条数据
     *
     * @param user
     */
    public void update(MusicModel user) {
        musicModelDao.update(user);
    }

    /**
     * 根据名字查询一条记录
     *
     * @param name
     */
    public List<MusicModel> searchByWhere(String name) {
        // Exact, case-sensitive match on the name column; no match gives an empty list, not null.
        return musicModelDao.queryBuilder().where(MusicModelDao.Properties.Name.eq(name)).build().list();
    }

    /**
     * 查询所有记录
     */
    public List<MusicModel> searchAll() {
        return musicModelDao.queryBuilder().list();
    }

    /**
     * 根据id删除数据
     * @param id
     */
    public void delete(String id) {
        // Bulk delete in SQL; entities already loaded in the session are not detached, so cached
        // copies of removed rows can still come back from it.
        musicModelDao.queryBuilder().where(MusicModelDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteAll(){
        musicModelDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void insert(List<MusicModel> datas){
        // Inserts the whole list in one transaction, so a failure rolls back every row of the
        // batch.
        musicModelDao.insertInTx(datas);
    }
}
