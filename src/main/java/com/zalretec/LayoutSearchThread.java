/*
 * A background thread fetches one layout page into a Picture: the item list with type=1, then the
 * class name and introduction with type=0, and posts the result to the handler.
 */
package com.zalretec;

import android.os.Handler;
import android.os.Message;

/**
 * 启动风水布局查询的线程。
 * */
public class LayoutSearchThread extends Thread {
	private Handler handler = null;
	private String jsonUrl;
	private Picture picture;

	public LayoutSearchThread(Handler handler, String jsonUrl) {
		this.handler = handler;
		this.jsonUrl = jsonUrl;
	}

	public void run() {
		// The item request comes first because it creates the Picture that the second request
		// fills in and returns.
		picture = Picture.getDataFromJSON(jsonUrl + "&type=1");
		picture = Picture.getDataFromJSON2(jsonUrl + "&type=0", picture);
		Message msg = Message.obtain();
		msg.obj = picture;
		handler.sendMessage(msg);
	}
}
