/*
 * Working replacement for GraphView 3's GraphViewSeries, which no registry here serves: the
 * points of one series; resetting them makes every graph that shows the series draw again.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

import java.util.ArrayList;
import java.util.List;

public class GraphViewSeries {
    final List<GraphView> graphViews = new ArrayList<GraphView>();
    private GraphViewData[] values;

    public GraphViewSeries(GraphViewData[] values) {
        this.values = values;
    }

    public GraphViewData[] getValues() {
        return values;
    }

    public void resetData(GraphViewData[] values) {
        this.values = values;
        for (GraphView graphView : graphViews) {
            graphView.invalidate();
        }
    }
}
