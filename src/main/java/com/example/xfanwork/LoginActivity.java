/*
 * Sign-in screen. onClick sends the typed user name and password through VollyUtils.post. When
 * errCode is "0", it stores both in the "logoin" preferences, opens MainActivity and finishes
 * itself. Any other reply only shows an error toast and stores nothing.
 */
package com.example.xfanwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qianfeng.Utils.VollyUtils;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	public void onClick(View v) {
		final String name = ((TextView) findViewById(R.id.login_user)).getText().toString();
		final String password = ((TextView) findViewById(R.id.login_pass)).getText().toString();
		// An empty field stops the click before any request goes out.
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		VollyUtils.post(this, "http://www.server.example:80/portal/personal/userLoginJsonAPP.action", new VollyUtils.Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// optString gives an empty string when errCode is missing, so such a reply counts
				// as a failure, like any non-zero code.
				if (!json.optString("errCode").equals("0")) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// Modifyinfo and MyAriticleActivity read "name" and "pass" from these same
				// preferences to sign their requests; commit writes them before the next screen
				// starts.
				getSharedPreferences("logoin", MODE_PRIVATE).edit().putString("name", name)
						.putString("pass", password).putBoolean("logo", true).commit();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}
		}, "userName", name, "userPassword", password);
	}
}
