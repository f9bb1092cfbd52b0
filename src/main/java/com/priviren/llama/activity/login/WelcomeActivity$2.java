package com.priviren.llama.activity.login;

import com.priviren.llama.MainActivity;

class WelcomeActivity$2 implements Runnable {
	final WelcomeActivity activity;

	WelcomeActivity$2(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Opens the main screen, then finishes so Back does not return here.
		MainActivity.start(this.activity);
		this.activity.finish();
	}
}
