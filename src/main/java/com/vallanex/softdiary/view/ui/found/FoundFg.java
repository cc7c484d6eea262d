/*
 * Hosts a pager whose three pages are NewestFg, HotFg and MySonFg, with a tab indicator above it
 * and a rank spinner that shows only on the second page. initData registers the fragment on the
 * default EventBus and builds the pager, and onDestroy unregisters it. A theme event recolours the
 * bottom bar and rebuilds the child fragments and adapter, so it relies on the fragments list that
 * initData created. Pager moves go through onPageSelected, which keeps the spinner, indicator and
 * pager position in step, and spinner picks are re-posted on the bus as text.
 */
package com.vallanex.softdiary.view.ui.found;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapter.FragmentListAdapter;

import butterknife.BindView;

import com.bilibili.magicasakura.widgets.TintRelativeLayout;
import com.kongzue.dialog.v2.MessageDialog;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.vallanex.softdiary.view.customview.MorePreloadViewPager;
import com.vallanex.softdiary.view.ui.found.son.HotFg;
import com.vallanex.softdiary.view.ui.found.son.MySonFg;
import com.vallanex.softdiary.view.ui.found.son.NewestFg;

import navigator.TabTitleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundFg extends BaseFragment implements MorePreloadViewPager.PageChangeListener {

    /**
     * Bottom bar whose background follows the current theme, either a literal colour or a theme
     * colour resource.
     */
    @BindView(R.id.bottom)
    public TintRelativeLayout bottom;

    /**
     * Labels given to the spinner's ArrayAdapter in initView; they are the same three labels as
     * spinnerItems.
     */
    public List<String> rankTitles = null;
    public List<String> spinnerItems = new LinkedList<>(Arrays.asList("总榜", "月榜", "日榜"));
    /**
     * Resource id of the current theme colour, filled from CommonUtils once a theme is found; null
     * until then.
     */
    public Integer themeColorId = null;
    public ArrayList<Fragment> fragments;
    public FragmentListAdapter pagerAdapter;
    /**
     * Kept so that onDestroy unregisters from the same bus that initData registered on; null means
     * initData never ran.
     */
    public EventBus eventBus = null;

    @BindView(R.id.viewpager)
    public MorePreloadViewPager viewPager;
    @BindView(R.id.spinner1)
    public NiceSpinner spinner1;
    @BindView(R.id.idm)
    public MagicIndicator mMi;
    @BindView(R.id.wt_iv)
    public ImageView mWtIv;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeColorEvent(MessageEvent message) {
        // Only style messages are handled and all others on the bus are ignored; for example,
        // message style with object color passes both checks.
        if (!message.getMessage().startsWith("style"))
            return;

        String obj = (String) message.getObj();
        if (obj.equals("color")) {
            Integer theme = ThemeHelper.getTheme(getActivity());
            String newtheme = CommonUtils.getTheme(getActivity());
            // Both theme lookups must succeed, or the event changes nothing.
            if (theme != null && StringUtils.isNotEmpty(newtheme)) {
                themeColorId = CommonUtils.getThemeColorId(getActivity(), newtheme);

                // Orange is applied as a fixed colour; every other theme uses the resource id
                // looked up just above.
                if (newtheme.equals("orange"))
                    bottom.setBackgroundColor(Color.parseColor("#FF9800"));
                else
                    bottom.setBackgroundResource(themeColorId);

                //初始化fragment
                fragments.clear();
                fragments.add(new NewestFg());
                fragments.add(new HotFg());
                fragments.add(new MySonFg());
                FragmentManager supportFragmentManager = getChildFragmentManager();
                // A new adapter over the rebuilt list replaces the old one, so the pager is handed
                // the new child fragment instances.
                pagerAdapter = new FragmentListAdapter(supportFragmentManager, fragments);

                viewPager.setAdapter(pagerAdapter);
                // With three pages, a limit of 2 keeps every page loaded whichever one is
                // selected; for example, from page 0, pages 1 and 2 both stay alive.
                viewPager.setOffscreenPageLimit(2);
                pagerAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onPageSelected(int page) {
        // Index 1 is HotFg, the page that uses the rank spinner; INVISIBLE rather than GONE keeps
        // the layout from shifting.
        if (page == 1)
            spinner1.setVisibility(View.VISIBLE);
        else
            spinner1.setVisibility(View.INVISIBLE);
        // Forwarding the index keeps the tab indicator in step with swipes.
        mMi.onPageSelected(page);
        viewPager.setCurrentItem(page);
        setCurrentPage(page);
    }

    /**
     * Refreshes themeColorId when a non-orange theme is set, since orange uses a literal colour,
     * then moves the pager to page i.
     */
    public final void setCurrentPage(int i) {
        Integer theme = ThemeHelper.getTheme(getActivity());
        String newtheme = CommonUtils.getTheme(getActivity());
        if (theme != null && StringUtils.isNotEmpty(newtheme)) {
            if (!"orange".equals(newtheme)) {
                themeColorId = CommonUtils.getThemeColorId(getActivity(), newtheme);
            }
        }
        viewPager.setCurrentItem(i);
    }

    @Override
    public int getContentId() {
        // Applies the font scale as a side effect before handing back the layout id.
        ApplicationData.applyFontScale(getContext());
        return R.layout.fg_found;
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        // The check prevents a second registration, which EventBus rejects with an exception if
        // initData runs again.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        fragments = new ArrayList<Fragment>();
        fragments.add(new NewestFg());
        fragments.add(new HotFg());
        fragments.add(new MySonFg());
        FragmentManager supportFragmentManager = getChildFragmentManager();
        pagerAdapter = new FragmentListAdapter(supportFragmentManager, fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // Starts on the first page, which also seeds themeColorId for non-orange themes.
        setCurrentPage(0);
    }

    @Override
    public void initView() {
        Context c = getActivity();
        rankTitles = new ArrayList();
        rankTitles.add("总榜");
        rankTitles.add("月榜");
        rankTitles.add("日榜");

        ArrayAdapter arrayAdapter = new ArrayAdapter(c, android.R.layout.simple_spinner_dropdown_item, rankTitles);
        spinner1.setAdapter(arrayAdapter);
        // After the ArrayAdapter is set, attachDataSource gives the spinner spinnerItems as its
        // data.
        spinner1.attachDataSource(spinnerItems);
        spinner1.setBackgroundResource(R.drawable.bg_rank_spinner);
        spinner1.setTextColor(Color.parseColor("#FFFFFF"));
        spinner1.setTextSize(14);

        ArrayList<String> tabSet = new ArrayList<>();
        tabSet.add("最新");
        tabSet.add("热门");
        tabSet.add("我的");
        Context context = getContext();
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // The three titles are in the same order as the pages in fragments, so tab i matches page
        // i.
        TabTitleAdapter adapter = new TabTitleAdapter(this, tabSet);
        commonNavigator.setAdapter(adapter);
        mMi.setNavigator(commonNavigator);
    }

    @Override
    public void initListen() {
        // Pager changes call back into onPageSelected.
        viewPager.setOnPageChangeListener(this);
        spinner1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Posts the selected label, not its index, under the key spinner1_item on the
                // default bus.
                EventPoster.postMessage("spinner1_item", parent.getItemAtPosition(position).toString(),
                        EventBus.getDefault());
            }
        });
        mWtIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed informational dialog about this section.
                MessageDialog.show(getContext(), "发现", "      发现功能是一个仅能进行点赞，无法评论的小社区。在这里您可以畅所欲言，如发布您的心情，经历等等。\n\n（在撰写日记时选择公开到发现，即可发布您的日记到发现）");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because eventBus is only set in initData.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

}
