/*
 * Stand-in for MPAndroidChart (not served by any registry here), with only the members the app
 * calls. A renderer is not rebuilt: the charts keep what they are given and draw nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.8f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /**
     * Puts the i-th bars of all data sets side by side in group i: a group is groupSpace plus one
     * (barWidth + barSpace) per data set wide, group 0 starts at fromX, and each entry's x becomes
     * the centre of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<IBarDataSet> sets = getDataSets();
        float groupWidth = groupSpace + sets.size() * (barWidth + barSpace);
        for (int j = 0; j < sets.size(); j++) {
            List<BarEntry> values = ((BarDataSet) sets.get(j)).getValues();
            float offset = groupSpace / 2f + j * (barWidth + barSpace) + (barSpace + barWidth) / 2f;
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + offset);
            }
        }
    }
}
