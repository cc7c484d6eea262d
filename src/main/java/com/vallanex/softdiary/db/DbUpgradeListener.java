/*
 * Passes xUtils schema upgrades to DBHelper.onDbUpgrade and a VIP result callback to
 * MainAct.onInitResult. As a string callback it stores "initOne" = "1" only when the response data
 * is exactly "0"; any other value, or null, changes nothing.
 */
package com.vallanex.softdiary.db;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.base.MainAct;

import org.xutils.DbManager;

public final class DbUpgradeListener implements DbManager.DbUpgradeListener, NetWorkHelper.ICallBackByVIP, NetWorkHelper.ICallBackByString {
    public static final DbUpgradeListener INSTANCE0 = new DbUpgradeListener(0);
    public static final DbUpgradeListener INSTANCE1 = new DbUpgradeListener(1);
    public static final DbUpgradeListener INSTANCE2 = new DbUpgradeListener(2);

    /**
     * The argument is not kept, so all three instances act alike.
     */
    public DbUpgradeListener(int i) {}

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        DBHelper.onDbUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCallBack(boolean isVip, Result res) {
        MainAct.onInitResult(isVip, res);
    }

    @Override
    public void onCallBack(Result res) {
        try {
            String str = res.getData();
            if(str != null &&str.equals("0")) {
                SPUtils.putData("initOne", "1");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
