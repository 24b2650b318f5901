/*
 * Shows one article's title, release date and content in a single TextView. The article is fetched
 * by the int "ID" extra, sent as the string form field "id".
 */
package com.example.xfanwork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qianfeng.Utils.VollyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		setContentView(text);
		// Without an "ID" extra the request asks for id "0".
		VollyUtils.post(this, "http://www.server.example:80/cheat/showDetailJsonAPP.action", new VollyUtils.Answer() {
			@Override
			public void onAnswer(JSONObject json) throws JSONException {
				// A missing key throws before setText, so the view stays empty and post only logs
				// the error.
				text.setText(json.getString("title") + "\n" + json.getString("releaseDate") + "\n\n" + json.getString("content"));
			}
		}, "id", getIntent().getIntExtra("ID", 0) + "");
	}
}
