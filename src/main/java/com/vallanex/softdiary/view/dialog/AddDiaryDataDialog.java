/*
 * Offers three rows for adding images, a video or a voice recording to a diary entry. Each row
 * checks the limit saved in SPUtils, requests permissions, hides the dialog and opens a picker or
 * the recorder. Results come back as EventBus MessageEvents to selectResult, which saves the paths
 * with SPUtils. selectSuccess then reloads the matching RecyclerView adapter and dismisses the
 * dialog. hide() keeps the dialog alive and its subscription registered, because onStop, which
 * unregisters, runs only on dismiss.
 */
package com.vallanex.softdiary.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionRequest;

import com.lcw.library.imagepicker.ImagePicker;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.GlideLoader;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.common.videoeditor.te.soundrecorder.dialog.RecordPop;
import com.vallanex.softdiary.common.videoeditor.ui.activity.TrimVideoActivityVideo;
import com.vallanex.softdiary.view.base.DelayedTask;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des: 日记添加数据  图片/视频/录音 Dialog
 */

public class AddDiaryDataDialog extends AppCompatDialog {

    /**
     * Must be an Activity, since it is cast to Activity for pickers, dimming and the record popup.
     */
    private Context mContext;
    private LinearLayout mImageRow,mVoiceRow,mVideoRow;
    public static final int REQUEST_IMAGE = 101;
    /**
     * Maximum number of images stored at once. It is static and not final.
     */
    public static int IMAGE_COUNT = 12;
    public static final int REQUEST_SELECT_IMAGES_CODE = 103;
    /**
     * Gate that drops repeated "selectImgResult" events for one second after one is handled.
     */
    private boolean mCanTakeImages = true;
    /**
     * Their adapters must be MediaAdapter instances, since selectSuccess casts them.
     */
    public RecyclerView mImgRv,mVideoRv,mVoiceRv;
    /**
     * Set when the recorder opens. It is read by onBackPressed and by the "recordResult" event.
     */
    public PopupWindow recordPop;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public AddDiaryDataDialog(Context mContext,RecyclerView imgRv,RecyclerView videoRv,RecyclerView voiceRv) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
        this.mImgRv = imgRv;
        this.mVideoRv = videoRv;
        this.mVoiceRv = voiceRv;
    }

    @Override
    public void onBackPressed(){
        //点击返回键
        if(recordPop != null && recordPop.isShowing()) {
            UIUtils.backgroundAlpha((Activity) mContext, 1f);
            recordPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.layout_add_diary_data_dialog);
        // Stays registered until onStop, so events arrive while the dialog is only hidden.
        EventBus.getDefault().register(this);
        mImageRow = findViewById(R.id.ilin);
        mVoiceRow = findViewById(R.id.vilin);
        mVideoRow = findViewById(R.id.vdin);
        //点击图片行
        mImageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否超过了选择上限
                List<String> imgList = (List<String>) SPUtils.getAddData().get("IMG_ADD_DATA");
                // A missing list allows the full 12. With 5 images stored, 7 more may be picked.
                final int selectSize = ((imgList == null) ? IMAGE_COUNT : IMAGE_COUNT - imgList.size());
                if (selectSize == 0) {
                    ToastUtil.showToast(mContext,"一次只能选择" + IMAGE_COUNT + "张图片哦，请您编辑后再选择");
                } else {
                    showReqPerussionDiaog(mContext, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            hide();
                            FileCommon.createFolder();
                            MultiImageSelector selector = MultiImageSelector.create();
                            selector.showCamera(true);
                            // Limits the picker to the remaining slots.
                            selector.count(selectSize);
                            //多选模式
                            selector.multi();
                            // The selector opens only when read access is held, so it is requested too.
                            selector.start((Activity) mContext, REQUEST_IMAGE);
                        }
                        @Override
                        public void onDenied(List<String> deniedList) {
                            ToastUtil.showToast(mContext,"请您赋予APP读取权限");
                        }
                    },"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE");
                }
            }
        });
        //选择视频
        mVideoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReqPerussionDiaog(mContext, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        hide();
                        FileCommon.createFolder();
                        List<String> videoList = (List<String>) SPUtils.getAddData().get("VIDEO_ADD_DATA");
                        // As in the image branch, an absent video list counts as empty.
                        if (videoList != null && videoList.size() > 0) {
                            ToastUtil.showToast(mContext, "一次只能选择1个视频哦，请您编辑后再选择");
                        } else {
                            // showImage(false) with showVideo(true) lists only videos. The result
                            // comes back as a "selectVideoResult" event.
                            ImagePicker.getInstance().setTitle("日记").setSingleType(false).showImage(false).showCamera(true).showVideo(true)
                                    .setImageLoader(new GlideLoader()).start((Activity) mContext, REQUEST_SELECT_IMAGES_CODE);
                        }
                    }
                    @Override
                    public void onDenied(List<String> deniedList) {
                        ToastUtil.showToast(mContext,"请您赋予APP读取权限");
                    }
                },"android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });
        //点击音频行
        mVoiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已经存了一个语音了
                List<String> voiceList = (List<String>) SPUtils.getAddData().get("VOICE_ADD_DATA");
                int size = 0;
                if (voiceList != null) {
                    size = voiceList.size();
                }
                if (size == 1) {
                    ToastUtil.showToast(mContext, "一篇日记只能有一个录音哦，请您编辑后再选择");
                } else {
                    showReqPerussionDiaog(mContext, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // On API 23 and up, the first grant only records the flag and shows a
                            // toast, so the user must tap again to open the recorder. Below API 23
                            // the recorder opens at once.
                            if (org.apache.commons.lang3.StringUtils.isBlank(SPUtils.getData("showReqPerussionDiad")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                SPUtils.putData("showReqPerussionDiad", "1");
                                ToastUtil.showToast(mContext, "录音权限授权成功");
                            } else {
                                hide();
                                FileCommon.createFolder();
                                // The popup is anchored to the activity's content view, and
                                // background dimming to 0.5 marks it as modal.
                                recordPop = RecordPop.getRecordPop(mContext,((Activity) mContext).findViewById(R.id.assist_activity_content));
                                UIUtils.backgroundAlpha((Activity) mContext, 0.5f);
                            }
                        }
                        @Override
                        public void onDenied(List<String> deniedList) {
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
                }
            }
        });
    }

    /**
     * Ends the one-second window after a handled "selectImgResult" (run by DelayedTask).
     */
    public static void onDelayed(AddDiaryDataDialog dialog) {
        dialog.mCanTakeImages = true;
    }

    /**
     * Sends all given permissions in one request; the outcome is delivered to callback.
     */
    public static void showReqPerussionDiaog(Context context,PermissionCallback callback,String... permissions) {
        PermissionManager manager = PermissionManager.with(context);
        //权限可以一次性传入多个
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions = permissions;
        manager.request(builder.build(),
                callback);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectResult(MessageEvent event){
        String eventType = event.getMessage();
        switch (eventType) {
            case "selectImgResult":
                //选择图片的回调
                List<String> paths = (List<String>) event.getObj();
                //避免短时间内重复处理，1秒后恢复
                if (mCanTakeImages) {
                    mCanTakeImages = false;
                    // Paths are appended one at a time to the stored image list.
                    for (String path : paths) {
                        SPUtils.setAddData("IMG_ADD_DATA",path);
                    }
                    selectSuccess("IMG_ADD_DATA");
                    mHandler.postDelayed(new DelayedTask(this),1000);
                }
                break;
            case "selectVideoResult":
                //选择视频的回调
                List<String> videoPath = (List<String>) event.getObj();
                Intent intent = new Intent(mContext, TrimVideoActivityVideo.class);
                // Only the first selected video is passed on. It is saved later, when the trim
                // activity sends "trimVideoResult".
                intent.putExtra("videoPath", videoPath.get(0));
                mContext.startActivity(intent);
                break;
            case "trimVideoResult":
                //对视频编辑结束的回调
                SPUtils.setAddData("VIDEO_ADD_DATA",(String) event.getObj());
                selectSuccess("VIDEO_ADD_DATA");
                break;
            case "recordResult":
                //录音结果的回调
                recordPop.dismiss();
                SPUtils.setAddData("VOICE_ADD_DATA",(String) event.getObj());
                selectSuccess("VOICE_ADD_DATA");
                break;
        }
    }

    //选择图片 视频 音频完成后的逻辑处理
    public void selectSuccess(String dataType) {
        // An unknown dataType reloads nothing but still dismisses the dialog.
        switch (dataType){
            case "IMG_ADD_DATA":
                MediaAdapter photoAdapter = (MediaAdapter) mImgRv.getAdapter();
                photoAdapter.reloadData();
                break;
            case "VIDEO_ADD_DATA":
                MediaAdapter videoAdapter = (MediaAdapter) mVideoRv.getAdapter();
                videoAdapter.reloadData();
                break;
            case "VOICE_ADD_DATA":
                MediaAdapter voiceAdapter = (MediaAdapter) mVoiceRv.getAdapter();
                voiceAdapter.reloadData();
                break;
        }
        // Dismissing triggers onStop, which unregisters the dialog from EventBus.
        dismiss();
    }

}
