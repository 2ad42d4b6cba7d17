// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.interfaces.datasets;

/** A line data set; here only LineDataSet is one. */
public interface ILineDataSet {
}
