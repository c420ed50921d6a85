/*
 * Opens the greenDAO database. On a schema upgrade it passes the work to MigrationHelper, along
 * with the MusicModelDao table and a listener. MigrationHelper calls that listener to drop and
 * recreate every table through DaoMaster.
 */
package com.lanvivia.voicemodel.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivia.voicemodel.model.DaoMaster;
import com.lanvivia.voicemodel.model.MusicModelDao;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySqlHelper extends DaoMaster.OpenHelper {

    public MySqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade runs the same migration against the
     * current DaoMaster schema.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        /**
         * MigrationHelper.migrate(DB，监听，DaoClass)
         * DaoClass    表作为参数
         * 第三个参数  DaoClass.class 字节码文件
         */
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            // MigrationHelper supplies ifNotExists, so createAllTables can skip tables that
            // already exist.
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                LogUtil.e("---->onCreateAllTables()");
                //创建所有表
                DaoMaster.createAllTables(db, ifNotExists);
            }

            // MigrationHelper supplies ifExists, so dropping a table that is absent does not fail.
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                LogUtil.e("---->onDropAllTables()");
                //删除所有表
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, MusicModelDao.class);
    }
}
