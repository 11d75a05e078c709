/*
 * Adds nothing to BaseActivity, so it shows just its class name.
 */
package com.zenroro.club.sv.login.activity;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class GuideActivity extends BaseActivity {
}
