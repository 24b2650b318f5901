package com.example.xfanwork;

import android.app.Activity;

public class LoginActivity extends Activity {
}
