/*
 * Lists diary categories from DBHelper together with fixed action entries, and shows each
 * category's diary count. The "add" mode ends the list with an add entry and an edit entry. Any
 * other mode starts it with an all-categories entry and ends it with the edit entry. editMode
 * swaps counts for delete icons on real categories. TypeItemClickListener flips editMode, and
 * TypeDeleteClickListener rebuilds types from the database.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型列表适配器
 */
public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public NetWorkHelper.ICallBack callBack;
    /**
     * Decides which entries surround the categories. Both listeners check it, so any value other
     * than "add" means the all-categories layout.
     */
    public String mode = "add";
    public List<String> types;

    public Context context;

    /**
     * Toggled by TypeItemClickListener through the edit entry; while true, rows for real
     * categories show a delete icon instead of a count.
     */
    public boolean editMode;

    public TypeAdapter(Context context, NetWorkHelper.ICallBack callBack) {
        // In "add" mode the two action entries are appended straight onto the list DBHelper
        // returns, after all categories.
        types = DBHelper.getInstance().getTypeData();
        types.add("添加新分类");
        types.add("编辑分类");
        this.callBack = callBack;
        this.context = context;
    }

    public TypeAdapter(Context context, String mode, NetWorkHelper.ICallBack callBack) {
        // In this mode "全部分类" is always at index 0 and "编辑分类" last, with categories in between.
        this.mode = mode;
        types = new ArrayList<>();
        types.add("全部分类");
        types.addAll(DBHelper.getInstance().getTypeData());
        types.add("编辑分类");
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final TypeViewHolder holder = (TypeViewHolder) viewHolder;
        final String typeName = holder.adapter.types.get(position);
        holder.nameView.setText(typeName);
        // Visibility is set in stages, and each later check overrides an earlier one. For example,
        // in edit mode "日常" shows the delete icon and hides its count, while "全部分类" falls to the
        // else branch and then has its count hidden by the next check.
        if (holder.adapter.editMode && !typeName.equals("编辑分类")
                && !typeName.equals("全部分类") && !typeName.equals("添加新分类")) {
            holder.countView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.VISIBLE);
        }
        if (holder.adapter.editMode && typeName.equals("全部分类")) {
            holder.countView.setVisibility(View.GONE);
        }
        // Action entries never show a count. Every other entry, including "全部分类", gets its count
        // from a database query on each bind.
        if (typeName.equals("编辑分类") || typeName.equals("添加新分类")) {
            holder.countView.setVisibility(View.GONE);
        } else {
            int count = DBHelper.getInstance().getDiaryCountByType(typeName);
            holder.countView.setText(count + "");
        }
        // The delete listener is attached to every row, but it can only be tapped where the delete
        // icon is visible.
        holder.deleteView.setOnClickListener(new TypeDeleteClickListener(holder, typeName));
        holder.nameView.setOnClickListener(new TypeItemClickListener(holder, typeName));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = (View) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_type, viewGroup, false);
        return new TypeViewHolder(itemView);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        TypeAdapter adapter;
        public TextView nameView;
        public ImageView deleteView;
        public TextView countView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.type_name);
            countView = (TextView) itemView.findViewById(R.id.count_view);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_view);
            this.adapter = TypeAdapter.this;
        }
    }
}
