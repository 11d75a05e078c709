/*
 * Adds nothing to BaseActivity, so it shows only its own class name.
 */
package com.zenroro.club.sv.newlike.activity;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class NewLikeMyActivity extends BaseActivity {
}
