/*
 * Home screen that only inflates activity_main; as a FragmentActivity it can host the support
 * fragments declared there.
 */
package com.example.xfanwork;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
