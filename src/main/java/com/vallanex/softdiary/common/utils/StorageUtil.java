/*
 * Static helpers over the private "loginInfo" preferences file, which holds login state, user id,
 * profile fields, passwords keyed by user name, the last mail-send time and a night-mode flag.
 * Each method opens the file from the given context, so the class keeps no state. Some writers use
 * apply, which returns before the disk write, and others use commit, which waits for it. Readers
 * see the new values in memory either way.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallanex.softdiary.common.model.SdUser;

import org.apache.commons.lang3.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据存储操作逻辑的工具类
 */
public class StorageUtil {
    /**
     * 判断是否已存在用户名
     *
     * @param userName 用户名
     */
    public static boolean isExistUserName(Context context, String userName) {
        // The user name is the key and the saved password the value, as written by
        // saveRegisterInfo; a missing or empty value counts as no such user.
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String password = sharedPreferences.getString(userName, "");
        if (TextUtils.isEmpty(password))
            return false;
        else
            return true;
    }

    /**
     * Putting null for a string removes the key, so later reads return their defaults. uid becomes
     * 0, the same value readUserId returns when nothing is stored. Passwords saved under user-name
     * keys are kept.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogin", false);
        editor.putString("login_info_name", null);
        editor.putInt("uid", 0);
        editor.putString("nickname", null);
        editor.putString("head_img", null);
        editor.putString("sign", null);
        editor.apply();
    }

    /**
     * 保存邮箱及发送时间到xml
     */
    public static void saveDateByxml(Context context, String email) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", email);
        // Stored in whole seconds: 5,500 ms since the epoch becomes 5.
        editor.putLong("click_send_date", new Date().getTime() / 1000);
        editor.putString("warn", "邮件可能被屏蔽,请注意垃圾箱");
        editor.commit();
    }

    /**
     * 读取xml中的邮箱及发送时间
     */
    public static Map<String, Object> readDateEmail(Context context) {
        // Defaults are an empty string for email and warn and 0 for the send time, which is boxed
        // as a Long in the map.
        Map<String, Object> map = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("email", "");
        Long click_send_date = sharedPreferences.getLong("click_send_date", 0);
        String warn = sharedPreferences.getString("warn", "");
        map.put("email", email);
        map.put("click_send_date", click_send_date);
        map.put("warn", warn);
        return map;
    }

    /**
     * 保存用户的登录状态
     */
    public static void saveLoginStatus(Context context, SdUser sdUser) {
        // isLogin is set to true even when sdUser is null. Name, id, head image and nickname are
        // written only when present, so earlier values stay otherwise. The signature is always
        // overwritten, with an empty string when absent, and apply makes the write asynchronous.
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogin", true);
        if (sdUser != null) {
            if (StringUtils.isNotEmpty(sdUser.getUsername())) {
                editor.putString("login_info_name", sdUser.getUsername());
            }
            if (sdUser.getId() != null) {
                editor.putInt("uid", sdUser.getId());
            }
            if (StringUtils.isNotEmpty(sdUser.getHandImg())) {
                editor.putString("head_img", sdUser.getHandImg());
            }
            if (StringUtils.isNotEmpty(sdUser.getName())) {
                editor.putString("nickname", sdUser.getName());
            }
            if (StringUtils.isNotEmpty(sdUser.getRemark1())) {
                editor.putString("sign", sdUser.getRemark1());
            } else {
                editor.putString("sign", "");
            }
        }
        editor.apply();
    }

    /**
     * 保存用户的登录状态（同步提交）
     */
    public static void saveLoginStatus_one(Context context, SdUser sdUser) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogin", true);
        if (sdUser != null) {
            if (StringUtils.isNotEmpty(sdUser.getUsername())) {
                editor.putString("login_info_name", sdUser.getUsername());
            }
            if (sdUser.getId() != null) {
                editor.putInt("uid", sdUser.getId());
            }
            if (StringUtils.isNotEmpty(sdUser.getHandImg())) {
                editor.putString("head_img", sdUser.getHandImg());
            }
            if (StringUtils.isNotEmpty(sdUser.getName())) {
                editor.putString("nickname", sdUser.getName());
            }
            // Unlike saveLoginStatus, a null remark removes the sign key and an empty one is
            // stored as it is.
            editor.putString("sign", sdUser.getRemark1());
        }
        // commit writes synchronously, unlike the apply in saveLoginStatus.
        editor.commit();
    }

    /**
     * 读用户的登录状态
     */
    public static boolean readLoginStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * 读用户user_id
     */
    public static Integer readUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Returns 0 when no uid was saved or after logout.
        return sharedPreferences.getInt("uid", 0);
    }

    /**
     * 读用户的登录信息（头像、昵称、签名）
     */
    public static String[] readUserInfo(Context context) {
        // The order is head image, nickname, signature; each is an empty string when absent.
        String[] userInfo = new String[3];
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String headImg = sharedPreferences.getString("head_img", "");
        String nickname = sharedPreferences.getString("nickname", "");
        String sign = sharedPreferences.getString("sign", "");
        userInfo[0] = headImg;
        userInfo[1] = nickname;
        userInfo[2] = sign;
        return userInfo;
    }

    /**
     * 读用户的用户名
     */
    public static String readUserMark(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("login_info_name", "");
    }

    /**
     * 保存密码
     */
    public static void saveRegisterInfo(Context context, String key, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // readPsw reads the value back with the same key, and isExistUserName returns true for
        // that key while the value is non-empty.
        editor.putString(key, password);
        editor.apply();
    }

    /**
     * 读取密码
     */
    public static String readPsw(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Returns an empty string when no value exists for key.
        return sharedPreferences.getString(key, "");
    }

    //保存夜间模式
    public static void savenightModel(Context context, boolean night) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written with apply, so readnight sees the flag at once, but it reaches disk later.
        editor.putBoolean("nightmodel", night);
        editor.apply();
    }

    //获取夜间模式
    public static boolean readnight(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("nightmodel", false);
    }
}
