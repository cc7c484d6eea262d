/*
 * Screen for writing a new diary entry or editing an existing one. It fills its editor, labels and
 * attachment lists from the launching intent and from SPUtils' attachment store, then packs them
 * back into an SdDiaryData on save. Pickers and dialogs send their results back either as EventBus
 * messages, handled in getEvent, or through onActivityResult. The visible label texts double as
 * stored values: the location, weather, type and share-state strings are turned back into data in
 * saveDiary, so prompt texts and their checks must stay in step. SPUtils' attachment store is
 * cleared when the screen opens and when the user backs out with confirmation, and filled from the
 * entry in edit mode.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;

import butterknife.BindView;

import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.PlayerUtils;
import com.vallanex.softdiary.common.utils.PopHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.utils.UploadHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.BaseAct;
import com.vallanex.softdiary.view.dialog.AddDiaryDataDialog;
import com.vallanex.softdiary.view.dialog.DialogDefaultSyn;
import com.vallanex.softdiary.view.dialog.LocDialog;
import com.vallanex.softdiary.view.dialog.MusicSelectDialog;

import listener.ActionClickListener;
import listener.SyncChoiceListener;

import editor.UndoRedoHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  添加日记Act
 */
public class AddDiaryAct extends BaseAct {

    @BindView(R.id.cancel_iv)
    public ImageView mCancelIv;
    @BindView(R.id.top_day_tv)
    public TextView mTopDayTv;
    @BindView(R.id.done_iv)
    public ImageView mDoneIv;
    @BindView(R.id.editor)
    public EditText mEditor;
    @BindView(R.id.hint_count_lin)
    public TextView mHintCountLin;
    @BindView(R.id.img_rv)
    public RecyclerView mImgRv;
    @BindView(R.id.add_join_iv)
    public ImageView mAddJoinIv;
    @BindView(R.id.music_tv)
    public TextView mMusicTv;
    @BindView(R.id.video_rv)
    public RecyclerView mVideoRv;
    @BindView(R.id.voice_rv)
    public RecyclerView mVoiceRv;
    @BindView(R.id.title_date_lin)
    public LinearLayout mTitleDateLin;
    @BindView(R.id.tab_lin)
    public LinearLayout mTabLin;
    @BindView(R.id.point_lin)
    public LinearLayout mPointLin;
    @BindView(R.id.date_lin)
    public LinearLayout mDateLin;
    @BindView(R.id.music_lin)
    public LinearLayout mMusicLin;
    @BindView(R.id.undo_lin)
    public LinearLayout mUndoLin;
    @BindView(R.id.redo_lin)
    public LinearLayout mRedoLin;
    @BindView(R.id.top_time_tv)
    public TextView mTopTimeTv;
    @BindView(R.id.loc_tv)
    public TextView mLocTv;
    @BindView(R.id.select_loc_lin)
    public LinearLayout mSelectLocLin;
    @BindView(R.id.weather_tv)
    public TextView mWeatherTv;
    @BindView(R.id.weather_lin)
    public LinearLayout mWeatherLin;
    @BindView(R.id.type_lin)
    public LinearLayout mTypeLin;
    @BindView(R.id.type_tv)
    public TextView mTypeTv;
    @BindView(R.id.state_lin)
    public LinearLayout mStateLin;
    @BindView(R.id.state_tv)
    public TextView mStateTv;
    @BindView(R.id.bk_lin)
    public LinearLayout mBKLin;

    /**
     * Time given to a new entry, taken from the intent's "create_time" or else the moment the
     * screen opened.
     */
    public Date diaryDate;
    /**
     * Entry being edited; set only when the intent carries the "datas" bundle, so it is null in
     * new-entry mode.
     */
    public SdDiaryData editingDiary;
    public static final int DEFAULT_MODE = 0;
    /**
     * 0 (DEFAULT_MODE) means a new entry; initData sets 1 for editing, and saveDiary branches on
     * this value.
     */
    public int editMode = DEFAULT_MODE;
    /**
     * Kept so that onBackPressed can close the style popup before any exit prompt.
     */
    public PopupWindow stylePopup;
    public UndoRedoHelper historyHelper;
    /**
     * One player shared with MusicSelectDialog and stopped in onDestroy.
     */
    public PlayerUtils player = new PlayerUtils();


