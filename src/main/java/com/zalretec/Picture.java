/*
 * Holds the data for one layout page, built in two network steps. getDataFromJSON reads a JSON
 * array into parallel per-item arrays, and getDataFromJSON2 adds the class name and introduction
 * from a JSON object to the same instance. Index i names the same item in every array, and
 * ArraySize gives their common length. getHttpBitmap downloads and decodes one image. Each method
 * prints and swallows its errors and returns whatever it has filled so far.
 */
package com.zalretec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Picture {
	private String className;
	private String[] title = null;//多个物品的标题。
	private String jieshao;
	private String picture;
	/**
	 * getDataFromJSON reads this from the integer key zhishu; the activity shows only the values 1
	 * to 5 as star images.
	 */
	private int[] zhishu =null;//多个指数，星级。
	private String[] xiangxilianjie=null;
	private String[] picmiaoshu=null;//多个图片的描述
	private String[] picurl=null;//多个url图片链接。
	private String[] picjieshao=null;
	/**
	 * Stays 0 until getDataFromJSON parses every element, and callers loop up to this value before
	 * indexing the arrays.
	 */
	private int ArraySize;
	
	
	public String getClassName() {
		return className;
	}

	public int getArraySize() {
		return ArraySize;
	}

	public void setArraySize(int arraySize) {
		ArraySize = arraySize;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPicjieshao(String[] picjieshao) {
		this.picjieshao = picjieshao;
	}
	
	public String[] getPicjieshao(){
		return picjieshao;
	}

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}

	public void setPicurl(String[] picurl) {
		this.picurl = picurl;
	}


	public String[] getTitle() {
		return title;
	}

	public String[] getPicurl() {
		return picurl;
	}

	public void setTitle(String[] title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	
	public int[] getZhishu() {
		return zhishu;
	}

	public void setZhishu(int[] zhishu) {
		this.zhishu = zhishu;
	}

	
	

	public void setPicmiaoshu(String[] picmiaoshu) {
		this.picmiaoshu = picmiaoshu;
	}

	public String[] getPicmiaoshu(){
		return picmiaoshu;
	}

	public String[] getXiangxilianjie() {
		return xiangxilianjie;
	}

	public void setXiangxilianjie(String[] xiangxilianjie) {
		this.xiangxilianjie = xiangxilianjie;
	}

	

	/**
	 * JSON数据解析方法。
	 */
	public static Picture getDataFromJSON(String Url) {
		// On a failed request, a status other than 200 or an element missing a key, returns a
		// Picture whose arrays are unset and whose ArraySize is 0.
		System.out.println("Json1 in data Url:"+Url);
		// The Picture is created before the request, so the method returns a non-null instance
		// even when the request fails.
		Picture picture = new Picture();
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(Url);
		try {
			HttpResponse response = client.execute(get);// 执行GET方法。
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseStr = EntityUtils.toString(response.getEntity(),
						"utf8");// 读取响应的内容。
				// 请求返回的数据是json数组。
				JSONArray obj = new JSONArray(responseStr);
				// Each array is sized to the element count; for example, a three-element response
				// gives six arrays of length 3, with entry i taken from element i.
				String[] xiangxilianjie=new String[obj.length()];
				String[] Title=new String[obj.length()];
				int[] Zhishu=new int[obj.length()];
				String[] Picurl=new String[obj.length()];
				String[] Picmiaoshu=new String[obj.length()];
				String[] Picjieshao=new String[obj.length()];
				
				// Each element needs all six keys; a missing one makes getString/getInt throw, and
				// the exception is caught below before ArraySize is set, so it stays 0.
				for(int i=0;i<obj.length();i++){
					JSONObject object=obj.getJSONObject(i);
					xiangxilianjie[i]=object.getString("xiangxilianjie");
					Title[i] = object.getString("pic_title");
					Zhishu[i] = object.getInt("zhishu");
					Picurl[i] =  object.getString("pic");
					Picmiaoshu[i] = object.getString("pic_miaoshu");
					Picjieshao[i] = object.getString("pic_jieshao");
					Log.i(Picjieshao[i], "aa");
				}
				picture.setTitle(Title);
				picture.setXiangxilianjie(xiangxilianjie);
				picture.setZhishu(Zhishu);
				picture.setPicurl(Picurl);
				picture.setPicmiaoshu(Picmiaoshu);
				picture.setPicjieshao(Picjieshao);
				picture.setArraySize(obj.length());
		

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The connection manager is shut down on every path, because all exceptions are caught
		// above.
		client.getConnectionManager().shutdown();
		return picture;
	}
	
	/**
	 * JSON数据解析方法。
	 */
	public static Picture getDataFromJSON2(String Url,Picture picture) {
		// Mutates the given Picture and returns it; when the request fails or the status is not
		// 200, className and jieshao keep their previous values.
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(Url);
		try {
			HttpResponse response = client.execute(get);// 执行GET方法。
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseStr = EntityUtils.toString(response.getEntity(),
						"utf8");// 读取响应的内容。
				// 请求返回的数据是json对象。
				JSONObject obj = new JSONObject(responseStr);
		
				// A missing jieshao key throws after class_name has already been stored, so the
				// Picture can have a class name and no introduction.
				picture.setClassName(obj.getString("class_name"));
				picture.setJieshao(obj.getString("jieshao"));
		

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return picture;
	}

	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			// A malformed URL returns null before any connection is opened.
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A connect timeout of 0 means the connection waits without limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and an IOException also leaves
			// bitmap null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Runs the same two-step fetch as LayoutSearchThread for class 8 and discards the result.
	 */
	public static void main(String[] args) {
		Picture picture=getDataFromJSON("http://www.zalretec-site.example/fengshui/more.php?class_name=8&type=1");
		picture=getDataFromJSON2("http://www.zalretec-site.example/fengshui/more.php?class_name=8&type=0",picture);
	}

}
