/*
 * Holds the SQL that creates the sd_found_data table and runs it by reflection. createTable reads
 * every declared field of this class from a fresh instance and executes each value as one
 * statement, so any field added here must be a String holding a single SQL statement.
 */
package com.vallanex.softdiary.db.base;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * 建表
 */
public class CreateTableCommon {

    /**
     * Static, so component.get ignores the instance passed to it. qingid auto-increments as the
     * row key.
     */
    public static final String createSql = "CREATE TABLE  sd_found_data  (" +
            "     qingid  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "     diaryid  int(10) NOT NULL,"+
            "     uid  int(10) NOT NULL ," +
            "     textdata  varchar(5000),"+
            "     imghead  varchar(2000) DEFAULT NULL ," +
            "     ischecked  varchar(2000) DEFAULT NULL," +
            "     readnum  varchar(10) DEFAULT NULL ," +
            "     createtime  timestamp DEFAULT '0000-00-00 00:00:00',"+
            "     clicknum  varchar(50) DEFAULT NULL ,"+
            "   nickname  varchar(50) DEFAULT NULL ," +
            "   type varchar(5) NOT NULL,"+
            "   remark  varchar(50) DEFAULT NULL ,"+
            "   remark1  varchar(50) DEFAULT NULL ) ";

    public static void createTable(SQLiteDatabase db) {
        Field[] components = CreateTableCommon.class.getDeclaredFields();
        try {
            CreateTableCommon common = CreateTableCommon.class.newInstance();

            for (Field component : components) {
                // A statement that throws leaves the loop for the catch, which only prints it, so
                // the fields after it are not executed.
                db.execSQL((String) component.get(common));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
