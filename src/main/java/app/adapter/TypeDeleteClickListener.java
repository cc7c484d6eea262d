/*
 * Deletes a category after the user confirms it in a dialog, then rebuilds the adapter's list from
 * the database. The rebuild uses the same entry layout as the matching TypeAdapter constructor and
 * redraws every row.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.db.DBHelper;

public class TypeDeleteClickListener implements View.OnClickListener {
    public final TypeAdapter.TypeViewHolder holder;
    public final String typeName;

    public TypeDeleteClickListener(TypeAdapter.TypeViewHolder holder, String typeName) {
        this.holder = holder;
        this.typeName = typeName;
    }

    @Override
    public void onClick(View v) {
        // "日常" is the default category and cannot be deleted; only a toast is shown and no dialog
        // opens.
        if (typeName.equals("日常")) {
            ToastUtil.showToast(holder.adapter.context, "日常分类为默认分类，暂不支持删除哦~");
            return;
        }
        // All work happens in the confirm callback; choosing cancel leaves the list and database
        // unchanged.
        SelectDialog.show(holder.adapter.context, "提示", "是否删除该分类？",
                "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The category name goes to DBHelper.updateType, and the list is then
                        // refilled by reading getTypeData again, so rows match the database state
                        // after that call.
                        DBHelper.getInstance().updateType(typeName);
                        holder.adapter.types.clear();
                        // Rebuilds the same layout the constructors produce for each mode, so the
                        // action entries stay at the same ends of the list after a deletion.
                        if (holder.adapter.mode.equals("add")) {
                            holder.adapter.types.addAll(DBHelper.getInstance().getTypeData());
                            holder.adapter.types.add("添加新分类");
                            holder.adapter.types.add("编辑分类");
                        } else {
                            holder.adapter.types.add("全部分类");
                            holder.adapter.types.addAll(DBHelper.getInstance().getTypeData());
                            holder.adapter.types.add("编辑分类");
                        }
                        holder.adapter.notifyDataSetChanged();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }
}
