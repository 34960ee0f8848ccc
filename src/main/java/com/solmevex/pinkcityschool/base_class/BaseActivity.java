package com.solmevex.pinkcityschool.base_class;

import android.app.Activity;
import android.view.View;

/** The app's screens: each one handles the taps on its own views in onClick. */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
}
