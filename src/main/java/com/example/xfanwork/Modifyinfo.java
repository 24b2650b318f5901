package com.example.xfanwork;

import android.app.Activity;

public class Modifyinfo extends Activity {
}
