package com.example.xfanwork;

import android.app.Activity;

public class ShowDetailActivity extends Activity {
}
