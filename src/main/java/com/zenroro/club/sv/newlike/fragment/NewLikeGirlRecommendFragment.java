/*
 * Behaves exactly like NewLikeBoyRecommendFragment, which it extends unchanged. newInstance
 * attaches an empty Bundle, so getArguments does not return null.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.os.Bundle;

/**
 * The recommend list as the girls' home shows it.
 */
public class NewLikeGirlRecommendFragment extends NewLikeBoyRecommendFragment {
    public static NewLikeGirlRecommendFragment newInstance() {
        Bundle args = new Bundle();
        NewLikeGirlRecommendFragment fragment = new NewLikeGirlRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
