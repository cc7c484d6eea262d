/*
 * Shows the user's newest diary entries in a pull-to-refresh list. initView fills the list at once
 * from local records of type "0". initListen wires item clicks, refresh and load-more, then starts
 * an automatic refresh that calls loadData(true) to fetch the server's first page and replace the
 * rows. Load-more posts the last row's creation time as a pivot and appends the result, falling
 * back to a local query when the request fails. The newests list is kept in the same order as the
 * adapter rows, so click positions index into it, and onResume tints the refresh header from the
 * saved theme.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.annotation.SuppressLint;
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
import com.vallanex.softdiary.common.utils.DateUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * 最新
 *
 */
public class NewestFg extends BaseFragment {


    /**
     * Assigned by NewestFg_ViewBinding from the inflated layout and set back to null by its
     * unbind, so these views are usable only between the two.
     */
    @BindView(R.id.refreshLayout)
    public RefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.header)
    public BezierRadarHeader header;

    /**
     * Created in initView only when still null, so a recreated view reuses the same adapter;
     * initListen dereferences it and so must run after initView.
     */
    public DiaryListAdapter2 adapter;

    /**
     * Mirrors the adapter's rows in the same order; every place that changes the adapter changes
     * this list the same way, because item clicks look rows up here by position.
     */
    public List<Newest> newests = new ArrayList<>();
    public LinearLayoutManager layoutManager = null;

    /**
     * -1 means no theme color resource; onResume skips the color call while it holds that value.
     */
    public Integer themeColorId=-1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MessageEvent event) {
        //可在此方法里面接收发送过来的消息，子线程也可接收到消息，ThreadMode可根据具体需要自行选择
    }


    @Override
    public void processLogic() throws Exception {

    }


    @Override
    public int getContentId() {
        return R.layout.fg_newest;
    }

    //查询网络数据
    public void loadData(boolean isRefresh){
        // Refresh asks the server for its first page (remark1 empty), which then replaces the list
        // and the cache.
        String uid = String.valueOf(StorageUtil.readUserId(getActivity()));
        Newest newest = null;
        if (newests.size()!=0){
            newest = newests.get(0);
        }

        String cretTime = null;
        if (newest != null){
            cretTime = newest.getCreateTime();
        }

        // Both refresh and load-more post to the same endpoint; the "remark" value ("refresh" or
        // "load") selects the direction and, for load-more, remark1 the pivot time.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybynewsets", null, null, null);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("remark1","");
        params.addBodyParameter("remark","refresh");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The outer envelope is parsed with Gson, while its data string is parsed
                // separately with fastjson into Newest items.
                Result result_obj;
                try{
                    result_obj = DataParseTools.gson.fromJson(result,Result.class);
                    if (result_obj.isSuccess()){
                        // Cleared only once the server reports success, so a failed or unparsable
                        // reply leaves the previous rows, cached or fetched, on screen.
                        newests.clear();
                        List<Newest> items = JSON.parseArray(result_obj.getData(), Newest.class);
                        String videoDatas = result_obj.getMessage();
                        for (int i = 0;i<items.size();i++){
                            Newest mine = items.get(i);
                            if (StringUtils.isEmpty(videoDatas)){
                                mine.setVideoData("false");
                            }else {
                                String[] ids = videoDatas.split(",");
                                // An item matches only on a whole id of the list.
                                if (ids.length>1){
                                    // Wrapping both sides in commas stops partial matches: with
                                    // message "3,17", id 17 finds ",17," in ",3,17," and is marked
                                    // "true", while id 7 looks for ",7," and is marked "false".
                                    boolean isHave = (","+videoDatas+",").contains(","+mine.getId()+",");
                                    if (isHave){
                                        mine.setVideoData("true");
                                    }else {
                                        mine.setVideoData("false");
                                    }

                                }
                                // A single id takes the same comma-wrapped test, so message "17"
                                // marks only id 17.
                                if (ids.length==1){
                                    if ((","+videoDatas+",").contains(","+mine.getId()+",")){
                                        mine.setVideoData("true");
                                    }else {
                                        mine.setVideoData("false");
                                    }
                                }
                            }
                        }
                        // The list was just cleared, so this leaves newests equal to items,
                        // matching the rows the adapter is given next.
                        newests.addAll(0,items);
                        adapter.replaceItems(items,true,"0");
                        // Only a refresh started from the layout has a spinner to stop; every
                        // branch below ends it the same way so the header never stays stuck.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                        }
                    }else {
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                        }

                    }


                }catch (Exception e){
                    // Reached by any exception thrown while parsing the reply or updating the
                    // list, not by network failures, which go to onError.
                    ToastUtil.showToast(getActivity(), "连接异常");
                    LogcatHelper.getInstance().log(e);
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh();
                    }


                }


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The list is left untouched, so the local rows loaded in initView stay visible
                // after a failed first refresh.
                ToastUtil.showToast(getActivity(), "网络出错");
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void initListen() {

        mRefreshLayout.setEnableAutoLoadMore(true);

        adapter.itemClickListener = new DiaryListAdapter2.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {  //跳转到动态详情
                Intent intent = new Intent(getActivity(), NewsetDetailAct.class);
                // The position comes from the adapter and is used directly on newests, which holds
                // only as long as both lists stay in step.
                Newest newest = newests.get(position);
                Integer id = newest.getId();
                intent.putExtra("qingid",newest.getQingid());
                intent.putExtra("sddiaryid",id);
                intent.putExtra("uid",newest.getUid());
                startActivity(intent);

            }

        };

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // loadData runs on the layout's own view after 100 ms rather than inside the
                // listener call.
                mRefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 100);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // With no rows there is no last creation time to page from, so the
                        // load-more spinner is stopped and nothing is requested.
                        if (newests==null || newests.isEmpty()){
                            mRefreshLayout.finishLoadMore();
                            return;
                        }
                        String uid = String.valueOf(StorageUtil.readUserId(getActivity()));
                        Newest newest = newests.get(newests.size()-1);

                        // Final so the error callback below can reuse this same time as its
                        // local-query cursor.
                        final String lastTime = newest.getCreateTime();

                        RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/diarydata/querybynewsets", null, null, null);
                        params.addBodyParameter("uid",uid);
                        // The last row's creation time, converted by DateUtils.stampToDates, is
                        // the pivot from which the server returns older rows.
                        params.addBodyParameter("remark1",DateUtils.stampToDates(lastTime));
                        params.addBodyParameter("remark","load");

                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Result result_obj;
                                try{
                                    result_obj = DataParseTools.gson.fromJson(result,Result.class);
                                    if (result_obj.isSuccess()){
                                        List<Newest> items = JSON.parseArray(result_obj.getData(), Newest.class);
                                        // New rows go to the end of both newests and the adapter,
                                        // so positions of existing rows do not shift.
                                        newests.addAll(items);
                                        adapter.addItems(items,"0");

                                    }
                                    // Called whether or not the server reported success, so
                                    // load-more always ends.
                                    mRefreshLayout.finishLoadMore();
                                }catch (Exception e){
                                    ToastUtil.showToast(getActivity(), "连接异常");
                                    LogcatHelper.getInstance().log(e);
                                    mRefreshLayout.finishLoadMore();

                                }

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                                // When the network fails, paging continues from the local
                                // database, using the last row's time, its qingid and type "0" as
                                // the cursor.
                                Newest cursor = new Newest();
                                cursor.setType("0");
                                cursor.setCreateTime(lastTime);
                                cursor.setQingid(newest.getQingid());
                                List<Newest> cached = SdDiaryDataDBHelper.getInstance().queryByTimeClickZan(cursor);
                                // An empty or null local result only stops the spinner; nothing is
                                // appended.
                                if (cached == null || cached.size() == 0) {
                                    mRefreshLayout.finishLoadMore();
                                    return;
                                }

                                newests.addAll(cached);
                                adapter.addItems(cached,null);
                                mRefreshLayout.finishLoadMore();


                            }

                            @Override
                            public void onFinished() {

                            }
                        });



                    }
                }, 100);
            }
        });

        mRefreshLayout.autoRefresh();   //调用自动刷新，会触发上面的onRefresh,同时还会调用loadData（）



    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Kept across view recreation so rows survive; only the layout manager is new each time.
        if (adapter == null) {
            adapter = new DiaryListAdapter2(getActivity(),getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Filling the list from local type "0" records gives content before the automatic refresh
        // replaces it.
        Newest newest = new Newest();
        newest.setType("0");
        List<Newest> list = SdDiaryDataDBHelper.getInstance().queryByType(newest);
        // Cleared first so a second initView does not duplicate the cached rows.
        newests.clear();
        newests.addAll(0,list);
        adapter.replaceItems(newests,false,null);



    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //是否设置有主题
        Integer theme = ThemeHelper.getTheme(getActivity());
        String themeColor = CommonUtils.getTheme(getActivity());
        // Without both a saved theme and a non-empty color name the header keeps its current
        // colors and themeColorId keeps its last value.
        if (theme==null || !StringUtils.isNotEmpty(themeColor)){
            return;
        }

        themeColorId = CommonUtils.getThemeColorId(getActivity(), themeColor);

        // The orange theme uses a fixed color value instead of a resource id, and returns before
        // the id path.
        if ("orange".equals(themeColor)){
            mRefreshLayout.setPrimaryColors(Color.parseColor("#FF9800"));
            return;
        }

        if (themeColorId != -1){
            mRefreshLayout.setPrimaryColorsId(themeColorId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
