/*
 * Shows a screen of seven image tiles, each with its own title and a shared caption, all read from
 * the "annals" preferences. Tapping a tile passes a path, also read from preferences, to
 * openTarget. On creation the screen writes its "welcomed" value into "spanking", and it may call
 * AdManager's setNetworkName and loadAd when the thresholds built from the stored "withdrawal" JSON are all met.
 * The options menu shares text made from the "vinci" prefix plus the package name.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class InfoActivity extends Activity {

	/**
	 * Copied into "spanking" in onCreate so StartActivity.onResume can recognise a return from
	 * this screen.
	 */
	String welcomed;
	String profits;
	SharedPreferences prefs;
	/**
	 * Read from "slate" and put in front of a path for the first launch attempt in openTarget.
	 */
	String viewPrefix;
	/**
	 * Read from "vinci" and used twice: as the share text prefix and as the fallback URI prefix in
	 * openTarget.
	 */
	String sharePrefix;
	String pageUrl;
	String extra;
	/**
	 * Package name that openTarget looks for among the activities able to handle its view intent.
	 */
	String targetPackage;

	SharedPreferences.Editor editor;
	String emptyString;
	/**
	 * Read from "french" and set as the type of the share intent.
	 */
	String mimeType;

    String channels;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be inflated before any findViewById call, or every lookup below returns
		// null.
		setContentView(R.layout.measure);
		((Button) this.findViewById(R.id.talat))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();					
					}
				});
		
		
		// The same "annals" file is read and written by StartActivity and TimerActivity; mode 0 is
		// MODE_PRIVATE. Any missing key yields emptyString.
		prefs = this.getSharedPreferences("annals", 0);
		emptyString = "";		
		welcomed = prefs.getString("welcomed", emptyString);		
		profits = prefs.getString("profits", emptyString);		
		viewPrefix = prefs.getString("slate", emptyString);		
		sharePrefix = prefs.getString("vinci", emptyString);		
		pageUrl = prefs.getString("masses", emptyString);
		extra = prefs.getString("arivarasu", emptyString);		
		targetPackage = prefs.getString("andorra", emptyString);			
		mimeType = prefs.getString("french", emptyString);

        channels = prefs.getString("channels",emptyString);

        // StartActivity.onResume reads "spanking" back and compares it with its stored states to
        // decide whether to stay open.
        getSharedPreferences("annals", 0).edit().putString("spanking", welcomed).apply();

		((TextView)this.findViewById(R.id.apparent)).setText(prefs.getString("maltese", emptyString));
		((TextView)this.findViewById(R.id.prescott)).setText(prefs.getString("pathik", emptyString));

		// Seven tiles follow the same pattern: a title key, the shared "biography" caption and a
		// click path key. The path is read when the tile is clicked, not here, so a later change
		// to that preference takes effect without recreating the screen.
		ImageView imageView;
		imageView = (ImageView) this.findViewById(R.id.august);
		((TextView)this.findViewById(R.id.edgar)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("monte", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.decisive)).setText(prefs.getString("wishing", emptyString));
		imageView = (ImageView) this.findViewById(R.id.livesex);
		((TextView)this.findViewById(R.id.traveller)).setText(prefs.getString("biography", emptyString));
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("jaws", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.inks)).setText(prefs.getString("threatens", emptyString));
		imageView = (ImageView) this.findViewById(R.id.keynes);
		((TextView)this.findViewById(R.id.continuity)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("bali", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.granting)).setText(prefs.getString("singular", emptyString));
		imageView = (ImageView) this.findViewById(R.id.rails);
		((TextView)this.findViewById(R.id.richie)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("washing", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.faced)).setText(prefs.getString("rejects", emptyString));
		imageView = (ImageView) this.findViewById(R.id.upskirts);
		((TextView)this.findViewById(R.id.alchemy)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("nickel", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.macmillan)).setText(prefs.getString("pedals", emptyString));
		imageView = (ImageView) this.findViewById(R.id.cities);
		((TextView)this.findViewById(R.id.muhilan)).setText(prefs.getString("biography", emptyString));	
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("proclaimed", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.polished)).setText(prefs.getString("ryan", emptyString));
		imageView = (ImageView) this.findViewById(R.id.floating);
		((TextView)this.findViewById(R.id.asbestos)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("mukut", emptyString));				
			}
		});

		((TextView)this.findViewById(R.id.numerical)).setText(prefs.getString("prateep", emptyString));
		imageView = (ImageView) this.findViewById(R.id.months);
		((TextView)this.findViewById(R.id.obsolete)).setText(prefs.getString("biography", emptyString));		
		imageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				openTarget(InfoActivity.this, prefs.getString("contracted", emptyString));				
			}
		});

		((RelativeLayout) this.findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);
		
		// Parses the "withdrawal" JSON into Config; an absent one parses as an empty object. A null
		// shaved41 becomes emptyString before ParsedSettings is built from it.
		Config configHolder = new Gson().fromJson(prefs.getString("withdrawal","{}"), Config.class);
		if (configHolder.shaved41 == null) {
			configHolder.shaved41 = emptyString;
		}
		// AdManager.init receives this activity before the checks below pass it to other AdManager
		// calls.
		AdManager.init(this);
		ParsedSettings forceShow = new ParsedSettings(configHolder.shaved41);

		// All five conditions must hold, and && stops at the first false one, so shouldShowAd only runs
		// when the earlier checks pass. For example, once "temporal" is 1, setNetworkName and loadAd are
		// skipped whatever AdManager returns.
		if (AdManager.getImpressionCount(this,profits) < forceShow.dailyImpressionCap && AdManager.getClickCount(this,profits) < forceShow.dailyClickCap && prefs.getLong("temporal", 0) < 1 && prefs.getBoolean("bathroom",false) && AdManager.shouldShowAd(this,profits, forceShow.firstAd, forceShow.adPeriod, forceShow.maxAds)) {
			AdManager.setNetworkName(forceShow.category);
			AdManager.loadAd(forceShow.label, this, forceShow.delay, profits);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The licenses menu supplies the action_share item handled below.
		getMenuInflater().inflate(R.menu.licenses, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The prefix and package name are joined with no separator.
            sendIntent.putExtra(Intent.EXTRA_TEXT,sharePrefix+this.getPackageName());
            sendIntent.setType(mimeType);            
            startActivity(sendIntent);
            return true;
		default:
			// Items other than share fall back to the default handling.
			return super.onOptionsItemSelected(item);
		}		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {		
		super.onResume();		
	}

	/**
	 * The public signature taking a View is the form an XML onClick attribute needs.
	 */
	public void exits(View v) {
		finish();
	}

	// Opens the path in the target package's app when installed, otherwise through the fallback prefix.
	public void openTarget(Context context, String path){

        // queryIntentActivities lists every activity able to handle this view intent. The loop
        // then looks for one that belongs to targetPackage.
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(viewPrefix+path));
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : matches) {
			// Only the first match from targetPackage is launched. Setting its component pins the
			// intent to that activity.
			if(info.activityInfo.applicationInfo.packageName.equals(targetPackage)){
				final ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				// NEW_TASK is required when the context is not an Activity, so the method also
				// works with other contexts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(name);
				context.startActivity(intent);
				found = true;
				break;				
			}			
		}
		if(!found){
			// If no activity handles the fallback intent, startActivity throws
			// ActivityNotFoundException. It is not caught here.
			context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(sharePrefix+path)));
		}
	}

    @Override
    protected void onActivityResult(int requestId, int responseId, Intent result) {
        // The result goes only to AdManager.onActivityResult; super is not called.
        AdManager.onActivityResult(requestId,responseId,result);
    }
}
