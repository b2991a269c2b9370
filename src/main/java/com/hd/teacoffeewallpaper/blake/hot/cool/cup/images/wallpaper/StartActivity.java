/*
 * Acts as a start screen with go, continue and finish buttons whose labels and behaviour come from
 * the "annals" preferences and the "withdrawal" JSON. onCreate loads stored strings and counters,
 * decides whether to show a rating prompt and hide the continue button, and may call AdManager's setNetworkName
 * with loadAd or loadAdWithKey based on ParsedSettings thresholds. Before another screen opens, a marker is left
 * in "spanking". On every resume after the first, onResume reads that marker and finishes the
 * activity unless it matches one of three known states; either way it resets the marker to
 * behindState.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class StartActivity extends Activity {
	/**
	 * Written to "spanking" on create, on destroy and on every later resume. onResume stays open
	 * when it finds this value.
	 */
	String behindState;
	SharedPreferences prefs;
	String mainPath;
	String sharePath;
	/**
	 * Holds the "floor" value. TimerActivity writes that same value to "spanking", so a return
	 * from it matches here.
	 */
	String promisesState;
	/**
	 * Matches on resume only when AdManager.resultKey also equals mainPath.
	 */
	String browseState;
	/**
	 * Written before GoClick opens the page URL. It is kept on return only if it equals one of the
	 * three states onResume accepts.
	 */
	String labeledState;
	/**
	 * When AdManager.getImpressionCount returns 0 for this path, the rating branch and GoClick's first branch become
	 * possible.
	 */
	String benchPath;
	/**
	 * This and eclipseLocale are compared with the lowercased affidavit in GoClick.
	 */
	String draggingLocale;
	String eclipseLocale;
	
	String matsState;
	String devisedState;
	String foreignersState;
	String argument;
	String tridibState;
	String bounceUrl;
	String paysState;
	
	String defaultFlags;
	String emptyString;
	SharedPreferences.Editor editor;
	long clickCount;
	/**
	 * Read from "spacious" and incremented each time the rating branch hides the continue button.
	 * That branch runs only while this is below 5.
	 */
	long adCount;
	long openCount;
	long visitCount;
	long launchCount;
	/**
	 * Read from "temporal" and incremented after GoClick opens the target. Every check here
	 * requires it to be below 1.
	 */
	long temporalCount;
	/**
	 * Counts onResume calls since onCreate. The first call comes right after creation and is
	 * skipped.
	 */
	long resumeCount;

    /**
     * Parsed from "avec", or from the "kanye" string when "avec" is missing. Integer.parseInt
     * throws NumberFormatException if the chosen string is not an integer.
     */
    int flags;

	Button firstButton;
	Button secondButton;

	Config configHolder;
	long scarceCount;
    String requiredCode;
    String viewPrefix;
    String sharePrefix;
	String pageUrl;
	String extra;
	String targetPackage;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount=0;
		configHolder = new Config();

		prefs = this.getSharedPreferences("annals", 0);
		behindState = prefs.getString("discounted","");
		mainPath = prefs.getString("expected","");
		sharePath = prefs.getString("centrally","");		
		promisesState = prefs.getString("floor","");		
		browseState = prefs.getString("density","");		
		labeledState = prefs.getString("panini","");
		benchPath = prefs.getString("yatin","");
		draggingLocale = prefs.getString("tuesday","");
		eclipseLocale = prefs.getString("scratch","");
		targetPackage = prefs.getString("andorra","");
		
		emptyString = "";
		matsState = prefs.getString("jared",emptyString);
		devisedState = prefs.getString("keno",emptyString);
		foreignersState = prefs.getString("bucks",emptyString);
		argument = prefs.getString("clause",emptyString);
		tridibState = prefs.getString("monica",emptyString);
		bounceUrl = prefs.getString("bounce",emptyString);
		paysState = prefs.getString("correctly",emptyString);		
		viewPrefix = prefs.getString("slate", emptyString);		
		sharePrefix = prefs.getString("vinci", emptyString);		
		pageUrl = prefs.getString("masses", emptyString);
		extra = prefs.getString("arivarasu", emptyString);	
        defaultFlags = prefs.getString("kanye",emptyString);
        requiredCode = prefs.getString("postage",emptyString);
        flags = Integer.parseInt(prefs.getString("avec", defaultFlags));
        // Seeds "spanking" with behindState before any other screen can replace it.
        getSharedPreferences("annals", 0).edit().putString("spanking", behindState).apply();

        Config config = new Gson().fromJson(prefs.getString("withdrawal",""), Config.class);

		clickCount = prefs.getLong("fingertips",0);
		openCount = prefs.getLong("based",0);
		visitCount = prefs.getLong("snow",0);
		launchCount = prefs.getLong("fraction",0);
		scarceCount = prefs.getLong("scarce",0);		
		temporalCount = prefs.getLong("temporal",0);
		adCount = prefs.getLong("spacious",0);
		// Preferences are read first; the layout must exist before the buttons and texts are
		// looked up.
		setContentView(R.layout.priyabrata);
		firstButton = (Button) findViewById(R.id.gonzalez);
        firstButton.setText(prefs.getString("adjust",""));
        secondButton = (Button) findViewById(R.id.frequency);
        secondButton.setText(prefs.getString("baladhi",""));
		firstButton.setOnClickListener(new GoClick(this));
		secondButton.setOnClickListener(new ContinueClick(this));
		Button thirdButton = (Button) this.findViewById(R.id.diver);		
		RatingBar ratingBar = (RatingBar) findViewById(R.id.mifflin);
		// The rating bar is hidden by default and made visible only in the rating branch.
		ratingBar.setVisibility(View.GONE);
		thirdButton.setOnClickListener(new FinishClick(this));
		
		if(config.shaved31==null){
			config.shaved31 = emptyString;
		}

		AdManager.init(this);
		ParsedSettings forceShow = new ParsedSettings(config.shaved31);
		// Computed once and reused after the texts are set. It uses the same five conditions as
		// InfoActivity, applied to mainPath and shaved31.
		boolean override = (AdManager.getImpressionCount(this,mainPath) < forceShow.dailyImpressionCap && AdManager.getClickCount(this,mainPath) < forceShow.dailyClickCap && prefs.getLong("temporal", 0) < 1 && prefs.getBoolean("bathroom",false) && AdManager.shouldShowAd(this,mainPath, forceShow.firstAd, forceShow.adPeriod, forceShow.maxAds));

		// Rating branch: the target has never been opened and this branch has run fewer than five
		// times. For example, adCount 4 passes; after the increment below it reaches 5, and the
		// next launch takes the else branch.
		if(AdManager.getImpressionCount(this,benchPath)==0 && !override && temporalCount < 1 && adCount < 5){
			((TextView) this.findViewById(R.id.report)).setText(prefs.getString("playground",emptyString));
			ratingBar.setVisibility(View.VISIBLE);
			config  = new Gson().fromJson(prefs.getString("withdrawal",""), Config.class);
			if(config.shaved32==null){
				config.shaved32 = emptyString;
			}			
			new ParsedSettings(config.shaved32);
			// The second clause does not depend on the config. For example, visitCount 10 plus
			// launchCount 6 is 16, which is over 15, and clickCount plus openCount of 2 is over 1,
			// so the continue button is hidden.
			if(((!prefs.getBoolean("bathroom",false) || AdManager.getImpressionCount(this,benchPath)==0) && clickCount+openCount > config.cheshire && config.nokia.equals(requiredCode)) || (visitCount+launchCount > 15 && clickCount+openCount > 1)){
				((Button)this.findViewById(R.id.frequency)).setVisibility(View.GONE);
				firstButton = (Button) this.findViewById(R.id.gonzalez);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstButton.getLayoutParams();
				// A value of 0 removes ALIGN_PARENT_RIGHT, so the go button ends up centred on its own.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				firstButton.setLayoutParams(layoutParams);
				editor = prefs.edit();
				// The stored "spacious" and the in-memory adCount both rise by one, so they stay
				// in step.
				editor.putLong("spacious", prefs.getLong("spacious",0)+1);
				editor.apply();
				prefs  = this.getSharedPreferences("annals", 0);
				adCount+=1;
			}
		}
		else {
			((TextView) this.findViewById(R.id.report)).setText(prefs.getString("potentials",emptyString));
		}

		((TextView) this.findViewById(R.id.cousins)).setText(prefs.getString("sauces",emptyString));

		((TextView) this.findViewById(R.id.inlet)).setText(prefs.getString("snmp",emptyString));

		if(override){
			AdManager.setNetworkName(forceShow.category);
			AdManager.loadAd(forceShow.label, this, forceShow.delay, mainPath);
		}
		// config may be the fresh parse from the rating branch, so shaved32 is guarded again
		// before ParsedSettings is built.
		if(config.shaved32==null){
			config.shaved32 = emptyString;
		}
		ParsedSettings showAd = new ParsedSettings(config.shaved32);
		// Unlike ContinueClick, this check has no shouldShowAd condition.
		if((AdManager.getImpressionCount(this,sharePath) < showAd.dailyImpressionCap && AdManager.getClickCount(this,sharePath) < showAd.dailyClickCap && prefs.getLong("temporal", 0) < 1 && prefs.getBoolean("bathroom",false))){
			AdManager.setNetworkName(showAd.category);
			AdManager.loadAdWithKey(showAd.label, this, sharePath);
		}
	}

	@Override
	protected void onDestroy() {		
		getSharedPreferences("annals", 0).edit().putString("spanking", behindState).apply();
		super.onDestroy();
	}

	/**
	 * configHolder is parsed once, when the listener is built in onCreate, so later changes to
	 * "withdrawal" are not seen by this listener.
	 */
	class GoClick implements View.OnClickListener {
		
		Config configHolder;
		final StartActivity context;
		GoClick(StartActivity context) {
			this.context = context;
			configHolder  = new Gson().fromJson(prefs.getString("withdrawal",""), Config.class);
		}

		@Override
		public void onClick(View arg0) {			
			// The same gate as the rating branch, without override. The activity's own package
			// name is the path, and "temporal" rises afterwards so this branch cannot run again.
			if(AdManager.getImpressionCount(context,benchPath)==0 && context.temporalCount < 1 && context.adCount < 5){
				try {
                    openTarget(context, context.getPackageName());
                    context.editor = context.prefs.edit();
                    context.editor.putLong("temporal", context.prefs.getLong("temporal",0)+1);
                    context.editor.apply();
					prefs = StartActivity.this.getSharedPreferences("annals", 0);
					context.temporalCount+=1;
				} catch (ActivityNotFoundException anf) {
					// Thrown when openTarget's fallback finds no handler; the screen then closes.
					context.finish();				
				}
			}
			else if((((context.clickCount+context.openCount)%2)==0 && configHolder.affidavit.toLowerCase().equals(draggingLocale)) || (configHolder.affidavit.toLowerCase().equals(eclipseLocale))){
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(pageUrl+context.prefs.getString("roswell","")));
				intent.addFlags(flags);
				try {
					// labeledState is written before leaving, so onResume finds it on return.
					getSharedPreferences("annals", 0).edit().putString("spanking", labeledState).apply();
					context.startActivity(intent);
				} catch (ActivityNotFoundException anf) {
					context.finish();					
				}
			} else {
				// InfoActivity writes its own "welcomed" value to "spanking", and onResume checks
				// that value on return.
				context.startActivity(new Intent(context,InfoActivity.class));
			}
		}
		
	}

	class ContinueClick implements View.OnClickListener {
		
		final StartActivity context;
		ContinueClick(StartActivity context) {
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {
			// Unlike GoClick, the config is parsed again on every click.
			Config configHolder  = new Gson().fromJson(prefs.getString("withdrawal",""), Config.class);
			if(configHolder.shaved32==null){
				configHolder.shaved32 = emptyString;
			}
			ParsedSettings showAd = new ParsedSettings(configHolder.shaved32);
			// If any of the five conditions fails, or isAdReady returns false, the screen closes
			// without calling showAd.
			if((AdManager.getImpressionCount(context,sharePath) < showAd.dailyImpressionCap && AdManager.getClickCount(context,sharePath) < showAd.dailyClickCap && prefs.getLong("temporal", 0) < 1 && prefs.getBoolean("bathroom",false) && AdManager.shouldShowAd(context,sharePath, showAd.firstAd, showAd.adPeriod, showAd.maxAds))){
				if(AdManager.isAdReady(context)){
					AdManager.showAd(context,showAd.delay, sharePath);
				}
				else{
					context.finish();
				}
			}
			else{
				context.finish();
			}				
		}
		
	}

	class FinishClick implements View.OnClickListener {
		
		final StartActivity context;
		FinishClick(StartActivity context) {
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {
			context.finish();	
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first call, right after onCreate, makes this 1, so the block below is skipped.
		resumeCount = resumeCount+1;
		boolean showF=false;
		if(resumeCount>1){
			// Stays open only when returning from one of the known screens; otherwise it closes.
			if(resumeCount>1){
				// States are checked in order, and "spanking" is read again for each comparison.
				if(getSharedPreferences("annals", 0).getString("spanking", "").equals(promisesState)){
					showF=true;					
				}
				else if(getSharedPreferences("annals", 0).getString("spanking", "").equals(browseState)){
					if(AdManager.resultKey.equals(mainPath)){
						showF=true;
					}
				}
				else if(getSharedPreferences("annals", 0).getString("spanking", "").equals(behindState)){
					showF=true;
				}

			}
			if(showF){
				Config configHolder  = new Gson().fromJson(prefs.getString("withdrawal",""), Config.class);
				if(configHolder.shaved32==null){
					configHolder.shaved32 = emptyString;
				}
				ParsedSettings showAd2 = new ParsedSettings(configHolder.shaved32);
				if((AdManager.getImpressionCount(this,sharePath) < showAd2.dailyImpressionCap && AdManager.getClickCount(this,sharePath) < showAd2.dailyClickCap && prefs.getLong("temporal", 0) < 1 && prefs.getBoolean("bathroom",false))){
					if(AdManager.isAdReady(this)){
						// When isAdReady is true, the calls are skipped if sharePath equals
						// AdManager.lastPlacement. When it is false, setNetworkName and loadAdWithKey always run.
						if(!AdManager.lastPlacement.equals(sharePath)){
							AdManager.destroyAds(this);
							AdManager.setNetworkName(showAd2.category);
							AdManager.loadAdWithKey(showAd2.label, this, sharePath);
						}						
					}
					else{
						AdManager.setNetworkName(showAd2.category);
						AdManager.loadAdWithKey(showAd2.label, this, sharePath);
					}
				}				
			}

			// Both branches reset "spanking" to behindState, so the next resume needs a newly
			// written marker to keep the screen open.
			if(!showF){
				getSharedPreferences("annals", 0).edit().putString("spanking", behindState).apply();
				this.finish();
			}
			else{
				getSharedPreferences("annals", 0).edit().putString("spanking", behindState).apply();
			}
		}
	}

    @Override
    protected void onActivityResult(int requestId, int responseId, Intent result) {
        AdManager.onActivityResult(requestId,responseId,result);
    }

	// Opens the path in the target package's app when installed, otherwise through the fallback prefix.
	public void openTarget(Context context, String path){

		// Behaves the same as InfoActivity.openTarget: it tries targetPackage first, then falls
		// back to sharePrefix plus the path.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(viewPrefix+path));
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo info : matches) {
			if(info.activityInfo.applicationInfo.packageName.equals(targetPackage)){
				final ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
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
			context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(sharePrefix+path)));
		}
	}

}
