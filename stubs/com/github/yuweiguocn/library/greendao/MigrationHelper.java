// Stand-in for GreenDaoUpgradeHelper (not served): keeps the rows of the given DAOs' tables across a schema
// upgrade: copies each table to a temporary one, lets the listener drop and re-create all tables, then copies
// back the columns the old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);
        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> c : daoClasses) {
            String table = new DaoConfig(db, c).tablename;
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS `" + table + "_TEMP`");
            if (exists(db, table)) db.execSQL("CREATE TEMPORARY TABLE `" + table + "_TEMP` AS SELECT * FROM `" + table + "`");
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            String temp = table + "_TEMP";
            if (!exists(db, temp)) continue;
            List<String> shared = columns(db, table);
            shared.retainAll(columns(db, temp));
            if (!shared.isEmpty()) {
                String cols = "`" + String.join("`,`", shared) + "`";
                db.execSQL("REPLACE INTO `" + table + "` (" + cols + ") SELECT " + cols + " FROM `" + temp + "`");
            }
            db.execSQL("DROP TABLE `" + temp + "`");
        }
    }

    private static boolean exists(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = ? AND type = 'table' "
                + "UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE name = ? AND type = 'table'", new String[]{table, table})) {
            int n = 0;
            while (c.moveToNext()) n += c.getInt(0);
            return n > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM `" + table + "` LIMIT 0", null)) {
            for (String name : c.getColumnNames()) out.add(name);
        }
        return out;
    }
}
