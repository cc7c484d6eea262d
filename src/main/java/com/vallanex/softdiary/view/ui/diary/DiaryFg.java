/*
 * Shows the diary list in a RecyclerView backed by DiaryListAdapter, with a pull-to-refresh that
 * syncs with the server for VIP users, a search bar that filters diaries by text, and recoloring
 * from the saved theme on each resume. initData creates the adapter and registers for EventBus,
 * and onDestroyView unregisters, so getEvent runs on the main thread only between those two calls
 * and relies on diaryAdapter already existing. The event cases and the search listener share the
 * adapter's diaries list: some cases edit it in place and then send the matching notify calls,
 * while others hand the adapter a new list through setData or refresh.
 */
package com.vallanex.softdiary.view.ui.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiaryListAdapter;

import butterknife.BindView;

import listener.FragmentClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.UploadHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.vallanex.softdiary.view.dialog.VIPHintDialog;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaryFg extends BaseFragment implements BaseFragment.OnBackListener{
    /**
     * Index of the top row, used both as the scroll target after a refresh and as the starting
     * index when searching for a diary to delete.
     */
    public static final int DEFAULT_POSITION = 0;

    @BindView(R.id.search_iv)
    public ImageView mSearchIv;

    @BindView(R.id.calender_iv)
    public ImageView mCalenderIv;

    @BindView(R.id.more_iv)
    public ImageView mMoreIv;

    @BindView(R.id.title_re)
    public RelativeLayout mTitleRe;

    @BindView(R.id.rv)
    public RecyclerView mRv;

    @BindView(R.id.add_fb)
    public FloatingActionButton mAddFb;

    @BindView(R.id.refresh_layout)
    public RefreshLayout mRefreshLayout;

    @BindView(R.id.search_edit)
    public EditText mSearchEdit;

    @BindView(R.id.delete_iv)
    public ImageView mDeleteIv;

    @BindView(R.id.ed_lin)
    public RelativeLayout mEdLin;
    /**
     * -1 means no theme color was resolved; onResume then leaves the button and title colors
     * unchanged, and the value is resolved again on every resume.
     */
    public Integer themeColorId = -1;

    /**
     * Created in initData; getEvent edits its diaries list in place, so each edit is followed by
     * the notify call that matches it.
     */
    public DiaryListAdapter diaryAdapter;

    @SuppressLint("WrongConstant")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so every initData must be balanced by an onDestroyView.
        EventBus.getDefault().register(this);
        diaryAdapter = new DiaryListAdapter(getContext());
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRv.setAdapter(diaryAdapter);
    }

    @Override
    public int getContentId() {
        // The font scale is applied here, before the layout id is handed back.
        ApplicationData.applyFontScale(getContext());
        return R.layout.fg_diary;
    }


    @Override
    public void onResume() {
        super.onResume();
        // 主题改变后需要更改资源
        Integer theme = ThemeHelper.getTheme(getActivity());
        String themeStr = CommonUtils.getTheme(getActivity());
        // Both values must be present; otherwise nothing is recolored and the previous colors
        // stay.
        if (theme != null && org.apache.commons.lang3.StringUtils.isNotEmpty(themeStr)) {
            themeColorId = CommonUtils.getThemeColorId(getActivity(), themeStr);

            if (themeColorId != -1) {
                int color = ContextCompat.getColor(getActivity(), themeColorId);
                // All four state entries get the same color, so the button keeps one tint whether
                // it is enabled, disabled, unchecked or pressed.
                mAddFb.setBackgroundTintList(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_pressed}
                        },
                        new int[]{
                                color,
                                color,
                                color,
                                color
                        }
                ));
                mTitleRe.setBackgroundResource(themeColorId);
            }
            // 下拉控件主题色
            if ("orange".equals(themeStr)) {
                mRefreshLayout.setPrimaryColors(Color.parseColor("#FF9800"));
            } else {
                if (themeColorId != -1) {
                    mRefreshLayout.setPrimaryColorsId(themeColorId);
                }
            }
        }
    }

    @Override
    public void processLogic() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MessageEvent messageEvent){
        // Dispatches on the message string; a message that matches no case is ignored.
        switch (messageEvent.getMessage()){
            case "refresh_diary_fg":
                try {
                    // Reload the list, then jump to the top row; an exception is printed rather
                    // than allowed to crash the event dispatch.
                    diaryAdapter.refresh();
                    // 滑动到顶部
                    mRv.getLayoutManager().scrollToPosition(DEFAULT_POSITION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "DiaryPagerAdapter":
                // 要删除的日记id
                int delId = (Integer) messageEvent.getObj();
                // 查找该日记在列表中的位置，找不到时为 -1（列表不变）
                int delPos = DEFAULT_POSITION;
                // The labelled block lets a match break out with delPos pointing at it. If the
                // loop ends with no match, or an exception is caught, delPos is -1.
                findPos:
                {
                    try {
                        for (; delPos < diaryAdapter.diaries.size(); delPos++) {
                            Integer id = diaryAdapter.diaries.get(delPos).getId();
                            // id is an Integer compared with an int, so it is unboxed and compared
                            // by value; the null check keeps a diary without an id from throwing
                            // here.
                            if (id != null && id == delId) {
                                break findPos;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    delPos = -1;
                }
                // The scroll happens before the list changes, while delPos still points at the
                // diary.
                mRv.getLayoutManager().scrollToPosition(delPos);
                // The diary's remark is used as the key for deleting the row in
                // SdDiaryDataDBHelper; the diary row itself is kept in DBHelper and flagged
                // instead.
                SdDiaryData delData = DBHelper.getInstance().getDiaryDataById(delId);
                SdDiaryDataDBHelper.getInstance().deleteById("" + delData.getRemark());
                // 标记为已删除，等待上传同步
                SdDiaryData stateData = DBHelper.getInstance().getDiaryDataById(delId);
                // The diary is read again and saved with state 2 and remark1 "0", and then an
                // upload is requested, so the deletion can reach the server on the next sync.
                stateData.setRemark1("0");
                stateData.setState(2);
                DBHelper.getInstance().updateDiaryData(stateData);
                UploadHelper.getInstance().needUploadData();
                // A diary not in the shown list (calendar, search or category filter) leaves it as it is.
                if (delPos == -1) {
                    break;
                }
                // With 5 rows and delPos 1: row 1 is removed, and rows from 1 onward (4 remain)
                // are rebound so that the items below get their new positions.
                diaryAdapter.diaries.remove(delPos);
                diaryAdapter.notifyItemRemoved(delPos);
                diaryAdapter.notifyItemRangeChanged(delPos, diaryAdapter.diaries.size());
                break;
            case "autoRefresh":
                // Starts the pull-to-refresh programmatically, which runs the same onRefresh
                // listener that initListen sets.
                mRefreshLayout.autoRefresh();
                break;
            case "AddDiaryActEdit":
                // 编辑修改某条日记后，更新对应的item
                SdDiaryData diaryData = (SdDiaryData) messageEvent.getObj();
                // The row is found by the diary's id, as the pager index need not match this list
                // (calendar, search or category filter); a diary not in the list leaves it as it is.
                int p = 0;
                // diaryData.getId() is compared with equals, so the edited diary must carry an id.
                // With ids [3, 8, 5] and an edited id of 8, the loop stops at p = 1; with an id of
                // 6 it runs to p = 3.
                while (p < diaryAdapter.diaries.size() && !diaryData.getId().equals(diaryAdapter.diaries.get(p).getId())) {
                    p++;
                }
                // p equal to the size means no row matched.
                if (p == diaryAdapter.diaries.size()) {
                    break;
                }
                // Only the matching row is replaced and rebound, and the list is scrolled to show
                // it.
                diaryAdapter.diaries.set(p, diaryData);
                diaryAdapter.notifyItemChanged(p);
                mRv.getLayoutManager().scrollToPosition(p);
                break;
            case "typeShow":
                // 选择日记分类显示
                String  type = (String) messageEvent.getObj();
                // If the type equals this fixed escaped string, the adapter reloads through its
                // own refresh(); any other type replaces the list with DBHelper's diaries of that
                // type.
                if (type.equals("\u5168\u90e8\u5206\u7c7b")) {
                    diaryAdapter.refresh();
                } else {
                    diaryAdapter.setData(DBHelper.getInstance().getDiaryDataByType(type));
                }
                break;
        }
    }

    @Override
    public void initListen() {
        // Loading more is off in both forms, so the pull-down refresh is the only gesture the
        // layout handles.
        mRefreshLayout.setEnableAutoLoadMore(false);// 设置手动加载数据
        mRefreshLayout.setEnableLoadMore(false);
        // Clicks on the add button are handled by FragmentClickListener with code 0; the more
        // button uses code 1.
        mAddFb.setOnClickListener(new FragmentClickListener(this, 0));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mRefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A non-VIP user gets the hint dialog only while this fragment is shown;
                        // the refresh is finished in either case so that the pull indicator
                        // springs back.
                        if (!SPUtils.isVip()) {
                            if (!isHidden()) {
                                // 该界面隐藏时，不弹出
                                VIPHintDialog vipHintDialog = new VIPHintDialog(getContext());
                                vipHintDialog.show();
                            }
                            // 关闭能让下拉效果还原
                            mRefreshLayout.finishRefresh();
                            return;
                        }
                        // For a VIP the data is synced with the server; the list reloads and the
                        // indicator is released only from the response callback.
                        UploadHelper.getInstance()
                                .synDiaryData(getContext(), new NetWorkHelper.INetCallBack() {
                                    @Override
                                    public void onResponse(String responseString) throws Exception {
                                        // 刷新适配器
                                        diaryAdapter.refresh();
                                        mRefreshLayout.finishRefresh();
                                    }
                                });
                    }
                }, 100);
            }
        });

        // title的搜索按钮
        mSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户点击后，让搜索edittext出现为获取焦点
                mSearchEdit.setFocusable(true);
                mSearchEdit.setFocusableInTouchMode(true);
                mSearchEdit.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mSearchEdit, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setSearchMode(View.VISIBLE);
            }
        });

        // 搜索框输入监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every keystroke reloads all diaries from DBHelper and keeps those whose text
                // contains the key as a case-sensitive substring. An empty key keeps every diary,
                // since indexOf("") returns 0. For example, the key "ra" keeps "rain" and drops
                // "Rain".
                String key = editable.toString();
                List<SdDiaryData> allDiaryData = DBHelper.getInstance().getAllDiaryData();
                Iterator<SdDiaryData> iterator = allDiaryData.iterator();
                while (iterator.hasNext()) {
                    // 去掉不包含关键字的日记
                    if (iterator.next().getTextData().indexOf(key) == -1) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while the list is walked.
                        iterator.remove();
                    }
                }
                diaryAdapter.setData(allDiaryData);
            }
        });

        // 搜索框右侧，移除按钮
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty key, which gives the
                // adapter the full list again before the bar closes.
                mSearchEdit.setText("");
                setSearchMode(View.GONE);
            }
        });

        mCalenderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DateSelectAct.class);
            }
        });


        mMoreIv.setOnClickListener(new FragmentClickListener(this, 1));

    }

    /**
     * VISIBLE hides the three title icons and slides the search bar in from one bar height above
     * (Y from -1 to 0 of its own height) over 500 ms. Any other value hides the keyboard, shows
     * the icons again and slides the bar up (Y from 0 to -1) as it is set to GONE.
     */
    public final void setSearchMode(int mode) {
        if (mode == View.VISIBLE) {
            mSearchIv.setVisibility(View.GONE);
            mCalenderIv.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                    -0f);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setDuration(500);
            mEdLin.setVisibility(View.VISIBLE);
            mEdLin.startAnimation(translateAnimation);
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If no view has focus, this call throws; the exception is caught so that the
                // title icons still come back.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSearchIv.setVisibility(View.VISIBLE);
            mCalenderIv.setVisibility(View.VISIBLE);
            mMoreIv.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    -1f);
            translateAnimation2.setDuration(500);
            mEdLin.setVisibility(View.GONE);
            mEdLin.startAnimation(translateAnimation2);
        }
    }

    @Override
    public void initView() {
        // 动画
        LayoutAnimationController controller =  AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_controller_bottom);
        mRv.setLayoutAnimation(controller);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends event delivery to this fragment once its views are gone, so getEvent never touches
        // views that have been released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // While the search bar is open, Back clears and closes it and returns true to consume the
        // press; otherwise false lets the default handling run.
        if (mEdLin.getVisibility() == View.VISIBLE) {
            mSearchEdit.setText("");
            setSearchMode(View.GONE);
            return true;
        }
        return false;
    }
}
