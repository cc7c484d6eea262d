/*
 * Keeps app settings and small state in one private SharedPreferences store and offers static
 * helpers around it. Most methods read or write a key there. Some keys hold JSON, such as the
 * upload list kept through Gson, and others join several values with a separator. A separate
 * in-memory map holds pending image, video and voice paths per type: clearAddData seeds it, and
 * setAddData adds paths after an MD5 duplicate check, copying images into local storage first. The
 * class also derives device, version and channel strings and computes MD5 hashes of files and
 * directory trees.
 */
package com.vallanex.softdiary.common.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.common.videoeditor.te.cameralibrary.util.FileUtil;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.zxy.tiny.callback.FileCallback;
import channel.ChannelReader;
import com.google.gson.reflect.TypeToken;

public class SPUtils {

    /**
     * Keys of the in-memory map below; each names one media type's list of pending paths.
     */
    public static final String IMG_ADD_DATA = "IMG_ADD_DATA";
    public static final String VIDEO_ADD_DATA = "VIDEO_ADD_DATA";
    public static final String VOICE_ADD_DATA = "VOICE_ADD_DATA";


    /**
     * Loaded once when the class initializes, so ApplicationData.appContext must already be set by
     * then. Every read and write in this class goes to this one store.
     */
    private static SharedPreferences sp = ApplicationData.appContext.getSharedPreferences("initData", Context.MODE_PRIVATE);

