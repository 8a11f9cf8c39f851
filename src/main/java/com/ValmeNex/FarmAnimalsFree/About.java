/*
 * Shows the about screen with its web and email links made clickable, and closes it from a
 * background thread. The thread polls every 100 ms until the close button clears the active flag
 * or the activity is already finishing, then calls finish().
 */
package com.ValmeNex.FarmAnimalsFree;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class About extends Activity {
	/**
	 * Volatile so that the close button's write on the UI thread is seen by the polling thread.
	 */
	private volatile boolean active = true;
	
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView textid = (TextView) findViewById(R.id.donate); 
		Linkify.addLinks(textid, Linkify.WEB_URLS);
		textid = (TextView) findViewById(R.id.email); 
		Linkify.addLinks(textid, Linkify.ALL);

		Thread aboutThread = new Thread () {
			public void run () {
			    try {
			        while (active && !isFinishing()) {
			            sleep(100);
			        }
			    } catch (InterruptedException e) {
				} finally {
					finish();
				}				
			}
		};		

		Button CloseButton = (Button) findViewById(R.id.aboutClose);
        CloseButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick (View v) {
        		active = false;
        	}
        });

        aboutThread.start();
	}
}
