/*
 * Profile edit screen. onClick posts the typed name and phone, together with the user name and
 * password saved at sign-in, to the modify action. It then shows a success or failure toast and
 * finishes only on success, so a failed edit leaves the form open for another try.
 */
package com.example.xfanwork;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qianfeng.Utils.VollyUtils;

import org.json.JSONObject;

public class Modifyinfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
	}

	public void onClick(View v) {
		String name = ((TextView) findViewById(R.id.modify_name)).getText().toString();
		String phone = ((TextView) findViewById(R.id.modify_phone)).getText().toString();
		if (name.length() == 0 || phone.length() == 0) {
			Toast.makeText(this, "请输入姓名和电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The saved credentials authenticate the change; if nobody has signed in, both default to
		// empty strings and are still sent.
		SharedPreferences preferences = getSharedPreferences("logoin", MODE_PRIVATE);
		VollyUtils.post(this, "http://www.server.example:80/portal/personal/modifyUserJsonAPP.action", new VollyUtils.Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// A missing errCode reads as an empty string and so counts as failure.
				boolean done = json.optString("errCode").equals("0");
				Toast.makeText(Modifyinfo.this, done ? "修改成功" : "修改失败", Toast.LENGTH_SHORT).show();
				if (done) {
					finish();
				}
			}
		}, "userName", preferences.getString("name", ""), "userPassword", preferences.getString("pass", ""),
				"name", name, "phone", phone);
	}
}
