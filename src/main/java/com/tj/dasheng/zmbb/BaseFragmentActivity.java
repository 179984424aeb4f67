package com.tj.dasheng.zmbb;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the fragment-hosting screens (LoginRegistFragmentActivity). AppCompat, so that the
 * login and register bottom sheets it shows get their theme.
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
