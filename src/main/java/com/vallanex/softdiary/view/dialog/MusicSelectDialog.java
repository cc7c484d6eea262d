/*
 * Shows a bottom dialog for picking background music: a track list fetched from the server and a
 * chip that means no music. The chip's tag holds its state, "t" when no music is selected and "f"
 * when a track is, and its look is swapped together with the tag. Tapping the chip in state "f"
 * stops the shared player, sets the adapter's current type to the no-music label and posts a
 * "MusicData" MessageEvent. The adapter's callback turns the chip back to "f". The list replaces
 * the loading view only after the request returns.
 */
package com.vallanex.softdiary.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MusicTipsAdapter;

import com.google.gson.reflect.TypeToken;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdMusic;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PhoneUtil;
import com.vallanex.softdiary.common.utils.PlayerUtils;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.mingle.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MusicSelectDialog extends AppCompatDialog {
    private Context mContext;
    private String mMusicName;
    private PlayerUtils playerUtils;

    private RecyclerView mRv;
    private LoadingView mLv;
    private TextView mHintNullTv;
    private MusicTipsAdapter musicAdapter;

    /**
     * musicName is the current choice, and passing the no-music label selects the chip at start.
     * playerUtils is handed on to the adapter, so both act on the same player.
     */
    public MusicSelectDialog(@NonNull Context context, String musicName, PlayerUtils playerUtils) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mMusicName = musicName;
        this.playerUtils = playerUtils;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musicselectdialog);

        mRv = findViewById(R.id.recyclerView);
        mLv = findViewById(R.id.loadview);
        mHintNullTv = findViewById(R.id.hintnull);
        // "f": a track is chosen, so tapping this chip switches to no music
        mHintNullTv.setTag("f");
        // Starting on the no-music label shows the chip as selected and sets its tag to "t", so
        // tapping it again does nothing.
        if (mMusicName.equals("背景音乐")) {
            mHintNullTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_angle_circle_p));
            mHintNullTv.setTag("t");
            mHintNullTv.setTextColor(Color.parseColor("#ffffff"));
            // setBackground can replace the view's padding with the drawable's own, so 8 dp is set
            // again on every side after each swap.
            mHintNullTv.setPadding(PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f));
        }
        mHintNullTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the "f" state reacts; a tap while the tag is "t" leaves everything
                    // unchanged.
                    if (view.getTag().equals("f")) {
                        mHintNullTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_angle_circle_p));
                        mHintNullTv.setTag("t");
                        mHintNullTv.setTextColor(Color.parseColor("#ffffff"));
                        mHintNullTv.setPadding(PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f));

                        // Playback stops before the adapter is told, so no preview keeps playing
                        // once no music is chosen.
                        playerUtils.mediaPlayer.stop();

                        // Setting currentType to the no-music label and redrawing keeps the list
                        // in step with the chip.
                        musicAdapter.currentType = "背景音乐";
                        musicAdapter.notifyDataSetChanged();

                        // Receivers of "MusicData" get the no-music label itself as the chosen
                        // value.
                        EventBus.getDefault().post(new MessageEvent("MusicData", "背景音乐"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The track list loads once per onCreate. Until this callback runs, the loading view stays
        // visible and musicAdapter is null.
        NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/music/getdata"), new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // A TypeToken subclass keeps the ArrayList<SdMusic> element type, which a plain
                // class literal would lose to erasure.
                Type type = new TypeToken<ArrayList<SdMusic>>() {
                }.getType();

                ArrayList<SdMusic> musicList = DataParseTools.gson.fromJson(result.getData(), type);

                mLv.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);

                mRv.setLayoutManager(new LinearLayoutManager(mContext));
                // Whenever the adapter invokes this ICall, the chip returns to its gray unselected
                // look with tag "f", so a later tap can switch to no music again.
                musicAdapter = new MusicTipsAdapter(mContext, musicList, mMusicName, playerUtils, new NetWorkHelper.ICall() {
                    @Override
                    public void onCallBack(String msg) throws Exception {
                        mHintNullTv.setBackground(mContext.getResources().getDrawable(R.drawable.btn_angle_circle));
                        mHintNullTv.setTag("f");
                        mHintNullTv.setTextColor(Color.parseColor("#777777"));
                        mHintNullTv.setPadding(PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f), PhoneUtil.dp2px(mContext, 8f));
                    }
                });
                mRv.setAdapter(musicAdapter);


            }
        });
    }
}
