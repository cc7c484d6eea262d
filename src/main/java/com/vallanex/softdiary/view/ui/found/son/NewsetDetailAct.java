package com.vallanex.softdiary.view.ui.found.son;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l_2;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListAdapter;

import butterknife.BindView;

import c8.HttpRequestSender;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.a_2;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.base.BaseAct;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import g3.NavigationStyle;
import g3.TitleNavigatorAdapter;

import java.util.ArrayList;

import m.ColorHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.apache.commons.lang3.b_2;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import app.util.SdkUtils;

import p2.LayoutChangeListener;
import p2.SoftInputListener;
import p2.StatusBarHelper;

import s7.HttpClient;
import s7.HttpClientFactory;

import t6.PageChangeListener;

import u7.RequestCallback;

/**
 * Detail screen for one shared diary entry. A collapsing header holds the author image, title and
 * counts, and below it a two-page pager of entry text and author content. The activity also
 * listens to the pager so it can forward page events to the tab indicator.
 */
public class NewsetDetailAct extends BaseAct implements ViewPager.OnPageChangeListener {

    public static final int DEFAULT_VALUE = 0;

    public AppBarLayout appBar;
    public ImageView ivImg;
    public ButtonBarLayout btnbarLayout;
    public CollapsingToolbarLayout ctLayout;
    public Toolbar toolbar;
    public ImageView backbtn;
    public CircleImageView cVImgHead;
    public TextView tvTitle;
    public TextView tvlike;
    public TextView tvdescription;
    public TextView tvdetailInfo;
    public Integer themeColorId = null;
    public ArrayList<Fragment> fragments;
    public StatusBarHelper statusHelper;
    public boolean isBarHide = false;
    public boolean isBarShow = true;
    public String imageurl;
    @BindView(R.id.fr)
    public FloatingActionButton mEditBtn;
    @BindView(R.id.vp)
    public ViewPager mVp;
    @BindView(R.id.mi)
    public MagicIndicator mMi;

