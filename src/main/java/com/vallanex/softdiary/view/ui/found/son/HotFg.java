/*
 * Shows a ranked list of diaries: it is first filled from the local database cache, then replaced
 * from a server request on refresh and extended page by page on load-more. A ranking choice
 * arrives as an EventBus message and sets rankType. Every request sends rankType, and the
 * callbacks map it to the type code they hand to the adapter. newestList is kept in the same order
 * as the adapter's items, so clicks and the load-more cursor can read rows from it by position.
 * initView must run before initListen, which uses the adapter, and initListen ends with
 * autoRefresh, so a fetch starts as soon as the listeners exist.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiaryListAdapter2;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门日记列表（总榜 / 月榜 / 日榜）
 */
public class HotFg extends BaseFragment {

    /**
     * Filled by HotFg_ViewBinding from the layout and set back to null when that binding is
     * unbound.
     */
    @BindView(R.id.hotrefreshLayout)
    public RefreshLayout hotrefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.header)
    public BezierRadarHeader header;

    //日记adapter
    public DiaryListAdapter2 adapter;
    //日记列表集合-本地
    public List<Newest> newestList = new ArrayList<Newest>();
    public LinearLayoutManager layoutManager = null;
    /**
     * Holds year, month or day. It is sent as the remark parameter and mapped to the type codes
     * 11, 12 and 13 in the callbacks. It starts at year, which matches the type 11 cache read in
     * initView.
     */
    public String rankType = "year";
    /**
     * -1 means no theme color resource was resolved; onResume applies the resource id only when it
     * differs from -1.
     */
    public Integer themeColorId = -1;
    /**
     * Set only in initData; onDestroy checks it for null before unregistering.
     */
    public EventBus eventBus = null;

    /**
     * Runs on the main thread, so it may touch the views directly. Only the spinner1_item message
     * is handled. A label other than the three known ones keeps the current rankType but still
     * triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankSelected(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        Object rankLabel = messageEvent.getObj();
        switch (message) {
            case "spinner1_item":
                if ("总榜".equals(rankLabel)) {
                    rankType = "year";
                } else if ("月榜".equals(rankLabel)) {
                    rankType = "month";
                } else if ("日榜".equals(rankLabel)) {
                    rankType = "day";
                }
                // autoRefresh fires the refresh listener, whose delayed task reads rankType, so
                // rankType has to be set first; the list is then scrolled back to the top.
                hotrefreshLayout.autoRefresh();
                recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public int getContentId() {
        return R.layout.fg_found_hot;
    }

    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//方向
        // An existing adapter is kept, so a recreated view reuses the same adapter instance.
        if (adapter == null) {
            adapter = new DiaryListAdapter2(getActivity(), getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Newest newest = new Newest();
        // Type 11 is the code the callbacks use for year, the default rankType, so the cached rows
        // shown before the first fetch belong to the same ranking.
        newest.setType("11");
        List<Newest> newests = SdDiaryDataDBHelper.getInstance().queryByType(newest);
        // Cleared before filling, so newestList holds exactly the cached rows in the order the
        // adapter receives them.
        newestList.clear();
        newestList.addAll(0, newests);
        adapter.replaceItems(newestList, false, null);
    }

    @Override
    public void initData(Bundle bundle) {
        eventBus = EventBus.getDefault();
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void processLogic() throws Exception {
    }

    @Override
    public void initListen() {
        hotrefreshLayout.setEnableAutoLoadMore(true);

        // Reads the clicked row from newestList by adapter position, so that list must stay in the
        // same order as the adapter's items. The row's id, qingid and uid are passed as extras to
        // NewsetDetailAct.
        adapter.itemClickListener = new DiaryListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewsetDetailAct.class);
                Newest newest = newestList.get(position);
                Integer sddiaryid = newest.getId();
                intent.putExtra("qingid", newest.getQingid());
                intent.putExtra("sddiaryid", sddiaryid);
                intent.putExtra("uid", newest.getUid());
                startActivity(intent);
            }
        };

        hotrefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Runs 10 ms later on the layout's view. The request sends an empty remark1 with
                // the current rankType, whereas load-more sends the last row's remark as remark1.
                hotrefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String uid = String.valueOf(StorageUtil.readUserId(getActivity()));
                        String url;
                        url = "http://203.0.113.10:8080/qing-1.0/diarydata/querybyhots";
                        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url, null, null,null);
                        request.addBodyParameter("uid", uid);
                        request.addBodyParameter("remark1","");
                        request.addBodyParameter("remark",rankType);
                        HttpManager client = x.http();
                        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    // The response carries the diary array as a JSON string in its
                                    // data field and, in its message field, a comma-separated list
                                    // of ids whose rows are marked as video diaries.
                                    Result result = DataParseTools.gson.fromJson(data, Result.class);
                                    if (result.isSuccess()) {
                                        String type = "";
                                        // Any other rankType leaves type empty.
                                        if (rankType.equals("year")) {
                                            type = "11";
                                        } else if (rankType.equals("month")) {
                                            type = "12";
                                        } else if (rankType.equals("day")) {
                                            type = "13";
                                        }
                                        newestList.clear();//网络获取数据
                                        List<Newest> diaryList = JSON.parseArray(result.getData(), Newest.class);
                                        String videoDiaryId = result.getMessage();
                                        // Each row gets videoData true or false by looking for its
                                        // id in message. Example: message 5,12 becomes ,5,12, so
                                        // id 12 looks for ,12, and is marked true, while id 1
                                        // looks for ,1, and is marked false.
                                        for (int i = 0; i < diaryList.size(); i++) {
                                            Newest newest = diaryList.get(i);
                                            if (org.apache.commons.lang3.StringUtils.isEmpty(videoDiaryId)) {//没有视频日记
                                                newest.setVideoData("false");
                                            } else {//有视频日记
                                                // An item matches only on a whole id of the list.
                                                String[] split = videoDiaryId.split(",");
                                                // The one-id and many-id branches run the same test.
                                                // A message made only of commas splits into zero
                                                // elements, so neither branch runs and the row keeps
                                                // its parsed videoData.
                                                if (split.length > 1) {
                                                    if (("," + videoDiaryId + ",").contains("," + newest.getId() + ",")) {//有视频日记
                                                        newest.setVideoData("true");
                                                    } else {
                                                        newest.setVideoData("false");
                                                    }
                                                }
                                                if (split.length == 1) {
                                                    if (("," + videoDiaryId + ",").contains("," + newest.getId() + ",")) {//有视频日记
                                                        newest.setVideoData("true");
                                                    } else {
                                                        newest.setVideoData("false");
                                                    }
                                                }
                                            }
                                        }
                                        // newestList was cleared above, so it now holds the same
                                        // rows in the same order as the list passed to
                                        // replaceItems.
                                        newestList.addAll(0, diaryList);
                                        adapter.replaceItems(diaryList, true, type);
                                    } else {
                                        // On a server-side failure the adapter and newestList are
                                        // both emptied, so load-more has no stale cursor.
                                        adapter.items.clear();
                                        newestList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // finishRefresh is also called in the catch below and in
                                    // onError, so the refresh indicator stops on parse failures
                                    // and network errors too.
                                    hotrefreshLayout.finishRefresh();
                                } catch (Exception e) {
                                    //转换异常
                                    ToastUtil.showToast(getActivity(), "连接异常");
                                    LogcatHelper.getInstance().log(e);
                                    hotrefreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastUtil.showToast(getActivity(), "网络出错");
                                hotrefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        };
                        client.post(request, callback);
                    }
                }, 10);
            }
        });

        hotrefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Runs 100 ms later on the layout's view.
                hotrefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With nothing listed there is no last row to page from, so load-more ends
                        // at once.
                        if (newestList == null || newestList.isEmpty()) {
                            hotrefreshLayout.finishLoadMore();
                            return;
                        }
                        //获取加载更多地数据
                        String uid = String.valueOf(StorageUtil.readUserId(getActivity()));
                        // The last row's remark is sent as remark1 and serves as the paging
                        // cursor. lastDiary is read again by onError for the local fallback.
                        Newest lastDiary = newestList.get(newestList.size() - 1);
                        final String remark = lastDiary.getRemark();
                        String url;
                        url = "http://203.0.113.10:8080/qing-1.0/diarydata/querybyhots";
                        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url, null, null,null);
                        request.addBodyParameter("uid", uid);
                        request.addBodyParameter("remark1",remark);
                        request.addBodyParameter("remark",rankType);
                        HttpManager client = x.http();
                        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    Result result = DataParseTools.gson.fromJson(data, Result.class);
                                    if (result.isSuccess()) {
                                        String type = "";
                                        if (rankType.equals("year")) {
                                            type = "11";
                                        } else if (rankType.equals("month")) {
                                            type = "12";
                                        } else if (rankType.equals("day")) {
                                            type = "13";
                                        }
                                        List<Newest> diaryList = JSON.parseArray(result.getData(), Newest.class);
                                        // After the adapter appends the page, newestList is
                                        // rebuilt from adapter.items, so click positions and the
                                        // next cursor follow the adapter's own list. When the
                                        // result is not a success, nothing is added and the loader
                                        // just stops.
                                        adapter.addItems(diaryList, type);
                                        newestList.clear();
                                        newestList.addAll(adapter.items);
                                    }
                                    hotrefreshLayout.finishLoadMore();
                                } catch (Exception e) {
                                    ToastUtil.showToast(getActivity(), "连接异常");
                                    LogcatHelper.getInstance().log(e);
                                    hotrefreshLayout.finishLoadMore();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                String type = "";
                                // On a network error the next page comes from the local database
                                // instead. It is queried with the type code from rankType and the
                                // last row's remark and qingid.
                                if (rankType.equals("year")) {
                                    type = "11";
                                } else if (rankType.equals("month")) {
                                    type = "12";
                                } else if (rankType.equals("day")) {
                                    type = "13";
                                }
                                Newest newest = new Newest();
                                newest.setType(type);
                                newest.setRemark(remark);
                                newest.setQingid(lastDiary.getQingid());
                                List<Newest> newests = SdDiaryDataDBHelper.getInstance().queryByTimeClickZan(newest);
                                // No local rows means there is nothing more to show, so loading
                                // stops here.
                                if (newests == null || newests.size() == 0) {
                                    hotrefreshLayout.finishLoadMore();
                                    return;
                                }
                                // The rows are appended to both lists in the same order, which
                                // keeps them aligned. The adapter gets a null type here.
                                newestList.addAll(newests);
                                adapter.addItems(newests, null);
                                hotrefreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        };
                        client.post(request, callback);
                    }
                }, 100);//传入时间，延时传入
            }
        });
        // Triggers the refresh listener set above, so the first network fetch starts when the
        // listeners are installed.
        hotrefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBus is set only in initData, so the null check covers a fragment destroyed before
        // that ran.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Integer themesId = ThemeHelper.getTheme(getActivity());
        String theme = CommonUtils.getTheme(getActivity());
        // Both the theme id and a non-empty theme name are needed before any color is applied. The
        // orange theme gets a fixed color string; other themes use the resolved color resource
        // only when it is not -1.
        if (themesId != null && org.apache.commons.lang3.StringUtils.isNotEmpty(theme)) {
            themeColorId = CommonUtils.getThemeColorId(getActivity(), theme);
            if ("orange".equals(theme)) {
                hotrefreshLayout.setPrimaryColors(Color.parseColor("#FF9800"));
            } else if (themeColorId != -1) {
                hotrefreshLayout.setPrimaryColorsId(themeColorId);
            }
        }
    }

}
