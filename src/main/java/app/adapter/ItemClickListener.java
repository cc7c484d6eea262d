/*
 * Click handler for one text-list row: it forwards the row's text to the owning adapter's
 * callback, reached through the view holder, and prints and swallows any exception.
 */
package app.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final String text;
    public final TextListAdapter.TextViewHolder holder;

    public ItemClickListener(TextListAdapter.TextViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.adapter.callback.onResponse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
