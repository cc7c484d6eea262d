/*
 * MainAct is the app's main tab screen, hosting four fragments in one container. showFragment
 * switches between them by hiding and showing them, and TabClickListener calls it on each tab
 * click. On setup, initView registers for EventBus posts, shows the diary tab and may open an
 * unlock screen. initData shows a one-time theme picker and the donate dialog. Back presses go to
 * the visible fragment first, then need a second press within two seconds, timed by a DelayedTask
 * that calls resetExitFlag. onResume dims the background in night mode and can show a
 * non-cancelable install prompt built from the stored update data.
 */
package com.vallanex.softdiary.view.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.enums.FragmentEnum;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUpdate;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.DonateUtils;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StatusTitleUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.utils.UpdateVersionUtils;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.db.DbUpgradeListener;
import com.vallanex.softdiary.view.dialog.CardPickerDialog;
import com.vallanex.softdiary.view.dialog.PriDialog;
import com.vallanex.softdiary.view.ui.diary.DiaryFg;
import com.vallanex.softdiary.view.ui.everyday.EveryDayFg1;
import com.vallanex.softdiary.view.ui.found.FoundFg;
import com.vallanex.softdiary.view.ui.my.MyFg;
import com.vallanex.softdiary.view.ui.my.act.CharPwdCheckAct;
import com.vallanex.softdiary.view.ui.my.act.DefaultPatternCheckingActivity;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bilibili.magicasakura.utils.ThemeUtils;

public class MainAct extends NormalActivity {

    @BindView(R.id.diary_rb)
    public RadioButton mDiaryRb;               //日记
    /**
     * Set in initData to the current MainAct; the install dialog and its button handlers in
     * onResume use it.
     */
    public static Context context;
    @BindView(R.id.everyday_rb)
    public RadioButton mEverydayRb;            //每天
    @BindView(R.id.found_rb)
    public RadioButton mFoundRb;
    @BindView(R.id.my_rb)
    public RadioButton mMyRb;                  //我的

    /**
     * Replaced on every showFragment call and used only inside it.
     */
    private FragmentTransaction transaction;
    public DiaryFg mDiaryFg;
    private EveryDayFg1 mEverydayFg;
    private FoundFg mFoundFg;
    private MyFg mMyFg;
    private PriDialog priDialog;
    /** The not-installed prompt last shown by onResume. */
    private AlertDialog installDialog;
    /**
     * True from the first back press until DelayedTask calls resetExitFlag two seconds later; a
     * back press while it is true finishes the activity.
     */
    private boolean mIsExit;

