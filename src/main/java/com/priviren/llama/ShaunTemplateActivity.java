/*
 * Base activity that runs HTTP requests on worker threads and delivers their results back to the
 * UI thread through a shared Handler. Each processThread or processCircleThread overload first
 * checks connectivity, then counts the request and may show a progress dialog. It then asks the
 * subclass for a URL path via prepareURL, disables the request's view, queues a ThreadAndMessage
 * and starts a thread that calls BaseHttpClient. The worker posts the returned message to handler,
 * which dispatches on msg.what to subclass hooks or default dialogs, then decrements runCount,
 * dismisses the dialog at zero, re-enables the view and drops one queue entry. The Back key on the
 * dialog cancels everything pending.
 */
package com.priviren.llama;

import android.annotation.SuppressLint;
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
import com.bratano.develop.util.BratanoToastSingle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

public abstract class ShaunTemplateActivity extends ShaunBaseWidgetActivity {
    private static final String TAG = "ShaunTemplateActivity";

    /**
     * Number of requests counted as in flight for the loading dialog. It is raised in
     * showLoadingDialog, lowered by the handler and by releaseLoading, and reset to 0 by the Back
     * key. Being static, it is shared by every instance of every subclass rather than kept per
     * activity.
     */
    private static int runCount = 0;

    /**
     * Started requests in FIFO order. The handler removes one entry per handled message, and the
     * Back key drains all of them. Worker threads read its size, so a concurrent queue is
     * used.
     */
    private Queue<ThreadAndMessage> queueThread = new ConcurrentLinkedQueue<ShaunTemplateActivity.ThreadAndMessage>();

