/*
 * Base AsyncTask that shows the shared LoadingWindow before running and closes it once the result
 * reaches the UI thread; the doInBackground here returns null, so subclasses supply the work by
 * overriding it.
 */
package com.selvovik.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.selvovik.ui.LoadingWindow;

/*
 * 手动执行任务 请求网络时 有加载动画
 */
public abstract  class MHttpTaskParamsNull<Bean> extends AsyncTask<Void, Void, Bean>{
	private String hint;
	
	private Activity activity;

	@Override
	protected Bean doInBackground(Void... params) {
		return null;
	}
	@Override
	protected void onPreExecute() {
		// A null hint falls back to the text "Loading".
		LoadingWindow.loadingWindow(activity, hint == null ? "Loading" : hint);
		
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Bean result) {
		super.onPostExecute(result);
		LoadingWindow.closeWindow();
	}
	protected void hasNoNet(){}
	
	
	
	public MHttpTaskParamsNull(Activity activity) {
		super();
		this.activity = activity;
		
	}
	public MHttpTaskParamsNull(Activity activity,String hint) {
		super();
		this.hint = hint;
		this.activity = activity;
	}
	
	/**
	 * 代理执行 execute
	 */
	public final AsyncTask<Void, Void, Bean> executeProxy(Void... params){
		// Final so subclasses keep this start path; it forwards to AsyncTask.execute, which runs a
		// given instance only once.
		return super.execute(params);
	}
	
}
