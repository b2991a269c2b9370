/*
 * Shows a full-screen, centred white message taken from the launching intent. After a timeout,
 * also from the intent, it returns RESULT_OK with an extra named by the "limited" preference and
 * closes. On creation it writes the "floor" value into "spanking", which StartActivity keeps as
 * promisesState and accepts on resume.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class TimerActivity extends Activity {

    Bundle extras;
	long timeoutMillis;
	String message;	
	SharedPreferences prefs;
	String resultKey;
	CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
		// Without extras the timeout is 0, so no timer starts and the screen stays open until
		// closed some other way.
		if(extras == null){
			timeoutMillis = 0;
			message = "";
		}
		else{
	        // getLong returns 0 for a missing key, which also means no timer.
	        timeoutMillis = extras.getLong("turkish");
	        message = extras.getString("worthwhile");
		}

		prefs  = this.getSharedPreferences("annals", 0);
		resultKey = prefs.getString("limited","");
		prefs.edit().putString("spanking", prefs.getString("floor","")).apply();
		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        LayoutParams params = 
        		new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, params);
        setContentView(layout);
        if(timeoutMillis > 0){
            // The interval equals the whole timeout, so ticks do nothing useful; only onFinish
            // matters.
            timer = new CountDownTimer(timeoutMillis,timeoutMillis) {
    		     public void onTick(long millisUntilFinished) {
    		     }
    		     public void onFinish() {
    		    	 Intent intent = new Intent();
    		    	 // The extra's key comes from "limited" and its value is empty. setResult
    		    	 // comes before finish so the caller receives it.
    		    	 intent.putExtra(resultKey, "");
    		    	 setResult(Activity.RESULT_OK,intent);
    		    	 finish();
    		     }
    		  }.start();            
        }

    }
    
	@Override
    protected void onDestroy() {		
		if (timer != null) timer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
}