    /**
     * Delivered on the main thread, so each case can set view text directly; messages with any
     * other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "weatherInfo":
                mWeatherTv.setText(event.getObj().toString());
                break;
            case "TypeSelectAdapter":
                mTypeTv.setText(event.getObj().toString());
                break;
            case "LocDialog":
                mLocTv.setText(event.getObj().toString());
                break;
            case "MusicData":
                // The tag keeps the whole "name%%%second part" string for saveDiary, while the
                // label shows only the part before the first "%%%".
                mMusicTv.setTag(event.getObj().toString());
                mMusicTv.setText(event.getObj().toString().split("%%%")[0]);
                break;
        }
    }

    @Override
    public void processLogic() {

    }


    @Override
    public int getContentId() {
        return R.layout.activity_add_diary;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before anything else; onDestroy unregisters, and both must stay paired or
        // events reach a dead screen.
        EventBus.getDefault().register(this);
        // Drops attachments left from a previous session, so the image, video and voice lists
        // start empty unless edit mode refills them below.
        SPUtils.clearAddData();
        //初始化撤销重做器
        historyHelper = new UndoRedoHelper(mEditor);
        // Histories are emptied before the text is reset, and the reset runs with isUndoOrRedo
        // raised and lowered at once, so undo starts from an empty editor.
        historyHelper.undoHistory.clear();
        historyHelper.redoHistory.clear();
        historyHelper.isUndoOrRedo = true;
        Editable editable = historyHelper.editable;
        editable.replace(0, editable.length(), "");
        historyHelper.isUndoOrRedo = false;
        // Any stored key not matched below keeps this default background.
        int bg = R.drawable.bg_s_s_0;
        //根据保存的属性设置背景
        String bg_str = SPUtils.getData("check_bg","bg_s_s_0");
        switch (bg_str){
            case "bg_s_s_0":
                bg = R.drawable.bg_s_s_0;
                break;
            case "bg_image_2":
                bg = R.drawable.bg_image_2;
                break;
            case "bg_image_7":
                bg = R.drawable.bg_image_7;
                break;
            case "bg_image_12":
                bg = R.drawable.bg_image_12;
                break;
            case "bg_image_13":
                bg = R.drawable.bg_image_13;
                break;
            case "bg_image_19":
                bg = R.drawable.bg_image_19;
                break;
            case "bg_image_23":
                bg = R.drawable.bg_image_23;
                break;
            case "bg_image_24":
                bg = R.drawable.bg_image_24;
                break;
        }
        findViewById(R.id.bk_iv).setBackground(getResources().getDrawable(bg));
        // The default background gets gray text; any image background gets near-white text, for
        // example "bg_image_7" leads to applyTextColorTheme(true).
        try {
            if (bg == R.drawable.bg_s_s_0){
                applyTextColorTheme(false);
            }else {
                applyTextColorTheme(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Bundle tBundle = getIntent().getBundleExtra("timeData");
        Bundle eBundle = getIntent().getBundleExtra("datas");
        Date date = null;
        // Without the bundle, or with a null "create_time", the current time is used.
        if (tBundle != null){
            date = (Date) tBundle.getSerializable("create_time");
        }

        if (date == null) {
            diaryDate = new Date();
        } else {
            diaryDate = date;
        }

        mTopTimeTv.setText("/" + DateUtils.getHM(diaryDate));
        mTopDayTv.setText(DateUtils.getMD(diaryDate));

        //判断是编辑还是新增
        if (eBundle != null) {

            //编辑
            editingDiary = (SdDiaryData)eBundle.getSerializable("editData");
            // Bundle.getInt yields 0 when the key is missing, so playback then starts from the
            // beginning.
            int musicProcess = eBundle.getInt("musicProcess");
            editMode = 1;

            // Video and voice are stored as a single entry each, while images are split on "%%%"
            // into one entry per path; saveDiary joins them the same way.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(editingDiary.getVideoData())) {
                SPUtils.setAddData("VIDEO_ADD_DATA", editingDiary.getVideoData());
            }

            if (org.apache.commons.lang3.StringUtils.isNotEmpty(editingDiary.getRecordData())) {
                SPUtils.setAddData("VOICE_ADD_DATA", editingDiary.getRecordData());
            }

            if (org.apache.commons.lang3.StringUtils.isNotEmpty(editingDiary.getImgData())) {
                String[] imgs = editingDiary.getImgData().split("%%%");
                for (String path : imgs) {
                    SPUtils.setAddData("IMG_ADD_DATA", path);
                }
            }

            // In edit mode the header shows the entry's own creation time instead of diaryDate.
            Date date1 = editingDiary.getCreateTime();
            mTopTimeTv.setText("/" + DateUtils.getHM(date1));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Calendar.MONTH counts from 0, and the int sum is worked out before the string join:
            // a March date gives 2 + 1 = 3, so the text reads "3月" plus the day.
            mTopDayTv.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日");
            mEditor.setText(editingDiary.getTextData());

            String timeSite = editingDiary.getTimeSite();
            // The time/site string holds location then weather, split by "%%%"; "未知" is shown as
            // the placeholder prompt, which saveDiary turns back into "未知". A value like
            // "Park%%%未知" shows "Park" and the weather prompt.
            mLocTv.setText(timeSite.split("%%%")[0].equals("未知") ? "点击选择地点" : timeSite.split("%%%")[0]);
            mWeatherTv.setText(timeSite.split("%%%")[1].equals("未知") ? "点击选择天气" : timeSite.split("%%%")[1]);
            mTypeTv.setText(editingDiary.getTextType());

            mHintCountLin.setText(mEditor.getText().toString().length() + "/5000字");
            // Places the cursor after the loaded text, since setText above filled the editor with
            // the same string.
            mEditor.setSelection(editingDiary.getTextData().length());

            String music = editingDiary.getMusicData();
            // The stored value "背景音乐" and an empty value both mean no music, so the label and tag
            // are left as they are.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(music) && !music.equals("背景音乐")){
                mMusicTv.setText(music.split("%%%")[0]);
                mMusicTv.setTag(music);
                // Playback starts on a worker thread from the saved position; the part after the
                // first "%%%" is passed to the player.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        player.playUrl(music.split("%%%")[1],musicProcess);
                    }
                }).start();
            }

            // State 1 shows the share label; saveDiary maps that exact label back to state 1 and
            // any other text to 0.
            mStateTv.setText(editingDiary.getState() == 1 ? "分享到发现":"私密日记（不会分享到发现）");
        }else {

            //新增
            if (SharedPreferencesUtil.getInstance().getDefaultSyn()){
                mStateTv.setText("分享到发现");
            }else {
                mStateTv.setText("私密日记（不会分享到发现）");

            }

        }

    }

    @Override
    public void initListen() {

        mEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with every edit, including the programmatic setText
                // calls below.
                mHintCountLin.setText(s.length() + "/5000字");
            }
        });

        mTabLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Tab键入
                if (org.apache.commons.lang3.StringUtils.isBlank(mEditor.getText().toString().trim())){
                    mEditor.setText(mEditor.getText() + "　　");
                }else {
                    mEditor.setText(mEditor.getText() + "\n　　");
                }
                // setText replaces the whole text and puts the cursor at the start, so it is moved
                // back to the end.
                mEditor.setSelection(mEditor.length());
            }
        });

        mPointLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //插入Point符号键入
                if (org.apache.commons.lang3.StringUtils.isBlank(mEditor.getText().toString().trim())){
                    mEditor.setText(mEditor.getText() +"　•　");
                }else {
                    mEditor.setText(mEditor.getText() + "\n　•　");
                }
                mEditor.setSelection(mEditor.length());

            }
        });

        mBKLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出样式选择窗口
                stylePopup = PopHelper.getInstance().showSelectStylePop(AddDiaryAct.this,R.id.date_lin);

            }
        });

        mDateLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //日期键入
                mEditor.setText(mEditor.getText() + " " + DateUtils.getYMDHM() +" ");
                mEditor.setSelection(mEditor.length());
            }
        });

        mMusicLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择音乐
                new MusicSelectDialog(AddDiaryAct.this,mMusicTv.getText().toString(),player).show();
            }
        });

        mUndoLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //撤销
                historyHelper.undo();
            }
        });

        mRedoLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重做
                historyHelper.redo();
            }
        });

        mAddJoinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加附件对话框
                new AddDiaryDataDialog(AddDiaryAct.this,mImgRv,mVideoRv,mVoiceRv).show();
            }
        });

        // Cancel is handled by ActionClickListener with code 0.
        mCancelIv.setOnClickListener(new ActionClickListener(this,0));

        mSelectLocLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择位置
                new LocDialog(AddDiaryAct.this).show();
            }
        });

        mTypeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择位置
                new LocDialog(AddDiaryAct.this).show();
            }
        });

        // Clicks on the type row go to ActionClickListener with code 1; the weather row below uses
        // code 2.
        mTypeLin.setOnClickListener(new ActionClickListener(this,1));

        mWeatherLin.setOnClickListener(new ActionClickListener(this,2));

        mStateLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择同步状态
                DialogDefaultSyn.getDialogDefaultSyn(AddDiaryAct.this,new SyncChoiceListener(AddDiaryAct.this,0),new SyncChoiceListener(AddDiaryAct.this,1)).show();
            }
        });

        mDoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击完成
                if (org.apache.commons.lang3.StringUtils.isBlank(mEditor.getText().toString())){
                    ToastUtil.showToast(AddDiaryAct.this,"您还没有记录文字哦");
                }else {
                    // Entries marked for sharing are saved only after the notice is confirmed;
                    // cancelling closes the notice and keeps the screen open.
                    if (mStateTv.getText().equals("分享到发现")){
                        SelectDialog.show(AddDiaryAct.this,"提示",
                                "您的日记将被分享到发现模块，请保证内容的合法合规，违规分享非法内容日记将被记录并移交管局处理", "确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        saveDiary();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }else {
                        saveDiary();
                    }
                }
            }
        });

    }

    @Override
    public void initView() {

        //初始化各附件数据
        MediaAdapter imgadapter = new MediaAdapter(this,"IMG_ADD_DATA");
        mImgRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mImgRv.setAdapter(imgadapter);

        MediaAdapter videoadapter = new MediaAdapter(this,"VIDEO_ADD_DATA");
        mVideoRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVideoRv.setAdapter(videoadapter);

        MediaAdapter voiceadapter = new MediaAdapter(this,"VOICE_ADD_DATA");
        mVoiceRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mVoiceRv.setAdapter(voiceadapter);

        // Focuses the editor and asks for the soft keyboard; a failure to show it is only logged.
        mEditor.setFocusable(true);
        mEditor.setFocusableInTouchMode(true);
        mEditor.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager)mEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditor, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True sets every header, editor, counter and info label to near-white; false sets the header
     * to dark gray and the rest to lighter grays.
     */
    public void applyTextColorTheme(boolean isDark){
        if (isDark){
            mTopDayTv.setTextColor(Color.parseColor("#fafafa"));
            mTopTimeTv.setTextColor(Color.parseColor("#fafafa"));

            mEditor.setTextColor(Color.parseColor("#fafafa"));

            mLocTv.setTextColor(Color.parseColor("#fafafa"));
            mWeatherTv.setTextColor(Color.parseColor("#fafafa"));
            mTypeTv.setTextColor(Color.parseColor("#fafafa"));
            mStateTv.setTextColor(Color.parseColor("#fafafa"));

            mHintCountLin.setTextColor(Color.parseColor("#fafafa"));
            mMusicTv.setTextColor(Color.parseColor("#fafafa"));
        }else {
            mTopDayTv.setTextColor(Color.parseColor("#646464"));
            mTopTimeTv.setTextColor(Color.parseColor("#646464"));
            mEditor.setTextColor(Color.parseColor("#797979"));
            mMusicTv.setTextColor(Color.parseColor("#777777"));
            mLocTv.setTextColor(Color.parseColor("#777777"));
            mWeatherTv.setTextColor(Color.parseColor("#777777"));
            mTypeTv.setTextColor(Color.parseColor("#777777"));
            mStateTv.setTextColor(Color.parseColor("#777777"));
            mHintCountLin.setTextColor(Color.parseColor("#777777"));
        }
    }

