/*
 * Lets the user choose one of four text sizes on a seek bar, previews the choice on a hint label,
 * and on save applies the matching font scale app-wide. Progress steps 0 to 3 pair with scales
 * 1.0, 1.2, 1.4 and 1.6 in both directions. onCreate maps the stored scale to a start position,
 * and the save handler maps the final position back. A "text_size_change" flag is also written to
 * SPUtils before the dialog closes.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.xw.repo.BubbleSeekBar;

/**
 * @Description: 	更改字号
 */
public class TextSizeDialog extends Dialog {
    private Context context;
    private TextView saveTextView;
    private TextView hintTextView;
    private BubbleSeekBar bubbleSeekBar;

    public TextSizeDialog(Context context, int themeResId) {
        super(context, R.style.CenterDialog);
        this.context = context;
    }

    public TextSizeDialog(Context context) {
        super(context, R.style.CenterDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_size);
        bubbleSeekBar = findViewById(R.id.tsd_b);
        hintTextView = findViewById(R.id.tsd_tv_hint);
        saveTextView = findViewById(R.id.tsd_s_tv);
        float fontScale = ApplicationData.getFontScale();
        // For example, a stored scale of 1.4 sets progress 2. A scale matching none of the four
        // leaves the bar at its layout default.
        if (fontScale == 1.0f) {
            // 加载第一种效果
            bubbleSeekBar.setProgress(0);
        } else if (fontScale == 1.2f) {
            // 加载第二种效果
            bubbleSeekBar.setProgress(1);
        } else if (fontScale == 1.4f) {
            // 加载第三种效果
            bubbleSeekBar.setProgress(2);
        } else if (fontScale == 1.6f) {
            // 加载第四种效果
            bubbleSeekBar.setProgress(3);
        }
        bubbleSeekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array) {
                // The library's own labels are cleared and replaced by four names, one for each
                // step from 0 to 3.
                array.clear();
                array.put(0, "正常");
                array.put(1, "中等");
                array.put(2, "较大");
                array.put(3, "特大");
                return array;
            }
        });
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // Preview sizes are in sp, the unit of setTextSize(float), so step 2 shows the
                // hint at 22sp. Only the hint changes; nothing is applied until save is tapped.
                if (progress == 0) {
                    hintTextView.setTextSize(16);
                } else if (progress == 1) {
                    hintTextView.setTextSize(19);
                } else if (progress == 2) {
                    hintTextView.setTextSize(22);
                } else if (progress == 3) {
                    hintTextView.setTextSize(24);
                }
            }
        });
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's position at the moment save is tapped decides the applied scale, not
                // the last preview callback.
                int progress = bubbleSeekBar.getProgress();
                if (progress == 0) {
                    // 加载第一种效果
                    ApplicationData.applyFontScaleToActivities(1.0f);
                } else if (progress == 1) {
                    // 加载第二种效果
                    ApplicationData.applyFontScaleToActivities(1.2f);
                } else if (progress == 2) {
                    // 加载第三种效果
                    ApplicationData.applyFontScaleToActivities(1.4f);
                } else if (progress == 3) {
                    // 加载第四种效果
                    ApplicationData.applyFontScaleToActivities(1.6f);
                }
                // Written on every save, even when the chosen scale equals the old one.
                SPUtils.putData("text_size_change","1");
                dismiss();
            }
        });
    }
}
