/*
 * Sends two xUtils database callbacks, database open and table creation, to DBHelper's static
 * handlers, and also serves as a string network callback. That callback splits the response data
 * on commas, splits each entry on "%%%" into a channel and a version name, and stores
 * "initTestLogin" = "1" when both match this app's values from SPUtils.
 */
package com.vallanex.softdiary.db;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;

import org.apache.commons.lang3.StringUtils;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;

public final class DbOpenListener implements DbManager.DbOpenListener, DbManager.TableCreateListener, NetWorkHelper.ICallBackByString {
    public static final DbOpenListener INSTANCE0 = new DbOpenListener(0);
    public static final DbOpenListener INSTANCE1 = new DbOpenListener(1);
    public static final DbOpenListener INSTANCE2 = new DbOpenListener(2);

    /**
     * The argument is not kept, so the three instances act alike.
     */
    public DbOpenListener(int i) {}

    @Override
    public void onDbOpened(DbManager db) {
        DBHelper.onDbOpen(db);
    }

    @Override
    public void onTableCreated(DbManager db, TableEntity<?> table) {
        DBHelper.onTableCreated(db, table);
    }

    @Override
    public void onCallBack(Result res) {
        try {
            String str = res.getData();
            if(str != null &&! StringUtils.isBlank(str)) {
                String[] entries = str.split(",");
                for (String entry : entries) {
                    // For "a%%%1.0,b%%%2.0" the entries give (a, 1.0) and (b, 2.0). An entry
                    // without "%%%" throws on index 1, and the catch ends the loop.
                    String[] channelAndVersion = entry.split("%%%");
                    if (channelAndVersion[0].equals(SPUtils.getChannel()) && channelAndVersion[1].equals(SPUtils.getAppVersionName())) {
                        SPUtils.putData("initTestLogin", "1");
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
