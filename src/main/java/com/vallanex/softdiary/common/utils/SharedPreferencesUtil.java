/*
 * Wraps the app's default SharedPreferences for lock-screen passwords and flags, unlock mode and
 * time, a countdown date, and reminder and like settings. One Editor, created in the constructor,
 * is reused by every setter. Each setter ends with commit, so writes reach disk before it returns.
 */
package com.vallanex.softdiary.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallanex.softdiary.ApplicationData;

public class SharedPreferencesUtil {
    private SharedPreferences prefer;//喜好的保存
    /**
     * Shared by all setters; values put by one call are written by whichever commit runs next.
     */
    private SharedPreferences.Editor editor;

    /**
     * ApplicationData.appContext must be set before the first call.
     */
    public SharedPreferencesUtil() {
        prefer = PreferenceManager
                .getDefaultSharedPreferences(ApplicationData.appContext);
        editor = prefer.edit();
    }

    private static SharedPreferencesUtil instance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads from
     * both creating one.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    //读取锁屏密码
    public String readNumPwd() {
        return prefer.getString("numpwd", null);
    }

    //保存锁屏密码
    public void saveNumpwd(String nowpwd, Boolean check) {
        editor.putString("numpwd", nowpwd);
        editor.putBoolean("ischecknum", check);
        editor.commit();
    }

    //保存是否设置数字密码
    public void saveNum(Boolean check) {
        editor.putBoolean("ischecknum", check);
        editor.commit();
    }

    //保存是否设置图形密码
    public void savePatter(Boolean check) {
        editor.putBoolean("ischeckpatter", check);
        editor.commit();
    }

    //读取是否设置数字密码和图形密码
    public Boolean[] getisCheck() {
        // Index 0 is the number-password flag and index 1 the pattern flag; both default to false.
        return new Boolean[]{prefer.getBoolean("ischecknum", false), prefer.getBoolean("ischeckpatter", false)};
    }

    //保存图形密码
    public void saveString(String pwd, String unlock, String unlocktime, Boolean check) {
        // Stores the pattern under the caller's key pwd and the unlock time under "unlock", and
        // sets the pattern flag, all in one commit.
        editor.putString(pwd, unlock);
        editor.putString("unlock", unlocktime);
        editor.putBoolean("ischeckpatter", check);
        editor.commit();
    }

    //获取图形密码
    public String getString(String pwd) {
        return prefer.getString(pwd, null);
    }

    //读取解锁时间
    public String getUnlockTime() {
        return prefer.getString("unlock", null);
    }

    //保存默认解锁方式
    public void setdefaultunlock(String unlock) {
        editor.putString("default_unlock", unlock);
        editor.commit();
    }

    //读取默认解锁方式
    public String readdefaultunlock() {
        // Defaults to the pattern-unlock label when nothing has been saved.
        return prefer.getString("default_unlock", "图形解锁");
    }

    //保存倒数日当前时间
    public void setnowDate(String year, String month, String day) {
        editor.putString("nowdateyear", year);
        editor.putString("nowdatemonth", month);
        editor.putString("nowdateday", day);
        editor.commit();
    }

    //获取倒数日当前时间
    public String getnowDate() {
        String year = prefer.getString("nowdateyear", null);
        String month = prefer.getString("nowdatemonth", null);
        String day = prefer.getString("nowdateday", null);
        // Joins the fields with hyphens; if none was saved, the result is "null-null-null", not
        // null.
        return year + "-" + month + "-" + day;
    }

    //保存提示还是置顶发现
    public void setDefaultSyn(boolean check) {
        editor.putBoolean("syn_find", check);
        editor.commit();
    }

    //获取置顶发现
    public boolean getDefaultSyn() {
        return prefer.getBoolean("syn_find", false);
    }

    //保存点赞
    public void setThumbUps(String Ups) {
        editor.putString("thumbups", Ups);
        editor.commit();
    }

    //获取点赞
    public String getThumbUps() {
        // Returns an empty string, not null, when nothing was saved.
        return prefer.getString("thumbups", "");
    }

    //保存日记提醒
    public void setSwitch_notice(boolean check) {
        editor.putBoolean("switch_notice", check);
        editor.commit();
    }

    //读取日记提醒
    public Boolean getSwitch_notice() {
        return prefer.getBoolean("switch_notice", false);
    }

    //设置提醒时间
    public void setRemind_time(String times, boolean check) {
        // Saves the time and the reminder flag together; readRemindTime returns null until this
        // has been called.
        editor.putString("remind_time", times);
        editor.putBoolean("ischecked_remind", check);
        editor.commit();
    }

    public String readRemindTime() {
        return prefer.getString("remind_time", null);
    }

    //读取提醒
    public Boolean readisRemind() {
        return prefer.getBoolean("ischecked_remind", false);
    }
}
