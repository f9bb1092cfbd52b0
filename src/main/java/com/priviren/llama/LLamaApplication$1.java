package com.priviren.llama;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class LLamaApplication$1 extends AVIMClientCallback {
	final LLamaApplication application;

	LLamaApplication$1(LLamaApplication application) {
		this.application = application;
	}

	/**
	 * The outcome of opening the IM client is ignored; success and failure both end here.
	 */
	@Override
	public void done(AVIMClient client, AVIMException e) {

	}
}
