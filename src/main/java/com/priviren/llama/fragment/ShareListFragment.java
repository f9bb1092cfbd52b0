/*
 * Shows the same bottom share sheet as ShareFragment, but hands taps to one of two abstract
 * listener styles instead of handling them itself. Both listeners are read only inside
 * onCreateView, so they must be set before the dialog builds its view; setting one later rebinds
 * nothing. The newer style maps each tap to a SHARE_MEDIA value and passes it as an argument. The
 * deprecated style instead writes that value into a ShareHallEvent it was built with and passes
 * the event on.
 */
package com.priviren.llama.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.event.ShareHallEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListFragment extends DialogFragment {

	/**
	 * May be null; binding null still leaves the entries with no handler, so taps do nothing
	 * unless newListener is set.
	 */
	private AbsOnClickListenerImpl oldListener;

	private AbsOnClickListenerNewImpl newListener;

	public void setOldListener(AbsOnClickListenerImpl listener) {
		this.oldListener = listener;
	}

	public void setNewListener(AbsOnClickListenerNewImpl listener) {
		this.newListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fragment_share, container);

		LinearLayout llWexin = (LinearLayout) view.findViewById(R.id.llShareWexin);
		LinearLayout llWexinMoments = (LinearLayout) view.findViewById(R.id.llShareWexinMoments);
		LinearLayout llWeibo = (LinearLayout) view.findViewById(R.id.llShareWeibo);
		LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.llShareQQ);
		TextView txtReport = (TextView) view.findViewById(R.id.txtReport);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);

		// A view holds only one click listener; a new listener, when set, replaces the old one.
		llWexin.setOnClickListener(oldListener);
		llWexinMoments.setOnClickListener(oldListener);
		llWeibo.setOnClickListener(oldListener);
		llQQ.setOnClickListener(oldListener);
		txtReport.setOnClickListener(oldListener);
		txtCancel.setOnClickListener(oldListener);

		// When both listeners are set, only newListener receives taps.
		if (newListener != null) {
			llWexin.setOnClickListener(newListener);
			llWexinMoments.setOnClickListener(newListener);
			llWeibo.setOnClickListener(newListener);
			llQQ.setOnClickListener(newListener);
			txtReport.setOnClickListener(newListener);
			txtCancel.setOnClickListener(newListener);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Full width, content height, bottom gravity and a transparent (colour 0) background are
		// applied on each resume.
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Subclasses get one callback per entry; taps on view ids not listed below are ignored.
	 */
	public static abstract class AbsOnClickListenerNewImpl implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llShareWexin:
					onSharePlatformClick(SHARE_MEDIA.WEIXIN);
					break;

				case R.id.llShareWexinMoments:
					onSharePlatformClick(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;

				case R.id.llShareWeibo:
					onSharePlatformClick(SHARE_MEDIA.SINA);
					break;

				case R.id.llShareQQ:
					onSharePlatformClick(SHARE_MEDIA.QQ);
					break;

				case R.id.txtReport:
					onReportClick();
					break;

				case R.id.txtCancel:
					onCancelClick();
					break;
			}
		}
		public abstract void onSharePlatformClick(SHARE_MEDIA platform);
		public abstract void onReportClick();
		public abstract void onCancelClick();
	}

	/**
	 * The same ShareHallEvent instance is updated and passed on for every share tap, so a receiver
	 * that keeps it will see its shareMedia change on the next tap.
	 */
	@Deprecated
	public static abstract class AbsOnClickListenerImpl implements View.OnClickListener {
		/**
		 * Set once in the constructor; a null event would throw on the first share tap, while
		 * report and cancel never touch it.
		 */
		private ShareHallEvent event;

		public AbsOnClickListenerImpl(ShareHallEvent event) {
			this.event = event;
		}
		@Override
		public void onClick(View v) {
			// Only the four share entries write shareMedia; report and cancel use their own
			// callbacks.
			switch (v.getId()) {
				case R.id.llShareWexin:
					event.shareMedia = SHARE_MEDIA.WEIXIN;
					onShareEvent(event);
					break;

				case R.id.llShareWexinMoments:
					event.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
					onShareEvent(event);
					break;

				case R.id.llShareWeibo:
					event.shareMedia = SHARE_MEDIA.SINA;
					onShareEvent(event);
					break;

				case R.id.llShareQQ:
					event.shareMedia = SHARE_MEDIA.QQ;
					onShareEvent(event);
					break;

				case R.id.txtReport:
					onReportClick();
					break;

				case R.id.txtCancel:
					onCancelClick();
					break;
			}
		}

		public abstract void onShareEvent(ShareHallEvent shareHallEvent);
		public abstract void onReportClick();
		public abstract void onCancelClick();
	}
}