    @Override
    public int getContentId() {
        return R.layout.ac_news_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * Sets up the status bar through statusHelper, binds the header views, builds the tab titles,
     * and stretches the toolbar under the status bar. init() runs twice: once after the parameter
     * reset and once after the toolbar values are stored.
     */
    @Override
    public void initView() {
        // The theme colour is only resolved when the stored theme name passes b_2.e. Otherwise
        // themeColorId stays null and every colour lookup below falls back to R.color.defaultbar.
        String sztheme = CommonUtils.getTheme(this);
        if (b_2.e(sztheme)) {
            themeColorId = CommonUtils.getThemeColorId(this, sztheme);
        }
        // configure the status bar: colours, alpha, dark font and hidden bar
        statusHelper = new StatusBarHelper(this);
        a_2 params = statusHelper.barParams;
        params.a = 0;
        params.m = 0;
        params.d = true;
        params.a = 0;
        params.m = 0;
        params.d = true;
        params.b = 0.3F;
        params.c = 0.4F;
        params.b = 0.3F;
        params.c = 0.3F;
        statusHelper.statusBarDarkFont(true);
        int colorRes = themeColorId != null ? themeColorId : R.color.defaultbar;
        statusHelper.barParams.p = ColorHelper.getColor(statusHelper.activity, colorRes);
        a_2 hideParams = statusHelper.barParams;
        hideParams.d = true;
        BarHide hide = hideParams.f = BarHide.FLAG_HIDE_BAR;
        int sdkInt = Build.VERSION.SDK_INT;
        // The navigation-bar handling only applies on API 19 or the EMUI 3.1 build; every other
        // device skips this block.
        if (sdkInt == 19 || SdkUtils.isEmui3_1()) {
            a_2 navParams = statusHelper.barParams;
            BarHide barHide = navParams.f;
            if (barHide != BarHide.FLAG_HIDE_NAVIGATION_BAR && barHide != hide) {
                navParams.a = navParams.m;
                navParams.e = false;
            } else {
                navParams.a = 0;
                navParams.e = true;
            }
        }
        a_2 tagParams = statusHelper.barParams;
        tagParams.l = true;
        tagParams.q = true;
        // Clears the list before the parameters are cloned, so the stored copy starts with it
        // empty.
        if (tagParams.k.size() != 0) {
            statusHelper.barParams.k.clear();
        }
        // store a copy of the parameters under the "tag" key
        String tagKey = statusHelper.activityName + "_TAG_" + "tag";
        if (!StatusBarHelper.isEmpty(tagKey)) {
            a_2 tagCopy = statusHelper.barParams.clone();
            StatusBarHelper.tagBarParamsMap.put(tagKey, tagCopy);
            ArrayList<String> tagKeys = StatusBarHelper.tagKeyMap.get(statusHelper.activityName);
            if (tagKeys != null) {
                // Keeps the key list free of duplicates when the screen is opened again while an
                // earlier entry is still registered.
                if (!tagKeys.contains(tagKey)) {
                    tagKeys.add(tagKey);
                }
            } else {
                tagKeys = new ArrayList<>();
                tagKeys.add(tagKey);
            }
            StatusBarHelper.tagKeyMap.put(statusHelper.activityName, tagKeys);
        }
        // Restores the copy that was just stored. clone() keeps later edits to barParams from
        // changing the cached entry.
        if (!StatusBarHelper.isEmpty("tag")) {
            String savedKey = statusHelper.activityName + "_TAG_" + "tag";
            a_2 saved = StatusBarHelper.tagBarParamsMap.get(savedKey);
            if (saved != null) {
                statusHelper.barParams = saved.clone();
            }
        }
        // reset the parameters, keeping the navigation and keyboard state
        a_2 oldParams = statusHelper.barParams;
        // A fresh parameter object replaces the current one. Only the fields copied below (and n/o
        // on API 19 / EMUI 3.1) carry over from the old object.
        statusHelper.barParams = new a_2();
        if (sdkInt == 19 || SdkUtils.isEmui3_1()) {
            a_2 newParams = statusHelper.barParams;
            newParams.n = oldParams.n;
            newParams.o = oldParams.o;
        }
        a_2 resetParams = statusHelper.barParams;
        resetParams.z = oldParams.z;
        // The reset object is registered under immersionKey; onDestroy removes it by the same key.
        StatusBarHelper.barParamsMap.put(statusHelper.immersionKey, resetParams);
        a_2 keyboardParams = statusHelper.barParams;
        keyboardParams.u = false;
        keyboardParams.v = 18;
        NavigationStyle keyboardListener = new NavigationStyle(this);
        // A listener that is already set is kept; the new one is only used when none exists.
        if (keyboardParams.A == null) {
            keyboardParams.A = keyboardListener;
        }
        keyboardParams.v = 16;
        statusHelper.init();
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        btnbarLayout = (ButtonBarLayout) findViewById(R.id.btnbar);
        ctLayout = (CollapsingToolbarLayout) findViewById(R.id.ct_layout);
        toolbar = findViewById(R.id.toolbar);
        backbtn = (ImageView) findViewById(R.id.back_imgbtn);
        cVImgHead = findViewById(R.id.circleimg_head);
        tvTitle = findViewById(R.id.tv_title);
        tvlike = findViewById(R.id.tv_like);
        tvdetailInfo = findViewById(R.id.tv_detailinfo);
        tvdescription = findViewById(R.id.tv_description);

        // Tab titles in page order. They must match the fragment order in setupPager: index 0 is
        // FoundDetailFg0, index 1 is FoundDetailFg1.
        ArrayList<String> list = new ArrayList<>();
        list.add("发现");
        list.add("动态");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        //自定义的CommonNavigatorAdapter
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(this, list);
        commonNavigator.setAdapter(adapter);
        mMi.setNavigator(commonNavigator);


        //设置toolbar高度，状态栏的高度+原始的标题栏高度
        View titleBar = toolbar;
        // The toolbar comes from the content layout. Without it the height adjustment below cannot
        // run, so setup stops with an exception.
        if (titleBar == null) {
            throw new IllegalArgumentException("View参数不能为空");
        }
        a_2 titleParams = statusHelper.barParams;
        titleParams.r = titleBar;
        titleParams.h = true;
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        int height = layoutParams.height;
        // A fixed height can be grown right away. WRAP_CONTENT or MATCH_PARENT has no usable
        // number yet, so the adjustment waits for the first layout pass.
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            a_2 sizeParams = statusHelper.barParams;
            // A zero means not yet computed, so a value from an earlier pass is not grown twice.
            // Example: toolbar 168px plus a 72px status bar gives 240px.
            if (sizeParams.s == 0) {
                sizeParams.s = height + statusHelper.barConfig.statusBarHeight;
            }
            if (sizeParams.t == 0) {
                // Top padding grows by the same status bar height, e.g. 0 + 72 = 72px, so the
                // toolbar content sits below the status bar.
                sizeParams.t = sizeParams.r.getPaddingTop() + statusHelper.barConfig.statusBarHeight;
            }
            a_2 appliedParams = statusHelper.barParams;
            layoutParams.height = appliedParams.s;
            View titleView = appliedParams.r;
            int paddingLeft = titleView.getPaddingLeft();
            a_2 paddingParams = statusHelper.barParams;
            titleView.setPadding(paddingLeft, paddingParams.t, paddingParams.r.getPaddingRight(),
                    statusHelper.barParams.r.getPaddingBottom());
            statusHelper.barParams.r.setLayoutParams(layoutParams);
        } else {
            statusHelper.barParams.r.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new LayoutChangeListener(statusHelper, layoutParams));
        }
        statusHelper.init();
    }

    /**
     * Loads the entry from the server by "sddiaryid" and wires the click and scroll listeners. A
     * missing extra sends id 0.
     */
    @Override
    public void initListen() {
        Integer id = getIntent().getIntExtra("sddiaryid", 0);
        Integer qingid = getIntent().getIntExtra("qingid", 0);
        RequestParams requestParams = new RequestParams("http://203.0.113.1:8080/qing-1.0/diarydata/querydiary", null, null, null);
        requestParams.a("sddiaryid", String.valueOf(id));
        HttpClient httpCleint = HttpClientFactory.getClient();
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                try {
                    Result rst = DataParseTools.gson.fromJson(response, Result.class);
                    // Only a successful result is parsed as Newest. Any other result shows a "not
                    // found or deleted" toast and leaves the header empty.
                    if (rst.isSuccess()) {
                        Gson gson = new Gson();
                        Newest data = gson.fromJson(rst.getData(), Newest.class);
                        String time = DateUtils.stampToDate(data.getCreateTime());
                        String date = DateUtils.stampToTime(data.getCreateTime());
                        setupPager(time, date + "  " + DateUtils.dateToWeek(time),
                                data.getTextData());

                        tvTitle.setText(data.getRemark());
                        tvdetailInfo.setText(data.getRemark());

                        // The description view is hidden when the text fails b_2.e.
                        if (b_2.e(data.getImgData())) {
                            tvdescription.setText(data.getImgData());
                        } else {
                            tvdescription.setVisibility(View.GONE);
                        }

                        String logCountTxt = "";
                        // A null state shows a like count of "0" instead of "null".
                        if (data.getState() != null) {
                            logCountTxt = String.valueOf(data.getState());
                        } else {
                            logCountTxt = String.valueOf(0);
                        }


                        String pageloadtxt = "点赞 " + logCountTxt + "  |  " + "浏览 " + data.getUid() + "次";
                        tvlike.setText(pageloadtxt);

                        Glide.with(NewsetDetailAct.this)
                                .load(data.getRemark1())
                                .into(cVImgHead);
                        // Kept so that tapping the head image can preview the same URL that was
                        // loaded into it.
                        imageurl = data.getRemark1();
                    } else {
                        ToastUtil.showToast(NewsetDetailAct.this, "数据不存在或已删除");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(NewsetDetailAct.this, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                try {
                    // On network failure the entry is read from the local database, but only when
                    // a nonzero "qingid" was passed. With no id the screen stays empty.
                    if (qingid != 0) {
                        Newest newesdata = SdDiaryDataDBHelper.getInstance().queryByQingId(qingid);
                        String time = DateUtils.stampToDate(newesdata.getCreateTime());
                        String date = DateUtils.stampToTime(newesdata.getCreateTime());
                        setupPager(time, date + "  " + DateUtils.dateToWeek(time),
                                newesdata.getTextData());

                        tvTitle.setText(newesdata.getRemark1());
                        tvdetailInfo.setText(newesdata.getRemark1());

                        String logCountTxt = "";
                        if (newesdata.getRemark() != null) {
                            logCountTxt = String.valueOf(newesdata.getRemark());
                        } else {
                            logCountTxt = String.valueOf(0);
                        }

                        String pageloadtxt = "点赞 " + logCountTxt + "  |  " + "浏览 " + newesdata.getState() + "次";
                        tvlike.setText(pageloadtxt);
                        Glide.with(NewsetDetailAct.this)
                                .load(newesdata.getImgData())
                                .into(cVImgHead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }
        };
        ((HttpRequestSender) httpCleint).send(requestParams, requestCallback);

        this.cVImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(imageurl);
                    // The preview receives a one-item JSON list holding the current image URL.
                    // Before the request succeeds that item is null.
                    PreviewAct.launch(NewsetDetailAct.this, "IMG_ADD_DATA", DataParseTools.gson.g(strings), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.backbtn.setOnClickListener(new ClickDispatcher(this));

        appBar.a(new AppBarLayout.d_2() {
            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                // Moves the header image by the collapse offset so it follows the scroll.
                ivImg.setTranslationY(verticalOffset);
                int computVerticalOffset = Math.abs(verticalOffset);

                // Exact equality only matches when the bar is fully collapsed. Example: 240dp at
                // density 3 is 720px; minus a 240px toolbar gives 480px.
                if (computVerticalOffset == DensityUtil.dp2px(240f) - toolbar.getHeight()) {
                    // isBarShow and isBarHide stop init() from being repeated on every offset
                    // event while the bar stays in one state.
                    if (isBarShow && StatusBarHelper.isSupportStatusBarDarkFont()) {
                        statusHelper.statusBarDarkFont(true);
                        statusHelper.init();
                        isBarHide = true;
                        isBarShow = false;
                    }
                    btnbarLayout.setVisibility(View.VISIBLE);
                    backbtn.setVisibility(View.VISIBLE);
                    //contentScrim 当滚动位置为收缩时候CollapsingToolbarLayout的颜色
                    ctLayout.setContentScrimResource(themeColorId != null ? themeColorId : R.color.defaultbar);
                } else {
                    // Reverts to a light status bar font once, on the first offset after leaving
                    // the collapsed state.
                    if (isBarHide) {
                        statusHelper.statusBarDarkFont(false);
                        statusHelper.init();
                        isBarHide = false;
                        isBarShow = true;
                    }
                    btnbarLayout.setVisibility(View.INVISIBLE);
                    ctLayout.setContentScrimResource(themeColorId != null ? themeColorId : R.color.defaultbar);
                }
            }
        });

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public void processLogic() {

    }

    /**
     * Rebuilds both pages from the loaded data on each call. fg0 gets date, time, text and the
     * entry id as strings; fg1 gets the "uid" extra, with 0 when it is absent.
     */
    public void setupPager(String date, String time, String textData) {
        fragments = new ArrayList<>();
        FoundDetailFg0 fg0 = new FoundDetailFg0();
        fg0.args = new String[]{date, time, textData, getIntent().getIntExtra("sddiaryid", 0) + ""};
        FoundDetailFg1 fg1 = new FoundDetailFg1();
        fg1.uid = getIntent().getIntExtra("uid", 0) + "";
        fragments.add(fg0);
        fragments.add(fg1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter fragmentPagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        fragmentManager.M();
        l_2 host = fragmentManager.n;
        if (host != null) {
            host.b.getClassLoader();
        }
        new ArrayList<>();
        // Registers this activity as the pager listener before the adapter is set, so the
        // indicator receives events from the first page onward.
        mVp.b(this);
        mVp.setAdapter(fragmentPagerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusBarHelper helper = statusHelper;
        if (helper != null) {
            // release the status bar helper's observers, views and cached parameters
            if ((SdkUtils.isEmui3_1() || SdkUtils.getEmuiVersion().contains("EmotionUI_3.0"))
                    && helper.barConfig.hasNavigationBar) {
                a_2 observerParams = helper.barParams;
                if (observerParams.w && observerParams.x && observerParams.B != null && observerParams.o != null) {
                    helper.activity.getContentResolver().unregisterContentObserver(helper.barParams.B);
                }
            }
            a_2 keyboardParams = helper.barParams;
            SoftInputListener keyboardPatch = keyboardParams.z;
            if (keyboardPatch != null) {
                // Puts back the soft input mode stored in the parameters before the layout
                // listener is removed.
                keyboardPatch.window.setSoftInputMode(keyboardParams.v);
                keyboardPatch.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardPatch.layoutListener);
                helper.barParams.z = null;
            }
            if (helper.decorView != null) {
                helper.decorView = null;
            }
            if (helper.contentView != null) {
                helper.contentView = null;
            }
            if (helper.barConfig != null) {
                helper.barConfig = null;
            }
            if (helper.window != null) {
                helper.window = null;
            }
            if (helper.activity != null) {
                helper.activity = null;
            }
            if (!StatusBarHelper.isEmpty(helper.immersionKey)) {
                if (helper.barParams != null) {
                    helper.barParams = null;
                }
                // Removes every tag copy stored under this activity name, then the list of their
                // keys.
                ArrayList<String> tagKeys = StatusBarHelper.tagKeyMap.get(helper.activityName);
                if (tagKeys != null && tagKeys.size() > 0) {
                    for (String tagKey : tagKeys) {
                        StatusBarHelper.tagBarParamsMap.remove(tagKey);
                    }
                    StatusBarHelper.tagKeyMap.remove(helper.activityName);
                }
                StatusBarHelper.barParamsMap.remove(helper.immersionKey);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // In night mode the window is dimmed to half alpha; otherwise it is fully opaque. This
        // runs on each resume, so changing the setting elsewhere takes effect when the user
        // returns.
        boolean isnight = StorageUtil.readnight(this);
        if (isnight) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1f);
        }
    }

    /**
     * Pager callbacks are forwarded to the indicator's listener, if one is set, so the tabs follow
     * the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        PageChangeListener pageChangeListener = mMi.a;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void b(int position) {
        PageChangeListener pageChangeListener = mMi.a;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(position);
        }
    }

    @Override
    public void c(int position) {
        PageChangeListener pageChangeListener = mMi.a;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Keeps the pager on the selected page.
        mVp.setCurrentItem(position);
    }

}
