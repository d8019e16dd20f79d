/*
 * Row of seven tappable day cells that toggles weekdays for an alarm. The constructor lays out the
 * cells with weighted spacers. onClick flips one day in selectedDays and mirrors the change into
 * the listener's alarm days. refreshSelection repaints every cell from selectedDays, and setArr
 * replaces the selection from outside before repainting.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.timer.ui.SleepFragment;

import ios.clock.iphone.R;

import java.util.ArrayList;

public class ViewDay extends LinearLayout implements View.OnClickListener {
    public MediumText[] dayViews;
    /**
     * Declares no methods; onClick instead reaches the alarm by casting the registered listener to
     * SleepFragment.
     */
    public interface DayResultListener {

    }

    public void setDayResult(DayResultListener dayResultListener) {
        this.listener = dayResultListener;
    }

    public DayResultListener listener;

    /**
     * Holds 1-based day numbers, where 1 is the first cell and 7 the last.
     */
    public ArrayList<Integer> selectedDays = new ArrayList<>();

    public ViewDay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dayViews = new MediumText[7];

        // The spacers weigh 1.5 at each end and 1 between cells, 9 in total, so leftover width is
        // shared around the fixed squares with wider outer margins.
        addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));

        int coordinates = (int) getResources().getDimension(R.dimen.size_tv_day);

        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = new MediumText(getContext());
            dayViews[i].setBackgroundResource(R.drawable.bg_day_not_choose);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dayViews[i].setGravity(Gravity.CENTER);
            dayViews[i].setTextColor(Color.BLACK);
            switch (i + 1) {
                case 1:
                    dayViews[i].setText("S");
                    break;
                case 2:
                    dayViews[i].setText("M");
                    break;
                case 3:
                    dayViews[i].setText("T");
                    break;
                case 4:
                    dayViews[i].setText("W");
                    break;
                case 5:
                    dayViews[i].setText("T");
                    break;
                case 6:
                    dayViews[i].setText("F");
                    break;
                case 7:
                    dayViews[i].setText("S");
                    break;
            }
            dayViews[i].setOnClickListener(this);
            addView(dayViews[i], new LayoutParams(coordinates, coordinates));
            if (i == dayViews.length - 1) {
                addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));
            } else {
                addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    /**
     * If the tapped cell's day is already selected, it is removed from selectedDays and the alarm;
     * otherwise it is added to both. Any exception, such as a listener that is not a
     * SleepFragment, is only logged after the local list has already changed.
     */
    @Override
    public void onClick(View v) {
        try {
            for (int i = 0; i < dayViews.length; i++) {
                if (dayViews[i] == v) {
                    for (Integer day : selectedDays) {
                        if (i + 1 == day) {
                            // Because day is an Integer, remove(Object) removes the value rather
                            // than an index, and the return that follows stops the loop from
                            // iterating the list it just modified.
                            selectedDays.remove(day);
                            refreshSelection();
                            if (listener != null) {
                                ((SleepFragment) listener).alarm.days.remove(day);
                            }
                            // A selected day is only deselected
                            return;
                        }
                    }
                    selectedDays.add(i + 1);
                    refreshSelection();
                    if (listener != null) {
                        ((SleepFragment) listener).alarm.days.add(i + 1);
                    }
                }
            }
        } catch (Exception e) {
           Log.d("TAG", "devtag >> " + e);
        }
    }

    /**
     * Resets each cell to the unselected background, then marks it selected if its number appears
     * in selectedDays; duplicates or numbers outside 1 to 7 change nothing.
     */
    public final void refreshSelection() {
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setBackgroundResource(R.drawable.bg_day_not_choose);
            for (Integer selectedDay : selectedDays) {
                if (i + 1 == selectedDay) {
                    dayViews[i].setBackgroundResource(R.drawable.bg_day_choose);
                }
            }
        }
    }

    /**
     * Copies the given days rather than keeping the caller's list, then repaints; the listener's
     * alarm is left untouched.
     */
    public void setArr(ArrayList<Integer> arrDay) {
        selectedDays.clear();
        selectedDays.addAll(arrDay);
        refreshSelection();
    }
}
