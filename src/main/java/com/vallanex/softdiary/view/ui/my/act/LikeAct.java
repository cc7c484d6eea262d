/*
 * Lists the items the user has liked, first from the local database and then from a server
 * endpoint. initView sets up the RecyclerView and fills likeItems and NewestAdapter with local
 * type 3 entries. initListen wires up pull-to-refresh, load-more, item clicks and back, then
 * triggers one automatic refresh. Refresh replaces likeItems with the server's list and load-more
 * appends to it, keeping likeItems and the adapter in step. A thumb-up string returned by the
 * server is stored in SharedPreferencesUtil and sent back with later requests. When a load-more
 * request fails, the next page comes from the local database instead.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NewestAdapter;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.base.BaseAct;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LikeAct extends BaseAct {

    /**
     * Cleared on first use, so the automatic refresh in initListen fires only once per instance.
     */
    public boolean needAutoRefresh = true;
    public NewestAdapter likeAdapter;
    public final static int defaultType = 0;
    @BindView(R.id.likerefreshLayout)
    public RefreshLayout likerefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.header)
    public BezierRadarHeader header;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    //加载数据
    public List<Newest> likeItems = new ArrayList<>();
    public LinearLayoutManager layoutManager = null;

    @Override
    public void initListen() {
        // Requires initView to have run first, since that is where likeAdapter is created;
        // otherwise this line throws a NullPointerException.
        likeAdapter.itemClickListener = new LikeItemClickListener(this);
        //下拉刷新
        likerefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The work is posted 100 ms later on the layout's view, so it runs on the UI
                // thread after the refresh gesture has started.
                likerefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String uid = String.valueOf(StorageUtil.readUserId(LikeAct.this));
                        // A user id of 0 counts as not logged in. The refresh is finished at once
                        // so the header does not stay in its refreshing state. The success, error
                        // and parse-failure paths below also call finishRefresh for the same
                        // reason.
                        if ("0".equals(uid)) {
                            ToastUtil.showToast(LikeAct.this, "请您先登录");
                            likerefreshLayout.finishRefresh();
                            return;
                        }
                        // remark1 carries the stored thumb-up string only when that string is
                        // non-blank. remark tells the endpoint that this is a refresh.
                        String oldThumbUp = SharedPreferencesUtil.getInstance().getThumbUps();
                        RequestParams xRequestParams = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybylike", null, null, null);
                        xRequestParams.addBodyParameter("uid", uid);
                        if (StringUtils.isNotBlank(oldThumbUp)) {
                            xRequestParams.addBodyParameter("remark1", oldThumbUp);
                        }
                        xRequestParams.addBodyParameter("remark", "refresh");
                        org.xutils.HttpManager client = x.http();
                        client.post(xRequestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Result result = DataParseTools.gson.fromJson(json, Result.class);
                                    // A 401 code clears both likeItems and the adapter before the
                                    // toast. Other failures leave the list as it was.
                                    if (!result.isSuccess()) {
                                        if (result.getCode() == 401) {
                                            likeItems.clear();
                                            likeAdapter.refreshItems(likeItems, true, "3");
                                        }
                                        ToastUtil.showToast(LikeAct.this, "暂无数据");
                                    } else {
                                        String data = result.getData();
                                        String remark = result.getMessage();
                                        // On refresh, the returned message replaces the stored
                                        // thumb-up string instead of extending it.
                                        SharedPreferencesUtil.getInstance().setThumbUps(remark);
                                        List<Newest> items = JSON.parseArray(data, Newest.class);
                                        // The server list replaces all items. refreshItems gets
                                        // true and type 3 here, whereas initView passes false and
                                        // null.
                                        likeItems.clear();
                                        likeItems.addAll(0, items);
                                        likeAdapter.refreshItems(likeItems, true, "3");
                                    }
                                    // Checked for null because the response can arrive after the
                                    // binding has cleared this field.
                                    if (likerefreshLayout != null) {
                                        likerefreshLayout.finishRefresh();
                                    }
                                } catch (Exception ex) {
                                    ToastUtil.showToast(LikeAct.this, "连接异常");
                                    LogcatHelper.getInstance().log(ex);
                                    if (likerefreshLayout != null) {
                                        likerefreshLayout.finishRefresh();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean b) {
                                ToastUtil.showToast(LikeAct.this, "暂未获取到数据");
                                if (likerefreshLayout != null) {
                                    likerefreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }, 100);

            }
        });
        //加载
        likerefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                likerefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Paging needs a last item to continue from, so an empty list ends the
                        // load at once.
                        if (likeItems == null || likeItems.isEmpty()) {
                            likerefreshLayout.finishLoadMore();
                            return;
                        }

                        String uid = String.valueOf(StorageUtil.readUserId(LikeAct.this));
                        if ("0".equals(uid)) {
                            ToastUtil.showToast(LikeAct.this, "用户不存在请先登录");
                            likerefreshLayout.finishLoadMore();
                            return;
                        }
                        String oldThumbUp = SharedPreferencesUtil.getInstance().getThumbUps();
                        // Captured before the request. Only the offline path in onError uses it,
                        // to build its local query.
                        final Integer lastId = likeItems.get(likeItems.size() - 1).getQingid();
                        RequestParams xRequestParams = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybylike", null, null, null);
                        xRequestParams.addBodyParameter("uid", uid);
                        // Marks this as a load request rather than a refresh.
                        xRequestParams.addBodyParameter("remark", "load");
                        if (StringUtils.isNotBlank(oldThumbUp)) {
                            xRequestParams.addBodyParameter("remark1", oldThumbUp);
                        }
                        org.xutils.HttpManager httpClient = x.http();
                        httpClient.post(xRequestParams, new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String json) {
                                try {
                                    Result result = DataParseTools.gson.fromJson(json, Result.class);
                                    if (!result.isSuccess()) {
                                        ToastUtil.showToast(LikeAct.this, "暂无数据");
                                    } else {
                                        String data = result.getData();
                                        String remark = result.getMessage();
                                        // Load-more extends the stored thumb-up string. With a,b
                                        // stored and c returned it becomes a,b,c; with nothing
                                        // stored it becomes just c.
                                        SharedPreferencesUtil.getInstance().setThumbUps(StringUtils.isNotBlank(oldThumbUp) ? oldThumbUp + "," + remark : remark);
                                        List<Newest> items = JSON.parseArray(data, Newest.class);
                                        // Appended to both likeItems and the adapter, so the next
                                        // load-more reads the correct last item.
                                        likeItems.addAll(items);
                                        likeAdapter.appendItems(items, "3");
                                    }
                                    likerefreshLayout.finishLoadMore();
                                } catch (Exception ex) {
                                    ToastUtil.showToast(LikeAct.this, "连接异常");
                                    LogcatHelper.getInstance().log(ex);
                                    likerefreshLayout.finishLoadMore();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean b) {
                                //尝试从本地数据库获取并且刷新
                                Newest newest = new Newest();
                                // After a network error, the next page is queried locally by type
                                // 3 and the last item's id. An empty result shows a toast and ends
                                // the load.
                                newest.setType("3");
                                newest.setQingid(lastId);
                                List<Newest> queryByTimeClickZan = SdDiaryDataDBHelper.getInstance().queryByTimeClickZan(newest);
                                if (queryByTimeClickZan == null || queryByTimeClickZan.size() == 0) {
                                    ToastUtil.showToast(LikeAct.this, "暂无数据");
                                    likerefreshLayout.finishLoadMore();
                                    return;
                                }
                                likeItems.addAll(queryByTimeClickZan);
                                // Local items are appended with a null type, unlike the type 3
                                // used for server items.
                                likeAdapter.appendItems(queryByTimeClickZan, null);
                                likerefreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }, 100);
            }
        });

        // Runs after both listeners are set, so the automatic refresh goes through the refresh
        // listener above.
        if (needAutoRefresh) {
            needAutoRefresh = false;
            likerefreshLayout.autoRefresh();
        }
        iv_back.setOnClickListener(new ClickDispatcher(this));

    }

    @Override
    public void initView() {

        // The theme colour is applied to the refresh layout only when both a theme value and a
        // non-empty theme name are present.
        Integer theme = ThemeHelper.getTheme(this);
        String themeName = CommonUtils.getTheme(this);
        if (theme != null && StringUtils.isNotEmpty(themeName)) {
            likerefreshLayout.setPrimaryColorsId(CommonUtils.getThemeColorId(this, themeName));
        }
        // With automatic load-more turned off, the next page is requested only by the pull-up
        // gesture.
        likerefreshLayout.setEnableAutoLoadMore(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Created here only when absent. initListen depends on it to attach the item click
        // listener.
        if (likeAdapter == null) {
            likeAdapter = new NewestAdapter(this, this);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likeAdapter);
        // Local type 3 entries are shown at once, before the automatic refresh replaces them.
        Newest newest = new Newest();
        newest.setType("3");
        List<Newest> queryByType = SdDiaryDataDBHelper.getInstance().queryByType(newest);
        likeItems.clear();
        likeItems.addAll(0, queryByType);
        likeAdapter.refreshItems(likeItems, false, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getContentId() {
        return R.layout.activity_like;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode dims the window to half opacity on each resume; otherwise full opacity is
        // restored.
        if (StorageUtil.readnight(this)) {
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1.0f);
        }
    }

    /** 列表项点击：NewestAdapter 据此打开日记或美文详情 */
    public static class LikeItemClickListener implements NewestAdapter.OnItemClickListener {
        public final LikeAct activity;

        public LikeItemClickListener(LikeAct activity) {
            this.activity = activity;
        }
    }
}
