/*
 * Handles a tap on a TypeAdapter row, acting on the entry's text. The add entry opens a text
 * dialog whose result is posted as a "TypeSelectAdapter" event. The edit entry flips the adapter's
 * editMode and redraws. Any category name is posted on EventBus, as "typeShow" outside "add" mode
 * or "TypeSelectAdapter" in it. Apart from the edit entry, every tap then calls the adapter's
 * callBack with null.
 */
package app.adapter;

import android.view.View;

import com.vallanex.softdiary.common.utils.DialogUtils;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class TypeItemClickListener implements View.OnClickListener {
    public final TypeAdapter.TypeViewHolder holder;
    public final String typeName;

    public TypeItemClickListener(TypeAdapter.TypeViewHolder holder, String typeName) {
        this.holder = holder;
        this.typeName = typeName;
    }

    @Override
    public void onClick(View v) {
        // The dialog only posts its text when the user confirms; the callback below runs right
        // after the dialog is opened, without waiting for that answer.
        if (typeName.equals("添加新分类")) {
            DialogUtils.getEditDialog(holder.adapter.context, new DialogUtils.IEnCall() {
                @Override
                public void onYes(String text) {
                    EventPoster.postMessage("TypeSelectAdapter", text,
                            EventBus.getDefault());
                }
            });
            // Exceptions from the callback are only logged; a null callBack ends here as a caught
            // NullPointerException.
            try {
                holder.adapter.callBack.onCallBack(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (typeName.equals("编辑分类")) {
            // Each tap on the edit entry flips the mode, and the full redraw lets every row switch
            // between count and delete icon.
            if (!holder.adapter.editMode) {
                holder.adapter.editMode = true;
                holder.adapter.notifyDataSetChanged();
            } else {
                holder.adapter.editMode = false;
                holder.adapter.notifyDataSetChanged();
            }
        } else {
            // In "add" mode the chosen category goes out under the same event name that the add
            // dialog uses, so one subscriber handles both typed and picked categories.
            if (!holder.adapter.mode.equals("add")) {
                EventBus.getDefault().post(new MessageEvent("typeShow", typeName));
            } else {
                EventBus.getDefault().post(new MessageEvent("TypeSelectAdapter", typeName));
            }
            try {
                holder.adapter.callBack.onCallBack(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
