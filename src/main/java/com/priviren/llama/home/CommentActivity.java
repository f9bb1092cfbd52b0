/*
 * Both requests go through processThread with a MessageParameter whose activityType tags the
 * request: prepareURL picks the path from it, and parseResponseData branches on it when the answer
 * arrives. Type 0 fetches the comment list with CommentPagePODParser, type 1 posts a comment with
 * CodeParser, and a successful post triggers a fresh type-0 fetch.
 */
package com.priviren.llama.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.CommentAdapter;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.CommentPagePODParser;
import com.priviren.llama.parser.model.CommentPagePOD;
import com.priviren.llama.parser.model.UserCommentPod;
import com.bratano.develop.util.BratanoToastSingle;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论: the comments of one play ("playId"); a new comment is sent from here. The result is OK once
 * a comment was added, so the list that started this screen reloads.
 */
public class CommentActivity extends TemplateActivity implements View.OnClickListener {

	private String playId;
	private EditText etComment;
	private CommentAdapter commentAdapter;
	/**
	 * Given to the adapter by reference, so parseResponseData refills it in place and then
	 * notifies the adapter.
	 */
	private List<UserCommentPod> list = new ArrayList<UserCommentPod>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		playId = getIntent().getStringExtra("playId");
		etComment = (EditText) findViewById(R.id.comment_input);
		ListView lvComment = (ListView) findViewById(R.id.comment_list);
		commentAdapter = new CommentAdapter(list, this);
		lvComment.setAdapter(commentAdapter);
		findViewById(R.id.rlback).setOnClickListener(this);
		findViewById(R.id.comment_send).setOnClickListener(this);
		getComments();
	}

	// 获取评论列表
	private void getComments() {
		MessageParameter mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("playId", playId);
		// Page 0 with a size of 1000 is the only page requested; comments beyond that are not
		// fetched.
		mp.stringParams.put("pageNumber", "0");
		mp.stringParams.put("pageSize", "1000");
		processThread(mp, new CommentPagePODParser(), false);
	}

	// 发表评论
	private void addComment() {
		// Trimmed first, so input made only of whitespace counts as empty and gets a toast instead
		// of a request.
		String content = etComment.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			BratanoToastSingle.showToast(this, "请输入评论内容", false);
			return;
		}
		MessageParameter mp = new MessageParameter();
		mp.activityType = 1;
		mp.view = findViewById(R.id.comment_send);
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("playId", playId);
		mp.stringParams.put("content", content);
		processThread(mp, new CodeParser(), false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// Clearing first makes each fetch replace the list. A null page or null content leaves
			// the list empty, and the adapter is still notified.
			list.clear();
			CommentPagePOD page = (CommentPagePOD) mp.messageInfo;
			if (page != null && page.getContent() != null) {
				list.addAll(page.getContent());
			}
			commentAdapter.notifyDataSetChanged();
		} else if (mp.activityType == 1) {
			etComment.setText("");
			// Set on every successful post and before the reload, so the caller gets OK even if
			// the following reload fails.
			setResult(RESULT_OK);
			getComments();
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// Runs for both request types after the base class's handling, showing the error text the
		// request returned.
		BratanoToastSingle.showToast(this, mp.errorInfo, false);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Any type other than 0 or 1 leaves the URL null.
		String url = null;
		if (mp.activityType == 0) {
			url = "/play/getComments";
		} else if (mp.activityType == 1) {
			url = "/play/addComment";
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback:
			// Closes with whatever result is set; it is RESULT_OK only if at least one comment was
			// added while the screen was open.
			finish();
			break;
		case R.id.comment_send:
			addComment();
			break;
		default:
			break;
		}
	}
}
