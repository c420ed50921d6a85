/*
 * Wraps greenDAO access to the emoticon table stored in the "emoticon.db" database. The
 * constructor opens a writable database through MySqlHelper and builds the DaoMaster, session and
 * EmoModelDao in that order, because each step needs the one before it. getInstance() shares one
 * such object, and each public method is a single call on the DAO, so every read and write goes
 * through the same session.
 */
package com.lanvivia.voicemodel.utils;

import android.database.sqlite.SQLiteDatabase;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.DaoMaster;
import com.lanvivia.voicemodel.model.DaoSession;
import com.lanvivia.voicemodel.model.EmoModel;
import com.lanvivia.voicemodel.model.EmoModelDao;
import com.lanvivia.voicemodel.sql.MySqlHelper;

import java.util.List;

public class DbEmotionUtils {
    /**
     * DbUtils单例
     */
    private static DbEmotionUtils mDbUtils;
    private MySqlHelper mHelper;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private EmoModelDao emoModelDao;

    /**
     * 初始化greenDao，
     */
    public DbEmotionUtils() {
        // The helper is built here before getWritableDatabase(), whose own null check is then not
        // needed on this path.
        mHelper = new MySqlHelper(App.get(), "emoticon.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        emoModelDao = mDaoSession.getEmoModelDao();
    }
    /**
     * 获取单例
     */
    public static DbEmotionUtils getInstance() {
        if (mDbUtils == null) {
            // Double-checked creation, so concurrent first calls build at most one instance under
            // the class lock.
            synchronized (DbEmotionUtils.class) {
                if (mDbUtils == null) {
                    mDbUtils = new DbEmotionUtils();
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
            mHelper = new MySqlHelper(App.get(), "emoticon.db", null);
        }
        return mHelper.getReadableDatabase();
    }
    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new MySqlHelper(App.get(), "emoticon.db", null);
        }
        return mHelper.getWritableDatabase();
    }
    /**
     * 插入一条记录，表内存在的数据将会被替换成新的数据
     */
    public void insertOrReplace(EmoModel user) {
        // Matches on the entity's primary key: an existing row with that key is overwritten,
        // otherwise a new row is added.
        emoModelDao.insertOrReplace(user);
    }
    /**
     * 插入一条记录，表内已有的数据会引起冲突
     */
    public long insert(EmoModel user) {
        // Returns the new row id; a row whose key already exists makes greenDAO throw instead of
        // overwriting.
        return emoModelDao.insert(user);
    }
    /**
     * 修改一条数据
     *
     * @param user
     */
    public void update(EmoModel user) {
        emoModelDao.update(user);
    }
    /**
     * 根据名字查询一条记录
     *
     * @param name
     */
    public List<EmoModel> searchByWhere(String name) {
        // Exact, case-sensitive match on the name column; no match gives an empty list, not null.
        return emoModelDao.queryBuilder().where(EmoModelDao.Properties.Name.eq(name)).build().list();
    }
    /**
     * 查询所有记录
     */
    public List<EmoModel> searchAll() {
        return emoModelDao.queryBuilder().list();
    }
    /**
     * 根据sign删除数据
     * @param sign
     */
    public void delete(String sign) {
        // Bulk delete in SQL; entities already loaded in the session are not detached, so cached
        // copies of removed rows can still come back from it.
        emoModelDao.queryBuilder().where(EmoModelDao.Properties.Sign.eq(sign)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteAll(){
        emoModelDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void insert(List<EmoModel> datas){
        // Inserts the whole list in one transaction, so a failure rolls back every row of the
        // batch.
        emoModelDao.insertInTx(datas);
    }
}
