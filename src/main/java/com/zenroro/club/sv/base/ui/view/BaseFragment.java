/*
 * Turns visibility hints into onVisible and onInvisible calls, and becoming visible runs the
 * subclass's loadIfVisible. isPrepared is never set here, so subclasses set and check it.
 */
package com.zenroro.club.sv.base.ui.view;

import android.support.v4.app.Fragment;

/**
 * Loads its content only once its view is prepared and it is visible to the user.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isVisibleToUser;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before dispatching, so loadIfVisible already reads the new value.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        loadIfVisible();
    }

    protected void onInvisible() {
    }

    public abstract void loadIfVisible();
}