    //显示不同的fragment
    void showFragment(FragmentEnum fe) {
        // Saved on every switch, including the diary tab that initView shows at startup.
        SPUtils.putData("current_show_fragment",fe.getName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // After a recreate the fragment manager has restored the four fragments: reuse them
        if (mDiaryFg == null && fragmentManager.findFragmentByTag(FragmentEnum.diary.getName()) != null) {
            mDiaryFg = (DiaryFg) fragmentManager.findFragmentByTag(FragmentEnum.diary.getName());
            mEverydayFg = (EveryDayFg1) fragmentManager.findFragmentByTag(FragmentEnum.everyday.getName());
            mFoundFg = (FoundFg) fragmentManager.findFragmentByTag(FragmentEnum.found.getName());
            mMyFg = (MyFg) fragmentManager.findFragmentByTag(FragmentEnum.my.getName());
        }
        // All four are created and added in one transaction, so later switches only hide and show
        // them and each keeps its state.
        if (mDiaryFg == null) {
            mDiaryFg = new DiaryFg();
            mEverydayFg = new EveryDayFg1();
            mFoundFg = new FoundFg();
            mMyFg = new MyFg();

            transaction.add(R.id.layout_content, mDiaryFg, FragmentEnum.diary.getName());
            transaction.add(R.id.layout_content, mEverydayFg, FragmentEnum.everyday.getName());
            transaction.add(R.id.layout_content, mFoundFg, FragmentEnum.found.getName());
            transaction.add(R.id.layout_content, mMyFg, FragmentEnum.my.getName());


        }
        // Each case leaves exactly one fragment visible; the default branch changes nothing but
        // the transaction is still committed.
        switch (fe) {
            case diary:
                transaction.show(mDiaryFg);
                transaction.hide(mEverydayFg);
                transaction.hide(mFoundFg);
                transaction.hide(mMyFg);
                break;
            case everyday:
                transaction.hide(mDiaryFg);
                transaction.show(mEverydayFg);
                transaction.hide(mFoundFg);
                transaction.hide(mMyFg);
                break;
            case found:
                transaction.hide(mDiaryFg);
                transaction.hide(mEverydayFg);
                transaction.show(mFoundFg);
                transaction.hide(mMyFg);
                break;
            case my:
                transaction.hide(mDiaryFg);
                transaction.hide(mEverydayFg);
                transaction.hide(mFoundFg);
                transaction.show(mMyFg);
                break;
            default:
                break;
        }
        // Committing after the activity has saved its state makes FragmentManager throw
        // IllegalStateException.
        transaction.commit();
    }

    /**
     * Called by the DelayedTask that onBackPressed posts.
     */
    void resetExitFlag() {
        mIsExit = false;
    }

    /**
     * VIP result of the check in initData (through DbUpgradeListener); this screen does not use it.
     */
    public static void onInitResult(boolean isVip, Result result) {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The result goes to the empty onInitResult, so this call's outcome does not affect this screen.
        PayHelper.getInstance().isVIP(DbUpgradeListener.INSTANCE0);

        //将context指向为当前活动
        context = this;
        //获取set_card
        int num = (int) SPUtils.getData("set_card", 0);
        //证明是第一次打开应用
        if (num == 0) {
            //设置，防止第二次之后还打开这个
            SPUtils.putData("set_card", 1);
            //创建卡片选择器
            CardPickerDialog dialog = new CardPickerDialog();
            //添加监听器
            dialog.setClickListener(new CardPickerDialog.ClickListener() {
                //确定时执行
                @Override
                public void onConfirm(int position) {
                    // Choosing the theme that is already set does nothing.
                    if (ThemeHelper.getTheme(MainAct.this) != position) {
                        ThemeHelper.setTheme(MainAct.this, position);
                        ThemeUtils.refreshUI(MainAct.this, new ThemeUtils.ExtraRefreshable() {
                            @Override
                            public void refreshSpecificView(View view) {

                            }
                            @Override
                            public void refreshGlobal(Activity activity) {
                                // 刷新状态栏颜色
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
                                    StatusTitleUtil.setStatusBarColor(activity, CommonUtils.getThemeColorId(activity, CommonUtils.getTheme(activity)));
                                    // The fragments' onResume is called directly so that they run
                                    // their resume logic again under the new theme.
                                    mDiaryFg.onResume();
                                    mEverydayFg.onResume();
                                    //发送主题颜色变更消息
                                    EventPoster.postMessage("style", "color", EventBus.getDefault());
                                }
                            }
                        });
                    }
                }
            });
            //显示
            dialog.show(getSupportFragmentManager(), "CardPickerDialog");
        }
        DonateUtils.showDonateDialog(this);
        String date = DateUtils.getDateFull();
        //2022年5月的oppo渠道隐藏found标签
        if (date.startsWith("2022-05")&&SPUtils.getChannel().equals("oppo")){
            mFoundRb.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListen() {
        //为第一个按钮设置点击监听器
        mDiaryRb.setOnClickListener(new TabClickListener(this, 0));
        mEverydayRb.setOnClickListener(new TabClickListener(this, 1));
        mFoundRb.setOnClickListener(new TabClickListener(this, 2));
        mMyRb.setOnClickListener(new TabClickListener(this, 3));
    }

    @Override
    public void initView() {
        //注册
        EventBus.getDefault().register(this);
        //首先显示日记界面
        showFragment(FragmentEnum.diary);
        //读取默认解锁设置
        String defaultUnlock = SharedPreferencesUtil.getInstance().readdefaultunlock();
        //获取布尔值数组，表示是否进行了相应的设置
        Boolean[] isCheck = SharedPreferencesUtil.getInstance().getisCheck();
        // The two labels are distinct strings, so at most one lock screen starts. Pattern unlock
        // also needs isCheck[1] and a non-empty stored gesture_pwd_key; numeric unlock needs only
        // isCheck[0].
        if (StringUtils.isNotBlank(defaultUnlock)) {
            //如果默认解锁方式是手势且手势已经设置
            if (defaultUnlock.equals("图形解锁") && isCheck[1] && StringUtils.isNotEmpty(SharedPreferencesUtil.getInstance().getString("gesture_pwd_key"))) {
                //启动相关活动
                startActivity(new Intent(this, DefaultPatternCheckingActivity.class));
            }
            if (defaultUnlock.equals("数字解锁") && isCheck[0]) {
                //启动相关活动
                startActivity(new Intent(this, CharPwdCheckAct.class));
            }
        }
        // The everyday tab stays visible unless initOne is stored as "1"; the default is "0".
        if (SPUtils.getData("initOne","0").equals("1")) {
            mEverydayRb.setVisibility(View.GONE);
        }

    }
    @Override
    public void onBackPressed() {
        //先交给可见的fragment处理返回键
        if (mEverydayFg != null && mEverydayFg.isVisible()) {
            // A fragment's onBackPressed returning true consumes the press, so the exit logic
            // below is skipped.
            if (mEverydayFg.onBackPressed()) {
                return;
            }
        }
        if (mDiaryFg != null && mDiaryFg.isVisible()) {
            if (mDiaryFg.onBackPressed()) {
                return;
            }
        }

        // For example, a first press shows the toast and sets the flag, and a second press within
        // 2000 ms finishes; after that, DelayedTask has cleared the flag and the toast shows
        // again.
        if (mIsExit) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mIsExit = true;
            //两秒后取消退出标识
            new Handler().postDelayed(new DelayedTask(this), 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentId() {
        return R.layout.main_act;
    }

    @Subscribe
    public void onEvent(Result result) {
        //如果不为空且代码是200直接结束该活动
        if (result != null && result.getCode() == 200) {
            finish();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("main_ref_diary","2");
        //如果是夜晚就将屏幕的亮度设置的更低一些
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1f);
        }
        // data holds the JSON of an SdUpdate. The install value is either "not", blank, or a
        // version string; the first two skip the prompt.
        String data = SPUtils.getData("data");
        String installedpackage = SPUtils.getNotInstall("install");
        if (!StringUtils.isBlank(data) && data != null) {
            if (installedpackage.equals("not")) {
                return;
            }
            if (StringUtils.isBlank(installedpackage)) {
                return;
            }
            // The anonymous TypeReference subclass gives fastjson the target type to parse into.
            SdUpdate sdupdate = JSON.parseObject(data, new TypeReference<SdUpdate>() {
            });
            // Versions are compared part by part as numbers (SPUtils.compareVersion), e.g. "3.5.1"
            // is newer than "3.5" and "3.10" newer than "3.9".
            final String lastversion = sdupdate.getCoerceVersion();
            // Used only by the cancel handler to match against the update remark.
            final String localversion = SPUtils.getAppVersionName();
            // The dialog appears only when the forced version is newer than the installed-package
            // version, e.g. 3.5 > 3.4, and not while it is still showing (back from the installer).
            if (SPUtils.compareVersion(lastversion, installedpackage) > 0 && (installDialog == null || !installDialog.isShowing())) {
                // The buttons get null listeners here and real ones in onShow, because getButton
                // returns null before the dialog is shown and AlertDialog's own button handling
                // dismisses the dialog after a click.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("应用未安装")
                        .setMessage("app 已下载到" + FileCommon.APK_DOWNLOAD_FOLDER + "\n目录请手动安装")
                        .setPositiveButton("再试一次", null)
                        .setNegativeButton("取消", null)
                        .create();
                // Kept in a field so that a later onResume sees the dialog still showing and does
                // not stack a second one.
                final AlertDialog mDialog = installDialog = dialog;
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        //重写确定按钮，再点了确定之后不回消失
                        Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog stays open, so the user can retry the install as
                                // often as needed.
                                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
                            }
                        });
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String remark = null;
                                if (StringUtils.isNotEmpty(sdupdate.getRemark())) {
                                    remark = sdupdate.getRemark();
                                }
                                // contains is a substring test: with remark "3.4,3.5" and local
                                // version "3.4" the cancel is refused, and "3.45" in a remark
                                // would also match "3.4". A null or empty remark always lets the
                                // dialog close.
                                if (StringUtils.isNotEmpty(remark) && remark.contains(String.valueOf(localversion))) {
                                    ToastUtil.showToast(context,"您的版本过低，请您更新APP");
                                    return;
                                }
                                mDialog.dismiss();
                            }
                        });
                    }
                });
                // Back and outside touches do not close it; the cancel button is the only way to
                // dismiss it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // setChecked fires no click listener, so only the radio state returns to the diary tab,
        // not the shown fragment; the flag is reset so this happens once per change.
        if (SPUtils.getData("text_size_change", "0").equals("1")) {//字体大小变化了
            mDiaryRb.setChecked(true);
            SPUtils.putData("text_size_change", "0");
        }
        super.onSaveInstanceState(outState);
    }
}
