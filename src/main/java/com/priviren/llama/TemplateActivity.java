/*
 * Runs HTTP requests on background threads and hands their results back to the UI thread, where a
 * subclass parses them. Each processThread or processCircleThread call first checks the network.
 * It then raises the shared request counter, builds the URL from the subclass's prepareURL with
 * one of two URLFactory prefixes, queues a thread-and-parameter pair and starts the thread. The
 * thread posts the service call's Message to handler, which dispatches on msg.what to the subclass
 * hooks or to default dialogs and toasts. Afterwards handler lowers the counter, re-enables the
 * request's view and removes a queue entry. The loading dialog opens when the first outstanding
 * request asks for it and closes when the counter returns to zero, or when Back drains the queue
 * and interrupts every pending thread.
 */
package com.priviren.llama;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.priviren.llama.connection.BaseHttpClient;
import com.priviren.llama.connection.NetWork;
import com.priviren.llama.connection.URLFactory;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.view.Dialog;
import com.priviren.llama.activity.login.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

/**
 * Subclasses must supply prepareURL, which gives the path appended to a base prefix, and
 * parseResponseData, which handles code 0 results; the other parse hooks are optional and do
 * nothing by default.
 */
public abstract class TemplateActivity extends BaseWidgetActivity {

	private static final String TAG = "TemplateActivity";

	/**
	 * Number of requests that have started but not yet been handled. It is static, so every
	 * instance of this class shares one count, while the dialog it controls belongs to each
	 * instance.
	 */
	private static int runCount = 0;

	private static ProgressDialog pd = null;

	/**
	 * Social SDK service used only by logout, to drop a platform's stored authorization.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Pending requests in start order. The queue is concurrent because worker threads read its
	 * size while the UI thread offers to it and polls it.
	 */
	private Queue<ThreadAndMessage> queueThread = new ConcurrentLinkedQueue<ThreadAndMessage>();

	/**
	 * Called for message code 0; a JSONException thrown here becomes the parse-failure dialog
	 * instead of propagating.
	 */
	protected abstract void parseResponseData(MessageParameter msgParameter)
			throws JSONException;

	/**
	 * Hook for message code 3.
	 */
	protected void parseNullData(MessageParameter msgParameter) {
	};

	/**
	 * Hook for message code 6.
	 */
	protected void parseErrorData(MessageParameter msgParameter) {
	};

	/**
	 * Hook for message code 4: returning null shows the default network-timeout dialog, while any
	 * non-null string suppresses that dialog, and the string itself is not displayed here.
	 */
	protected String parseTimeoutErrorData() {
		return null;
	};

	/**
	 * Hook for message code 5 with the same rule: null shows the default network-failure dialog,
	 * and non-null suppresses it.
	 */
	protected String parseServiceErrorData() {
		return null;
	};

	/**
	 * Returns the request path that gets a prefix. Returning null or throwing cancels the request
	 * before any thread starts and gives back the counter slot.
	 */
	protected abstract String prepareURL(MessageParameter msgParameter)
			throws Exception;

	/**
	 * Last thread started by any process method; each start overwrites it, and cancellation goes
	 * through queueThread rather than this field.
	 */
	private Thread connectionThread = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Dispatches worker-thread results by message code on the UI thread
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to MessageParameter for the hooks, and its view field is used again
			// after the switch.
			MessageParameter mp = (MessageParameter) (msg.obj);

