/*
 * Offers three ways to set a place from a bottom dialog, and broadcasts the choice as an
 * EventPoster message tagged "LocDialog". The auto option asks for fine location permission, then
 * starts a Baidu LocationClient. Its listener posts the first non-blank place, requests weather
 * for that fix's city and closes the dialog. The custom option hides this dialog behind an input
 * dialog; the confirmed text is posted and also used as the weather city. The clear option posts a
 * fixed prompt text instead. getWeather posts the first live weather entry as a "weatherInfo"
 * MessageEvent, and dismiss stops any running location client.
 */
package com.vallanex.softdiary.view.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.WeatherInfo;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PopHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionRequest;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LocDialog extends Dialog {
    Context mContext;
    public TextView mAutoTv;
    public TextView mCustomTv;
    public TextView mClearTv;
    /**
     * Null until the first granted auto-location tap. Each later tap builds a new client, and both
     * the listener and dismiss stop whichever client this field holds at that moment.
     */
    public LocationClient locationClient;

    public LocDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locdialog);

        mAutoTv = findViewById(R.id.persontxt);
        mCustomTv = findViewById(R.id.workout);
        mClearTv = findViewById(R.id.iotxt);

        mAutoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location starts only from onGranted; a denial runs the empty onDenied and leaves
                // the dialog open.
                PermissionManager manager = PermissionManager.with(mContext);
                PermissionRequest.Builder builder = new PermissionRequest.Builder();
                builder.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                manager.request(builder.build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                initLocationOption();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });
            }
        });
        mCustomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide rather than dismiss keeps this dialog and any location client alive until
                // confirm calls dismiss below. Cancel only closes the input dialog.
                hide();

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.addtxt_inset, null);

                TextView cancelTv = contentView.findViewById(R.id.cancel);

                TextView title = contentView.findViewById(R.id.title);
                title.setText("请输入自定义分类：");

                final EditText inputEdit = contentView.findViewById(R.id.inputbox);

                TextView confirmTv = contentView.findViewById(R.id.color);


                final Dialog dialog = builder.create();
                dialog.show();
                // The custom view is set after show, once the window exists, and replaces the
                // AlertDialog's own layout.
                dialog.getWindow().setContentView(contentView);
                // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field.
                // Clearing it lets the soft keyboard open for inputbox.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                cancelTv.setOnClickListener(v -> dialog.dismiss());
                confirmTv.setOnClickListener(v -> {
                    String txt = inputEdit.getText().toString();
                    // Blank or whitespace-only input is ignored, and both dialogs stay open.
                    if (StringUtils.isBlank(txt)) {
                        return;
                    }
                    // The keyboard is hidden through the decor view's window token before the
                    // dialog goes away. peekDecorView returns null if no decor view was made, and
                    // that step is then skipped.
                    View localView = dialog.getWindow().peekDecorView();
                    if (localView != null) {
                        try {
                            InputMethodManager im = (InputMethodManager) ApplicationData.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    PopHelper.getInstance().hideInput(mContext);

                    // The typed text serves as both the place and the weather city: typing
                    // "Hangzhou" posts "Hangzhou" and sends city=Hangzhou.
                    EventPoster.postMessage("LocDialog", txt, EventBus.getDefault());
                    getWeather(txt);

                    dialog.dismiss();
                    // This is the class's own dismiss, so a location client left from an earlier
                    // auto tap is stopped too.
                    dismiss();
                });
            }
        });
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // Posts the fixed prompt text under the same tag used for real places, and no
                // weather request is made.
                EventPoster.postMessage("LocDialog", "点击选择地点", EventBus.getDefault());
            }
        });
    }

    public void getWeather(String location) {
        // The city parameter takes whatever the caller passes: either typed text or the city from
        // a location result.
        RequestParams params = NetWorkHelper.getInstance().getXParams("https://restapi.amap.com/v3/weather/weatherInfo?city=" + location + "&key=YOUR_AMAP_KEY");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only the weather of lives[0] is posted. An empty or missing lives list
                    // throws inside the try and is logged, so nothing is posted.
                    WeatherInfo weatherBean = DataParseTools.gson.fromJson(result, WeatherInfo.class);

                    EventBus.getDefault().post(new MessageEvent("weatherInfo", weatherBean.getLives().get(0).getWeather()));
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            // A failed request posts nothing; only cancellation and completion are logged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }

    private void initLocationOption() {
        // A second tap replaces the client, so the first one is stopped here.
        if (locationClient != null) {
            locationClient.stop();
        }
        try {
            locationClient = new LocationClient(ApplicationData.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();

        // The listener is an inner class so it can stop locationClient and dismiss this dialog.
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，gcj02：国测局坐标
        option.setCoorType("gcj02");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        //是否需要地址信息
        option.setIsNeedAddress(true);
        //是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        //是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        //stop时不杀死定位服务进程
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        //是否需要当前位置周边POI信息
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        //使用gps
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, 1);
        //设置locationClientOption
        locationClient.setLocOption(option);
        // With the 1000 ms scan span, reports keep coming until the listener accepts a place or
        // dismiss stops the client.
        locationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            // The location description is preferred, and the full address is the fallback. With an
            // empty description and address "X", place becomes "X". If both are blank, this report
            // is dropped and a later report is tried.
            String place = bdLocation.getLocationDescribe();
            if (!StringUtils.isNotEmpty(place)) {
                place = bdLocation.getAddrStr();
            }
            if (StringUtils.isBlank(place)) {
                return;
            }

            // One position is enough: the client stops here instead of reporting every second.
            locationClient.stop();
            EventPoster.postMessage("LocDialog", place, EventBus.getDefault());
            // Weather is requested for the city of this fix, not for the posted place text.
            getWeather(bdLocation.getCity());

            dismiss();
        }
    }

    /** Scanning ends with the dialog: a place found later would replace the one typed or cleared. */
    @Override
    public void dismiss() {
        super.dismiss();
        // Null when auto location was never granted while this dialog existed.
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
