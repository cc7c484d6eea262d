/*
 * Lists the diary entries returned for one user. initData posts uid to a server query through
 * NetWorkHelper. The callback swaps the loading view for the list, parses the result's data as a
 * JSON array of Newest, and fills a DiaryListAdapter2. Tapping a row opens NewsetDetailAct for
 * that entry and finishes the hosting activity.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.content.Intent;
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
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.mingle.widget.LoadingView;

import java.util.List;
import java.util.Objects;

import org.xutils.http.RequestParams;

public class FoundDetailFg1 extends BaseFragment {
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.lv)
    public LoadingView mLv;

    /**
     * Must be set before initData runs, because it is read once as the request's uid body
     * parameter.
     */
    public String uid;

    @Override
    public int getContentId() {
        return R.layout.fg_found_detail1;
    }

    @Override
    public void processLogic() throws Exception {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RequestParams params = NetWorkHelper.getInstance()
                .getXParams("http://203.0.113.10:8080/qing-1.0/diarydata/queryallfound");
        params.addBodyParameter("uid", uid);
        NetWorkHelper.getInstance().requestByXutils(params, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // The list is only shown once this callback runs; until then the loading view
                // covers it.
                mLv.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
                List<Newest> newests = JSON.parseArray(result.getData(), Newest.class);
                DiaryListAdapter2 adapter = new DiaryListAdapter2(getContext(), getActivity());
                mRv.setLayoutManager(new LinearLayoutManager(getContext()));
                mRv.setAdapter(adapter);
                // The click listener is attached after the items and reads positions against the
                // same newests list.
                adapter.replaceItems(newests, false, null);
                adapter.itemClickListener = new DiaryListAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), NewsetDetailAct.class);
                        // position indexes newests directly; for example, tapping the third row
                        // sends the id of newests.get(2).
                        Newest newest = newests.get(position);
                        Integer sdDiaryId = newest.getId();
                        intent.putExtra("qingid", newest.getQingid());
                        intent.putExtra("sddiaryid", sdDiaryId);
                        intent.putExtra("uid", newest.getUid());
                        startActivity(intent);
                        // Finishes the host activity after launching the detail screen;
                        // requireNonNull throws if the fragment has already been detached.
                        Objects.requireNonNull(getActivity()).finish();
                    }
                };
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {

    }
}
