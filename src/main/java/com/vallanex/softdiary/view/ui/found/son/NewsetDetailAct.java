/*
 * Shows one diary entry from the discovery feed: a collapsing header with avatar, title, like and
 * view counts, and a two-page ViewPager under a tab indicator. initView resolves the theme colour,
 * configures ImmersionBar and finds the header views; initListen then posts the diary id to the
 * server and, on success, fills the header and builds the pager through setupPager. When the
 * request fails and a non-zero local id was passed, the same views are filled from the local
 * database record instead. An app bar offset listener switches the status bar font and toolbar
 * buttons as the header collapses, and onResume dims the window in night mode.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentListAdapter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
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

import app.news.NavigationPresenter;
import app.news.TitleNavigatorAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.HttpManager;
import org.xutils.x;

public class NewsetDetailAct extends BaseAct implements ViewPager.OnPageChangeListener {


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
    /**
     * Null means no usable theme name was stored; the status bar font colour and both content
     * scrim calls then use R.color.defaultbar.
     */
    public Integer themeColorId = null;
    public ArrayList<Fragment> fragments;
    public ImmersionBar statusHelper;
    /**
     * isBarHide and isBarShow always hold opposite values, since every change sets both. They
     * record whether the dark status bar font was last switched on for the collapsed state, so the
     * offset listener calls statusHelper.init only on a transition and not on every scroll frame.
     */
    public boolean isBarHide = false;
    public boolean isBarShow = true;
    /**
     * Avatar URL from a successful server load; it stays null until onSuccess sets it, and the
     * offline path never sets it.
     */
    public String imageurl;
    /**
     * These three fields are filled by NewsetDetailAct_ViewBinding, not by findViewById; mMi is
     * used in initView, so binding must have happened before initView runs.
     */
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


    @Override
    public void initView() {
        // The theme colour is only resolved when the stored theme name passes
        // StringUtils.isNotEmpty. Otherwise themeColorId stays null and every colour lookup below
        // falls back to R.color.defaultbar.
        String themeName = CommonUtils.getTheme(this);
        if (StringUtils.isNotEmpty(themeName)) {
            themeColorId = CommonUtils.getThemeColorId(this, themeName);
        }
        // configure the status bar: colours, alpha, dark font and hidden bar
        int colorRes = themeColorId != null ? themeColorId : R.color.defaultbar;
        statusHelper = ImmersionBar.with(this).transparentBar().statusBarAlpha(0.3F).navigationBarAlpha(0.4F)
                .barAlpha(0.3F).statusBarDarkFont(true).flymeOSStatusBarFontColor(colorRes)
                .fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).navigationBarEnable(true)
                .navigationBarWithKitkatEnable(true).removeSupportAllView().addTag("tag").getTag("tag")
                // reset the parameters, keeping the navigation and keyboard state
                .reset().keyboardEnable(false).setOnKeyboardListener(new NavigationPresenter(this))
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This first init applies the chain above; the second init at the end of initView is
        // needed to apply the titleBar setting made after it.
        statusHelper.init();
        appBar = findViewById(R.id.app_bar);
        ivImg = findViewById(R.id.iv_img);
        btnbarLayout = findViewById(R.id.btnbar);
        ctLayout = findViewById(R.id.ct_layout);
        toolbar = findViewById(R.id.toolbar);
        backbtn = findViewById(R.id.back_imgbtn);
        cVImgHead = findViewById(R.id.circleimg_head);
        tvTitle = findViewById(R.id.tv_title);
        tvlike = findViewById(R.id.tv_like);
        tvdetailInfo = findViewById(R.id.tv_detailinfo);
        tvdescription = findViewById(R.id.tv_description);

        // One tab title per page. The order must match the fragment order in setupPager, fg0 then
        // fg1.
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
        if (titleBar == null) {
            throw new IllegalArgumentException("View参数不能为空");
        }
        statusHelper.titleBar(titleBar);
        statusHelper.init();
    }

    @Override
    public void initListen() {
        // Missing extras default to 0. An sddiaryid of 0 is still posted, while a qingid of 0
        // turns off the local database fallback in onError.
        Integer id = getIntent().getIntExtra("sddiaryid", 0);
        Integer qingid = getIntent().getIntExtra("qingid", 0);
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querydiary", null, null, null);
        requestParams.addBodyParameter("sddiaryid", String.valueOf(id));
        HttpManager httpClient = x.http();
        Callback.CommonCallback<String> requestCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response is parsed in two steps: first into the Result envelope, then
                    // the envelope's data payload into a Newest.
                    Result rst = DataParseTools.gson.fromJson(result, Result.class);
                    if (rst.isSuccess()) {
                        Gson gson = new Gson();
                        Newest data = gson.fromJson(rst.getData(), Newest.class);
                        // The first setupPager argument is the stampToDate result. The second
                        // joins the stampToTime result, two spaces and the weekday computed from
                        // the stampToDate result.
                        String time = DateUtils.stampToDate(data.getCreateTime());
                        String date = DateUtils.stampToTime(data.getCreateTime());
                        setupPager(time, date + "  " + DateUtils.dateToWeek(time),
                                data.getTextData());

                        tvTitle.setText(data.getRemark());
                        tvdetailInfo.setText(data.getRemark());

                        // The description view is hidden when the text fails StringUtils.isNotEmpty.
                        if (StringUtils.isNotEmpty(data.getImgData())) {
                            tvdescription.setText(data.getImgData());
                        } else {
                            tvdescription.setVisibility(View.GONE);
                        }

                        // A null state is shown as "0".
                        String likeCount = "";
                        if (data.getState() != null) {
                            likeCount = String.valueOf(data.getState());
                        } else {
                            likeCount = String.valueOf(0);
                        }


                        // With state 5 and uid 12 this reads "点赞 5  |  浏览 12次"; the view count
                        // comes from getUid on this path.
                        String countsText = "点赞 " + likeCount + "  |  " + "浏览 " + data.getUid() + "次";
                        tvlike.setText(countsText);

                        Glide.with(NewsetDetailAct.this)
                                .load(data.getRemark1())
                                .into(cVImgHead);
                        // Stored so the avatar click listener can open this image in PreviewAct.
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
                    // The offline path maps fields differently from onSuccess: the title comes
                    // from remark1, likes from remark, views from state and the avatar from
                    // imgData. The description view is left untouched.
                    if (qingid != 0) {
                        Newest localData = SdDiaryDataDBHelper.getInstance().queryByQingId(qingid);
                        String time = DateUtils.stampToDate(localData.getCreateTime());
                        String date = DateUtils.stampToTime(localData.getCreateTime());
                        setupPager(time, date + "  " + DateUtils.dateToWeek(time),
                                localData.getTextData());

                        tvTitle.setText(localData.getRemark1());
                        tvdetailInfo.setText(localData.getRemark1());

                        String likeCount = "";
                        if (localData.getRemark() != null) {
                            likeCount = String.valueOf(localData.getRemark());
                        } else {
                            likeCount = String.valueOf(0);
                        }

                        String countsText = "点赞 " + likeCount + "  |  " + "浏览 " + localData.getState() + "次";
                        tvlike.setText(countsText);
                        Glide.with(NewsetDetailAct.this)
                                .load(localData.getImgData())
                                .into(cVImgHead);
                    }
                } catch (Exception e) {
                    // A missing local record throws when its fields are read and is caught here.
                    // No toast is shown, unlike in onSuccess.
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
        httpClient.post(requestParams, requestCallback);

        this.cVImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // PreviewAct receives the URL as a one-element JSON list. Before a successful
                    // load the single entry is null.
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(imageurl);
                    PreviewAct.launch(NewsetDetailAct.this, "IMG_ADD_DATA", DataParseTools.gson.toJson(strings), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.backbtn.setOnClickListener(new ClickDispatcher(this));

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative, so the header image moves up by the same
                // number of pixels the app bar has scrolled.
                ivImg.setTranslationY(verticalOffset);
                int offset = Math.abs(verticalOffset);

                // The header counts as collapsed only when the offset exactly equals 240dp minus
                // the toolbar height. For example, with dp2px(240f) giving 720 and a 200 px
                // toolbar, only an offset of 520 takes this branch. Every other offset takes the
                // else branch.
                if (offset == DensityUtil.dp2px(240f) - toolbar.getHeight()) {
                    // Where the dark font is unsupported, the flags stay unchanged, so the else
                    // branch never resets the font either.
                    if (isBarShow && ImmersionBar.isSupportStatusBarDarkFont()) {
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
     * Called only from the network callbacks, once data is available. Each call builds a fresh
     * fragment list and adapter that replace the ones from any earlier call.
     */
    public void setupPager(String date, String time, String textData) {
        fragments = new ArrayList<>();
        FoundDetailFg0 fg0 = new FoundDetailFg0();
        // FoundDetailFg0 reads its fields by position: [0] date, [1] time with weekday, [2] diary
        // text, [3] the sddiaryid extra as a string ("0" when absent).
        fg0.diaryFields = new String[]{date, time, textData, getIntent().getIntExtra("sddiaryid", 0) + ""};
        FoundDetailFg1 fg1 = new FoundDetailFg1();
        // The uid extra is passed as a string and becomes "0" when the extra is absent.
        fg1.uid = getIntent().getIntExtra("uid", 0) + "";
        fragments.add(fg0);
        fragments.add(fg1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter fragmentPagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        // The activity listens to page changes so it can forward them to the MagicIndicator below.
        mVp.addOnPageChangeListener(this);
        mVp.setAdapter(fragmentPagerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a night mode change made in another screen takes effect on
        // return: 0.5 alpha in night mode, full opacity otherwise.
        boolean isnight = StorageUtil.readnight(this);
        if (isnight) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwarding the scroll offsets lets the tab indicator move with the finger during a
        // swipe.
        mMi.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        mMi.onPageScrollStateChanged(position);
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is told which page was selected, and the pager is set to that same
        // position.
        mMi.onPageSelected(position);
        mVp.setCurrentItem(position);
    }

}
