/*
 * Single shared SQLiteOpenHelper for the "soft_diary" database at version 1. It is built when the
 * class loads, using ApplicationData.appContext, so that context must be set before getInstance is
 * first called. Both creation and upgrade hand table setup to CreateTableCommon.createTable.
 */
package com.vallanex.softdiary.db.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallanex.softdiary.ApplicationData;

/**
 * 数据库连接初始化，使用单例模式
 */

public class DBConnect extends SQLiteOpenHelper {
    private static DBConnect dbConnect = new DBConnect();

    private DBConnect() {
        super(ApplicationData.appContext, "soft_diary", null, 1);
    }

    public static DBConnect getInstance() {
        return dbConnect;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        CreateTableCommon.createTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CreateTableCommon.createTable(db);
    }

}
