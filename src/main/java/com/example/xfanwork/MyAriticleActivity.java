package com.example.xfanwork;

import android.app.Activity;

public class MyAriticleActivity extends Activity {
}
