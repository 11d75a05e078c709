/*
 * Common base for screens. Each one is listed in ActivityStack from onCreate to onDestroy and
 * starts with a TextView showing its class name, which subclasses may replace or add to.
 */
package com.zenroro.club.sv.base.ui.acitivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenroro.club.sv.ActivityStack;

public class BaseActivity extends FragmentActivity {
    protected ProgressDialog progressDialog;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        // A screen shows its name until it sets a layout of its own.
        titleView = new TextView(this);
        titleView.setText(getClass().getSimpleName());
        setContentView(titleView);
    }

    public void dismissProgerssDialog() {
        // progressDialog is never created here, so it stays null unless a subclass assigns it. The
        // two checks let this be called at any time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }
}
