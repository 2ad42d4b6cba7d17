// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** The data sets of a chart and their combined ranges. */
public class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getXMin());
        // With no entries this stub gives 0, where MPAndroidChart keeps its starting extreme
        // values.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getXMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** Over the sets on that axis; over all sets when none is on it. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0 && set.getAxisDependency() == axis) min = Math.min(min, set.getYMin());
        if (min != Float.MAX_VALUE) return min;
        for (T set : mDataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0 && set.getAxisDependency() == axis) max = Math.max(max, set.getYMax());
        if (max != -Float.MAX_VALUE) return max;
        for (T set : mDataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    /** The highlighted entry: the one of its data set at its x (and y), or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        for (Entry e : set.getEntries()) if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        // When no entry matches both x and y, this stub still returns the set's entry for that x,
        // unlike MPAndroidChart, which gives null.
        return set.getEntryForXValue(h.getX());
    }
}
