// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(ILineDataSet... dataSets) {
        super(toList(dataSets));
    }

    private static List<LineDataSet> toList(ILineDataSet[] dataSets) {
        List<LineDataSet> list = new ArrayList<>();
        // Any ILineDataSet that is not a LineDataSet throws here, while the library accepts any
        // implementation.
        for (ILineDataSet set : dataSets) list.add((LineDataSet) set);
        return list;
    }
}
