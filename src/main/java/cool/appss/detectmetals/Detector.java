/*
 * Turns magnetometer readings into a field strength shown on a circular progress bar and a
 * six-point line graph, and vibrates on strong readings. onCreate builds the views and starts a
 * 100 ms handler loop. onResume registers this activity for magnetic-field events and onStop
 * unregisters it, so readings arrive only between those calls. Each event in onSensorChanged
 * computes the magnitude and updates the bar at once, but redraws the graph only if the loop has
 * set the go flag since the last event; it then clears the flag. onDestroy stops the loop.
 */
package cool.appss.detectmetals;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.ironsource.mobilcore.MobileCore;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.lylc.widget.circularprogressbar.CircularProgressBar;

public class Detector extends Activity implements SensorEventListener {
	/**
	 * Holds six points at x 1, 2, 2.5, 3, 4 and 5; every redraw replaces all six through resetData
	 * instead of appending, so the graph never grows.
	 */
	private GraphViewSeries series;
    private GraphView graphView;
    Handler handler ;
    /**
     * Gate shared by the poll runnable and onSensorChanged: it is set true each tick and cleared
     * after every sensor event, so at most one graph redraw happens per tick however fast events
     * arrive.
     */
    public boolean go =false;
    public int  counter=0;
    Runnable pollRunnable ;
    private float values[] = new float[3];
    private SensorManager sensormgr = null;
    CircularProgressBar progressBar;
    Vibrator vibrator;

 @Override
  protected void onStop() {
   super.onStop();
     // Pairs with the registration in onResume; onPause unregisters nothing, so events keep
     // arriving while the activity is paused but still visible.
     sensormgr.unregisterListener(this);

 }
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be fetched here because onResume, which runs after onCreate, registers through it.
		sensormgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		
	    // Must come before the findViewById calls below, which look up views in this layout.
	    setContentView(R.layout.activity_detector);
	    
		// The ad library is initialised with the interstitial unit before showInterstitial is
		// called on the next line.
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		MobileCore.showInterstitial(this, null);
	    
	    progressBar = findViewById(R.id.circularprogressbar3);
	    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    
	    // Starting points are random values from 10 up to 15, so the graph shows a low band before
	    // the first reading arrives.
	    series = new GraphViewSeries(new GraphViewData[] {
	            new GraphViewData(1, getRandom()),
	            new GraphViewData(2, getRandom()),
	            new GraphViewData(2.5, getRandom()),
	            new GraphViewData(3, getRandom()),
	            new GraphViewData(4, getRandom()),
	            new GraphViewData(5, getRandom())
	    });
	    
	    graphView = new LineGraphView(this, "الحقل المغناطيسي");
	    // Fixes the y-axis at 0 to 120, so the capped strong-field points (100 plus 10 to 15) stay
	    // in view.
	    graphView.setManualYAxisBounds(120, 0);
	    graphView.addSeries(series);
	    
	    LinearLayout layout = findViewById(R.id.graph1);
	    layout.addView(graphView);
	    
	     handler = new Handler();
	
	    // Allows one graph update every 100 ms
	    pollRunnable = new Runnable() {
	      public void run() {
	        go=true;
	        handler.postDelayed(pollRunnable,100);
	      }
	    };
	 