    /**
     * Holds only the most recently created worker; earlier workers are reachable just through
     * their queueThread entries.
     */
    private Thread connectionThread = null;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity, and handleMessage runs there even though workers call
     * sendMessage. Every message's obj is cast to MessageParameter.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageParameter mp = (MessageParameter) msg.obj;
            try {
                // Each case chooses between a subclass hook and a built-in dialog or toast; codes
                // not listed do nothing here and go straight to the bookkeeping below.
                switch (msg.what) {
                    case 0: {
                        try {
                            // The subclass parses the successful reply; a JSONException it throws
                            // becomes the parse-failure dialog instead of reaching the outer
                            // catch.
                            parseResponseData(mp);
                        } catch (JSONException e) {
                            Dialog.showDialog(ShaunTemplateActivity.this, R.string.dialog_title, R.string.parser_json_fail);
                        }
                        break;
                    }
                    case 1:
                        Dialog.showDialog(ShaunTemplateActivity.this, R.string.dialog_title, R.string.parser_json_fail);
                        break;
                    case 2:
                        // Only a toast is shown; no subclass hook is called for this code.
                        BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.error_code9999, false);
                        break;
                    case 3:
                        parseNullData(mp);
                        break;
                    case 4:
                        // The default timeout dialog appears only while parseTimeoutErrorData
                        // returns null; an override returning any non-null string suppresses it,
                        // and the string itself is not used here.
                        if (parseTimeoutErrorData() == null) {
                            Dialog.showDialog(ShaunTemplateActivity.this, R.string.dialog_title,
                                    R.string.message_network_timeout);
                        }
                        break;
                    case 5:
                        // Same rule as code 4: a non-null parseServiceErrorData result suppresses
                        // the default network-failure dialog.
                        if (parseServiceErrorData() == null) {
                            Dialog.showDialog(ShaunTemplateActivity.this, R.string.dialog_title,
                                    R.string.message_network_fail);
                        }
                        break;
                    case 6:
                        parseErrorData(mp);
                        break;
                    case 7:
                        // Two-button confirm: the cancel button only dismisses, the other opens
                        // LoginActivity and then dismisses.
                        Dialog.Confirm(ShaunTemplateActivity.this, R.string.dialog_title, R.string.parser_login_fail,
                                R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, R.string.parser_login_agin, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startIntentClass(LoginActivity.class);
                                        dialog.dismiss();
                                    }
                                });

                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Example: two requests started give runCount 2; the first reply leaves 1 and the
            // dialog stays, the second brings it to 0 and dismisses it.
            runCount -= 1;
            if (mEncodingProgressDialog != null && runCount == 0) {
                mEncodingProgressDialog.dismiss();
                mEncodingProgressDialog = null;
            }
            // Undoes the setEnabled(false) done in madeURL or madeCircleURL once the URL was
            // built.
            if (mp.view != null)
                mp.view.setEnabled(true);

            // Removes the oldest entry, not necessarily the one belonging to this reply, so the
            // queue length tracks how many requests remain outstanding.
            queueThread.poll();
        }
    };

    /**
     * Called on the UI thread for msg.what 0 with the reply; each concrete subclass must implement
     * it.
     */
    protected abstract void parseResponseData(MessageParameter msgParameter) throws JSONException;

    /**
     * Hook for msg.what 3; does nothing unless overridden.
     */
    protected void parseNullData(MessageParameter msgParameter) {
    }

    /**
     * Hook for msg.what 6; does nothing unless overridden.
     */
    protected void parseErrorData(MessageParameter msgParameter) {
    }

    /**
     * Returning non-null suppresses the default timeout dialog for msg.what 4.
     */
    protected String parseTimeoutErrorData() {
        return null;
    }

    /**
     * Returning non-null suppresses the default network-failure dialog for msg.what 5.
     */
    protected String parseServiceErrorData() {
        return null;
    }

    /**
     * Returns the path appended to URLFactory.PRE_URL or CIRCLE_PRE_URL; returning null or
     * throwing aborts the request before any thread is started.
     */
    protected abstract String prepareURL(MessageParameter msgParameter) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Standard request: shows the loading dialog, prefixes PRE_URL and calls callYlService. With
     * no network only a toast appears and nothing is counted.
     */
    public void processThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        // Counted before the URL is built, so madeURL calls releaseLoading on failure to undo this
        // increment.
        showLoadingDialog(msgParameter, true);

        final String url = madeURL(msgParameter);
        if (url == null) {
            // No thread or queue entry exists yet and the view was not disabled, so nothing else
            // needs undoing.
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread; a JSONException here is only printed and no message
                    // is sent, so the handler's bookkeeping does not run for this request.
                    MessageParameter mParam = BaseHttpClient.callYlService(msgParameter, url, jsonParser);
                    // A reply is delivered only while some entry is still queued and this
                    // worker's thread was not interrupted. After the Back key drains and interrupts
                    // the queue, the reply is dropped.
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        // The handler reads both what and obj from this message, so BaseHttpClient
                        // has to fill in both.
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The entry is queued before start(), so the worker always finds it.
        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Same flow as processThread, but madeCircleURL prefixes CIRCLE_PRE_URL and the call goes to
     * callCircleService.
     */
    protected void processCircleThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, true);

        final String url = madeCircleURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callCircleService(msgParameter, url, jsonParser);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Like the two-argument processThread, except that showDialog false still counts the request
     * in runCount but never opens the loading dialog.
     */
    public void processThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, boolean showDialog) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        // With showDialog false the count still rises, so a dialog-showing request started while
        // this one is pending finds runCount above 1 and opens no dialog.
        showLoadingDialog(msgParameter, showDialog);

        final String url = madeURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callYlService(msgParameter, url, jsonParser);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Circle-service counterpart of the showDialog overload.
     */
    public void processCircleThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, boolean showDialog) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, showDialog);

        final String url = madeCircleURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callCircleService(msgParameter, url, jsonParser);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Passes token through to callYlService; the dialog is always requested.
     */
    public void processThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, final String token) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, true);

        final String url = madeURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callYlService(msgParameter, url, jsonParser, token);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Circle-service counterpart of the token overload.
     */
    public void processCircleThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, final String token) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, true);

        final String url = madeCircleURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callCircleService(msgParameter, url, jsonParser, token);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Combines the showDialog flag with the token for the PRE_URL service.
     */
    public void processThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, boolean showDialog, final String token) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, showDialog);

        final String url = madeURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callYlService(msgParameter, url, jsonParser, token);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Circle-service variant taking both showDialog and token.
     */
    public void processCircleThread(final MessageParameter msgParameter, final JsonObjectParser jsonParser, boolean showDialog, final String token) {
        if (!NetWork.checkNetWorkStatus(ShaunTemplateActivity.this)) {
            BratanoToastSingle.showToast(ShaunTemplateActivity.this, R.string.data_load_fail, false);
            return;
        }

        showLoadingDialog(msgParameter, showDialog);

        final String url = madeCircleURL(msgParameter);
        if (url == null) {
            return;
        }

        connectionThread = new Thread() {
            @Override
            public void run() {
                try {
                    MessageParameter mParam = BaseHttpClient.callCircleService(msgParameter, url, jsonParser, token);
                    if (queueThread != null && queueThread.size() != 0) {
                        Thread thisThread = Thread.currentThread();
                        if (thisThread == null || thisThread.isInterrupted()) {
                            return;
                        }
                        handler.sendMessage(mParam.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        queueThread.offer(new ThreadAndMessage(connectionThread, msgParameter));
        connectionThread.start();
    }

    /**
     * Increments runCount for every request and opens the dialog only when this is the sole
     * outstanding request and it asks for one.
     */
    private void showLoadingDialog(final MessageParameter msgParameter, boolean showDialog) {
        runCount += 1;
        // Example: runCount going from 0 to 1 with showDialog true opens the dialog; a second
        // concurrent request makes 2 and reuses it.
        if (runCount == 1 && showDialog) {
            showDialog();
            // The listener is attached to mEncodingProgressDialog right after showDialog(), so
            // that call has to leave the field non-null.
            mEncodingProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Back key closes the dialog and interrupts every pending request
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mEncodingProgressDialog != null) {
                            mEncodingProgressDialog.dismiss();
                            mEncodingProgressDialog = null;
                            // Reset because the workers of the drained requests drop their
                            // replies, so the handler will not decrement the count for them.
                            runCount = 0;
                        }
                        // The size is read once so the loop polls exactly the entries present at
                        // this moment.
                        int queueSize = queueThread.size();
                        Thread tmpThread = null;
                        if (queueSize != 0) {
                            for (int i = 0; i < queueSize; i++) {
                                ThreadAndMessage entry = queueThread.poll();
                                tmpThread = entry.getThread();
                                if (tmpThread != null) {
                                    tmpThread.interrupt();
                                }
                                // The view of each polled request is re-enabled here.
                                if (entry.getMsgParameter().view != null) {
                                    entry.getMsgParameter().view.setEnabled(true);
                                }
                            }
                        }

                        // Returning false leaves the key unconsumed, so the dialog's own Back
                        // handling still runs as well.
                        return false;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Builds the full URL from prepareURL. On null or an exception it logs, calls releaseLoading
     * and returns null, which makes the caller return without starting a thread.
     */
    private String madeURL(MessageParameter msgParameter) {
        String url = null;
        String httpURL = "";
        try {
            httpURL = prepareURL(msgParameter);
            Log.i("httpURL", String.valueOf(httpURL));

            if (httpURL == null) {
                releaseLoading();
                return url;
            }

        } catch (Exception e) {
            Log.e(TAG, httpURL);
            releaseLoading();
            return url;
        }

        // Disabled only once the URL is known, so an aborted request leaves the view untouched.
        if (msgParameter.view != null) {
            msgParameter.view.setEnabled(false);
        }

        url = URLFactory.PRE_URL + httpURL;

        return url;
    }

    /**
     * Same decrement-and-dismiss step as the end of handleMessage, used when a counted request is
     * abandoned before its thread starts.
     */
    private void releaseLoading() {
        runCount -= 1;
        if (mEncodingProgressDialog != null && runCount == 0) {
            mEncodingProgressDialog.dismiss();
            mEncodingProgressDialog = null;
        }
    }

    /**
     * Identical to madeURL except for the CIRCLE_PRE_URL prefix.
     */
    private String madeCircleURL(MessageParameter msgParameter) {
        String url = null;
        String httpURL = "";
        try {
            httpURL = prepareURL(msgParameter);
            Log.i("httpURL", String.valueOf(httpURL));

            if (httpURL == null) {
                releaseLoading();
                return url;
            }

        } catch (Exception e) {
            Log.e(TAG, httpURL);
            releaseLoading();
            return url;
        }

        if (msgParameter.view != null) {
            msgParameter.view.setEnabled(false);
        }

        url = URLFactory.CIRCLE_PRE_URL + httpURL;

        return url;
    }

    /**
     * Pairs a worker with its request so the Back key can interrupt the thread and re-enable the
     * request's view.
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
