package com.zenroro.club.sv.newlike.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.R;
import com.zenroro.club.sv.common.config.ServerConfig;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.home.activity.NewSpeedChatActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.login.manager.LoginManager;
import com.zenroro.club.sv.my.activity.NewRankingListActivity;
import com.zenroro.club.sv.newlike.activity.NewLikeMyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import host.HostApplication;

import static host.HostApplication.letTimePass;
import static host.HostApplication.saveState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen and its recommend list, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLikeFragmentTest {
    private ActivityController<HomeActivity> controller;

    private HomeActivity home(int uid) throws Exception {
        saveState(1, uid);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        letTimePass(1500);
        return controller.get();
    }

    private static LRecyclerView list(Activity home) {
        return home.findViewById(R.id.new_like_recommend_recycler_view);
    }

    private static int count(Activity home, int id) {
        return ((RecyclerView) home.findViewById(id)).getAdapter().getItemCount();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String settings(String key) {
        return LoveClubApplication.getInstance().getSharedPreferences("file_settings", 0).getAll().get(key).toString();
    }

    private static void assertTab(Activity home, int text, int line, boolean selected) {
        Spanned spanned = (Spanned) ((TextView) home.findViewById(text)).getText();
        assertEquals(selected ? Typeface.BOLD : Typeface.NORMAL, spanned.getSpans(0, spanned.length(), StyleSpan.class)[0].getStyle());
        assertEquals(selected ? View.VISIBLE : View.INVISIBLE, home.findViewById(line).getVisibility());
    }

    @Test
    public void tabClickSelectsItResetsThePreviousAndAPageChangeSelectsItsTab() throws Exception {
        HomeActivity home = home(10001);
        assertTab(home, R.id.new_like_recommend_btn, R.id.new_like_recommend_line, true);
        home.findViewById(R.id.new_like_find).performClick();
        assertTab(home, R.id.new_like_find_btn, R.id.new_like_find_line, true);
        assertTab(home, R.id.new_like_recommend_btn, R.id.new_like_recommend_line, false);
        ViewPager.OnPageChangeListener pages = ReflectionHelpers.getField(home.findViewById(R.id.new_like_viewpager), "mOnPageChangeListener");
        pages.onPageSelected(0);
        assertTab(home, R.id.new_like_recommend_btn, R.id.new_like_recommend_line, true);
        assertTab(home, R.id.new_like_find_btn, R.id.new_like_find_line, false);
    }

    private static Fragment page(Activity home) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.new_like_viewpager)).getAdapter()).getItem(0);
    }

    @Test
    public void pagerHoldsTheBoyListForGender1AndTheGirlListOtherwise() throws Exception {
        assertEquals(NewLikeBoyRecommendFragment.class, page(home(10001)).getClass());
        assertEquals(NewLikeGirlRecommendFragment.class, page(home(10002)).getClass());
    }

    @Test
    public void viewMadeAnewKeepsOnePageAndSelectsTheFirstTab() throws Exception {
        HomeActivity home = home(10001);
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.new_like_viewpager)).getAdapter().getCount());
        assertTrue(page(home).isAdded());
        assertTab(home, R.id.new_like_recommend_btn, R.id.new_like_recommend_line, true);
    }

    @Test
    public void rankingButtonOpensTheRanking() throws Exception {
        HomeActivity home = home(10001);
        home.findViewById(R.id.home_ranking_btn).performClick();
        assertEquals(NewRankingListActivity.class.getName(), started(home));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void scrollToTopReachesTheChildList() throws Exception {
        HomeActivity home = home(10001);
        LinearLayoutManager layout = (LinearLayoutManager) list(home).getLayoutManager();
        list(home).scrollToPosition(4);
        letTimePass(100);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        ((NewLikeFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container)).scrollToTop();
        letTimePass(100);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void refreshShowsTheFirstPageAndCachesItForTheNextStart() throws Exception {
        HomeActivity home = home(10001);
        assertEquals(1 + 4, list(home).getAdapter().getItemCount());
        assertTrue(settings("home_recommend_data").contains("Mia"));
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(next.getMainLooper()).idle();
        assertEquals(1 + 4, list(next).getAdapter().getItemCount());
    }

    private static void loadMore(LRecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        letTimePass(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        letTimePass(1000);
    }

    @Test
    public void loadMoreAppendsUntilAnEmptyPageAndRefreshReplaces() throws Exception {
        HomeActivity home = home(10001);
        Fragment fragment = page(home);
        loadMore(list(home));
        assertEquals(1 + 5, list(home).getAdapter().getItemCount());
        loadMore(list(home));
        loadMore(list(home));
        assertEquals(3, (int) ReflectionHelpers.getField(fragment, "page"));
        assertEquals(1 + 5, list(home).getAdapter().getItemCount());
        list(home).forceToRefresh();
        letTimePass(1000);
        assertEquals(1 + 4, list(home).getAdapter().getItemCount());
    }

    @Test
    public void listErrorsShowTheirMessages() throws Exception {
        home(-10001);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) LoveClubApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = home(10001);
        assertEquals("没有网络连接,请检查你的网络环境", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(home).getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        list(home).forceToRefresh();
        letTimePass(1000);
        assertEquals(1 + 4, list(home).getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loadMore(list(home));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        loadMore(list(home));
        assertEquals(1 + 5, list(home).getAdapter().getItemCount());

        LoveClubApplication.getInstance().getSharedPreferences("server_config_file", 0).edit().putString("https", "http://127.0.0.1:1").commit();
        ServerConfig.loadServerConfig(LoveClubApplication.getInstance());
        home(10001);
        assertEquals(LoveClubApplication.getInstance().getString(R.string.fail_to_net), ShadowToast.getTextOfLatestToast());
    }

    private static String tapBanner(Activity home) {
        ((ViewGroup) home.findViewById(R.id.new_like_top_banner_view)).getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void bannerShowsRollsStopsWhilePausedAndHidesWhenEmpty() throws Exception {
        HomeActivity home = home(10001);
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_like_top_banner_view).getVisibility());
        assertEquals("https://www.example.com/event/1", tapBanner(home));
        letTimePass(4000);
        assertEquals("https://www.example.com/event/2", tapBanner(home));
        controller.pause();
        letTimePass(4000);
        controller.resume();
        assertEquals("https://www.example.com/event/2", tapBanner(home));
        letTimePass(4500);
        assertEquals("https://www.example.com/event/1", tapBanner(home));
        Files.write(new File(HostApplication.data, "banners.tsv").toPath(), "img\turl\n".getBytes());
        list(home).forceToRefresh();
        letTimePass(1000);
        assertEquals(View.GONE, home.findViewById(R.id.new_like_top_banner_view).getVisibility());
    }

    @Test
    public void myListShowsTheUsersOwnListWithItsEndEntryAndAllOpensIt() throws Exception {
        HomeActivity home = home(10001);
        assertEquals(2 + 1, count(home, R.id.new_like_top_my_list));
        assertTrue(settings("home_my_data").contains("安安"));
        home.findViewById(R.id.new_like_top_my_all_btn).performClick();
        assertEquals(NewLikeMyActivity.class.getName(), started(home));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void skillTapFiltersTheListSyncsTheOtherGridAndPinsPastTheHeader() throws Exception {
        HomeActivity home = home(10001);
        RecyclerView grid = home.findViewById(R.id.new_like_top_skill_list);
        RecyclerView pinned = home.findViewById(R.id.new_like_top_skill_list2);
        assertEquals(3 + 1, grid.getAdapter().getItemCount());
        assertEquals(3 + 1, pinned.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        letTimePass(1000);
        assertEquals(1 + 3, list(home).getAdapter().getItemCount());
        assertTrue(pinned.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertTrue(settings("home_recommend_data").contains("安安"));

        View header = list(home).getChildAt(0);
        int threshold = header.getHeight() - grid.getHeight() - ScreenUtil.dip2px(11f);
        list(home).scrollBy(0, threshold - 10);
        assertEquals(View.INVISIBLE, pinned.getVisibility());
        list(home).scrollBy(0, 20);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        list(home).scrollBy(0, -20);
        assertEquals(View.INVISIBLE, pinned.getVisibility());
        loadMore(list(home));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, (int) ReflectionHelpers.getField(page(home), "page"));
    }

    @Test
    public void responseFlagsAreStoredForTheUser() throws Exception {
        home(10006);
        assertEquals("推荐", settings("in_home_tab"));
        assertEquals("false", settings("in_home_hidden_live"));
        assertEquals("true", settings("in_home_hidden_tab"));
    }

    private static void giveLocation() {
        shadowOf(LoveClubApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        shadowOf((LocationManager) LoveClubApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void locationFixIsUploaded() throws Exception {
        giveLocation();
        home(10001);
        letTimePass(1500);
        assertEquals("31.5,121.25", HostApplication.backend.getLocation(10001));
    }

    @Test
    public void locationWithoutPermissionOrFixFails() throws Exception {
        HomeActivity home = home(10001);
        letTimePass(1000);
        assertTrue(ReflectionHelpers.<Boolean>getField(home, "locationFailed"));
        shadowOf(LoveClubApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home = home(10001);
        letTimePass(1000);
        assertFalse(ReflectionHelpers.<Boolean>getField(home, "locationFailed"));
        letTimePass(3000);
        assertTrue(ReflectionHelpers.<Boolean>getField(home, "locationFailed"));
    }

    @Test
    public void rejectedSessionLogsOutToLogin() throws Exception {
        giveLocation();
        HomeActivity home = home(-10001);
        letTimePass(1500);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        android.content.Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", login.getStringExtra("msg_tips"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void itemClickRefreshesOnTheNextResumeAndTheVideoOpensSpeedChat() throws Exception {
        HomeActivity home = home(10001);
        final int[] changes = {0};
        list(home).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        list(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        controller.pause().resume();
        assertEquals(2, changes[0]);
        controller.pause().resume();
        assertEquals(2, changes[0]);
        home.findViewById(R.id.new_like_top_video_animation).performClick();
        assertEquals(NewSpeedChatActivity.class.getName(), started(home));
    }
}
