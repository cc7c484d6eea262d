/*
 * Carries a tips row's holder and its "name%%%url" entries in tag order, so a tag index can be
 * looked up in the same list the tags were built from.
 */
package app.adapter;

import com.vallanex.softdiary.view.customview.SearchTipsGroupView;

import java.util.List;

public class TipSelectListener implements SearchTipsGroupView.TipsItem {
   public final MusicTipsAdapter.TipsViewHolder holder;
   public final List<String> urls;

   public TipSelectListener(MusicTipsAdapter.TipsViewHolder holder, List<String> urls) {
      this.holder = holder;
      this.urls = urls;
   }
}
