/*
 * Result callback that only shows toasts, using Viewthread as their context. The b_2 overload
 * shows a failure text. The JSONObject, JSONArray and no-argument overloads show a success text.
 * b() does nothing.
 */
package com.pelsator.android.bbs;

import android.widget.Toast;

import com.baidu.cloudsdk.b_2;
import com.baidu.cloudsdk.e;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareResultListener implements e 
{
	final Viewthread viewThread;
	ShareResultListener(Viewthread viewthread)
	{
		super();
		viewThread = viewthread;
	}
	@Override
	public void a(b_2 error) {
		//结果分享返回错误消息
		Toast.makeText(viewThread, "分享失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void a(JSONObject response) {
		//结果分享返回JSON对象
        Toast.makeText(viewThread, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(JSONArray response) {
		//结果分享返回JSONArray
        Toast.makeText(viewThread, "分享成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void a() 
	{
		//此处处理分享数据正确返回的情况
        Toast.makeText(viewThread, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void b() {
		
	}
}
