/*
 * Adds nothing to ActionBarActivity.
 */
package com.braravo.www.myappmgr.material;

import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {
}
