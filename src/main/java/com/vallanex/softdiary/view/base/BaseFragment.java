/*
 * Base fragment with a fixed setup order. onCreateView inflates getContentId without attaching it
 * and keeps the root. onViewCreated then binds ButterKnife to that root and calls initView,
 * initListen, initData and processLogic, printing any exception. This order differs from BaseAct,
 * where initData runs before initView. The binding is released in onDetach, and getViewById
 * searches the same root.
 */
package com.vallanex.softdiary.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** 碎片基类
 *
 */

public abstract class BaseFragment extends Fragment {

    private View root = null;
    private Unbinder unbinder;

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    @LayoutRes
    public abstract int getContentId();

    /**
     * 获取名称
     */
    public String getName() {
        // Returns the fully qualified name of the concrete subclass.
        return this.getClass().getName();
    }


    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化监听事件
     */
    public abstract void initListen();

    /**
     * 做一些逻辑动作
     */
    public abstract void processLogic() throws Exception;

    /**
     * 快速搜索View
     *
     * @param widgetId id
     * @param <VT> 范类型
     * @return 指定类型的View
     */
    @SuppressWarnings("unchecked")
    public <VT> VT getViewById(int widgetId) {
        // Null before onCreateView has run. The cast is unchecked, so a wrong VT fails only where
        // the result is used as that type.
        if (root == null) {
            return null;
        }
        return (VT) root.findViewById(widgetId);
    }


    /**
     * 创建视图
     * @param inflater inflater
     * @param container 容器
     * @param savedInstanceState 实例状态
     * @return 视图
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return root = inflater.inflate(getContentId(), container, false);
    }

    // 当碎片和父活动分离的时候，调用
    @Override
    public void onDetach() {
        // The null check covers a fragment detached before onViewCreated ran, or whose bind threw.
        super.onDetach();
        // 解除绑定
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 当视图创建好的时候调用
     *
     * @param view 创建的视图
     * @param savedInstanceState 实例状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{

            // Binds against the root saved in onCreateView, which is the same view passed in here.
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListen();
            initData(savedInstanceState);
            // processLogic may throw a checked Exception. Like the other steps, it lands in the
            // catch below and is only printed.
            processLogic();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivity(Class<? extends AppCompatActivity> activityClass) {
        // getContext() returns null once the fragment is detached, so call this only while it is
        // attached.
        startActivity(new Intent(getContext(), activityClass));
    }

    /**
     * 返回监听器
     */
    public interface OnBackListener {
        /**
         * 处理按下返回键的操作
         * @return 是否进行处理
         */
        boolean onBackPressed();
    }

}
