/*
 * Backs a RecyclerView that shows a list of strings, one row per string inflated from
 * item_textlist. Binding attaches an ItemClickListener, so tapping a row passes its string to the
 * INetCallBack given at construction.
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

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> items;
    public NetWorkHelper.INetCallBack callback;

    /**
     * The context parameter is not kept; rows are inflated with the parent's context.
     */
    public TextListAdapter(Context context, List<String> items, NetWorkHelper.INetCallBack callBack) {
        this.items = items;
        this.callback = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_textlist, parent, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        String text = items.get(position);
        textViewHolder.textView.setText(text);
        // A new listener is set on every bind, so a recycled holder reports the text of its
        // current row.
        textViewHolder.textView.setOnClickListener(new ItemClickListener(textViewHolder, text));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so each holder captures the adapter that created it; ItemClickListener
     * reaches the callback through that reference.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextListAdapter adapter;
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.adapter = TextListAdapter.this;
            textView = itemView.findViewById(R.id.txt_item_name);
        }
    }
}