			try {
				switch (msg.what) {
				// Code 0 is the normal path; parse failures still fall through to the bookkeeping
				// below.
				case 0:
					try {
						parseResponseData(mp);
					} catch (JSONException e) {
						Dialog.showDialog(TemplateActivity.this,
								R.string.dialog_title,
								R.string.parser_json_fail);
					}
					break;
				// Code 1 shows the same parse-failure dialog as a failed code 0, without calling
				// any hook.
				case 1:
					Dialog.showDialog(TemplateActivity.this,
							R.string.dialog_title, R.string.parser_json_fail);
					break;
				case 2:
					BratanoToastSingle.showToast(TemplateActivity.this,
							R.string.error_code9999, false);
					break;
				case 3:
					parseNullData(mp);
					break;
				case 4:
					// memo only decides whether the default dialog appears; its text is not used.
					String memo = parseTimeoutErrorData();
					if (memo == null) {
						Dialog.showDialog(TemplateActivity.this,
								R.string.dialog_title,
								R.string.message_network_timeout);
					}
					break;
				case 5:
					memo = parseServiceErrorData();
					if (memo == null) {
						Dialog.showDialog(TemplateActivity.this,
								R.string.dialog_title,
								R.string.message_network_fail);
					}
					break;
				case 6:
					parseErrorData(mp);
					break;
				// Code 7 offers cancel, which only closes the dialog, or a relogin that signs out,
				// clears the stored user and returns to LoginActivity.
				case 7:
					Dialog.Confirm(TemplateActivity.this,
							R.string.dialog_title,
							R.string.parser_login_fail, R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, R.string.parser_login_agin,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A platform is signed out only when its stored id is neither
									// empty nor the literal text "null"; each check reads the
									// preference twice.
									if (!BratanoStrUtil
											.isEmpty(BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user", "weibouid"))
											&& !BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user", "weibouid")
													.equals("null")) {
										logout(SHARE_MEDIA.SINA);
									}
									if (!BratanoStrUtil
											.isEmpty(BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user",
															"weixinopenid"))
											&& !BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user",
															"weixinopenid")
													.equals("null")) {
										logout(SHARE_MEDIA.WEIXIN);
									}
									if (!BratanoStrUtil
											.isEmpty(BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user", "qqopenid"))
											&& !BratanoSharedPreferenceUtil
													.getSharedPreferences(
															TemplateActivity.this,
															"user", "qqopenid")
													.equals("null")) {
										logout(SHARE_MEDIA.QQ);
									}
									// The "user" preferences are cleared only after the three
									// checks, because those checks read ids stored there.
									BratanoSharedPreferenceUtil
											.clearSharedPreferences(
													TemplateActivity.this,
													"user");
									// LoginActivity is started before this activity finishes, so
									// the user lands on login rather than on a closed screen.
									startIntentClass(LoginActivity.class);
									MainApplication.getInstance().exitMain();
									finish();
									dialog.dismiss();
								}
							});
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions from any branch are caught here so the bookkeeping below still runs.
				e.printStackTrace();
			}

			// This bookkeeping runs for every message code, unknown ones included: one count is
			// returned, the dialog closes when none remain, and the view that madeURL disabled is
			// enabled again.
			runCount--;
			if (mEncodingProgressDialog != null && runCount == 0) {
				mEncodingProgressDialog.dismiss();
				mEncodingProgressDialog = null;
			}
			if (mp.view != null) {
				mp.view.setEnabled(true);
			}
			// poll removes the oldest entry rather than looking up this message's own entry, so
			// only the queue's length follows the number of outstanding requests.
			queueThread.poll();
		}
	};

	/**
	 * Sends a request to the PRE_URL service with the loading dialog allowed. Without a network
	 * only a toast appears, and nothing is counted or queued. Otherwise the counter is raised
	 * before madeURL, so madeURL's own release on a null URL keeps the count balanced.
	 */
	protected void processThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, true);
			String url = madeURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callYlService(msgParameter, url, jsonParser);

							// Only this thread's own interrupt mark is checked; after Back has
							// drained the queue the size is 0, so the result is dropped and the
							// handler never runs for it.
							if (queueThread != null && queueThread.size() != 0) {
								// This local shadows the connectionThread field and holds the
								// thread running this code.
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							// On a JSONException nothing is sent, so handler's bookkeeping does
							// not run for this request.
							e.printStackTrace();
						}
					}
				};
				// The entry is queued before start(), pairing the thread with its parameter so Back
				// can interrupt it.
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Same flow as processThread, but the URL uses CIRCLE_PRE_URL and the call goes to
	 * callCircleService.
	 */
	protected void processCircleThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, true);
			String url = madeCircleURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callCircleService(msgParameter, url,
											jsonParser);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Lets the caller suppress the dialog. The request is still counted, so while it is
	 * outstanding a later request that wants a dialog gets none, because the count is already at 1
	 * and reaches 2.
	 */
	protected void processThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, boolean isShowDialog) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, isShowDialog);
			String url = madeURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callYlService(msgParameter, url, jsonParser);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Circle-service form of the overload with the dialog choice.
	 */
	protected void processCircleThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, boolean isShowDialog) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, isShowDialog);
			String url = madeCircleURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callCircleService(msgParameter, url,
											jsonParser);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Passes token through to callYlService; the dialog is always allowed.
	 */
	protected void processThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, final String token) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, true);
			String url = madeURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callYlService(msgParameter, url, jsonParser,
											token);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Circle-service form with a token; the dialog is always allowed.
	 */
	protected void processCircleThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, final String token) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, true);
			String url = madeCircleURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callCircleService(msgParameter, url,
											jsonParser, token);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Combines the dialog choice and a token for the PRE_URL service.
	 */
	protected void processThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, boolean isShowDialog,
			final String token) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, isShowDialog);
			String url = madeURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callYlService(msgParameter, url, jsonParser,
											token);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	/**
	 * Combines the dialog choice and a token for the circle service.
	 */
	protected void processCircleThread(final MessageParameter msgParameter,
			final JsonObjectParser jsonParser, boolean isShowDialog,
			final String token) {
		if (!NetWork.checkNetWorkStatus(this)) {
			BratanoToastSingle.showToast(this, R.string.data_load_fail, false);
		} else {
			showLoadingDialog(msgParameter, isShowDialog);
			String url = madeCircleURL(msgParameter);

			if (url != null) {
				connectionThread = new Thread() {
					@Override
					public void run() {
						try {
							MessageParameter result = BaseHttpClient
									.callCircleService(msgParameter, url,
											jsonParser, token);

							if (queueThread != null && queueThread.size() != 0) {
								Thread connectionThread = this;
								if (connectionThread != null
										&& !connectionThread.isInterrupted()) {
									handler.sendMessage(result.message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				queueThread.offer(new ThreadAndMessage(connectionThread,
						msgParameter));
				connectionThread.start();
			}
		}
	}

	private void showLoadingDialog(final MessageParameter msgParameter,
			boolean isShowDialog) {
		// Raised for every request, even when no dialog is wanted, and lowered once per handled
		// message or when no URL is made, so the dialog stays up until all overlapping requests
		// have answered.
		runCount++;
		// Only the request that takes the count from 0 to 1 can open the dialog. With requests A
		// and B started together, A gives 1 and opens it and B gives 2. A's answer brings the
		// count back to 1, so the dialog stays, and B's answer reaches 0 and closes it.
		if (runCount == 1 && isShowDialog) {
			// The key listener below is attached to mEncodingProgressDialog right after this call,
			// so showDialog must leave that field set.
			showDialog();

			// Back key closes the dialog and interrupts all pending requests
			mEncodingProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								if (mEncodingProgressDialog != null) {
									mEncodingProgressDialog.dismiss();
									mEncodingProgressDialog = null;
									// The count is zeroed instead of lowered by one, because every
									// pending request is abandoned at once.
									runCount = 0;
								}
								// The size is read once, so the loop polls exactly the entries
								// present when Back was pressed.
								int queueSize = queueThread.size();
								Thread connectionThread = null;
								for (int i = 0; i < queueSize; i++) {
									ThreadAndMessage entry = queueThread.poll();
									connectionThread = entry.getThread();
									if (connectionThread != null) {
										connectionThread.interrupt();
									}
									// The view of each cancelled request is re-enabled here.
									MessageParameter cancelled = entry.getMsgParameter();
									if (cancelled.view != null) {
										cancelled.view.setEnabled(true);
									}
								}

								// Returning false leaves the key event unconsumed in both
								// branches, so normal dialog key handling still applies.
								return false;
							}
							return false;
						}
					});
		}
	}

	/**
	 * Gives back one counter slot for a request that never got a thread, mirroring the bookkeeping
	 * in handler.
	 */
	private void releaseLoading() {
		runCount--;
		if (mEncodingProgressDialog != null && runCount == 0) {
			mEncodingProgressDialog.dismiss();
			mEncodingProgressDialog = null;
		}
	}

	/**
	 * If prepareURL returns a path P, the result is URLFactory.PRE_URL followed by P. The
	 * request's view is disabled only once a URL exists, and handler or the Back key enables it
	 * again.
	 */
	private String madeURL(MessageParameter msgParameter) {
		String tmpURL = "";
		try {
			tmpURL = prepareURL(msgParameter);
			if (tmpURL == null) {
				releaseLoading();
				return null;
			}
			Log.i("httpURL", tmpURL);
		} catch (Exception e) {
			// When prepareURL threw, tmpURL still holds its empty initial value, so the logged
			// text is empty.
			Log.e(TAG, tmpURL);
			releaseLoading();
			return null;
		}

		if (msgParameter.view != null) {
			msgParameter.view.setEnabled(false);
		}

		return URLFactory.PRE_URL + tmpURL;
	}

	/**
	 * Same as madeURL, but the path gets URLFactory.CIRCLE_PRE_URL as its prefix.
	 */
	private String madeCircleURL(MessageParameter msgParameter) {
		String tmpURL = "";
		try {
			tmpURL = prepareURL(msgParameter);
			if (tmpURL == null) {
				releaseLoading();
				return null;
			}
			Log.i("httpURL", tmpURL);
		} catch (Exception e) {
			Log.e(TAG, tmpURL);
			releaseLoading();
			return null;
		}

		if (msgParameter.view != null) {
			msgParameter.view.setEnabled(false);
		}

		return URLFactory.CIRCLE_PRE_URL + tmpURL;
	}

	/**
	 * 退出登录
	 * 
	 * @param platform
	 */
	private void logout(SHARE_MEDIA platform) {
		// Removes the SDK's stored authorization for one platform. Both callbacks are empty, so
		// the relogin flow continues without waiting for or checking the outcome.
		mController.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
					}
				});
	}

	/**
	 * Pairs a worker thread with its request, so the Back key can interrupt the thread and
	 * re-enable that request's view.
	 */
	private class ThreadAndMessage {
		private Thread thread;
		private MessageParameter msgParameter;

		public ThreadAndMessage(Thread thread, MessageParameter msgParameter) {
			this.thread = thread;
			this.msgParameter = msgParameter;
		}

		public Thread getThread() {
			return this.thread;
		}

		public MessageParameter getMsgParameter() {
			return this.msgParameter;
		}
	}

}