    /**
     * commit writes to disk before returning, so a following getData sees the value. Only this
     * string overload is synchronized; the long, int and set writers are not.
     */
    public static synchronized void putData(String key, String values) {
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, values);
        et.commit();
        et.clear();
    }

    public static void putData(String key, long value) {
        SharedPreferences.Editor et = sp.edit();
        et.putLong(key, value);
        et.commit();
        et.clear();
    }

    public static void putData(String key, int value) {
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        et.commit();
        et.clear();
    }

    public static void putSetData(String key, Set<String> value) {
        SharedPreferences.Editor et = sp.edit();
        et.putStringSet(key, value);
        et.commit();
        et.clear();
    }

    public static String getData(String key, String def) {
        return sp.getString(key, def);
    }

    public static int getData(String key, int def) {
        return sp.getInt(key, def);
    }


    public static String getData(String key) {
        return sp.getString(key, null);
    }

    /**
     * True only when the stored flag equals "yes"; a missing key reads as "no" and so gives false.
     */
    public static boolean isVip() {
          if (getData("is_type_user", "no").equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Reads a comma-separated list of version names and reports whether the current version is one
     * of them, e.g. "1.2,1.3" with version 1.3 gives true. getAppVersionName returns an empty
     * string until the first-open flag is set, so before then only an empty entry in the list can
     * match.
     */
    public static boolean isVideoState() {
        try {
            String str = SPUtils.getData("sys_cof_data_no_video", "无");
            String[] versions = str.split(",");
            for (String version : versions) {
                if (version.equals(getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The need_oss key holds a JSON array of strings, and a missing key reads as an empty array.
     * The key is added only if absent, so repeated calls store it once.
     */
    public static void addNeedOss(String key) {
        String defString = DataParseTools.gson.toJson(new ArrayList<String>());
        String data = SPUtils.getData("need_oss", defString);
        ArrayList<String> temp = DataParseTools.gson.fromJson(data, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (!temp.contains(key)) {
            temp.add(key);
            SPUtils.putData("need_oss", DataParseTools.gson.toJson(temp));
        }
    }

    /**
     * Removes one occurrence and writes the list back. Any parse or write failure is printed and
     * otherwise ignored.
     */
    public static void removeNeedOss(String key) {

        try {
            String defString = DataParseTools.gson.toJson(new ArrayList<String>());
            String data = SPUtils.getData("need_oss", defString);
            ArrayList<String> temp = DataParseTools.gson.fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
            temp.remove(key);
            SPUtils.putData("need_oss", DataParseTools.gson.toJson(temp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a freshly parsed list. Changing it does not change the store; addNeedOss and
     * removeNeedOss do that.
     */
    public static ArrayList<String> getNeedOss() {
        String defString = DataParseTools.gson.toJson(new ArrayList<String>());
        String data = SPUtils.getData("need_oss", defString);
        ArrayList<String> temp = DataParseTools.gson.fromJson(data, new TypeToken<ArrayList<String>>() {
        }.getType());

        return temp;
    }


    /**
     * Returns the literal "not null" when the key is absent, unlike getData(key), which returns
     * null.
     */
    public static String getDataNotNull(String key) {
        return sp.getString(key, "not null");
    }

    /**
     * A missing key counts as "1", so this is true until another value is stored.
     */
    public static boolean isOpenVip() {
        if (SPUtils.getData("IS_OPEN_VIEW", "1").equals("1")) {
            return true;
        }
        return false;
    }

    public static String getCliData(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any missing link in the chain (no clip, an empty clip or an item with no text)
            // throws and ends in the catch, giving null.
            return cmb.getPrimaryClip().getItemAt(0).getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    /**
     * Logged in means a stored value exists and differs from the fixed placeholder string that
     * marks the logged-out state.
     */
    public static boolean isLogin() {
        String temp = getData("login_info", null);
        if (temp != null && !temp.equals("未登录")) {
            return true;
        }
        return false;
    }

    public static void quitLogin() {
        // Storing null through putString removes the key, so isLogin returns false afterwards.
        SPUtils.putData("login_info", null);
    }


    /**
     * Pending paths per media type, held only in memory and lost with the process. The map starts
     * empty, so clearAddData must run before the get, set and delete methods; they fetch a type's
     * list and would otherwise get null.
     */
    private static Map<String, List<String>> mUploadDataMap = new HashMap<>();

    /**
     * Returns the live map, not a copy, so callers see and can change the same lists.
     */
    public static Map<String, List<String>> getAddData() {
        return mUploadDataMap;
    }

    public static void clearAddData() {
        mUploadDataMap.clear();
        mUploadDataMap.put(IMG_ADD_DATA, new ArrayList<String>());
        mUploadDataMap.put(VIDEO_ADD_DATA, new ArrayList<String>());
        mUploadDataMap.put(VOICE_ADD_DATA, new ArrayList<String>());
    }

    public static void deleteAddData(String type) {
        List<String> fds = mUploadDataMap.get(type);
        fds.clear();
        mUploadDataMap.put(type, fds);
    }

    public static void deleteAddData(String type, String path) {
        List<String> fds = mUploadDataMap.get(type);
        // Removes the first entry equal to path; an absent path changes nothing.
        fds.remove(path);
        mUploadDataMap.put(type, fds);
    }

    public static void setAddData(String type, String path) {
        Log.e("setAddData", path);
        List<String> fds = mUploadDataMap.get(type);
        // Content check by MD5, not by path. A missing entry yields null from getFileMD5 and
        // matches nothing.
        for (String fd : fds) {
            String md5 = SPUtils.getFileMD5(new File(fd));
            if (md5 != null && md5.equals(SPUtils.getFileMD5(new File(path)))) {
                return;
            }
        }

        // Only images are copied into local storage; video and voice paths are stored as given.
        if (IMG_ADD_DATA.equals(type)) {
            //压缩
            if (!path.contains(FileCommon.DATA)) {//不是本地拷贝,copy到本地DATA
                // The copy gets a random UUID name with the source's extension, so copies of
                // different sources get different names in FileCommon.DATA.
                String newPath = FileCommon.DATA + UUID.randomUUID().toString() + "." + FileUtil.ext(new File(path).getName());
                FileUtil.copyFile(path, newPath);
                // Files over 2 MB (2 * 1024 * 1024 = 2,097,152 bytes) are compressed with Tiny.
                // The output is copied over newPath in the callback, so the recorded path keeps
                // its name while the file's content is replaced whenever the callback runs.
                if (new File(newPath).length() > 2 * 1024 * 1024) {
                    try {
                        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                        Tiny.getInstance().source(newPath).asFile().withOptions(options).compress(new FileCallback() {
                            @Override
                            public void callback(boolean isSuccess, String outfile, Throwable t) {

                                FileUtil.copyFile(outfile,newPath);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
                // From here on the list holds the local copy's path, not the caller's.
                path = newPath;

            }

        }

        fds.add(path);
        Log.e("setAddDataOk", path);
        mUploadDataMap.put(type, fds);
    }

    @SuppressLint("CommitPrefEdits")
    public static String getSingleValue() {
        // The identifier is built once and cached in the store, together with the day it was first
        // made as createTime. Later calls return the cached value even if the model or id would
        // now differ. Its form is the device model, a colon and the result of getAndroidId.
        String temp = sp.getString("singleValue", null);
        if (temp == null) {
            temp = Build.MODEL + ":" + getAndroidId();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("singleValue", temp);
            editor.putString("createTime", DateUtils.getTodayTime());
            editor.commit();
            editor.clear();

        }
        return temp;
    }

    public static String getPageName(Context mContext) {
        try {

            // Asks PackageManager for this app's own package info, which yields the same name as
            // getPackageName; any failure gives null.
            return mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCreateTime() {
        // Empty until getSingleValue has stored a creation time.
        return sp.getString("createTime", "");
    }

    public static String getAppVersionName() {

        String name = "";
        // Returns an empty name until the one_opne_app flag equals "1"; isVideoState then compares
        // against the empty string.
        if (!SPUtils.getData("one_opne_app", "0").equals("1")) {
            return "";
        }

        try {

            name = ApplicationData.appContext.getPackageManager().
                    getPackageInfo(ApplicationData.appContext.getPackageName(), 0).versionName;
            // A null or empty versionName becomes the empty string, and a failed lookup leaves the
            // initial empty string, so the method never returns null.
            if (name != null && name.length() > 0) {

            } else {
                name = "";
            }
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }

        return name;

    }

    /**
     * Parses versionName as a number, e.g. "2.5" gives 2.5. A value like "2.5.1" is no number and
     * gives 0, as a failed lookup does; compareVersion compares such names.
     */
    public static Double getLocalVersionName(Context mContext) {
        Double versionCode = 0d;
        try {
            String str = mContext.getApplicationContext().getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            versionCode = Double.valueOf(str);

        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            LogcatHelper.getInstance().log(e);
        }
        return versionCode;
    }

    /**
     * Compares two version names part by part as numbers, so "1.10" is newer than "1.9" and
     * "3.5.1" newer than "3.5" (a missing part counts as 0). Returns a negative number, zero or a
     * positive number as a is older than, the same as or newer than b; a part that is no number
     * throws NumberFormatException.
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // A part past the end of the shorter name counts as 0. So "3.5" against "3.5.0" gives
            // 0: i = 0 compares 3 with 3, i = 1 compares 5 with 5, and i = 2 compares 0 with 0.
            int diff = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0,
                    i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public static String getCreateTimeAndChannel() {
        // Joins the creation time and channel with "%%%"; the first part is empty until
        // getSingleValue has run.
        return getCreateTime() + "%%%" + getChannel();
    }

    public static String getChannel() {
        try {
          String  channelID = ChannelReader.getChannel(ApplicationData.appContext);
            // A blank channel becomes "def", while a failed read returns the empty string, so
            // callers can tell the two cases apart.
            if (org.apache.commons.lang3.StringUtils.isBlank(channelID)) {
                return "def";
            }
            return channelID;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static String getAndroidId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(ApplicationData.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception x) {
            LogcatHelper.getInstance().log("get android id error");
        }
        // The system id is used only when present, at least five characters long and not equal to
        // one specific excluded value. Otherwise a timestamp prefixed with "a" takes its place.
        // That timestamp can differ from call to call, so only the value cached by getSingleValue
        // stays stable.
        if (androidId != null && !androidId.equals("9774d56d682e549c") && androidId.length() >= 5) {
            return androidId.toString();
        }
        return "a" + getDeviceIdByDate();
    }

    public static String getDeviceIdByDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millis = c.get(Calendar.MILLISECOND);
        String re = year + "";
        // Builds a yy/M/d-H:m:s:ms stamp: the year keeps its last two digits and the month is
        // shifted to 1 to 12. No field is zero-padded, so 5 seconds appears as "5".
        re = re.substring(2, 4) + "/" + month + "/" + day + "-" + hour + ":" + minute + ":" + second + ":" + millis;
        return re;
    }

    public static String getSystemModel() {

        return android.os.Build.MODEL;
    }

    public static void setCurrentSearch(String search_content, String search_other) {
        // Stores both parts in one string joined by four percent signs; a reader must split on
        // "%%%%" to get them back.
        putData("current_search_", search_content + "%%%%" + search_other);
    }

    public static String getNotInstall(String key) {
        return sp.getString(key, "");

    }

    /**
     * Writes to the same store and key space as putData, so these keys must not clash with other
     * keys.
     */
    public static void setNotInstall(String key, String value) {
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
        et.clear();
    }


    /**
     * Returns the empty string for an absent key.
     */
    public static String getNotUpdate(String key) {
        return sp.getString(key, "");

    }

    public static void setNotUpdate(String key, String value) {
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
        et.clear();
    }

    /**
     * 获取根据目录下的所有文件MD5
     *
     * @param listChild ;true递归子目录中的文件
     */
    public static Map<String, String> getDirMD5(File file, boolean listChild) {
        // A non-directory gives null rather than an empty map.
        if (!file.isDirectory()) {
            return null;
        }
        // <filepath,md5>
        Map<String, String> map = new HashMap<String, String>();
        String md5;
        File files[] = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // With listChild false, a subdirectory falls into the else branch, where getFileMD5
            // returns null for it, so it is left out. Map keys are full file paths, so entries
            // merged from subdirectories cannot overwrite each other.
            if (f.isDirectory() && listChild) {
                map.putAll(getDirMD5(f, listChild));
            } else {
                md5 = getFileMD5(f);
                if (md5 != null) {
                    map.put(f.getPath(), md5);
                }
            }
        }
        return map;
    }

    /**
     * Returns null for a non-file or on any read error. The stream is closed either way.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The digest is read as a positive number and printed in hex. Leading zero digits are
        // dropped, so the string can be shorter than 32 characters, but equal content still gives
        // equal strings, as the duplicate check in setAddData needs.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }


}
