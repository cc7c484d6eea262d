/*
 * Lists music by type: one row per distinct type, each row showing up to ten tappable song-title
 * tags wrapped into lines that fit the screen. Each bind filters the whole music list for the
 * row's type into "name%%%url" strings. These strings go to a TipSelectListener together with the
 * holder, and each tag's click listener is built with the tag's index i, so a tap maps back to its
 * song.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdMusic;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PhoneUtil;
import com.vallanex.softdiary.common.utils.PlayerUtils;
import com.vallanex.softdiary.view.customview.SearchTipsGroupView;
import com.vallanex.softdiary.view.customview.TipsItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MusicTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public List<SdMusic> musics = new ArrayList<>();
   public List<String> types = new ArrayList<>();
   public String currentType;
   public Context context;
   public PlayerUtils player;
   public NetWorkHelper.ICall callback;

   /**
    * Types are gathered in order of first appearance and repeats are skipped, so types A, B, A, C
    * give rows A, B, C. The given list is stored as is, not copied.
    */
   public MusicTipsAdapter(Context context, List<SdMusic> musicList, String currentType, PlayerUtils player, NetWorkHelper.ICall callback) {
      this.musics = musicList;
      this.currentType = currentType;
      ArrayList<String> typeList = new ArrayList<>();
      for (SdMusic music : musicList) {
         if (!typeList.contains(music.getType())) {
            typeList.add(music.getType());
         }
      }

      this.types = typeList;
      this.context = context;
      this.player = player;
      this.callback = callback;
   }

   @Override
   public int getItemCount() {
      return this.types.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MusicTipsAdapter.TipsViewHolder tipsHolder = (MusicTipsAdapter.TipsViewHolder)holder;
      String type = tipsHolder.adapter.types.get(position);
      tipsHolder.typeLabel.setText(type);
      //每一项为 "歌名%%%地址"
      ArrayList<String> urls = new ArrayList<>();
      for (SdMusic music : tipsHolder.adapter.musics) {
         if (type.equals(music.getType())) {
            urls.add(music.getName() + "%%%" + music.getMusicUrl());
         }
      }

      // Holders are recycled, so tags from the previously bound type are cleared before new ones
      // are built.
      tipsHolder.tipsGroup.removeAllViews();
      SearchTipsGroupView tipsGroup = tipsHolder.tipsGroup;
      MusicTipsAdapter adapter = tipsHolder.adapter;
      Context context = adapter.context;
      String currentType = adapter.currentType;
      TipSelectListener selectListener = new TipSelectListener(tipsHolder, urls);
      //最多显示10个标签
      ArrayList<String> titles = new ArrayList<>();
      for (String url : urls) {
         // The title is the text before the first "%%%". Because titles and urls follow the same
         // order, tag index i refers to urls entry i.
         titles.add(url.split("%%%")[0]);
         if (titles.size() == 10) {
            break;
         }
      }

      // The context must be an Activity, because the screen width is read from its window manager.
      DisplayMetrics dm = new DisplayMetrics();
      ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width = dm.widthPixels;
      int size = titles.size();
      if (size != 0) {
         LinearLayout.LayoutParams layoutParams = null;
         LinearLayout linearLayout = null;
         boolean newLine = true;
         int lineWidth = 0;
         // Tags are packed greedily by measured width plus 10 per tag, keeping a 300-pixel
         // reserve. For example, on a 1080-pixel screen with 300-pixel tags, the first tag reaches
         // 310, the second reaches 620 (920 fits), and the third reaches 930 (1230 is too wide),
         // so the line is flushed.
         for (int i = 0; i < size; i++) {
            if (newLine) {
               linearLayout = new LinearLayout(context);
               linearLayout.setOrientation(LinearLayout.HORIZONTAL);
               layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            View tipView = LayoutInflater.from(context).inflate(R.layout.item_music_tip, null);
            TextView textView = (TextView)tipView.findViewById(R.id.tips_text);
            // A tag is drawn highlighted, with white text and the pressed background, when the
            // name part of its entry equals currentType.
            if (currentType.equals(urls.get(i).split("%%%")[0])) {
               textView.setTextColor(Color.parseColor("#ffffff"));
               textView.setBackground(tipsGroup.getResources().getDrawable(R.drawable.btn_angle_circle_p));
               textView.setPadding(PhoneUtil.dp2px(context, 8.0F), PhoneUtil.dp2px(context, 8.0F), PhoneUtil.dp2px(context, 8.0F), PhoneUtil.dp2px(context, 8.0F));
            }

            textView.setText(titles.get(i));
            textView.setOnClickListener(new TipsItemClickListener(tipsGroup, selectListener, i));
            LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childLayoutParams.rightMargin = PhoneUtil.dp2px(context, 10.0F);
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineWidth = textView.getMeasuredWidth() + 10 + lineWidth;
            //当前行放不下时换行，重新放置这一项
            if (!newLine && lineWidth + 300 > width) {
               tipsGroup.addView(linearLayout, layoutParams);
               // Stepping i back makes the same tag be rebuilt as the first item of the next line.
               // A new line always accepts its first tag, so a tag wider than the screen still
               // gets a line of its own instead of looping.
               i--;
               newLine = true;
               lineWidth = 0;
            } else {
               linearLayout.addView(tipView, childLayoutParams);
               newLine = false;
            }
         }

         // The last, partly filled line is never flushed inside the loop, so it is added here.
         tipsGroup.addView(linearLayout, layoutParams);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_type, parent, false);
      return new MusicTipsAdapter.TipsViewHolder(this, view);
   }

   public static class TipsViewHolder extends RecyclerView.ViewHolder {
      public final MusicTipsAdapter adapter;
      public TextView typeLabel;
      public SearchTipsGroupView tipsGroup;

      public TipsViewHolder(MusicTipsAdapter adapter, View itemView) {
         super(itemView);
         this.adapter = adapter;
         this.typeLabel = (TextView)itemView.findViewById(R.id.title);
         this.tipsGroup = (SearchTipsGroupView)itemView.findViewById(R.id.tips_item);
      }
   }
}
