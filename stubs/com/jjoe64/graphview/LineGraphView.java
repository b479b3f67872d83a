/*
 * Working replacement for GraphView 3's LineGraphView, which no registry here serves: a graph
 * that joins each series' points with straight lines.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class LineGraphView extends GraphView {
    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, float[] points) {
        paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i + 3 < points.length; i += 2) {
            canvas.drawLine(points[i], points[i + 1], points[i + 2], points[i + 3], paint);
        }
    }
}
