/*
 * Lists the signed-in user's article titles. The empty adapter is attached first so the list shows
 * at once. The request, keyed by the saved user name, fills it when the "contents" array arrives.
 */
package com.example.xfanwork;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.qianfeng.Utils.VollyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAriticleActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayAdapter<String> titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(titles);
		VollyUtils.post(this, "http://www.server.example:80/cheat/myArticleJsonAPP.action", new VollyUtils.Answer() {
			@Override
			public void onAnswer(JSONObject json) throws JSONException {
				// getJSONArray and getString throw on a missing key; post catches and logs the
				// JSONException, so titles added before that point stay in the list.
				JSONArray contents = json.getJSONArray("contents");
				for (int i = 0; i < contents.length(); i++) {
					titles.add(contents.getJSONObject(i).getString("title"));
				}
			}
		}, "userName", getSharedPreferences("logoin", MODE_PRIVATE).getString("name", ""));
	}
}
