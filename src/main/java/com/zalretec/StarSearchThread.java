/*
 * A background thread fetches the nine-star entries with StarJson.GetDataFromJson and posts the
 * list, which may be empty, to the handler as msg.obj.
 */
package com.zalretec;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 启动在远程服务器上搜索九星布局的线程。
 * */

public class StarSearchThread extends Thread {
	private List<StarJson> starList=null;
	private Handler handler = null;
	String jsonUrl;
	
	public StarSearchThread(Handler handler,String jsonUrl){
		this.handler=handler;
		this.jsonUrl=jsonUrl;
	}
    
	public void run(){
		starList = StarJson.GetDataFromJson(jsonUrl);
		System.out.println("------>"+starList);
		Message msg = Message.obtain();
        msg.obj = starList;
        handler.sendMessage(msg);
	}
}
