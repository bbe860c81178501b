// Stand-in for SnapTimePicker's SnapTimePickerDialog (com.akexorcist.snaptimepicker), written for
// this project from its callers: a DialogFragment holding the framework TimePicker, with the given
// title, preselected time and theme colour (on its buttons). OK hands the chosen hour of the day
// and minute to the Listener.
package com.akexorcist.snaptimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

public class SnapTimePickerDialog extends DialogFragment {

    public interface Listener {
        void onTimePicked(int hour, int minute);
    }

    private static final String THEME_COLOR = "themeColor";
    private static final String TITLE = "title";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    private Listener listener;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // SnapTimePicker's own dialog shows snapping hour and minute lists that scroll, whereas
        // this stub uses the framework TimePicker in clock or spinner form.
        final TimePicker picker = new TimePicker(requireContext());
        picker.setIs24HourView(DateFormat.is24HourFormat(requireContext()));
        if (arguments.containsKey(HOUR)) {
            picker.setHour(arguments.getInt(HOUR));
            picker.setMinute(arguments.getInt(MINUTE));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTimePicked(picker.getHour(), picker.getMinute());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (arguments.getInt(TITLE) != 0) {
            builder.setTitle(arguments.getInt(TITLE));
        }
        final AlertDialog dialog = builder.create();
        final int themeColor = arguments.getInt(THEME_COLOR);
        if (themeColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    int color = ContextCompat.getColor(dialog.getContext(), themeColor);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
                }
            });
        }
        return dialog;
    }

    public static class Builder {

        private final Bundle arguments = new Bundle();

        public Builder setThemeColor(@ColorRes int colorRes) {
            arguments.putInt(THEME_COLOR, colorRes);
            return this;
        }

        public Builder setTitle(@StringRes int titleRes) {
            arguments.putInt(TITLE, titleRes);
            return this;
        }

        public Builder setPreselectedTime(TimeValue time) {
            arguments.putInt(HOUR, time.getHour());
            arguments.putInt(MINUTE, time.getMinute());
            return this;
        }

        public SnapTimePickerDialog build() {
            SnapTimePickerDialog dialog = new SnapTimePickerDialog();
            dialog.setArguments(new Bundle(arguments));
            return dialog;
        }
    }
}
