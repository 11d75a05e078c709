/*
 * Shows a row of three tabs above a pager that holds one recommendation list, plus a button that
 * opens a ranking screen. Which list the pager holds is decided once from the logged-in user's
 * gender. onViewCreated builds the views first, then the pager, then the listeners, then selects
 * tab 0. Tab clicks and pager page changes both go through selectTab, which tracks the selection
 * in currentIndex. The host reaches the child list through notifyChildPage and scrollToTop, which
 * forward to whichever of the boy or girl fragment exists.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.club.sv.R;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.base.ui.view.viewpager.HorizontalViewPager;
import com.zenroro.club.sv.login.manager.LoginManager;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewLikeFragment extends BaseFragment implements View.OnClickListener {

    private HorizontalViewPager viewPager;
    private RelativeLayout rankingButton;
    /**
     * Held weakly; onClick dereferences it with get() when the ranking button is pressed.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The three tab arrays are filled in initViews at matching indexes: 0 recommend, 1 popularity,
     * 2 find. selectTab indexes all three with the same position, so that position must stay in
     * 0..2.
     */
    private RelativeLayout[] tabLayouts = new RelativeLayout[3];
    private TextView[] tabLines = new TextView[3];
    private TextView[] tabTexts = new TextView[3];
    private NewLikeBoyRecommendFragment boyFragment;
    private NewLikeGirlRecommendFragment girlFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private NewLikeFragmentPagerAdapter pagerAdapter;
    /**
     * Index of the tab now styled as selected. A value of -1 means none is selected, which makes
     * selectTab skip un-styling the old tab.
     */
    private int currentIndex = -1;

    public static NewLikeFragment newInstance() {
        Bundle args = new Bundle();
        NewLikeFragment fragment = new NewLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_like, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initPager();
        bindListeners();
        // Must run after initViews and initPager, because selectTab reads the tab arrays and the
        // pager. A view made anew starts with no tab selected.
        currentIndex = -1;
        selectTab(0);
    }

    private void initPager() {
        // Only one page is ever added. Gender 1 gets the boy list and any other value gets the
        // girl list, so the adapter count is always 1. A view made anew keeps that page, which the
        // child fragment manager still holds.
        if (fragments.isEmpty()) {
            if (LoginManager.getInstance().getGender() == 1) {
                boyFragment = NewLikeBoyRecommendFragment.newInstance();
                fragments.add(boyFragment);
            } else {
                girlFragment = NewLikeGirlRecommendFragment.newInstance();
                fragments.add(girlFragment);
            }
        }
        viewPager.setOffscreenPageLimit(1);
        // The adapter keeps the same list object as fragments, so its count and pages follow that
        // list.
        pagerAdapter = new NewLikeFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews(View view) {
        activityRef = new WeakReference<>(getActivity());
        rankingButton = (RelativeLayout) view.findViewById(R.id.home_ranking_btn);
        viewPager = (HorizontalViewPager) view.findViewById(R.id.new_like_viewpager);

        viewPager.setNoCanScroll(true);

        tabLayouts[0] = (RelativeLayout) view.findViewById(R.id.new_like_recommend);
        tabLayouts[1] = (RelativeLayout) view.findViewById(R.id.new_like_popularity);
        tabLayouts[2] = (RelativeLayout) view.findViewById(R.id.new_like_find);

        tabTexts[0] = (TextView) view.findViewById(R.id.new_like_recommend_btn);
        tabTexts[1] = (TextView) view.findViewById(R.id.new_like_popularity_btn);
        tabTexts[2] = (TextView) view.findViewById(R.id.new_like_find_btn);
        tabLines[0] = (TextView) view.findViewById(R.id.new_like_recommend_line);
        tabLines[1] = (TextView) view.findViewById(R.id.new_like_popularity_line);
        tabLines[2] = (TextView) view.findViewById(R.id.new_like_find_line);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        rankingButton.setOnClickListener(this);
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);

        // Swiping to a page routes through selectTab, so the tab styling follows the pager as well
        // as the clicks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns at once if the position is already selected. Otherwise it un-bolds the old tab and
     * hides its line, bolds the new tab and shows its line, moves the pager, and only then records
     * the position. Example: going from 0 to 2, tab 0 turns normal with its line invisible, tab 2
     * turns bold with its line visible, and currentIndex becomes 2.
     */
    public void selectTab(int position) {
        if (currentIndex == position)
            return;

        if (currentIndex >= 0) {
            setTabTextBold(tabTexts[currentIndex], false);
            tabLines[currentIndex].setVisibility(View.INVISIBLE);
        }

        setTabTextBold(tabTexts[position], true);
        tabLines[position].setVisibility(View.VISIBLE);

        viewPager.setCurrentItem(position);

        currentIndex = position;
    }

    /**
     * The label is rebuilt from its plain string, so spans set by an earlier call are dropped
     * rather than stacked. The new style span covers the whole text.
     */
    private void setTabTextBold(TextView tabText, boolean selected) {
        String text = tabText.getText().toString();
        SpannableString spanString = new SpannableString(text);
        if (selected) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            spanString.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tabText.setText(spanString);
    }

    @Override
    public void onClick(View v) {
        // The ranking button starts the ranking activity from the weakly held activity, and the
        // three tab containers map to indexes 0, 1 and 2. Any other id does nothing.
        switch (v.getId()) {
            case R.id.home_ranking_btn:
                //进入排行榜
                Intent intent = new Intent(activityRef.get(), NewRankingListActivity.class);
                activityRef.get().startActivity(intent);
                break;
            case R.id.new_like_recommend:
                selectTab(0);
                break;
            case R.id.new_like_popularity:
                selectTab(1);
                break;
            case R.id.new_like_find:
                selectTab(2);
                break;
        }
    }

    @Override
    public void loadIfVisible() {
        // Returns early when the fragment is not visible or not yet prepared. Both flags are
        // inherited.
        if (!isVisibleToUser || !isPrepared)
            return;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (currentIndex == 0) {
                if (boyFragment != null) {
                    boyFragment.setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the position to whichever list exists. Within this class only one of the two fields
     * is ever set by initPager, and the other stays null.
     */
    public void notifyChildPage(int position) {
        if (boyFragment != null) {
            boyFragment.onPageSelected(position);
        }
        if (girlFragment != null) {
            girlFragment.onPageSelected(position);
        }
    }

    /**
     * Uses the same null-checked forwarding as notifyChildPage, so it acts only on the list that
     * was created.
     */
    public void scrollToTop() {
        if (boyFragment != null) {
            boyFragment.scrollToTop();
        }
        if (girlFragment != null) {
            girlFragment.scrollToTop();
        }
    }

    /**
     * Inner pager adapter that serves fragments from the shared list by position.
     */
    public class NewLikeFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();

        /**
         * The list passed in is kept by reference, which replaces the empty default list.
         */
        public NewLikeFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragmentList = fragments;
        }

        /**
         * The body is left empty, so the base class never removes a page fragment when it leaves
         * the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
