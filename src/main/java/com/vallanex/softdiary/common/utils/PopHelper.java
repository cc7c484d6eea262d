/*
 * Builds and shows two bottom-anchored popups over an activity: a delete dialog with three choices
 * and a horizontally scrolling background-style picker. It also has helpers that show or hide the
 * soft keyboard. Showing a popup dims the activity to alpha 0.5 through UIUtils.backgroundAlpha,
 * and the close and result paths set it back to 1.0 before dismissing. The two delete choices send
 * a request through NetWorkHelper with the diary id and the stored user id. The callback then
 * removes the local diary row by id, or toasts the server message, and closes the popup either
 * way.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundAdapter;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 封装与弹窗相关的操作
 */
public class PopHelper {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, which
     * getInstance hands out.
     */
    private static PopHelper instance = new PopHelper();

    private PopHelper() {
    }

    public static PopHelper getInstance() {
        return instance;
    }

    /**
     * The context must be an Activity; any other context throws ClassCastException, which the
     * catch prints and swallows. The first pass hides the keyboard from the focused view's window
     * and the second from the decor view's window, so it is still hidden when no view holds focus.
     */
    public void hideInput(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((Activity) context).getWindow().peekDecorView();
            if (view != null) {
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * id names a view in the activity that serves only as the anchor for showAtLocation; deleteId
     * is captured by the button listeners and sent with each request. The shown window is returned
     * so the caller can dismiss it.
     */
    public PopupWindow showDeletePop(Activity activity, int id, Integer deleteId) {
        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.del_alert_layout, null);

        TextView delTV = popupWindow_view.findViewById(R.id.deal_del_diary);//彻底删除
        TextView mDeleteTV = popupWindow_view.findViewById(R.id.deal_mdelete_diary);//移入垃圾箱
        TextView mCancelTV = popupWindow_view.findViewById(R.id.deal_cancel_del_diary);//取消按钮

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height);
        // 绑定事件
        delTV.setOnClickListener(v -> {
            deleteDiary(deleteId, activity, popupWindow, v);
        });
        mDeleteTV.setOnClickListener(v -> {
            mdeleteDiary(deleteId, activity, popupWindow, v);
        });

        mCancelTV.setOnClickListener(v ->
                closeDeletePop(activity, popupWindow, v));
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.MenuAnimationStyle);

        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
        // With Gravity.BOTTOM the y offset lifts the popup from the bottom edge by the height from
        // VirtualkeyboardHeight.getBottomStatusHeight.
        popupWindow.showAtLocation((View) activity.findViewById(id),
                Gravity.BOTTOM, 0, VirtualkeyboardHeight.getBottomStatusHeight(activity));
        // Dimming happens after showing; closeDeletePop and both result handlers reset alpha to
        // 1.0.
        UIUtils.backgroundAlpha(activity, 0.5f);
        return popupWindow;
    }

    /**
     * Handler for the second button: sends id, uid and state "0", so deleteId 42 with stored uid 7
     * gives id=42, uid=7, state=0. A null deleteId is sent as the text "null". The response goes
     * to handleRemoteDeleteResult.
     */
    void mdeleteDiary(Integer deleteId, Activity activity, PopupWindow popupWindow, View v) {
        String param = String.valueOf(deleteId);
        String url = "http://203.0.113.10:8080/qing-1.0/diarydata/updatediarydata";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("id", param);
        // readUserId returns 0 when no user is stored, so uid is then sent as "0".
        requestParams.addBodyParameter("uid", StorageUtil.readUserId(activity) + "");
        requestParams.addBodyParameter("state", "0");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(activity, requestParams, false,
                result -> PopHelper.handleRemoteDeleteResult(deleteId, activity, popupWindow, result));
    }

    void closeDeletePop(Activity activity, PopupWindow popupWindow, View v) {
        UIUtils.backgroundAlpha(activity, 1.0f);
        popupWindow.dismiss();
    }

    /**
     * Handler for the first button: sends id and uid to a different endpoint and hands the
     * response to handleLocalDeleteResult, which deletes the local row without posting a refresh
     * event.
     */
    void deleteDiary(Integer deleteId, Activity activity, PopupWindow popupWindow, View v) {
        String param = String.valueOf(deleteId);
        String url = "http://203.0.113.10:8080/qing-1.0/diarydata/deletediarydata";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("id", param);
        requestParams.addBodyParameter("uid", StorageUtil.readUserId(activity) + "");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(activity, requestParams, false,
                result -> PopHelper.handleLocalDeleteResult(deleteId, activity, popupWindow, result));
    }

    /**
     * Focus is requested first so the EditText is the focused view that showSoftInput targets;
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    public void showInput(EditText mEditText, Context context) {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Unlike the delete popup, this window is created focusable, so the back key can dismiss it,
     * and the dismiss listener resets the dim on that path too. The adapter is attached before the
     * window is shown.
     */
    public PopupWindow showSelectStylePop(Activity activity, int id) {
        final BackgroundAdapter adapter = new BackgroundAdapter(activity);
        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.bg_alert_layout, null);
        ImageView backIV = popupWindow_view.findViewById(R.id.back_bg);//关闭按钮
        RecyclerView mRecyclerView = popupWindow_view.findViewById(R.id.bg_recycler_layout);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置适配器
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean focusable = true;
        PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height, focusable);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 绑定事件
        backIV.setOnClickListener(v -> onStyleCancelClick(activity, popupWindow, v));
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.MenuAnimationStyle);
        // Runs on every dismissal of this window, including the one made by the close button, so
        // alpha can be set to 1.0 twice with the same end result.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissStylePop(activity, popupWindow);
            }
        });
        popupWindow.showAtLocation((View) activity.findViewById(id),
                Gravity.BOTTOM, 0, VirtualkeyboardHeight.getBottomStatusHeight(activity));
        UIUtils.backgroundAlpha(activity, 0.5f);
        return popupWindow;
    }

    static void onStyleCancelClick(Activity activity, PopupWindow popupWindow, View v) {
        closeStylePop(activity, popupWindow, v);
    }

    static void dismissStylePop(Activity activity, PopupWindow popupWindow) {
        dismissStyle(activity, popupWindow);
    }

    private static void closeStylePop(Activity activity, PopupWindow popupWindow, View v) {
        UIUtils.backgroundAlpha(activity, 1.0f);
        popupWindow.dismiss();
    }

    private static void dismissStyle(Activity activity, PopupWindow popupWindow) {
        UIUtils.backgroundAlpha(activity, 1.0f);
        popupWindow.dismiss();
    }

    /**
     * On success, posts an autoRefresh MessageEvent on the default EventBus for its subscribers,
     * then deletes the local diary whose id is deleteId as a string, such as "42". On failure, the
     * server's message is shown in a short toast. Both branches undim and dismiss, so the popup
     * closes either way.
     */
    static void handleRemoteDeleteResult(Integer deleteId, Activity activity, PopupWindow popupWindow, Result result) {
        if (result.isSuccess()) {
            //删除成功
            //发送消息
            EventBus.getDefault().post(new MessageEvent("autoRefresh", ""));
            //删除本地日记
            SdDiaryDataDBHelper.getInstance().deleteById(String.valueOf(deleteId));
            UIUtils.backgroundAlpha(activity, 1.0f);
            popupWindow.dismiss();
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            UIUtils.backgroundAlpha(activity, 1.0f);
            popupWindow.dismiss();
        }
    }

    /**
     * Works like handleRemoteDeleteResult, except that no refresh event is posted on success.
     */
    static void handleLocalDeleteResult(Integer deleteId, Activity activity, PopupWindow popupWindow, Result result) {
        if (result.isSuccess()) {
            SdDiaryDataDBHelper.getInstance().deleteById(String.valueOf(deleteId));
            UIUtils.backgroundAlpha(activity, 1.0f);
            popupWindow.dismiss();
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            UIUtils.backgroundAlpha(activity, 1.0f);
            popupWindow.dismiss();
        }
    }
}
