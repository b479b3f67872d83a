/*
 * Working replacement for GraphView 3's GraphView, which no registry here serves: only what
 * Detector calls. It draws its title and each series within the manual Y bounds, x spread over
 * the width from the first point's x to the last.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {
    public static class GraphViewData {
        public final double valueX;
        public final double valueY;

        public GraphViewData(double x, double y) {
            valueX = x;
            valueY = y;
        }
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    /**
     * Y bounds come only from setManualYAxisBounds and start at zero; GraphView 3 fits them to the
     * data unless set manually.
     */
    private double maxY;
    private double minY;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getTitle() {
        return title;
    }

    public List<GraphViewSeries> getSeries() {
        return series;
    }

    public void setManualYAxisBounds(double max, double min) {
        maxY = max;
        minY = min;
        invalidate();
    }

    public void addSeries(GraphViewSeries s) {
        s.graphViews.add(this);
        series.add(s);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        float top = paint.getTextSize() * 2;
        canvas.drawText(title, getWidth() / 2f, paint.getTextSize(), paint);
        float height = getHeight() - top;
        for (GraphViewSeries s : series) {
            GraphViewData[] values = s.getValues();
            double minX = values[0].valueX;
            double diffX = values[values.length - 1].valueX - minX;
            float[] points = new float[values.length * 2];
            for (int i = 0; i < values.length; i++) {
                points[2 * i] = (float) ((values[i].valueX - minX) / diffX * getWidth());
                points[2 * i + 1] = (float) (top + height - (values[i].valueY - minY) / (maxY - minY) * height);
            }
            drawSeries(canvas, points);
        }
    }

    /** Draws one series, given as x, y pairs in view coordinates. */
    protected abstract void drawSeries(Canvas canvas, float[] points);
}
