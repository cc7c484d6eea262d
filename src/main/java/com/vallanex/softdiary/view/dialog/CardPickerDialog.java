/*
 * Shows a single-choice list of theme names, each row tinted with its theme colour, starting on
 * the theme index stored by ThemeHelper. Taps only move the selected field. The chosen index
 * reaches the ClickListener only when the positive button is pressed, and cancelling reports
 * nothing.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.ThemeHelper;

/**
 * 主题卡片选择器：每个主题一张卡片（主题色），确定时把选中的位置交给监听器
 */
public class CardPickerDialog extends DialogFragment {
    private ClickListener clickListener;
    /**
     * Index into ThemeHelper.THEMES of the row currently checked. It starts at the saved theme and
     * each tap overwrites it.
     */
    private int selected;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        selected = ThemeHelper.getTheme(requireContext());
        ArrayAdapter<String> cards = new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_single_choice, ThemeHelper.THEMES) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View card = super.getView(position, convertView, parent);
                // A colour id of -1 gets plain light grey instead of being passed to
                // ContextCompat.getColor.
                int colorId = CommonUtils.getThemeColorId(getContext(), ThemeHelper.THEMES[position]);
                card.setBackgroundColor(colorId == -1 ? Color.LTGRAY : ContextCompat.getColor(getContext(), colorId));
                return card;
            }
        };
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择主题")
                .setSingleChoiceItems(cards, selected, (dialog, which) -> selected = which)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The listener is optional; without one, confirming just closes the dialog.
                    if (clickListener != null) {
                        clickListener.onConfirm(selected);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface ClickListener {
        void onConfirm(int position);
    }
}
