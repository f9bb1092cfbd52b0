package com.yixia.camera.demo;

import android.app.Application;

import com.immortalplayer.proxy.HttpGetProxy;

/**
 * Application base of the app: hands out the proxy that video views play through.
 */
public class VCameraDemoApplication extends Application {

	/**
	 * The proxy for one video; the player is given its local URL.
	 */
	public static HttpGetProxy getProxy(String url) {
		return new HttpGetProxy(url);
	}
}
