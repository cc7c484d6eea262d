/*
 * Shows six fixed weather labels in a list and reuses the category item layout for each row. A tap
 * is handled by WeatherClickListener, which posts the label on EventBus and then notifies the
 * callback given here.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气列表适配器
 */
public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed label order; WeatherClickListener looks up labels by the positions bound from this
     * list.
     */
    public List<String> weathers;

    public NetWorkHelper.ICallBack callBack;

    /**
     * The context argument is not stored; only the callback is kept, for WeatherClickListener.
     */
    public WeatherAdapter(Context context, NetWorkHelper.ICallBack callBack) {
        weathers = new ArrayList<>();
        weathers.add("晴");
        weathers.add("雨");
        weathers.add("阴");
        weathers.add("雪");
        weathers.add("雾");
        weathers.add("多云");
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return weathers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final WeatherViewHolder holder = (WeatherViewHolder) viewHolder;
        holder.weatherView.setText(holder.adapter.weathers.get(position));
        // The listener keeps the position given at bind time, and onClick later reads the label at
        // that position.
        holder.weatherView.setOnClickListener(new WeatherClickListener(holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The category item layout is reused, and only its type_name text view is filled, as
        // WeatherViewHolder shows.
        View itemView = (View) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_type, viewGroup, false);
        return new WeatherViewHolder(itemView);
    }

    public class WeatherViewHolder extends RecyclerView.ViewHolder {

        WeatherAdapter adapter;
        public TextView weatherView;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            weatherView = (TextView) itemView.findViewById(R.id.type_name);
            this.adapter = WeatherAdapter.this;
        }
    }
}
