/*
 * Hosts the full-screen farm view above an ad banner and routes options-menu choices to the view's
 * drawing thread. onCreate inflates the layout, requests an ad, points the volume keys at the
 * music stream and links the view back to this activity. That link lets the view make the banner
 * visible later through setAdviewVisible. Menu choices either switch the thread's playback mode,
 * which the thread also saves, or open the about screen through an intent action.
 */
package com.ValmeNex.FarmAnimalsFree;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class FarmAnimalsFree extends Activity {

	private static final int MENU_SOUND = Menu.FIRST;
    private static final int MENU_A_SAYS = Menu.FIRST + 1;
    private static final int MENU_WHAT = Menu.FIRST + 2;
    private static final int MENU_ABOUT = Menu.FIRST + 3;


	private FarmAnimalsFreeView  farmAnimalView;	
    private Bundle mSavedInstanceState;
    private AdView adView;

      
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    
	    menu.add(0, MENU_SOUND, 0, "Sounds");
	    menu.add(0, MENU_A_SAYS, 0, "A __ Says");
        menu.add(0, MENU_ABOUT, 0, "About"); 
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unrecognised ids return false, so the menu framework can offer the item to other
		// handlers.
		boolean result = false;
    	switch (item.getItemId()) {
    		case MENU_SOUND:   	    		
    			farmAnimalView.getThread().setMode(FarmAnimalsFreeView.FarmAnimalThread.MODE_SOUNDS);
    			result =true;
    			break;
    		case MENU_A_SAYS:
    			farmAnimalView.getThread().setMode(FarmAnimalsFreeView.FarmAnimalThread.MODE_A_SAYS);
    			result =true;
    			break;
    		case MENU_WHAT:
    			farmAnimalView.getThread().setMode(FarmAnimalsFreeView.FarmAnimalThread.MODE_WHAT);
    			result =true;
    			break;
    		case MENU_ABOUT:    			
    			result = true;	 
    			// Starts the about screen by intent action string rather than by class, so the
    			// string must match the action that screen is registered under.
    			startActivity(new Intent("com.ValmeNex.FarmAnimalsFree.FarmAnimalsFree.About"));
    			break;
    	}

        return result;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request comes before setContentView, which it must, because window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.main);
	    
        adView = (AdView)findViewById(R.id.adView);
        // The banner starts loading at once, and onPause hides it again; after focus returns, the
        // view's countdown is what makes it visible.
        adView.loadAd(new AdRequest());        

        
        // Volume keys now adjust the music stream, which is the stream MediaPlayer plays on by
        // default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mSavedInstanceState = savedInstanceState;
        
        switchToFarmAnimalView();
    }


    @Override
    public void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
          WindowManager.LayoutParams.FLAG_FULLSCREEN);        
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden here; the view shows it again when the countdown that restarts on regaining
        // window focus reaches zero.
        adView.setVisibility(View.INVISIBLE);
    }
    
    public void setAdviewVisible(boolean vis) {
    	if(!vis)
	        adView.setVisibility(View.INVISIBLE);
    	else
	        adView.setVisibility(View.VISIBLE);    	    		        
    }

    private void switchToFarmAnimalView() {
    	// Must run after setContentView, because the view is looked up in the inflated layout. The
    	// parent link has to be in place before the view's handler fires, since the handler calls
    	// setAdviewVisible.
    	farmAnimalView = (FarmAnimalsFreeView)findViewById(R.id.farmAnimals);
    	farmAnimalView.setParent(this);    	
    }    
}
