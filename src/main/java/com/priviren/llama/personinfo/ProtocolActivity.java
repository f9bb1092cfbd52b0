/*
 * Shows the user agreement by loading a bundled HTML asset into a WebView under the title 用户协议; it
 * sends no requests, so the request hooks return nothing.
 */
package com.priviren.llama.personinfo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;

import org.json.JSONException;

public class ProtocolActivity extends TemplateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);

		backActivity(findViewById(R.id.ivBack));

		setText(R.id.tvTitle, "用户协议");
		WebView webView = (WebView) findViewById(R.id.textView1);
		webView.loadUrl("file:///android_asset/index.html");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}
}
