package com.garbedor.zgtxmall.common.view.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month picker shown from the bottom of a screen: a year wheel (the last ten years) and a month
 * wheel, both starting on the current month. Confirming hands the chosen month to the listener as
 * "yyyy-MM-" (e.g. "2019-03-"), to which the screens append the day.
 */
public class TimePickerShow {

    /** The list screens' filter: the month picked here, or a state picked from their own menu. */
    public interface FilterSelectLisener {
        void setOnTimeSelect(String dateSelect);

        void setOnStateSelect(String stateSelect);
    }

    /**
     * Length of the year wheel. In 2019 it runs from 2010 to 2019.
     */
    static final int YEARS = 10;

    private PopupWindow mPopup;

    /**
     * Keeps nothing. The popup is built anew on each open.
     */
    public TimePickerShow(Context context) {
    }

    /** The text handed to the listener for a year and a month (1 to 12). */
    static String dateText(int year, int month) {
        // Zero-padded: dateText(2019, 3) gives "2019-03-".
        return String.format(Locale.US, "%04d-%02d-", year, month);
    }

    /**
     * Opens the picker over parent. type names the calling list (0 red packets, 1 balance,
     * 2 pay bills); the picker is the same for each.
     */
    public void timePickerAlertDialog(Context context, View parent, final FilterSelectLisener listener, int type) {
        // A second open while the picker is showing is ignored.
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        final int lastYear = now.get(Calendar.YEAR);
        final WheelView wvYear = new WheelView(context);
        // The first item is nine years back, so index YEARS - 1 is the current year.
        wvYear.setAdapter(new NumberAdapter(lastYear - YEARS + 1, YEARS, "年"));
        wvYear.setCurrentItem(YEARS - 1);
        final WheelView wvMonth = new WheelView(context);
        wvMonth.setAdapter(new NumberAdapter(1, 12, "月"));
        // The month wheel wraps from December to January.
        wvMonth.setCyclic(true);
        // Calendar.MONTH is 0-based, matching the wheel index: March is index 2 and shows "03月".
        wvMonth.setCurrentItem(now.get(Calendar.MONTH));

        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wvYear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvMonth, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView confirm = button(context, "确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons);
        content.addView(wheels);

        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                if (listener != null) {
                    // Wheel indexes back to numbers: the year is the first year plus the index,
                    // and the month is the index plus 1.
                    listener.setOnTimeSelect(dateText(lastYear - YEARS + 1 + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1));
                }
            }
        });
        mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.rgb(0x2e, 0xa0, 0x4c));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** count numbers from first, each followed by a unit, e.g. "2019年". */
    private static class NumberAdapter implements WheelAdapter {
        private final int mFirst;
        private final int mCount;
        private final String mUnit;

        NumberAdapter(int first, int count, String unit) {
            mFirst = first;
            mCount = count;
            mUnit = unit;
        }

        @Override
        public int getItemsCount() {
            return mCount;
        }

        @Override
        public String getItem(int index) {
            // Two digits at least, so months read "03月" while years stay as they are. An index out
            // of range gives null.
            return index < 0 || index >= mCount ? null : String.format(Locale.US, "%02d", mFirst + index) + mUnit;
        }

        @Override
        public int getMaximumLength() {
            // The width of the last item, such as "2019年" or "12月", serves as the longest.
            return getItem(mCount - 1).length();
        }
    }
}
