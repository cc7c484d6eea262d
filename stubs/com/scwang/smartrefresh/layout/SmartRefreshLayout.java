// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a vertical
// layout of header, content and footer. Pulling the content down past the header height (or
// autoRefresh) refreshes; pulling up at the end of the content, or scrolling to its end when auto
// load-more is on, loads more. Each stays busy until the caller finishes it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * This stub moves the header and footer instantly by resizing or hiding them, whereas
 * SmartRefreshLayout animates the pull, the rebound and the finish.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private BezierRadarHeader header;
    private ProgressBar footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /** null: load-more is on once a listener is set. */
    private Boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final int headerHeight = DensityUtil.dp2px(80);
    private final int touchSlop;
    private float downY;
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (enableAutoLoadMore && content != null && content.canScrollVertically(-1)
                    && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only a BezierRadarHeader child is taken as the header, whereas the real layout
            // accepts any RefreshHeader implementation placed in the XML.
            if (getChildAt(i) instanceof BezierRadarHeader) {
                header = (BezierRadarHeader) getChildAt(i);
                removeViewAt(i);
                break;
            }
        }
        if (header == null) {
            header = new BezierRadarHeader(getContext());
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        View content = content();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        footer = new ProgressBar(getContext());
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1))) {
                dragDirection = 1;
            } else if (dy < -touchSlop && loadMoreEnabled() && (content == null || !content.canScrollVertically(1))) {
                dragDirection = -1;
            }
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = (ev.getY() - downY) / 2f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !refreshing && !loading) {
                    onInterceptTouchEvent(ev);
                }
                if (dragDirection > 0) {
                    setHeaderHeight((int) Math.max(0, Math.min(pulled, 2 * headerHeight)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection > 0) {
                    if (pulled >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh(false);
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (dragDirection < 0 && -pulled >= headerHeight / 2f) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        if (header != null) {
            header.getLayoutParams().height = height;
            header.requestLayout();
        }
    }

    private boolean loadMoreEnabled() {
        return enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
    }

    private boolean startRefresh(boolean posted) {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        setHeaderHeight(headerHeight);
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        };
        if (posted) {
            post(notify);
        } else {
            notify.run();
        }
        return true;
    }

    private void startLoadMore() {
        if (refreshing || loading || !loadMoreEnabled() || loadMoreListener == null) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return startRefresh(true);
    }

    @Override
    public RefreshLayout setPrimaryColors(int... primaryColors) {
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }
}
