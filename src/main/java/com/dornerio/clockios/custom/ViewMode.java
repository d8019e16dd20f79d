/*
 * Bottom tab bar with four modes, each shown as an icon above a text label, that highlights the
 * selected mode and reports tab changes. The constructor builds the labels first, because every
 * icon is placed above worldLabel's id, then builds the icons and highlights the stored page.
 * onClick maps either view of a tab to a mode from 1 to 4. When that mode differs from the stored
 * page, it calls showModeFragment and then selectMode, which saves the page and recolours the
 * tabs.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.data.storage.prefs.StorageHelper;

import ios.clock.iphone.R;

public class ViewMode extends RelativeLayout implements View.OnClickListener {
    public MediumText worldLabel;
    public MediumText alarmLabel;
    public MediumText timerLabel;
    public MediumText stopwatchLabel;

    public ImageView worldIcon;
    public ImageView alarmIcon;
    public ImageView timerIcon;
    public ImageView stopwatchIcon;

    public interface BottomModeListener {
        void showModeFragment(int mode);
    }

    public BottomModeListener listener;

    public void setBottomMode(BottomModeListener modeListener) {
        this.listener = modeListener;
    }

    public ViewMode(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Label ids 1, 2, 4 and 5 are chained left to right with END_OF, and onClick switches on
        // these same ids.
        worldLabel = createLabel(1);
        alarmLabel = createLabel(2);
        stopwatchLabel = createLabel(4);
        timerLabel = createLabel(5);

        // Icon ids are the label ids plus 5 (6, 7, 9, 10), so no icon id clashes with a label id;
        // both the layout rules and onClick rely on these ids.
        worldIcon = createIcon(6);
        alarmIcon = createIcon(7);
        stopwatchIcon = createIcon(9);
        timerIcon = createIcon(10);

        // The starting page comes from StorageHelper.loadPage, the same value onClick compares
        // against.
        selectMode(StorageHelper.loadPage(getContext()));
    }

    /**
     * Persists num as the page preference, resets all four tabs to the default colour, then
     * highlights one tab: 1 world, 2 alarm, 3 stopwatch, 4 timer. Any other value leaves every tab
     * unhighlighted.
     */
    public void selectMode(int num) {
        getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("page", num).apply();
        int color = getResources().getColor(R.color.c_default);
        int colorSelect = getResources().getColor(R.color.c_selected);

        worldIcon.setColorFilter(color);
        alarmIcon.setColorFilter(color);
        stopwatchIcon.setColorFilter(color);
        timerIcon.setColorFilter(color);

        worldLabel.setTextColor(color);
        alarmLabel.setTextColor(color);
        stopwatchLabel.setTextColor(color);
        timerLabel.setTextColor(color);

        switch (num) {
            case 1:
                worldIcon.setColorFilter(colorSelect);
                worldLabel.setTextColor(colorSelect);
                break;
            case 2:
                alarmIcon.setColorFilter(colorSelect);
                alarmLabel.setTextColor(colorSelect);
                break;
            case 3:
                stopwatchIcon.setColorFilter(colorSelect);
                stopwatchLabel.setTextColor(colorSelect);
                break;
            case 4:
                timerIcon.setColorFilter(colorSelect);
                timerLabel.setTextColor(colorSelect);
                break;
        }

    }

    public final ImageView createIcon(int id) {
        // Each tab is a quarter of the screen width: at 1080 px this gives 270 px, a side padding
        // of 19 px and a top padding of 38 px.
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        int space = width / 14;
        ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        imageView.setPadding(space, space * 2, space, 0);
        imageView.setId(id);
        LayoutParams layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        // worldLabel must already exist at this point, which is why icons can only be created
        // after the labels.
        layoutParams.addRule(ABOVE, worldLabel.getId());
        switch (id) {
            case 6:
                imageView.setImageResource(R.drawable.ic_world);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_launcher);
                layoutParams.addRule(END_OF, 6);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_stopwatch);
                layoutParams.addRule(END_OF, 7);
                break;
            case 10:
                imageView.setImageResource(R.drawable.ic_timer);
                layoutParams.addRule(END_OF, 9);
                break;
        }
        addView(imageView, layoutParams);
        return imageView;
    }

    public final MediumText createLabel(int id) {
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        MediumText label = new MediumText(getContext());
        label.setId(id);
        label.setOnClickListener(this);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setSingleLine();
        // The padding scales with the tab width, so a 270 px tab gets 6 px above the text and 27
        // px below it.
        label.setPadding(0, width / 40, 0, width / 10);
        LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        switch (id) {
            case 1:
                label.setText(getContext().getString(R.string.world_clock));
                break;
            case 2:
                label.setText(getContext().getString(R.string.alarm));
                layoutParams.addRule(END_OF, 1);
                break;
            case 4:
                label.setText(getContext().getString(R.string.stopwatch));
                layoutParams.addRule(END_OF, 2);
                break;
            case 5:
                label.setText(getContext().getString(R.string.timer));
                layoutParams.addRule(END_OF, 4);
                break;
        }
        addView(label, layoutParams);
        return label;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any view whose id is not in the switch.
        int mode = 0;
        switch (v.getId()) {
            case 1:
            case 6:
                mode = 1;
                break;
            case 2:
            case 7:
                mode = 2;
                break;
            case 4:
            case 9:
                mode = 3;
                break;
            case 5:
            case 10:
                mode = 4;
                break;
        }
        // Tapping the tab that matches the stored page does nothing.
        if (mode == StorageHelper.loadPage(getContext()))
            return;
        // The fragment is switched before the tab colours and saved page change.
        if (listener != null) {
            listener.showModeFragment(mode);
        }
        selectMode(mode);
    }
}
