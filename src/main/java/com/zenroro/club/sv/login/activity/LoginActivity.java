/*
 * Shows BaseActivity's class-name title, with an optional message below it.
 */
package com.zenroro.club.sv.login.activity;

import android.os.Bundle;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "msg_tips" extra goes on a new line under the title; without it the title stays as
        // it is.
        String tips = getIntent().getStringExtra("msg_tips");
        if (tips != null) {
            titleView.append("\n" + tips);
        }
    }
}
