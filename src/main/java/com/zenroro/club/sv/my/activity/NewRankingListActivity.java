/*
 * Adds nothing to BaseActivity, so its screen shows only the class name.
 */
package com.zenroro.club.sv.my.activity;

import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class NewRankingListActivity extends BaseActivity {
}
