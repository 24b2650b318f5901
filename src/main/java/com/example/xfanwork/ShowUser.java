package com.example.xfanwork;

import android.app.Activity;

public class ShowUser extends Activity {
}
