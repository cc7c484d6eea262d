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
import androidx.appcompat.app.h_2;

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

import httpcallback.RequestCallback;
import httpclient.HttpClientFactory;
import permissions.PermissionCallback;
import permissions.PermissionManager;
import permissions.PermissionRequest;

import java.util.List;

import org.apache.commons.lang3.b_2;
import org.greenrobot.eventbus.a_2;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class LocDialog extends Dialog {
    Context mContext;
    public TextView mAutoTv;
    public TextView mCustomTv;
    public TextView mClearTv;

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
                PermissionManager manager = PermissionManager.with(mContext);
                PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
                builder.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                manager.requestPermissions(builder.build(), new PermissionCallback() {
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
                hide();

                final h_2.a_2 builder = new h_2.a_2(mContext);
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.addtxt_inset, null);

                TextView btnS = view2.findViewById(R.id.cancel);

                TextView title = view2.findViewById(R.id.title);
                title.setText("请输入自定义分类：");

                final EditText editSet = view2.findViewById(R.id.inputbox);

                TextView tv = view2.findViewById(R.id.color);


                final Dialog dialog = builder.a();
                dialog.show();
                dialog.getWindow().setContentView(view2);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                btnS.setOnClickListener(v -> dialog.dismiss());
                tv.setOnClickListener(v -> {
                    String txt = editSet.getText().toString();
                    if (b_2.b(txt)) {
                        return;
                    }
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

                    EventPoster.postMessage("LocDialog", txt, a_2.b());
                    getWeather(txt);

                    dialog.dismiss();
                    dismiss();
                });
            }
        });
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                EventPoster.postMessage("LocDialog", "点击选择地点", a_2.b());
            }
        });
    }

    public void getWeather(String location) {
        RequestParams params = NetWorkHelper.getInstance().getXParams("https://restapi.amap.com/v3/weather/weatherInfo?city=" + location + "&key=YOUR_AMAP_KEY");
        HttpClientFactory.http().send(HttpMethod.GET, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    WeatherInfo weatherBean = DataParseTools.gson.fromJson(result, WeatherInfo.class);

                    a_2.b().g(new MessageEvent("weatherInfo", weatherBean.getLives().get(0).getWeather()));
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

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
        LocationClient locationClient = null;
        try {
            locationClient = new LocationClient(ApplicationData.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();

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
        locationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            String res = bdLocation.getLocationDescribe();
            if (!b_2.e(res)) {
                res = bdLocation.getAddrStr();
            }
            if (b_2.b(res)) {
                return;
            }

            EventPoster.postMessage("LocDialog", res, a_2.b());
            getWeather(bdLocation.getCity());

            dismiss();
        }
    }
}
