/*
 * Posts the tapped weather label as a "weatherInfo" EventBus event, then calls the adapter's
 * callback with null.
 */
package app.adapter;

import android.view.View;

import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WeatherClickListener implements View.OnClickListener {
    public final WeatherAdapter.WeatherViewHolder holder;
    public final int position;

    public WeatherClickListener(WeatherAdapter.WeatherViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The label is looked up at click time from the adapter's list, at the position saved when
        // the row was bound.
        EventBus.getDefault().post(new MessageEvent("weatherInfo", holder.adapter.weathers.get(position)));
        try {
            // Exceptions from the callback, including a null callBack, are only logged, and the
            // event has already been posted by then.
            holder.adapter.callBack.onCallBack(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