    /**
     * Builds a fresh record from the attachment store and the current view texts, then stores it
     * as a new or updated entry, notifies listeners and closes the screen.
     */
    public void saveDiary(){
        SdDiaryData tempData = new SdDiaryData();
        Map<String, List<String>> adds = SPUtils.getAddData();
        List<String> imgs = adds.get("IMG_ADD_DATA");
        // Paths are joined with "%%%": "a.jpg" then "b.jpg" give "a.jpg%%%b.jpg"; with no images
        // the field is left unset.
        for (String path : imgs) {
            String old = tempData.getImgData();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(old)) {
                tempData.setImgData(old + "%%%" + path);
            } else {
                tempData.setImgData(path);
            }
        }
        List<String> record = adds.get("VOICE_ADD_DATA");
        // Only the first voice and first video entry are kept.
        if (record.size() > 0) {
            tempData.setRecordData(record.get(0));
        }
        List<String> video = adds.get("VIDEO_ADD_DATA");
        if (video.size() > 0) {
            tempData.setVideoData(video.get(0));
        }
        tempData.setCreateTime(diaryDate);
        tempData.setTextData(mEditor.getText().toString());

        // With no tag, no music was chosen or loaded, and the music field is left unset; "背景音乐" is
        // stored as empty and any other tag as is.
        Object tag = mMusicTv.getTag();
        if (tag != null){
            String musicTag = tag.toString();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(musicTag) && musicTag.equals("背景音乐")){
                tempData.setMusicData("");
            }else {
                tempData.setMusicData(musicTag);
            }
        }
        // The type prompt is saved as "日常".
        tempData.setTextType(mTypeTv.getText().toString().equals("点击选择分类") ? "日常" : mTypeTv.getText().toString());
        tempData.setUpdateTime(diaryDate);
        tempData.setRemark1("0");
        // Compares the label text, so the state depends on this exact string matching the one set
        // elsewhere.
        if (mStateTv.getText().equals("分享到发现")){
            tempData.setState(1);
        }else {
            tempData.setState(0);
        }
        //设置uid
        tempData.setUid(StorageUtil.readUserId(ApplicationData.appContext));
        //设置位置和天气
        String loc = mLocTv.getText().toString();
        String weather = mWeatherTv.getText().toString();
        tempData.setTimeSite( (loc.equals("点击选择地点") ? "未知" :loc) + "%%%" + (weather.equals("点击选择天气") ? "未知" : weather ));
        // A new entry is inserted, queued for upload if a user is logged in, and the diary list is
        // told to refresh.
        if (editMode == DEFAULT_MODE){
            DBHelper.getInstance().addDiaryData(tempData);
            if (StorageUtil.readLoginStatus(ApplicationData.appContext)) UploadHelper.getInstance().needUploadData();
            EventPoster.postMessage("refresh_diary_fg", "", EventBus.getDefault());
        }else {
            //编辑
            tempData.setCreateTime(editingDiary.getCreateTime());
            tempData.setId(editingDiary.getId());
            tempData.setRemark(editingDiary.getRemark());
            tempData.setTextStyle(editingDiary.getTextStyle());
            tempData.setUpdateTime(new Date());
            DBHelper.getInstance().updateDiaryData(tempData);
            if (StorageUtil.readLoginStatus(ApplicationData.appContext)) UploadHelper.getInstance().needUploadData();
            EventBus.getDefault().post(new MessageEvent("AddDiaryActEdit", tempData));
        }
        //退出页面时隐藏软键盘
        try {
            InputMethodManager manager = ((InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 101:
                // 处理选择图像的返回结果
                if ( resultCode == RESULT_OK ) {
                    // The chosen paths are passed on as a "selectImgResult" event for subscribers.
                    ArrayList<String> selectPath = data.getStringArrayListExtra("select_result");
                    EventBus.getDefault().post(new MessageEvent("selectImgResult", selectPath)) ;
                }

                break;
            case 102:
                // For request 102 the result code picks the list to reload: 0 images, 1 videos, 2
                // voice.
                switch (resultCode){
                    case 0:
                        ((MediaAdapter)(mImgRv.getAdapter())).reloadData();
                        break;
                    case 1:
                        ((MediaAdapter)(mVideoRv.getAdapter())).reloadData();
                        break;
                    case 2:
                        ((MediaAdapter)(mVoiceRv.getAdapter())).reloadData();
                        break;
                }
                break;
            case 103:
                // 处理选择视频的返回结果
                if (resultCode == RESULT_OK) {
                    // Selected video paths are passed on as a "selectVideoResult" event.
                    ArrayList<String> selectPaths = data.getStringArrayListExtra("selectItems");
                    EventBus.getDefault().post(new MessageEvent("selectVideoResult", selectPaths)) ;
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // An open style popup is closed first, and the window alpha is restored to full.
        if (stylePopup != null && stylePopup.isShowing()){
            stylePopup.dismiss();
            UIUtils.backgroundAlpha(this,1.0f);
        }else {
            // With text present, leaving needs confirmation; confirming drops attachments, hides
            // the keyboard and closes, while cancelling keeps editing.
            if (!org.apache.commons.lang3.StringUtils.isBlank(mEditor.getText().toString())){
                SelectDialog.show(this,"退出","退出后编写内容会被清除，是否要退出编辑？",
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SPUtils.clearAddData();
                                //退出页面时隐藏软键盘
                                try {
                                    InputMethodManager manager = ((InputMethodManager)AddDiaryAct.this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                                    manager.hideSoftInputFromWindow(AddDiaryAct.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }catch (Exception e1){
                                    e1.printStackTrace();
                                }
                                finish();
                            }
                        },"取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

            }else {
                // With blank text the screen closes at once and the attachment store is emptied.
                super.onBackPressed();
                SPUtils.clearAddData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback started in initData or by the music dialog, drops event delivery and
        // empties the undo and redo history.
        if (player != null){
            player.stop();
        }
        EventBus.getDefault().unregister(this);
        historyHelper.undoHistory.clear();
        historyHelper.redoHistory.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode dims the window to half alpha; otherwise full alpha is restored, undoing any
        // dimming left by a popup.
        if (StorageUtil.readnight(this)){
            UIUtils.backgroundAlpha(this,0.5f);
        }else {
            UIUtils.backgroundAlpha(this,1.0f);
        }
    }
}
