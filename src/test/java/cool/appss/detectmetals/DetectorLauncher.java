/*
 * Runs the Detector activity inside Robolectric without a device. launch builds it with a shadow
 * magnetometer, send pushes readings through the shadow sensor manager, and tick advances the main
 * looper's clock. progressBar, points and vibrator then read back what a reading changed.
 * DetectorTest imports these static helpers, so a change to the lifecycle order or to the views
 * they look up affects both classes.
 */
package cool.appss.detectmetals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.lylc.widget.circularprogressbar.CircularProgressBar;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start: runs Detector in Robolectric, its host here. It adds the magnetometer, launches the
 * activity, and for each reading of -Dreadings ("x,y,z x,y,z ...") lets one 100 ms tick pass,
 * sends the reading and prints what the screen then shows and how long this event vibrates.
 * It saves the window to target/detector.png, then stops and destroys the activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectorLauncher {
    static ActivityController<Detector> launch() {
        ActivityController<Detector> controller = Robolectric.buildActivity(Detector.class).create();
        // The magnetometer is added after create but before start and resume, so the shadow sensor
        // manager already holds it for every later lifecycle step and for getDefaultSensor in
        // send.
        shadowOf(sensorManager(controller.get())).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return controller.start().postCreate(null).resume().visible();
    }

    static SensorManager sensorManager(Detector detector) {
        return (SensorManager) detector.getSystemService(Context.SENSOR_SERVICE);
    }

    static void tick() {
        // Runs the main-looper tasks that fall due within the next 100 ms of the simulated clock.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void send(Detector detector, float x, float y, float z) {
        SensorManager sensorManager = sensorManager(detector);
        // Delivers the event at once to the listeners registered for the default magnetometer,
        // with values in x, y, z order. A listener that has unregistered, as after pause and stop,
        // gets nothing.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[] {x, y, z})
                .build());
    }

    static CircularProgressBar progressBar(Detector detector) {
        return detector.findViewById(R.id.circularprogressbar3);
    }

    static GraphViewData[] points(Detector detector) {
        LinearLayout graph1 = detector.findViewById(R.id.graph1);
        // Expects the first child of graph1 to be the GraphView and reads its first series. The
        // array returned is the one the series holds, which lets DetectorTest compare identity to
        // see whether the graph was rebuilt.
        return ((GraphView) graph1.getChildAt(0)).getSeries().get(0).getValues();
    }

    static ShadowVibrator vibrator(Detector detector) {
        return shadowOf((Vibrator) detector.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void start() throws Exception {
        ActivityController<Detector> controller = launch();
        Detector detector = controller.get();
        for (String reading : System.getProperty("readings", "30,40,0").trim().split("\\s+")) {
            String[] axes = reading.split(",");
            tick();
            // Clears the vibrator shadow's recorded state so that the duration printed below comes
            // from this reading only.
            ShadowVibrator.reset();
            send(detector, Float.parseFloat(axes[0]), Float.parseFloat(axes[1]), Float.parseFloat(axes[2]));
            CircularProgressBar progressBar = progressBar(detector);
            StringBuilder ys = new StringBuilder();
            for (GraphViewData point : points(detector)) {
                ys.append(String.format(" %.2f", point.valueY));
            }
            // Masking drops the alpha byte, so Color.RED, 0xFFFF0000, prints as #FF0000.
            System.out.printf("reading %s: title %s, progress %d, title colour #%06X, vibration %d ms, graph y%s%n",
                    reading, progressBar.getTitle(), progressBar.getProgress(),
                    progressBar.getTitleColor() & 0xFFFFFF, vibrator(detector).getMilliseconds(), ys);
        }
        View window = detector.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out;
        // native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Throws FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/detector.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.pause().stop();
        System.out.println("after stop, listener registered: " + shadowOf(sensorManager(detector)).hasListener(detector));
        controller.destroy();
        // With go cleared, one more tick shows whether anything still running on the main looper
        // after destroy sets it back to true.
        detector.go = false;
        tick();
        System.out.println("after destroy, still ticking: " + detector.go);
    }
}
