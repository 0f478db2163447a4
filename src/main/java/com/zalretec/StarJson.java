/*
 * Holds one of eight star entries, each with a name, two remarks and a link, and parses all eight
 * from a single JSON object fetched over HTTP. GetDataFromJson trims the response to its outermost
 * braces and reads 32 keys, formed from the letters a to h plus the suffixes _beizhu, _beizhu2 and
 * _lianjie. It returns the entries in order a to h. Any failure gives an empty list.
 */
package com.zalretec;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 九星的json解析方法。
 * */
public class StarJson {
	private String name;//名字
	private String beizhu1;//备注1
	private String beizhu2;//备注2
	private String lianjie;//详细连接。
	
	public String getLianjie() {
		return lianjie;
	}

	public void setLianjie(String lianjie) {
		this.lianjie = lianjie;
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}
	
	public String getBeizhu1() {
		return beizhu1;
	}

	public void setBeizhu1(String beizhu1) {
		this.beizhu1 = beizhu1;
	}
	

	public String getBeizhu2() {
		return beizhu2;
	}

	public void setBeizhu2(String beizhu2) {
		this.beizhu2 = beizhu2;
	}
	
	/**
	 * 解析json数据方法。
	 * */
	public static List<StarJson> GetDataFromJson(String url){
		// The entries are added only after all 32 keys have been read, so the list holds either
		// all eight entries or none.
		List<StarJson> list=new ArrayList<StarJson>();
		HttpClient client=new DefaultHttpClient();
		HttpGet get=new HttpGet(url);
		try {
			HttpResponse response=client.execute(get);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity entity=response.getEntity();
				// No charset is passed here, so EntityUtils uses the entity's declared charset, or
				// ISO-8859-1 if none is declared.
				String responseStr=EntityUtils.toString(entity);
				// Keeps the text from the first '{' through the last '}'; for example,
				// cb({"a":1}); becomes {"a":1}. If either brace is missing, the substring or the
				// JSON parse throws, and the exception is caught below.
				responseStr=responseStr.substring(responseStr.indexOf("{"),
				responseStr.lastIndexOf("}")+1);//将数据中不合法的json数据去除。
				JSONObject obj = new JSONObject(responseStr);
				StarJson a=new StarJson();
				StarJson b=new StarJson();
				StarJson c=new StarJson();
				StarJson d=new StarJson();
				StarJson e=new StarJson();
				StarJson f=new StarJson();
				StarJson g=new StarJson();
				StarJson h=new StarJson();
				//名称
				a.setName(obj.getString("a"));
				b.setName(obj.getString("b"));
				c.setName(obj.getString("c"));
				d.setName(obj.getString("d"));
				e.setName(obj.getString("e"));
				f.setName(obj.getString("f"));
				g.setName(obj.getString("g"));
				h.setName(obj.getString("h"));
				//备注
				a.setBeizhu1(obj.getString("a_beizhu"));
				b.setBeizhu1(obj.getString("b_beizhu"));
				c.setBeizhu1(obj.getString("c_beizhu"));
				d.setBeizhu1(obj.getString("d_beizhu"));
				e.setBeizhu1(obj.getString("e_beizhu"));
				f.setBeizhu1(obj.getString("f_beizhu"));
				g.setBeizhu1(obj.getString("g_beizhu"));
				h.setBeizhu1(obj.getString("h_beizhu"));
				//备注2
				a.setBeizhu2(obj.getString("a_beizhu2"));
				b.setBeizhu2(obj.getString("b_beizhu2"));
				c.setBeizhu2(obj.getString("c_beizhu2"));
				d.setBeizhu2(obj.getString("d_beizhu2"));
				e.setBeizhu2(obj.getString("e_beizhu2"));
				f.setBeizhu2(obj.getString("f_beizhu2"));
				g.setBeizhu2(obj.getString("g_beizhu2"));
				h.setBeizhu2(obj.getString("h_beizhu2"));
				//物品连接
				a.setLianjie(obj.getString("a_lianjie"));
				b.setLianjie(obj.getString("b_lianjie"));
				c.setLianjie(obj.getString("c_lianjie"));
				d.setLianjie(obj.getString("d_lianjie"));
				e.setLianjie(obj.getString("e_lianjie"));
				f.setLianjie(obj.getString("f_lianjie"));
				g.setLianjie(obj.getString("g_lianjie"));
				h.setLianjie(obj.getString("h_lianjie"));
				list.add(a);
				list.add(b);
				list.add(c);
				list.add(d);
				list.add(e);
				list.add(f);
				list.add(g);
				list.add(h);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The connection manager is shut down on both the success and failure paths, because the
		// catch above handles every exception.
		client.getConnectionManager().shutdown();
		return list;
	}

	
}
