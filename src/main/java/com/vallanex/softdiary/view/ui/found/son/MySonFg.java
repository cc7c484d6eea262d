/*
 * Shows the signed-in user's own diary entries in a pull-to-refresh list. initView fills the
 * adapter from locally stored rows of type "2". initListen wires item clicks, refresh and
 * load-more, then starts a refresh that posts to the querybyown endpoint and replaces the list.
 * Load-more posts the last entry's time and appends the rows it gets back, and it falls back to
 * the local database when the request fails. The newests list mirrors the adapter rows and is the
 * state every handler reads; onResume and login events switch between the list, the empty-state
 * hints and a login prompt.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiaryListAdapter2;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.HttpManager;
import org.xutils.x;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MySonFg extends BaseFragment {

    @BindView(R.id.myrefreshLayout)
    public RefreshLayout myrefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.header)
    public BezierRadarHeader header;
    @BindView(R.id.go_login)
    public TextView go_login;
    @BindView(R.id.line_refresh)
    public LinearLayout line_refresh;

    @BindView(R.id.tv_hint)
    public TextView tv_hint;
    @BindView(R.id.tv_hint1)
    public TextView tv_hint1;

    /**
     * Kept in the same order as the adapter's rows, because item clicks look entries up by adapter
     * position here; its last entry also supplies the load-more cursor.
     */
    public List<Newest> newests = new ArrayList<>();

    public DiaryListAdapter2 adapter;
    /**
     * Replaced with a new instance each time initView runs.
     */
    public LinearLayoutManager layoutManager = null;

    /**
     * Stays -1 until onResume resolves a theme color; for a non-orange theme, -1 means nothing is
     * recolored.
     */
    public Integer themeColorId = -1;

    @Override
    public int getContentId() {
        return R.layout.fragment_my_son;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //注册事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Result result){

        // Runs on the main thread because of ThreadMode.MAIN, so it may change views directly;
        // only a Result whose data equals the login-success text is acted on, and every other
        // event is ignored.
        String data = result.getData();

        if ("登录成功".equals(data)){
            // The stored login status is read again here instead of taken from the event; when it
            // is false the login prompt stays visible and the list area is hidden.
            Boolean loggedIn = StorageUtil.readLoginStatus(getActivity());
            if (loggedIn){
                go_login.setVisibility(View.GONE);
                line_refresh.setVisibility(View.VISIBLE);

                // With no entries loaded, the list area is hidden and both hint texts are shown
                // instead.
                if (newests.size() == 0){
                    line_refresh.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint1.setVisibility(View.VISIBLE);
                }else {
                    tv_hint.setVisibility(View.GONE);
                    tv_hint1.setVisibility(View.GONE);
                }
            }else {
                go_login.setVisibility(View.VISIBLE);
                line_refresh.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void initListen() {
        // Lets the layout call onLoadMore on its own when scrolling reaches the end of the list.
        myrefreshLayout.setEnableAutoLoadMore(true);

        // adapter is created in initView, so initListen must run after it or this assignment
        // throws NullPointerException.
        adapter.itemClickListener = new DiaryListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), NewsetDetailAct.class);
                // position indexes newests, so it matches the tapped row only while newests and
                // the adapter hold the same items in the same order.
                Newest newest = newests.get(position);
                Integer id = newests.get(position).getId();
                // The detail screen receives the entry's qingid, its id as sddiaryid, and its
                // author's uid.
                intent.putExtra("qingid",newests.get(position).getQingid());
                intent.putExtra("sddiaryid",id);
                intent.putExtra("uid",newest.getUid());
                startActivity(intent);
            }
        };


        myrefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The request is posted to the layout's handler and sent 100 ms later, not inside
                // the listener callback itself.
                myrefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Newest newest = null;
                        if (newests.size()!=0){
                            newest = newests.get(0);
                        }

                        String uid =  String.valueOf(StorageUtil.readUserId(getActivity()));
                        // Unlike load-more, a refresh sends an empty remark1 and the remark
                        // "refresh", so no time cursor goes to the server.
                        String remark1 = "";
                        String remark = "refresh";


                        if (newest != null){
                            String createTime = newest.getCreateTime();
                        }
                        //创建请求地址
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybyown",
                                null, null, null);
                        //创建请求参数
                        params.addBodyParameter("uid", uid);
                        params.addBodyParameter("remark1",remark1);
                        params.addBodyParameter("remark",remark);
                        HttpManager httpClient = x.http();
                        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                            @Override
                            public void onError(Throwable ex, boolean b) {
                                // On a network failure the current rows stay as they are; the
                                // spinner is stopped only while the view is still bound, because
                                // unbind sets myrefreshLayout to null.
                                Log.e("myrefreshLayout","网络出错");
                                ToastUtil.showToast(getActivity(),"网络出错");
                                if (myrefreshLayout != null) {
                                    myrefreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.e("myrefreshLayout","1");
                                    // The envelope is parsed with Gson and its data string is
                                    // parsed again with fastjson into Newest objects; any parse
                                    // failure goes to the catch below.
                                    Result response = DataParseTools.gson.fromJson(result, Result.class);
                                    if (response.isSuccess()){
                                        // The list is cleared before the server rows are inserted,
                                        // so after a successful refresh newests holds exactly the
                                        // returned entries.
                                        newests.clear();
                                        List<Newest> newestList = JSON.parseArray(response.getData(),Newest.class);
                                        String message = response.getMessage();
                                        // Marks each entry's videoData "true" when its id appears
                                        // in the comma-separated message and "false" otherwise; an
                                        // empty message marks every entry "false".
                                        for (int i = 0; i < newestList.size();i++){
                                            Newest newest = newestList.get(i);
                                            if(org.apache.commons.lang3.StringUtils.isEmpty(message)){
                                                newest.setVideoData("false");
                                            }else {
                                                String[] split = message.split(",");
                                                if (split.length>1){
                                                    // Wrapping both sides in commas makes the match
                                                    // exact for each id: with message "3,12", id 12
                                                    // looks for ",12," in ",3,12," and is marked true,
                                                    // while id 1 looks for ",1," and is marked false.
                                                    if ((","+message+",").contains(","+newest.getId()+",")){
                                                        newest.setVideoData("true");
                                                    }else {
                                                        newest.setVideoData("false");
                                                    }
                                                }
                                                if (split.length == 1){
                                                    if ((","+message+",").contains(","+newest.getId()+",")){
                                                        newest.setVideoData("true");
                                                    }else {
                                                        newest.setVideoData("false");
                                                    }
                                                }
                                            }
                                        }
                                        newests.addAll(0,newestList);
                                        // The adapter gets the same list that was put into
                                        // newests, which keeps adapter positions in step with
                                        // newests for item clicks.
                                        adapter.replaceItems(newestList,true,"2");
                                        myrefreshLayout.finishRefresh();
                                    }else {
                                        myrefreshLayout.finishRefresh();
                                    }

                                    // The empty-state hints are shown only to a logged-in user;
                                    // for a logged-out user they stay as onResume left them.
                                    if (newests.size() == 0){
                                        line_refresh.setVisibility(View.GONE);
                                        if (StorageUtil.readLoginStatus(getActivity())){
                                            tv_hint.setVisibility(View.VISIBLE);
                                            tv_hint1.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        tv_hint.setVisibility(View.GONE);
                                        tv_hint1.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){
                                    // Any exception from parsing or from updating the list shows a
                                    // toast, writes the exception through LogcatHelper and stops
                                    // the refresh spinner.
                                    Log.e("myrefreshLayout","连接异常");
                                    ToastUtil.showToast(getActivity(),"连接异常");
                                    LogcatHelper.getInstance().log(e);
                                    myrefreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        };

                        httpClient.post(params,callback);
                    }
                },100);
            }
        });

        myrefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                myrefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Load-more needs the last entry as its cursor, so when nothing is loaded
                        // it only stops the footer spinner.
                        if (newests == null || newests.isEmpty()){
                            myrefreshLayout.finishLoadMore();
                            return;
                        }

                        // The last entry's createTime, passed through DateUtils.stampToDates, is
                        // sent as remark1; its raw createTime and its qingid are also captured for
                        // the offline fallback in onError.
                        Newest newest = newests.get(newests.size()-1);
                        String uid =  String.valueOf(StorageUtil.readUserId(getActivity()));
                        String lastTime = newest.getCreateTime();
                        Integer lastQingid = newest.getQingid();
                        String remark = "load";
                        //创建请求地址
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybyown",
                                null, null, null);
                        //创建请求参数
                        params.addBodyParameter("uid", uid);
                        params.addBodyParameter("remark1",DateUtils.stampToDates(lastTime));
                        params.addBodyParameter("remark",remark);
                        HttpManager httpClient = x.http();
                        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                            @Override
                            public void onError(Throwable ex, boolean b) {
                                // When the request fails, the next rows come from the local
                                // database: a Newest of type "2" carrying the last entry's time
                                // and qingid is passed to queryByTimeClickZan, and any rows it
                                // returns are appended the same way as server rows.
                                Newest newest = new Newest();
                                newest.setType("2");
                                newest.setCreateTime(lastTime);
                                newest.setQingid(lastQingid);
                                List<Newest> newestList = SdDiaryDataDBHelper.getInstance().queryByTimeClickZan(newest);
                                if (newestList!=null && newestList.size()!=0){
                                    newests.addAll(newestList);
                                    adapter.addItems(newestList,null);
                                    myrefreshLayout.finishLoadMore();
                                }else {
                                    // A null or empty local result only shows the no-data toast
                                    // and stops the footer spinner.
                                    ToastUtil.showToast(getActivity(),"暂无数据");
                                    myrefreshLayout.finishLoadMore();
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Result response = DataParseTools.gson.fromJson(result, Result.class);
                                    if (response.isSuccess()){
                                        List<Newest> newestList = JSON.parseArray(response.getData(),Newest.class);
                                        // Appending to both newests and the adapter keeps
                                        // item-click positions aligned.
                                        newests.addAll(newestList);
                                        adapter.addItems(newestList,"2");
                                    }else {
                                        // A response that does not report success only shows the
                                        // no-data toast and leaves the list unchanged.
                                        ToastUtil.showToast(getActivity(),"暂无数据");
                                    }
                                    myrefreshLayout.finishLoadMore();
                                }catch (Exception e){
                                    ToastUtil.showToast(getActivity(),"连接异常");
                                    LogcatHelper.getInstance().log(e);
                                    myrefreshLayout.finishLoadMore();
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        };
                        httpClient.post(params,callback);
                    }
                },100);
            }
        });

        // Starts the first refresh as soon as the listeners are attached, so a newly shown
        // fragment queries the server without a pull gesture.
        myrefreshLayout.autoRefresh();

        go_login.setOnClickListener(new ClickDispatcher(MySonFg.this));
    }

    @Override
    public void processLogic() throws Exception {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is created once and reused on later calls, so it keeps its click listener
        // and rows when the view is built again.
        if (adapter == null){
            adapter = new DiaryListAdapter2(getActivity(),getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Newest newest = new Newest();
        newest.setType("2");
        // Until a network result arrives, the list shows diary rows of type "2" stored in the
        // local database; this local variable hides the field, so the field is refilled through
        // this.newests.
        List<Newest> newests = SdDiaryDataDBHelper.getInstance().queryByType(newest);
        this.newests.clear();
        this.newests.addAll(0,newests);
        adapter.replaceItems(this.newests,false,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment comes back to the foreground: a logged-in user gets a fresh
        // refresh, and a logged-out user has the adapter rows, newests and hints cleared so only
        // the login prompt is shown.
        Boolean loggedIn = StorageUtil.readLoginStatus(getActivity());
        if (loggedIn){
            go_login.setVisibility(View.GONE);
            line_refresh.setVisibility(View.VISIBLE);
            myrefreshLayout.autoRefresh();
        }else {
            // requireNonNull throws here if initView has not created the adapter yet.
            Objects.requireNonNull(adapter).items.clear();
            adapter.notifyDataSetChanged();
            newests.clear();
            tv_hint.setVisibility(View.GONE);
            tv_hint1.setVisibility(View.GONE);
            go_login.setVisibility(View.VISIBLE);
            line_refresh.setVisibility(View.GONE);
        }

        Integer theme = ThemeHelper.getTheme(getActivity());
        String themeName = CommonUtils.getTheme(getActivity());
        // Theme colors are applied only when both a theme id and a theme name are stored; "orange"
        // uses a fixed color for the refresh header and the login text, and any other name uses
        // the color resource looked up for that name.
        if (theme != null && org.apache.commons.lang3.StringUtils.isNotEmpty(themeName)){
            // 主题加载动画色
            themeColorId = CommonUtils.getThemeColorId(getActivity(), themeName);
            if ("orange".equals(themeName)){
                myrefreshLayout.setPrimaryColors(Color.parseColor("#FF9800"));
                go_login.setTextColor(Color.parseColor("#FF9800"));
            }else {
                if (themeColorId != -1){
                    myrefreshLayout.setPrimaryColorsId(themeColorId);
                    int colorId = CommonUtils.getThemeColorId(getActivity(), themeName);
                    go_login.setTextColor(getActivity().getResources().getColor(colorId));
                }
            }
        }
    }
}
