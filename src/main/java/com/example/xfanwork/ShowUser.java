/*
 * Shows a user's name and phone number. It posts the "user" and "pass" extras to the sign-in
 * action and reads the returned "userinfo" object.
 */
package com.example.xfanwork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qianfeng.Utils.VollyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowUser extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		setContentView(text);
		// errCode is not checked here; a reply without "userinfo" throws in getJSONObject, and
		// post only logs it.
		VollyUtils.post(this, "http://www.server.example:80/portal/personal/userLoginJsonAPP.action", new VollyUtils.Answer() {
			@Override
			public void onAnswer(JSONObject json) throws JSONException {
				JSONObject info = json.getJSONObject("userinfo");
				// The phone number is shown as the server sends it in phoneEncrypt, e.g.
				// 138****0001 in the tests.
				text.setText(info.getString("name") + "\n电话号码: " + info.getString("phoneEncrypt"));
			}
		}, "userName", getIntent().getStringExtra("user"), "userPassword", getIntent().getStringExtra("pass"));
	}
}
