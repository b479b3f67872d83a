/*
 * Checks how Detector responds on screen to magnetometer readings, using DetectorLauncher's
 * helpers. The tests cover the progress bar's title, progress and colour, the graph's points,
 * vibration, how often the graph is rebuilt, and when the sensor listener is registered. JUnit
 * creates a new instance for each test method, so the field initializers give every test a freshly
 * launched activity. read ticks before it sends, so consecutive reads fall in separate ticks.
 */
package cool.appss.detectmetals;

import static cool.appss.detectmetals.DetectorLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Sensor;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.lylc.widget.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {
    private final ActivityController<Detector> controller = launch();
    private final Detector detector = controller.get();

    /** Sends a reading after a tick, so that the graph may be rebuilt, and returns the progress bar. */
    private CircularProgressBar read(float x, float y, float z) {
        tick();
        send(detector, x, y, z);
        return progressBar(detector);
    }

    private void assertShows(String title, int progress, int colour, CircularProgressBar progressBar) {
        assertEquals(title, progressBar.getTitle());
        assertEquals(progress, progressBar.getProgress());
        assertEquals(colour, progressBar.getTitleColor());
    }

    private void assertYs(double low, double high) {
        for (GraphViewData point : points(detector)) {
            // The range is half-open: low counts as inside and high does not.
            assertTrue(point.valueY + " not in [" + low + ", " + high + ")", point.valueY >= low && point.valueY < high);
        }
    }

    private double[] coordinates(boolean x) {
        GraphViewData[] points = points(detector);
        double[] coordinates = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            coordinates[i] = x ? points[i].valueX : points[i].valueY;
        }
        return coordinates;
    }

    @Test
    public void launchShowsProgressBarAndGraph() {
        assertTrue(progressBar(detector).isShown());
        GraphView graph = (GraphView) ((LinearLayout) detector.findViewById(R.id.graph1)).getChildAt(0);
        assertEquals("الحقل المغناطيسي", graph.getTitle());
        // Before any reading, the x values must match exactly and every y must lie in [10, 15).
        assertArrayEquals(new double[] {1, 2, 2.5, 3, 4, 5}, coordinates(true), 0);
        assertYs(10, 15);
    }

    @Test
    public void weakFieldSubtractsTheFirstOffsetThatLeavesMoreThanZero() {
        assertShows("%30.0", 30, Color.WHITE, read(29.6f, 40.4f, 0));
        assertArrayEquals(new double[] {30, 45, 70, 30, 60, 30}, coordinates(false), 1e-9);
        assertFalse(vibrator(detector).isVibrating());

        assertShows("%3.0", 3, Color.WHITE, read(18, 0, 0));
        assertEquals("%2.0", read(12, 0, 0).getTitle());
        assertEquals("%2.0", read(7, 0, 0).getTitle());
        assertShows("%4.0", 4, Color.WHITE, read(4, 0, 0));
        assertArrayEquals(new double[] {4, 4, 4, 4, 4, 4}, coordinates(false), 0);
        assertEquals("%0.0", read(0, 0, 0).getTitle());
        // (44, 60, 0) has magnitude √5536 ≈ 74.4043, and the expected title is that value less 20.
        // Likewise, (18, 0, 0) above expects 18 less 15.
        assertShows("%54.404305", 54, Color.WHITE, read(44, 60, 0));
        assertFalse(vibrator(detector).isVibrating());
    }

    @Test
    public void strongFieldTurnsRedAndVibrates() {
        assertShows("%75.0", 75, Color.RED, read(45, 60, 0));
        // (60, 60, 20) has magnitude √7600 ≈ 87.178, which is the expected title, with progress
        // cut to 87. assertYs below expects y values between that plus 10 and that plus 15.
        assertShows("%87.17798", 87, Color.RED, read(60, 60, 20));
        assertYs(97.177, 102.178);
        assertTrue(vibrator(detector).isVibrating());
        assertEquals(200, vibrator(detector).getMilliseconds());

        // (100, 50, 0) has magnitude √12500 ≈ 111.8, yet the expected title and progress stop at
        // 100.
        assertShows("%100.0", 100, Color.RED, read(100, 50, 0));
        assertYs(110, 115);
    }

    @Test
    public void graphIsRebuiltAtMostOnceATick() {
        read(30, 40, 0);
        GraphViewData[] first = points(detector);
        // A send without a tick updates the title at once but must leave the same points array in
        // place. Only the next read, which ticks first, may replace it.
        send(detector, 44, 60, 0);
        assertEquals("%54.404305", progressBar(detector).getTitle());
        assertSame(first, points(detector));
        read(18, 0, 0);
        assertNotSame(first, points(detector));
        assertEquals(33, points(detector)[1].valueY, 0);
    }

    @Test
    public void listensOnlyWhileResumedAndTicksUntilDestroyed() {
        ShadowSensorManager sensors = shadowOf(sensorManager(detector));
        Sensor magnetometer = sensorManager(detector).getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        assertTrue(sensors.hasListener(detector, magnetometer));
        read(30, 40, 0);
        controller.pause().stop();
        assertFalse(sensors.hasListener(detector));
        // Nothing listens after stop, so this reading must leave the bar showing the earlier (30,
        // 40, 0) result.
        read(100, 50, 0);
        assertShows("%30.0", 30, Color.WHITE, progressBar(detector));
        controller.restart().resume();
        assertTrue(sensors.hasListener(detector, magnetometer));
        controller.pause().stop().destroy();
        // go is cleared after destroy and one tick is run. It must stay false, so no task may set
        // it again once the activity is destroyed.
        detector.go = false;
        tick();
        assertFalse(detector.go);
    }
}
