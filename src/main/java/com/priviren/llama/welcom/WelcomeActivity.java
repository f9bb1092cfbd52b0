/*
 * Shows an animated splash and, two seconds after it first starts, opens the main screen or the
 * login screen depending on the stored loginState, then closes itself. onStart runs the wait once
 * on a background thread; the registration flow writes the "true" value that selects the main
 * screen.
 */
package com.priviren.llama.welcom;

import android.os.Bundle;

import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.activity.login.LoginActivity;
import com.priviren.llama.message.MessageParameter;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.GifView;

import org.json.JSONException;

public class WelcomeActivity extends TemplateActivity 
{
	private GifView gif1;
	/**
	 * Keeps onStart from launching a second timer thread when the activity becomes visible again.
	 */
	private boolean delayStarted;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		gif1 = (GifView) findViewById(R.id.gif1);
	    gif1.setMovieResource(R.raw.gifff);	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (delayStarted) return;
		delayStarted = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try 
				{
					// An interruption is only logged, and the code goes straight on to choose the
					// next screen.
					Thread.sleep(2000);
				} catch (InterruptedException e) 
				{
					
					e.printStackTrace();
				}
				String state = BratanoSharedPreferenceUtil.getSharedPreferences(WelcomeActivity.this, "user", "loginState");
				// Any value other than "true" sends the user to login.
				if(state.equals("true"))
				{
					startIntentClass(MainActivity.class);
					finish();
				}
				else 
				{
					startIntentClass(LoginActivity.class);
					finish();
				}
			}
		}).start();
		
	}
	
	
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		
		
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

}
