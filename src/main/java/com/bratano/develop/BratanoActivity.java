package com.bratano.develop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratano.develop.util.BratanoScreenUtil;
import com.bratano.develop.view.BratanoSwipeBackLayout;

import java.util.List;

public class BratanoActivity extends Activity{
	
	private InputMethodManager manager;
	private BratanoSwipeBackLayout layout_2;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// onTouchEvent uses this manager, so it is also set only by onCreate.
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The start and navigation helpers build their intents from this field, so they work only
		// after onCreate has run.
		context = this;
	}
	
	/**
	 * 滑动销毁当前Activity
	 */
	public void swipeBack(){
		// Each call inflates a new layout and replaces the previous reference.
		layout_2 = (BratanoSwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback, null);
		layout_2.attachToActivity(this);
	}
	
	/**
	* 将listview 的highet改成number对应个数item的高
	 * @param listItem	ListView数据
	 * @param lv		要修改高度的listview
	 * @param number	显示多少个item
	 * @param view		数据row
	* */

	public void setListViewNumberHeight(List<Object> listItem, ListView lv, int number,View view){
		// An empty list, or one no longer than number, keeps its current height.
		if(listItem.size() >0){
	        // Only this one row is measured, so every row is taken to have its height. A 60 px row
	        // with number 3 and five items gives 180.
	        view.measure(0, 0);
	        int height = view.getMeasuredHeight();
	        if(listItem.size() > number){
	        	 BratanoScreenUtil.setHeightNumber(lv, height * number);
	        }
	    }
	}

	
	/**
	 * 隐藏view
	 * */
	public void gone(View view){
		view.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏id	view
	 * */
	public void gone(int id){
		findViewById(id).setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏view的布局
	 * */
	public void invisible(View view){
		view.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 隐藏id view的布局
	 * */
	public void invisible(int id){
		findViewById(id).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置view的背景
	 * view
	 * resourceID	背景
	 * */
	public void setBackground(View view,int resourceID){
		view.setBackgroundResource(resourceID);
	}
	
	/**
	 * 设置id view的背景
	 * id	 view 的id
	 * resourceID	背景
	 * */
	public void setBackground(int id,int resourceID){
		findViewById(id).setBackgroundResource(resourceID);
	}
	
	/**
	 * 给imageView设置图片
	 * view image
	 * resourceID图片id
	 * */
	
	public void setImageResource(View view,int resourceID){
		((ImageView) view).setImageResource(resourceID);
	}
	
	/**
	 * 给imageView设置图片
	 * id image 的id
	 * resourceID图片id
	 * */
	public void setImageResource(int id,int resourceID){
		((ImageView) findViewById(id)).setImageResource(resourceID);
	}
	
	/**
	 * 显示view
	 * view	要显示的view
	 * */
	public void visibility(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示id 的view
	 * id	要显示的view的id
	 * */
	public void visibility(int id){
		findViewById(id).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置控件的背景颜色
	 * id 控件id
	 * colorId 颜色id
	 * */
	public void setBackgroundColor(int id ,int colorId){
		// colorId must be a color resource id, not an ARGB value, or getColor throws
		// Resources.NotFoundException.
		findViewById(id)
			.setBackgroundColor(getResources()
				.getColor(colorId));
	}

	/**
	 * 设置textView的字体颜色
	 * id textview
	 * colorId 颜色id
	 * */
	public void setTextColor(int id ,int colorId){
		((TextView)findViewById(id))
			.setTextColor(getResources()
				.getColor(colorId));
	}
	
	/**
	 * 获取textView的内容
	 * view textview
	 * */
	public String getTextView(View view){
		return ((TextView)view).getText().toString().trim();
	}
	
	/**
	 * 获取id textView的内容
	 * id textview
	 * */
	public String getTextView(int id){
		// Surrounding whitespace is trimmed. An id missing from the current layout makes
		// findViewById return null.
		return ((TextView)findViewById(id)).getText().toString().trim();
	}
	
	/**
	 * 获取editView的内容
	 * view 编辑框
	 * */
	public String getEditText(View view){
		return ((EditText)view).getText().toString().trim();
	}
	
	/**
	 * 获取id editView的内容
	 * id	编辑框的id
	 * */
	public String getEditText(int id){
		return ((EditText)findViewById(id)).getText().toString().trim();
	}
	
	/**
	 *	设置编辑框的内容
	 * @param view
	 * @param text
	 */
	public void setEditText(View view,String text){
		// Setting content also forces the view to VISIBLE, in every setText and setEditText
		// variant.
		visibility(view);
		((EditText)view).setText(text);
	}
	
	/**
	 *	设置编辑框的内容
	 * @param view
	 * @param resourceID
	 */
	public void setEditText(View view,int resourceID){
		visibility(view);
		((EditText)view).setText(getResources().getString(resourceID));
	}
	
	/**
	 *	设置编辑框的内容
	 * @param id
	 * @param text
	 */
	public void setEditText(int id,String text){
		visibility(id);
		EditText et = (EditText)findViewById(id);
		et.setText(text);
	}
	
	/**
	 *	设置编辑框的内容
	 * @param id
	 * @param resourceID
	 */
	public void setEditText(int id,int resourceID){
		visibility(id);
		EditText et = (EditText)findViewById(id);
		et.setText(getResources().getString(resourceID));
	}
	
	/**
	 *	设置text的内容
	 * @param view
	 * @param resourceID
	 */
	public void setText(View view,int resourceID){
		visibility(view);
		((TextView) view).setText(getResources().getString(resourceID));
	}
	
	/**
	 *	设置text的内容
	 * @param id
	 * @param resourceID
	 */
	public void setText(int id,int resourceID){
		TextView tv = ((TextView) findViewById(id));
		visibility(tv);
		tv.setText(getResources().getString(resourceID));
	}
	
	/**
	 *	设置text的内容
	 * @param view
	 * @param resource
	 */
	public void setText(View view,String resource){
		visibility(view);
		((TextView) view).setText(resource);
	}
	
	/**
	 *	设置text的内容
	 * @param id
	 * @param resource
	 */
	public void setText(int id,String resource){
		TextView tv = ((TextView) findViewById(id));
		visibility(tv);
		tv.setText(resource);
	}
	
	/**
	 * 直接跳转activity
	 * @param cls	要跳转的activity
	 */
	public void startIntentClass(Class<?> cls){
		Intent intent = new Intent(context,cls);
		startActivity(intent);
	}
	
	/**
	 * 直接跳转activity带action
	 * @param action	在清单文件中声明的action
	 * @param cls	要跳转的activity
	 */
	public void startIntentActionClass(String action,Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(action);
		startActivity(intent);
	}
	
	/**
	 * 直接跳转activity 并传递参数
	 * @param bundle	传递的参数
	 * @param cls	要跳转的activity
	 */
	public void startIntentBundleClass(Bundle bundle,Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 直接跳转activity 并传递参数
	 * @param action	在清单文件中声明的action
	 * @param bundle	传递的参数
	 * @param cls		要跳转的activity
	 */
	public void startIntentActionBundleClass(String action,Bundle bundle,Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(action);
		startActivity(intent);
	}
	
	/**
	 * 跳转activity 并等待返回结果
	 * @param cls	要跳转的activity
	 * @param requestCode activtiy对应的requestCode
	 */
	public void startIntentForResult(Class<?> cls,int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转activity带action
	 * @param action	在清单文件中声明的action
	 * @param cls	要跳转的activity
	 * @param requestCode activtiy对应的requestCode
	 */
	public void startIntentActionForResult(String action,Class<?> cls,int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(action);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 直接跳转activity 并传递参数
	 * @param bundle	传递的参数
	 * @param cls	要跳转的activity
	 * @param requestCode activtiy对应的requestCode
	 */
	public void startIntentBundleForResult(Bundle bundle,Class<?> cls,int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 直接跳转activity 并传递参数
	 * @param action	在清单文件中声明的action
	 * @param bundle	传递的参数
	 * @param cls	要跳转的activity
	 * @param requestCode activtiy对应的requestCode
	 */
	public void startIntentActionBundleForResult(String action,Bundle bundle,Class<?> cls,int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(action);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 返回箭头图标
	 * @param view 图标
	 */
	public void backActivity(View view){
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	/**
	 * 返回到桌面的Activity
	 * @param view 控件
	 * @param cls 要跳转的activity
	 */
	public void backHomeActivity(View view,final Class<?> cls){
		visibility(view);
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, cls);
	        	intent.addCategory(Intent.CATEGORY_HOME);
	        	// setFlags replaces any earlier flags, so it must come before addFlags. If cls is
	        	// already in the task, the activities above it are finished and that instance is
	        	// reused.
	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        	startActivity(intent);
			}
			
		});
	}
	
	/**
	 * 跳转拨打电话界面
	 */
	public void goCallPhone(String phoneNumber){
		Uri uri=Uri.parse("tel:"+phoneNumber);
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent=new Intent(Intent.ACTION_DIAL, uri);
    	startActivity(intent);
	}
	
	/**
	 * 跳转发短信息服务
	 * @param phoneNumber 电话号码
	 * @param content 短信内容
	 */
	public void goSendSms(String phoneNumber,String content){
		Uri uri = Uri.parse("smsto:"+phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
		// Messaging apps read the prefilled text from "sms_body".
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转网页
	 * @param url
	 */
	public void goWeb(String url){
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException.
		Intent mIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		context.startActivity(mIntent);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 * 点击任意地方让软件盘消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so the keyboard hides
		// only on taps over non-interactive areas.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// hideSoftInputFromWindow needs a window token, so nothing happens without a focused,
			// attached view.
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
		// The default result is still returned, so normal touch handling goes on.
		return super.onTouchEvent(event);
	}
	
	/** 此时，在每个 ListView 的 Adapter 中的 getView 实例化一个 ListView 项目，使用下面语句得到它的高度， 
	* 系统就会把这个项目的宽度和高度算出来，存入 listItem． 
	* listItem.measure(0,0); 
	* 其中，height 就是这个项目的高度。
	* @param listView
	* 此方法用于解决与ScrollView嵌套问题
	* 将listview申设置成全部显示的高度
	*/

    public static void resetListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left unchanged.
        if (listAdapter != null) {
                int totalHeight = 0;
                int len = listAdapter.getCount();
                for (int i = 0; i < len; i++) {
                    // Passing null as convertView builds a fresh row for every position, so each
                    // one is measured on its own.
                    View listItem = listAdapter.getView(i, null, listView);
                    // measure(0, 0) is an UNSPECIFIED spec, so the row reports its natural height
                    // without any parent limit.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Dividers sit only between rows, hence count - 1. Three 50 px rows with a 2 px
                // divider give 150 + 2 * 2 = 154.
                params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, listAdapter
                        .getCount() - 1));

                listView.setLayoutParams(params);
        }
    }
    
    
	/*
	 * 屏蔽按钮的快速点击事件
	 */

    private static long lastClickTime;
    public static final long INTERVAL = 500;

    /**
     * @Description: 两次点击需要大于指定的时间间隔，longTime为null时为500毫秒
     * @return boolean
     */
    public static boolean filterClick(String longTime) {
            long SELECT_INTERVAL = 0;
            if (longTime!=null) {
                    // A non-numeric string throws NumberFormatException here; null falls back to
                    // INTERVAL.
                    SELECT_INTERVAL = Long.parseLong(longTime);
            }else {
                    SELECT_INTERVAL = INTERVAL;
            }
            // The timestamp is static, so every caller in the process shares one window. With 500,
            // clicks at 1000, 1300 and 1600 ms give true, false, true, because a rejected click
            // leaves lastClickTime at 1000.
            long time = System.currentTimeMillis();
            if (time - lastClickTime < SELECT_INTERVAL) {
                    return false;
            }
            lastClickTime = time;
            return true;
    }
}
