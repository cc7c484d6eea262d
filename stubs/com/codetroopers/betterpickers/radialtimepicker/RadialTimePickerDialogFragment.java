// Stand-in for BetterPickers' radial time picker (com.codetroopers.betterpickers, served only for
// the support library): a DialogFragment showing the platform TimePickerDialog, starting at the
// current time, that reports the picked time to its listener.
package com.codetroopers.betterpickers.radialtimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * This stub shows the platform TimePickerDialog, always starting at the current time, whereas
 * BetterPickers draws its own radial clock dialog.
 */
public class RadialTimePickerDialogFragment extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute);
    }

    private OnTimeSetListener onTimeSetListener;
    private int themeResId;

    public RadialTimePickerDialogFragment setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
        return this;
    }

    public RadialTimePickerDialogFragment setThemeCustom(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(requireContext(), themeResId, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(RadialTimePickerDialogFragment.this, hourOfDay, minute);
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireContext()));
    }
}
