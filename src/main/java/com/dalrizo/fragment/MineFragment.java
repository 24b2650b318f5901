/*
 * Shows the signed-in user's profile screen and routes taps on its five rows to other screens, a
 * logout action or a version check. onCreateView reads the saved name and pass from the "logoin"
 * preferences, inflates the layout, wires each row to onClick and then calls getData, which posts
 * those credentials and fills the name and phone labels from the reply. onClick reads the "logo"
 * flag from the same preferences on every tap to decide between navigation and sending the user to
 * the login screen. checkNew can run either way and opens a download link when the server reports
 * a newer version.
 */
package com.dalrizo.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.xfanwork.R;
import com.example.xfanwork.LoginActivity;
import com.example.xfanwork.Modifyinfo;
import com.example.xfanwork.MyAriticleActivity;
import com.example.xfanwork.ShowUser;
import com.qianfeng.Utils.VollyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements OnClickListener {
	/**
	 * Handle to the "logoin" preferences, opened once in onCreateView and reused by onClick to
	 * check the login flag.
	 */
	SharedPreferences preferences;
	private ImageView image;
	private TextView name, number;
	private RelativeLayout r1, r2, r3, r4,r5;
	/**
	 * Saved credentials, captured once when the view is created; getData sends them and the first
	 * row's screen receives them as extras.
	 */
	String  user, pass;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		preferences=getActivity().getSharedPreferences("logoin", getActivity().MODE_PRIVATE);
		// A missing key yields an empty string, so a user who never logged in sends empty fields
		// rather than null.
		user = preferences.getString("name", "");
		pass = preferences.getString("pass", "");
		
		
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, container, false);
		 name=(TextView) view.findViewById(com.example.xfanwork.R.id.mine_name);
		 number=(TextView) view.findViewById(com.example.xfanwork.R.id.mine_tel);
		 image=(ImageView) view.findViewById(com.example.xfanwork.R.id.mine_image);
		 r1=(RelativeLayout) view.findViewById(com.example.xfanwork.R.id.mine_relative1);
		 r1.setOnClickListener(this);
		 r2=(RelativeLayout) view.findViewById(com.example.xfanwork.R.id.mine_relative2);
		 r2.setOnClickListener(this);
		 r3=(RelativeLayout) view.findViewById(com.example.xfanwork.R.id.mine_relative3);
		 r3.setOnClickListener(this);
		 r4=(RelativeLayout) view.findViewById(com.example.xfanwork.R.id.mine_relative4);
		 r4.setOnClickListener(this);
		 r5=(RelativeLayout) view.findViewById(com.example.xfanwork.R.id.mine_relative5);
		 r5.setOnClickListener(this);
		 // Called after the labels are bound because the response callback writes into name and
		 // number; the request is asynchronous, so the view is returned before any data arrives.
		 getData();
		return view;
	}
	private void getData() {
		String httpurl = "http://www.server.example:80/portal/personal/userLoginJsonAPP.action";
	  StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
	        new Listener<String>() {
	         @Override
	       public void onResponse(String response) {
	        Log.d("TAG", "response -> " + response);//整体的json
	        try {
			JSONObject jsonObject=new JSONObject(response);
			// getString throws JSONException when the key is absent; the catch below only prints
			// it, leaving the labels unchanged.
			String num=	jsonObject.getString("errCode");
			// Only an errCode of "0" fills the labels from the nested userinfo object.
			if(num.equals("0")){
				JSONObject jsonObject2=jsonObject.getJSONObject("userinfo");
				
				name.setText(jsonObject2.getString("name"));
				
				number.setText("电话号码: "+jsonObject2.getString("phoneEncrypt"));
			}else{
				if(num.endsWith("3")){
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     
	       }
	      },
	        new Response.ErrorListener() {
	         @Override
	       public void onErrorResponse(VolleyError error) {
	        Log.e("TAG", error.getMessage(), error);
	       }
	      }) {
	      @Override
	       protected Map<String, String> getParams() {
	   
	        Map<String, String> params = new HashMap<String, String>();
	        // getParams runs when the request is sent, so it uses the user and pass field values
	        // at that moment.
	        params.put("userName", user);
	        params.put("userPassword",pass); 
	        return params;
	       }
	      };
	   
	  
	   VollyUtils.getQueue(getActivity()).add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		// The flag defaults to false, so a device with no stored login takes the else branch.
		if (preferences.getBoolean("logo", false)) {
			switch (v.getId()) {
			case com.example.xfanwork.R.id.mine_relative1:
				Intent intent=new Intent();
				intent.setClass(getActivity(),ShowUser.class);
				intent.putExtra("user", user);
				intent.putExtra("pass", pass);
				startActivity(intent);
				break;
			case com.example.xfanwork.R.id.mine_relative2:
				Intent intent2=new Intent();
				intent2.setClass(getActivity(),Modifyinfo.class);
				startActivity(intent2);
				break;
			case com.example.xfanwork.R.id.mine_relative3:
				Intent intent3=new Intent();
				intent3.setClass(getActivity(),MyAriticleActivity.class);
				startActivity(intent3);
				break;
			case com.example.xfanwork.R.id.mine_relative5:
				checkNew();
				break;
			// Logout: the flag is written with commit, which stores it synchronously, before the
			// login screen starts and the host activity finishes; only the flag is reset, so the
			// stored name and pass stay.
			case com.example.xfanwork.R.id.mine_relative4:
				Intent intent4=new Intent();
				intent4.setClass(getActivity(), LoginActivity.class);
				Editor   edit=getActivity().getSharedPreferences("logoin",getActivity().MODE_PRIVATE).edit();	
				name.setText("未登录");
				number.setText("手机号码:");
				edit.putBoolean("logo", false)
				.commit();
		      startActivity(intent4);
				getActivity().finish();
				
				break;
			default:
				break;
			}
		} else {
			// The version check is the one row that works without login; every other row shows a
			// short toast, opens the login screen and finishes the host activity.
			if (v.getId() == com.example.xfanwork.R.id.mine_relative5) {
				checkNew();
			}else{
			Toast.makeText(getActivity(), "请登陆", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			}
		}

	}
	/**
	 * Posts fixed type and version values and reacts to the reply: "0" in the version field means
	 * no update and shows a toast; any other value makes the code read downloadUrl and hand it to
	 * whatever app handles ACTION_VIEW for that URI.
	 */
	public void checkNew(){
		
		String httpurl = "http://www.server.example:80/android/checkVersion.action";
	  StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
	        new Listener<String>() {
	         @Override
	       public void onResponse(String response) {
	        Log.d("TAG", "response -> " + response);//整体的json
	        try {
			JSONObject jsonObject=new JSONObject(response);
			String num=	jsonObject.getString("version");
			if(num.equals("0")){
				Toast.makeText(getActivity(), "没有可更新版本", Toast.LENGTH_SHORT).show();
			}else{
			// getString throws when downloadUrl is missing, so no viewer is started and the
			// exception is only printed.
			String url2=	jsonObject.getString("downloadUrl");
				Uri uri = Uri.parse(url2);
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     
	       }
	      },
	        new Response.ErrorListener() {
	         @Override
	       public void onErrorResponse(VolleyError error) {
	        Log.e("TAG", error.getMessage(), error);
	       }
	      }) {
	      @Override
	       protected Map<String, String> getParams() {
	   
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("type", "1");
	        params.put("currentVersion",  "1.0"); 
	        return params;
	       }
	      };
	   
	  
	   VollyUtils.getQueue(getActivity()).add(stringRequest);
	}
}
