/*
 * An Activity subclass that adds nothing, so it behaves as Activity.
 */
package com.drararex.service;

import android.app.Activity;

public class BaseActivity extends Activity {
}
