/*
 * Shows the layout details for one area. onCreate builds the request URL from the class_id extra
 * (default 1), shows R.layout.bar and starts LayoutSearchThread. The handler receives the Picture,
 * switches to R.layout.three, fills the list with one row per item, and sets the title and
 * introduction. Each row's image is downloaded on the main thread while the list is being built.
 * The buttons and list rows open the shop page, the message page or an item's link in a browser.
 */
package com.zalretec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示每一个区域的风水布局 详细
 */
public class ZalretecThirdActivity extends Activity {
	private int class_id;
	private String url = "http://www.zalretec-site.example/fengshui/more.php";
	private final String urlmessage = "http://www.zalretec-site.example/fengshui/user/message.asp";
	private String urlmore = "http://www.zalretec-site.example/fengshui/shop/shop.asp";
	private TextView title;//标题
	private TextView content;//内容。
	private TextView wupin;//所需物品
	private ImageView image;//图片的显示。
	/**
	 * Set by the handler and null until the thread's message arrives; getData and the item click
	 * listener read it afterwards.
	 */
	private Picture picture = null;
	private LayoutSearchThread layoutSearch=null;//找布局的线程。
	Button more=null;//更多（商城按钮）。
	Button message=null;//留言的按钮。
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bar);
		// getData downloads each row's picture on this thread when the list is built.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		class_id=getIntent().getIntExtra("class_id", 1);
		// For example, class_id 3 gives ?id=3, and LayoutSearchThread then appends &type=1 and
		// &type=0 to it.
		url=url+"?id="+class_id;
		// handler is a field initialised when the activity is constructed, so it is already
		// non-null here and bound to the main thread's looper.
		layoutSearch=new LayoutSearchThread(handler,url);
		layoutSearch.start();
		// The thread may finish first, but the shop button reads urlmore only after
		// changeToShowLayout, which runs later on this same main thread.
		urlmore=urlmore+"?id="+class_id;
	}
	
	/**切换显示的页面。*/
	public void changeToShowLayout(){
		 // Replaces the whole content view, so the buttons and the list must be looked up again
		 // from R.layout.three.
		 setContentView(R.layout.three);
		 ListView list1=(ListView)findViewById(R.id.ListView01);
		 more=(Button)findViewById(R.id.more);
		 message=(Button)findViewById(R.id.message);
		 more.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Uri  uri  =  Uri.parse(urlmore);
	     		Intent it = new Intent(Intent.ACTION_VIEW, uri);
	     		startActivity(it);
			}
		});
		 message.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Uri  uri  =  Uri.parse(urlmessage);
	     		Intent it = new Intent(Intent.ACTION_VIEW, uri);
	     		startActivity(it);
			}
		});
		 // getData runs here and downloads every row image before the adapter exists; the key
		 // array and the id array pair up by position.
		 SimpleAdapter adapter=new SimpleAdapter(this,getData(), R.layout.listview,new String[]{"title","info","img","star","picjieshao"},
				 new int[]{R.id.titlet,R.id.info,R.id.img,R.id.star,R.id.picjieshao});
		 adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			// Returns true only when a Bitmap is bound to an ImageView; false leaves other values,
			// such as the star drawable id and the text fields, to SimpleAdapter's default
			// binding.
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				boolean flag=false;
				if(view instanceof ImageView && data instanceof Bitmap){
					ImageView iv=(ImageView)view;
					iv.setImageBitmap((Bitmap)data);
					flag=true;
				}
				return flag;
			}
		});
		 list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// position matches an index in Picture's arrays, because getData adds exactly
					// one row per item, in order.
					String xiangxilianjie=picture.getXiangxilianjie()[position];
					Uri  uri  =  Uri.parse(xiangxilianjie);
		     		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		     		startActivity(it);
					
				}
			});
		list1.setAdapter(adapter);
		list1.setDivider(null);
		// Called after setAdapter, because the method returns early when the list has no adapter.
		setListViewHeightBasedOnChildren(list1);
	}
	
	//动态数组
	private List<Map<String,Object>> getData(){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		// Bounded by ArraySize, so a failed fetch (size 0) gives an empty list without touching
		// the unset arrays.
		for(int i=0;i<picture.getArraySize();i++){
			String title=picture.getTitle()[i];
			String miaoshu=picture.getPicmiaoshu()[i];
			String picurl=picture.getPicurl()[i];
			String picjieshao=picture.getPicjieshao()[i];
			int zhishu=picture.getZhishu()[i];
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", title);
			map.put("info", miaoshu);
			map.put("img", getBitmap(picurl));
			map.put("picjieshao",picjieshao);
			// Only zhishu values 1 to 5 map to a star drawable; any other value leaves the row
			// without a star entry.
			if(zhishu==5){
				map.put("star",R.drawable.fivestar);
			}else if(zhishu==4){
				map.put("star",R.drawable.fourstar);
			}else if(zhishu==3){
				map.put("star",R.drawable.threestar);
			}else if(zhishu==2){
				map.put("star",R.drawable.twostar);
			}else if(zhishu==1){
				map.put("star",R.drawable.onestar);		
			}
			list.add(map);
		}
		return list;
	}
	
	
	 /**
	  * Blocks the calling thread while it downloads with default timeouts; it returns null for a
	  * bad URL, an I/O error or data that cannot be decoded.
	  */
	 public Bitmap getBitmap(String url){
	         Bitmap bitmap = null;
	         try{
	               URL url1=new URL(url);
	               HttpURLConnection conn=(HttpURLConnection)url1.openConnection();
	               InputStream is=conn.getInputStream();
	               bitmap=BitmapFactory.decodeStream(is);
	               is.close();
	          }
	          catch(MalformedURLException e){
	         e.printStackTrace();
	        }catch(IOException e){
	          e.printStackTrace();
	        }
	         return bitmap;
	       }
	
	   
	public void setListViewHeightBasedOnChildren(ListView listView)  
	{  
		 // 获取ListView对应的Adapter  
	      ListAdapter listAdapter = listView.getAdapter();   
	      if (listAdapter == null) {  
	          return;  
	      }  
	      
	      int totalHeight = 0;  
	      for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
	          View listItem = listAdapter.getView(i, null, listView);  
	          listItem.measure(0, 0); // 计算子项View 的宽高  
	          totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
	      }  
	      
	      ViewGroup.LayoutParams params = listView.getLayoutParams();  
	      // With the divider removed, the divider height is 0.
	      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	      // listView.getDividerHeight()获取子项间分隔符占用的高度  
	      // params.height最后得到整个ListView完整显示需要的高度  
	      ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 100);  
	      // Applying the params makes the list lay out at its full summed height; for example,
	      // three rows measured at 80 px each, with the divider height at 0, give 240.
	      listView.setLayoutParams(params);  
}
	
	/** 当线程执行完毕后，处理返回的信息。*/
		private final Handler handler=new Handler(){
		// Runs on the main thread once the thread posts its message; title and content exist only
		// in R.layout.three, so they are looked up after the switch.
		public void handleMessage(Message msg) {
			// msg.obj is the non-null Picture built by LayoutSearchThread, even when both requests
			// failed.
			picture=(Picture)msg.obj;
			changeToShowLayout();//切换界面。
			title=(TextView)findViewById(R.id.title);
			content=(TextView)findViewById(R.id.content);
			title.setText(picture.getClassName());
			content.setText(picture.getJieshao());
			super.handleMessage(msg);
		}
	};
	
	
}
