package com.priviren.llama.activity.login;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class WelcomeActivity$1 extends SaveCallback {
	final WelcomeActivity activity;

	WelcomeActivity$1(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void done(AVException e) {
		// Only a successful save reaches this branch; the installation id read here is not used.
		if (e == null) {
			// 保存成功
			AVInstallation.getCurrentInstallation().getInstallationId();
		}
	}
}
