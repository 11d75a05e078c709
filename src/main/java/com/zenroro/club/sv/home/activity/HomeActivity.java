/*
 * Home screen. Its own layout replaces BaseActivity's title view and holds a NewLikeFragment in
 * home_container.
 */
package com.zenroro.club.sv.home.activity;

import android.os.Bundle;

import com.zenroro.club.sv.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.newlike.fragment.NewLikeFragment;

public class HomeActivity extends BaseActivity {
    private boolean locationFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, NewLikeFragment.newInstance()).commit();
        }
    }

    /**
     * The flag is only stored here.
     */
    public void setLocationFailed(boolean locationFailed) {
        this.locationFailed = locationFailed;
    }
}