	    // The first tick runs 100 ms after creation; each run then schedules the next, so ticks
	    // repeat until onDestroy removes them.
	    handler.postDelayed(pollRunnable,100);
	    
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
  public void onSensorChanged(SensorEvent event) {
     synchronized (this) {
      
  		values = event.values.clone();
         // Each component is rounded to a whole number before squaring; Math.round on a float
         // gives an int, which is widened back to float here.
         float x = Math.round(event.values[0]);
         float y = Math.round(event.values[1]);
         float z = Math.round(event.values[2]);
         
         // Field strength in the sensor's units (microtesla for TYPE_MAGNETIC_FIELD); for example,
         // rounded components 30, 40 and 0 give 50.
         double magnitude=Math.sqrt((x*x) + (y*y) + (z*z));
                       // 75 and above counts as strong: a red title and a 200 ms vibration on
                       // every such event; for example, 80 shows %80.0 and progress 80.
                       if (magnitude>=75.0) {
             	    	   progressBar.setTitleColor(Color.RED);
                           // Above 100 the title and bar are capped at 100 (title %100.0) and the
                           // graph plots 110 to under 115; exactly 100 takes the else branch and
                           // shows 100 itself.
                           if(magnitude>100.0){
                     			progressBar.setTitle("%" + Float.toString(100));
                     			progressBar.setProgress(100);
                       		    if(go)series.resetData(new GraphViewData[] {
                       	                new GraphViewData(1, 100.0+ getRandom()),
                       	                new GraphViewData(2, 100.0+ getRandom()),
                       	                new GraphViewData(2.5, 100.0+ getRandom()),
                       	                new GraphViewData(3, 100.0+ getRandom()),
                       	                new GraphViewData(4, 100.0+ getRandom()),
                       	                new GraphViewData(5, 100.0+ getRandom())
                       	        });
                           }else{
                       		if(go)series.resetData(new GraphViewData[] {
                       	                new GraphViewData(1, magnitude+ getRandom()),
                       	                new GraphViewData(2, magnitude+ getRandom()),
                       	                new GraphViewData(2.5, magnitude+ getRandom()),
                       	                new GraphViewData(3, magnitude+ getRandom()),
                       	                new GraphViewData(4, magnitude+ getRandom()),
                       	                new GraphViewData(5, magnitude+ getRandom())
                       	        });
                            
                       	// The title keeps the float form with a decimal, while the progress cast
                       	// truncates, so 80.7 shows %80.7 but progress 80.
                       	progressBar.setTitle("%" + Float.toString((float)magnitude));
                	progressBar.setProgress((int)magnitude);
                           }
         	    	   vibrator.vibrate(200);
                         }else{
                       	  // Below 75 the title and bar show the magnitude lowered by a step chosen
                       	  // from its size, so they read below the raw value.
                       	  progressBar.setTitleColor(Color.WHITE);
                       	  // Checks run from the largest step down: above 20 subtract 20, above 15
                       	  // subtract 15, above 10 subtract 10, above 5 subtract 5, otherwise show
                       	  // the raw value; for example, 50 shows %30.0, 18 shows %3.0, 12 shows
                       	  // %2.0 and 4 shows %4.0.
                       	  if((magnitude-20.0)>0.0){
                       		  	progressBar.setTitle("%" + Float.toString((float)magnitude-20.0f));
                            	// The cast happens before subtracting and truncates, so a
                            	// magnitude just above 20 gives progress 0 while the title shows
                            	// its fractional part.
                            	progressBar.setProgress((int)magnitude-20);
                           		// In this band the graph is a fixed zigzag around the raw
                           		// magnitude, from 20 below to 20 above, and not around the
                           		// displayed value.
                           		if(go)series.resetData(new GraphViewData[] {
                           	                new GraphViewData(1, magnitude-20.0),
                           	                new GraphViewData(2, magnitude-5.0),
                           	                new GraphViewData(2.5, magnitude+20.0),
                           	                new GraphViewData(3, magnitude-20.0),
                           	                new GraphViewData(4, magnitude+10.0),
                           	                new GraphViewData(5, magnitude-20.0)
                           	        });
                       	  }else{
                       		  if((magnitude-15.0)>0.0){
                                  	progressBar.setTitle("%" + Float.toString((float)magnitude-15.0f));
                                	progressBar.setProgress((int)magnitude-15);
                               		if(go)series.resetData(new GraphViewData[] {
                               	                new GraphViewData(1, magnitude-15),
                               	                new GraphViewData(2, magnitude+15.0),
                               	                new GraphViewData(2.5, magnitude-15.0),
                               	                new GraphViewData(3, magnitude+15.0),
                               	                new GraphViewData(4, magnitude-15.0),
                               	                new GraphViewData(5, magnitude+15.0)
                               	        });
                           	  }else{
                           		  if((magnitude-10.0)>0.0){
                                  	progressBar.setTitle("%" + Float.toString((float)magnitude-10.0f));
                                	progressBar.setProgress((int)magnitude-10);
                                	if(go)series.resetData(new GraphViewData[] {
                               	                new GraphViewData(1, magnitude-10),
                               	                new GraphViewData(2, magnitude+10.0),
                               	                new GraphViewData(2.5, magnitude-10.0),
                               	                new GraphViewData(3, magnitude+10.0),
                               	                new GraphViewData(4, magnitude-10.0),
                               	                new GraphViewData(5, magnitude+10.0)
                               	        });
                           		  }else{
                           			  if((magnitude-5.0)>0.0){
                                      	progressBar.setTitle("%" + Float.toString((float)magnitude-5.0f));
                                    	progressBar.setProgress((int)magnitude-5);
                                   		if(go)series.resetData(new GraphViewData[] {
                                   	                new GraphViewData(1, magnitude-5),
                                   	                new GraphViewData(2, magnitude+5.0),
                                   	                new GraphViewData(2.5, magnitude-5.0),
                                   	                new GraphViewData(3, magnitude+5.0),
                                   	                new GraphViewData(4, magnitude-5.0),
                                   	                new GraphViewData(5, magnitude+5.0)
                                   	        });
                               		  }else{
                                               // A magnitude of 5 or less, including 0 when every
                                               // rounded component is 0, is shown and plotted
                                               // unchanged as a flat line.
                                               progressBar.setTitle("%" + Float.toString((float)magnitude));
                                       	progressBar.setProgress((int)magnitude);
                                       	if(go)series.resetData(new GraphViewData[] {
                                      	                new GraphViewData(1,  magnitude),
                                      	                new GraphViewData(2,  magnitude),
                                      	                new GraphViewData(2.5, magnitude),
                                      	                new GraphViewData(3,  magnitude),
                                      	                new GraphViewData(4,  magnitude),
                                      	                new GraphViewData(5,  magnitude)
                                      	        });
                               		  }
                           		  }
                           	  }
                       	  }
                         }
                      
               // Cleared after every event, whether or not a redraw happened, so the next redraw
               // waits for the following tick.
               go=false;
 }
  }
   
	@Override
  protected void onResume() {
        super.onResume();
       // Registers at game rate on the default magnetometer, and each delivered event runs
       // onSensorChanged. onResume runs after onCreate and again on each return from onStop, so it
       // restores the listener that onStop removed.
       sensormgr.registerListener(
               this, 
               sensormgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
               SensorManager.SENSOR_DELAY_GAME);
  }

	/**
	 * Returns a uniform random offset from 10 up to but not including 15: Math.random in [0,1) is
	 * scaled by 5 and shifted by 10.
	 */
	private double getRandom() {
        double high = 15;
        double low = 10;

      return Math.random() * (high-low) + low;
      }
	@Override
	public void onPause() {
	    super.onPause();

	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Without this the runnable would keep rescheduling itself every 100 ms after the activity
	    // is gone.
	    handler.removeCallbacks(pollRunnable);

	}
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

   
	
}
