/*
 * Adds nothing to BaseActivity, so it shows only its class name.
 */
package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class NewSpeedChatActivity extends BaseActivity {
}
