/*
 * Runs a recommendation screen: a pull-to-refresh, load-more list of recommended users under a
 * header that holds a banner, a horizontal "my" list and a four-column skill grid. A second skill
 * grid outside the list is pinned in view while the header is scrolled away. JSON cached in the
 * "file_settings" preferences fills both lists before the server answers. A refresh reloads page 1
 * and the my list, and picking a skill resets to page 1 filtered by that sid; page and
 * selectedSkillId are the state that loadRecommendList, showRecommend and loadBanner all read.
 * Each time the fragment becomes visible, a delayed permission check leads to a one-shot location
 * fix that is uploaded to the server.
 */
package com.zenroro.club.sv.newlike.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityStack;
import com.zenroro.club.sv.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.base.ui.view.RollHeaderBannerView;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.Banner;
import com.zenroro.club.sv.bean.BannerHttpResponse;
import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.bean.http.NewLikeResponse;
import com.zenroro.club.sv.bean.http.SkillResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.RecyclerViewMainAdapter;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.recommend.RecommendItem;
import com.zenroro.club.sv.common.config.ServerConfig;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.router.BannerRouter;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.NetworkUtils;
import com.zenroro.club.sv.common.utils.PreferenceHelper;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.home.activity.NewSpeedChatActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.login.manager.LoginManager;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.newlike.activity.NewLikeMyActivity;
import com.zenroro.club.sv.newlike.adapter.NewLikeHomeAdapter;
import com.zenroro.club.sv.newlike.adapter.NewLikeSkillAdapter;
import com.zenroro.club.sv.newlike.manager.NewLikeManager;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLikeBoyRecommendFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set to true after the first recommendation response, whether it succeeded or failed; from
	 * then on loadIfVisible only requests location and no longer forces a refresh.
	 */
	private boolean loaded;

	/**
	 * Taken in onViewCreated; every callback reaches the host through get(), so it must be set
	 * before initRecyclerView runs.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Posts the location steps to the main Looper; what is still pending is dropped in onDestroy.
	 */
	private Handler handler = new Handler();
	/**
	 * Created lazily by cacheRecommend or loadCachedRecommend on first use, from the activity held
	 * in activityRef.
	 */
	private PreferenceHelper settingsCache;
	private View headerView;

	/**
	 * Starts at 0 and is recomputed on each downward scroll; showRecommend reuses it to restore
	 * the scroll offset after a filtered reload.
	 */
	private int scrollThreshold;

	private RollHeaderBannerView bannerView;

	private RecyclerView topMyList;
	private NewLikeHomeAdapter topMyAdapter;

	/**
	 * 0 means the unfiltered feed; only then is the banner loaded and page 1 cached.
	 */
	private int selectedSkillId;

	private RecyclerView skillList;
	private NewLikeSkillAdapter skillAdapter;

	private RecyclerView stickySkillList;
	private NewLikeSkillAdapter stickySkillAdapter;

	/**
	 * Last successful fix, both 0.0 until one arrives; a failed fix uploads whatever values these
	 * still hold.
	 */
	private double latitude, longitude;

	public static NewLikeBoyRecommendFragment newInstance() {
		Bundle args = new Bundle();
		NewLikeBoyRecommendFragment fragment = new NewLikeBoyRecommendFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_new_like_recommend, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come before initRecyclerView, because the layout managers and loadCachedRecommend
		// read the activity from it.
		activityRef = new WeakReference<>(getActivity());
		initRecyclerView(view);

		// Set only after the views exist, so loadIfVisible cannot reach a null recyclerView from
		// this path.
		isPrepared = true;
		loadIfVisible();
	}

	/**
	 * 1-based page of the recommendation list; 1 means replace the list, higher values append.
	 */
	private int page = 1;
	private LRecyclerView recyclerView = null;
	private RecyclerViewMainAdapter mainAdapter = null;
	/**
	 * Backing list handed to mainAdapter; showRecommend clears and extends it in place and then
	 * notifies the adapter.
	 */
	private List<Visitable> items = new ArrayList<>();
	private LRecyclerViewAdapter wrapAdapter = null;
	public AMapLocationClientOption locationOption = null;
	private AMapLocationClient locationClient = null;

	private void initRecyclerView(final View view) {
		recyclerView = (LRecyclerView) view.findViewById(R.id.new_like_recommend_recycler_view);
		recyclerView.setFocusableInTouchMode(false);
		recyclerView.requestFocus();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityRef.get());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);

		ListTypeFactory typeFactoryImpl = new ListTypeFactory() {
			@Override
			public void clickItem(int position) {
				// Logs the previously clicked position, redraws the whole list and records the new
				// position so onResume redraws once more on return.
				if (mainAdapter != null) {
					try {
						AppLogger.getInstance().info("mVoiceInfoLastPosition:" + lastClickPosition);
						mainAdapter.notifyDataSetChanged();
						lastClickPosition = position;
					} catch (Exception e) {
						AppLogger.getInstance().printException(e);
					}
				}
			}
		};
		// The cached first page is shown at once; with nothing cached the list starts empty.
		items.addAll(loadCachedRecommend("home_recommend_data"));
		mainAdapter = new RecyclerViewMainAdapter(typeFactoryImpl, items);
		wrapAdapter = new LRecyclerViewAdapter(mainAdapter);
		recyclerView.setAdapter(wrapAdapter);
		recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onScrollUp() {

			}

			@Override
			public void onScrollDown() {

			}

			@Override
			public void onScrollStateChanged(int state) {

			}

			@Override
			public void onScrolled(int dx, int dy) {
				// Any upward scroll hides the pinned grid at once.
				if (dy < 0) {
					stickySkillList.setVisibility(View.INVISIBLE);
				} else {
					// Pin the skill list once the header's own skill list has scrolled out of view
					scrollThreshold = headerView.getHeight() - skillList.getHeight() - ScreenUtil.dip2px(11f);
					// Pinned only when both the scroll step and the header's hidden height reach
					// the threshold. Example: header 600 px, grid 200 px, 11 dp = 22 px at density
					// 2, threshold 378; with the header top at -400 and dy 378 the grid shows,
					// while dy 10 hides it.
					if (dy < scrollThreshold || -headerView.getTop() < scrollThreshold) {
						if (stickySkillList.getVisibility() != View.INVISIBLE) {
							stickySkillList.setVisibility(View.INVISIBLE);
						}
					} else {
						if (stickySkillList.getVisibility() != View.VISIBLE) {
							stickySkillList.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes showRecommend clear items instead of appending.
				page = 1;
				loadRecommendList();
				loadMyList();
			}
		});

		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request, and stepped back if it fails.
				// showRecommend appends for any page other than 1.
				page++;
				loadRecommendList();
			}
		});
		// Enabled here; showRecommend turns it off with setNoMore(true) once a page returns no
		// items.
		recyclerView.setLoadMoreEnabled(true);
		recyclerView.setNestedScrollingEnabled(false);
		// initHeader adds the header to wrapAdapter, so wrapAdapter must already exist.
		initHeader(view);
		// Needs topMyAdapter from initHeader; the cached my list is shown before the server
		// answers.
		showMyList(loadCachedRecommend("home_my_data"));
		recyclerView.b();
		// Both skill grids must have their adapters before showSkills can fill them.
		loadSkills();
	}

	private void initHeader(View view) {
		// Inflated without a parent; it joins the list only through addHeaderView at the end of
		// this method.
		headerView = LayoutInflater.from(activityRef.get()).inflate(R.layout.new_like_top_girl_layout, null);
		bannerView = (RollHeaderBannerView) headerView.findViewById(R.id.new_like_top_banner_view);
		bannerView.setRound(true);
		bannerView.setOnHeaderViewClickListener(new RollHeaderBannerView.OnHeaderViewClickListener() {
			@Override
			public void onHeaderViewClick(Banner banner, int position) {
				BannerRouter.handleBannerClick(new WeakReference<Context>(activityRef.get()), banner, position);
			}
		});
		headerView.findViewById(R.id.new_like_top_my_all_btn).setOnClickListener(this);
		headerView.findViewById(R.id.new_like_top_video_animation).setOnClickListener(this);
		topMyList = (RecyclerView) headerView.findViewById(R.id.new_like_top_my_list);
		topMyList.setFocusableInTouchMode(false);
		SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(activityRef.get());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		topMyList.setLayoutManager(layoutManager);
		topMyList.setHasFixedSize(true);
		topMyAdapter = new NewLikeHomeAdapter(headerView.getContext());
		topMyList.setAdapter(topMyAdapter);
		skillList = (RecyclerView) headerView.findViewById(R.id.new_like_top_skill_list);
		skillList.setFocusableInTouchMode(false);
		// Four skills per row; the pinned grid below uses the same span count so both grids line
		// up.
		GridLayoutManager skillLayoutManager = new GridLayoutManager(headerView.getContext(), 4);
		skillList.setLayoutManager(skillLayoutManager);
		skillList.setHasFixedSize(true);
		skillAdapter = new NewLikeSkillAdapter(headerView.getContext(), new NewLikeSkillAdapter.OnSkillClickListener() {
			@Override
			public void onSkillClick(Skill skill) {
				onSkillSelected(1, skill.getSid());
			}
		});
		skillList.setAdapter(skillAdapter);

		// The pinned grid comes from the fragment's own layout, not from the header, so it stays
		// put while the list scrolls.
		stickySkillList = (RecyclerView) view.findViewById(R.id.new_like_top_skill_list2);
		stickySkillList.setFocusableInTouchMode(false);
		GridLayoutManager stickySkillLayoutManager = new GridLayoutManager(view.getContext(), 4);
		stickySkillList.setLayoutManager(stickySkillLayoutManager);
		stickySkillList.setHasFixedSize(true);
		stickySkillAdapter = new NewLikeSkillAdapter(view.getContext(), new NewLikeSkillAdapter.OnSkillClickListener() {
			@Override
			public void onSkillClick(Skill skill) {
				onSkillSelected(2, skill.getSid());
			}
		});
		stickySkillList.setAdapter(stickySkillAdapter);
		wrapAdapter.addHeaderView(this.headerView);
	}

	// src 1: header skill list clicked, 2: pinned skill list clicked; the other list is synced
	private void onSkillSelected(int src, int skillId) {
		// Tapping the skill that is already selected does nothing, so no duplicate request for the
		// same sid is made.
		if (selectedSkillId == skillId) {
			return;
		}
		page = 1;
		selectedSkillId = skillId;
		// Clears any earlier no-more state so load-more works again under the new filter.
		recyclerView.setNoMore(false);
		loadRecommendList();
		if (src == 1) {
			stickySkillAdapter.setSelectedSid(skillId);
		} else {
			skillAdapter.setSelectedSid(skillId);
		}
	}

	public void pauseBanner() {
		bannerView.stopRoll();
	}

	public void resumeBanner() {
		bannerView.startRoll();
	}

	private void loadBanner() {
		// Only page 1 of the unfiltered feed loads the banner; load-more and filtered pages leave
		// the banner as it is.
		if (page != 1 || selectedSkillId != 0) {
			return;
		}
		HashMap<String, String> params = CommonUtils.getBaseParams();
		HttpClient.request(ServerConfig.getUrl("/live/home/banner"),
				new RequestParams(params), new JsonResponseHandler(BannerHttpResponse.class) {
					@Override
					public void onSuccess(HttpBaseResponse httpBaseResponse) {
						BannerHttpResponse response = (BannerHttpResponse) httpBaseResponse;
						showBanner(response.getData());
					}

					@Override
					public void onFailure(Throwable e) {
						showBanner(null);
					}
				});
	}

	private void showBanner(BannerHttpResponse.BannerData bannerData) {
		// A null response, a missing home list or an empty one hides the banner; a failed request
		// does the same through showBanner(null).
		if (bannerData != null && bannerData.getHome() != null && bannerData.getHome().size() > 0) {
			bannerView.setDisPlay(true);
			bannerView.setSource(bannerData.getHome());
		} else {
			bannerView.setDisPlay(false);
		}
	}

	@Override
	public void loadIfVisible() {
		// Location is requested on every visible call, even after the first load; only the first
		// call forces a refresh, which runs onRefresh and so loads both lists.
		if (isPrepared && isVisibleToUser) {
			requestLocation();
			if (loaded) {
				return;
			}
			recyclerView.forceToRefresh();
		}
	}

	private int lastClickPosition = -1;

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the list only if an item was clicked before leaving, then clears the mark.
		if (mainAdapter != null && lastClickPosition >= 0) {
			mainAdapter.notifyDataSetChanged();
		}
		lastClickPosition = -1;
		resumeBanner();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseBanner();
	}

	@Override
	public void onStop() {
		super.onStop();
		NewLikeManager.getInstance().release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		// The client is destroyed and both references are cleared, so a later startLocation would
		// build a new client and option.
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		locationClient = null;
		locationOption = null;
	}

	private void loadSkills() {
		final HashMap<String, String> params = CommonUtils.getBaseParams();
		HttpClient.request(ServerConfig.getUrl("/u/skill/get"),
				new RequestParams(params), new JsonResponseHandler(SkillResponse.class) {
					public void onSuccess(HttpBaseResponse hbr) {
						// Only result 1 with data updates the grids; other results leave them
						// unchanged, while a failed request clears them through showSkills(null).
						if (hbr.getResult() == 1) {
							SkillResponse r = (SkillResponse) hbr;
							if (r.getData() != null) {
								showSkills(r.getData());
							}
						}
					}
					@Override
					public void onFailure(Throwable e) {
						showSkills(null);
					}
				});
	}

	private void showSkills(List<Skill> list) {
		// Adds a trailing entry with sid -1 to the server list itself; a null list reaches both
		// adapters as null with no extra entry.
		if (list != null) {
			Skill s = new Skill();
			s.setSid(-1);
			s.setName("更多");
			list.add(s);
		}
		skillAdapter.setData(list);
		skillAdapter.notifyDataSetChanged();
		// Both adapters get the same list instance, so the header and pinned grids show the same
		// entries.
		stickySkillAdapter.setData(list);
		stickySkillAdapter.notifyDataSetChanged();
	}

	private void loadMyList() {
		final HashMap<String, String> params = CommonUtils.getBaseParams();
		HttpClient.request(ServerConfig.getUrl("/v1-1/match/my_list"),
				new RequestParams(params), new JsonResponseHandler(NewLikeResponse.class) {
					public void onSuccess(HttpBaseResponse hbr) {
						// Other results leave the my list unchanged; a failed request falls back
						// to the cached copy.
						if (hbr.getResult() == 1) {
							NewLikeResponse r = (NewLikeResponse) hbr;
							if (r.getData() != null) {
								showMyList(r.getData().getList());
							}
						}
					}
					@Override
					public void onFailure(Throwable e) {
						showMyList(loadCachedRecommend("home_my_data"));
					}
				});
	}

	private void showMyList(List<RecommendItem> list) {
		// Null becomes an empty list. The uid -1 entry is added after caching, so it is always
		// last and is not cached. Example: 3 server items give 4 entries in the adapter and 3 in
		// the cache.
		if (list == null) {
			list = new ArrayList<>();
		}
		cacheRecommend("home_my_data", list);
		RecommendItem s = new RecommendItem();
		s.setUid(-1);
		list.add(s);
		topMyAdapter.setData(list);
		topMyAdapter.notifyDataSetChanged();
	}

	private void loadRecommendList() {
		// A network type of -1 counts as offline: a toast is shown, the host is cast to
		// BaseActivity to dismiss its progress dialog and the refresh indicator is ended without a
		// request.
		if (NetworkUtils.getNetworkType(activityRef.get()) == -1) {
			CommonUtils.showToast(activityRef.get(), "没有网络连接,请检查你的网络环境");
			((BaseActivity) activityRef.get()).dismissProgerssDialog();
			recyclerView.refreshComplete(0);
			// A failed load-more asks for the same page again next time.
			if (page > 1) {
				page--;
			}
			return;
		}
		HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("sid", "" + selectedSkillId);
		params.put("page", "" + page);
		HttpClient.request(ServerConfig.getUrl("/v1-1/match/skill"), new RequestParams(params),
				new JsonResponseHandler(NewLikeResponse.class) {
					@Override
					public void onSuccess(HttpBaseResponse httpBaseResponse) {
						// The refresh indicator ends and the banner is requested for any response,
						// and loaded is set even when the result is not 1.
						recyclerView.refreshComplete(0);
						loadBanner();
						loaded = true;
						if (httpBaseResponse.getResult() == 1) {
							NewLikeResponse response = (NewLikeResponse) httpBaseResponse;
							if (response.getData() != null) {
								showRecommend(response.getData());

								// Besides filling the list, a successful response stores the home
								// tab and two flags in the shared settings.
								PreferenceHelper settings = PreferenceHelper.getInstance(LoveClubApplication.getInstance(), "file_settings");
								if (!TextUtils.isEmpty(response.getData().getTab())) {
									settings.put("in_home_tab", response.getData().getTab());
								}

								// Each flag is written as false when its list is missing or lacks
								// the current user id, so a value from an earlier response does
								// not carry over.
								if (response.getData().getHiddenlive() != null
										&& response.getData().getHiddenlive().contains(LoginManager.getInstance().getUserId())) {
									settings.put("in_home_hidden_live", true);
								} else {
									settings.put("in_home_hidden_live", false);
								}

								if (response.getData().getHiddenrec() != null
										&& response.getData().getHiddenrec().contains(LoginManager.getInstance().getUserId())) {
									settings.put("in_home_hidden_tab", true);
								} else {
									settings.put("in_home_hidden_tab", false);
								}
							}
						} else {
							CommonUtils.showToast(httpBaseResponse.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable e) {
						loadBanner();
						loaded = true;
						CommonUtils.showToast(activityRef.get(), getString(R.string.fail_to_net));
						recyclerView.refreshComplete(0);
						if (page > 1) {
							page--;
						}
					}
				});
	}

	private void showRecommend(NewLikeResponse.NewLikeData newLikeData) {
		// Page 1 clears before the data is checked, so an empty first page leaves an empty list
		// marked as having no more.
		if (page == 1) {
			items.clear();
		}
		if (newLikeData != null && newLikeData.getList() != null && newLikeData.getList().size() > 0) {
			// Only the unfiltered first page is cached, so the cached view at startup is always
			// the default feed.
			if (selectedSkillId == 0 && page == 1) {
				cacheRecommend("home_recommend_data", newLikeData.getList());
			}
			items.addAll(newLikeData.getList());
			mainAdapter.notifyDataSetChanged();
			// When the pinned grid is showing, the list jumps to the top and then down by
			// scrollThreshold, e.g. 378 px, so the header grid stays out of view and the pinned
			// grid stays in place.
			if (page == 1 && stickySkillList.getVisibility() == View.VISIBLE) {
				recyclerView.scrollToPosition(0);
				recyclerView.scrollBy(0, scrollThreshold);
			}
		} else {
			// A null or empty page stops further load-more; page is not stepped back here, unlike
			// the failure paths.
			recyclerView.setNoMore(true);
			mainAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Keeps isVisibleToUser in step with hide and show, which loadIfVisible reads.
		if (hidden) {
			isVisibleToUser = false;
			onInvisible();
		} else {
			isVisibleToUser = true;
			onVisible();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.new_like_top_my_all_btn:
				// The my-list button starts its screen from the host activity, while the video
				// button below starts from the fragment.
				Intent intent = new Intent(activityRef.get(), NewLikeMyActivity.class);
				activityRef.get().startActivity(intent);
				break;
			case R.id.new_like_top_video_animation:
				intent = new Intent(activityRef.get(), NewSpeedChatActivity.class);
				startActivity(intent);
				break;
		}
	}

	public void onPageSelected(int position) {

	}

	private void requestLocation() {
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		// Waits 2000 ms before checking permission.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Below API 23 permissions are granted at install time, so the check is skipped;
				// otherwise both coarse and fine location are asked for under request code 100.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					onLocationSuccess();
				} else {
					AndPermissionCheck check = new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
						@Override
						public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
							onLocationSuccess();
						}

						@Override
						public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
							AppLogger.getInstance().error("getPosition onFailed");
							onLocationFailed();
						}
					});
					check.checkPermission(activityRef.get(), 100, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
				}
			}
		}, 2000);
	}

	private void onLocationSuccess() {
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		AppLogger.getInstance().info("getPosition Success");
		startLocation();
		// Stops the client 3000 ms after it starts, whether or not a fix has arrived.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (locationClient != null) {
					locationClient.stopLocation();
				}
			}
		}, 3000);
	}

	public void startLocation() {
		try {
			// The client and option are built once and reused; the option is applied again on
			// every call.
			if (locationClient == null) {
				locationClient = new AMapLocationClient(activityRef.get());
				locationOption = new AMapLocationClientOption();
			}
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// Asks for a single fix instead of continuous updates.
			locationOption.setOnceLocation(true);
			locationOption.setOnceLocationLatest(true);
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(locationListener);
			locationClient.startLocation();
		} catch (Exception e) {
			AppLogger.getInstance().error("-------------------Exception------------------" + e);
		}
	}

	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			boolean success = false;
			if (location != null) {
				if (location.getErrorCode() == 0) {
					success = true;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// A good fix is uploaded only when LoginManager allows it; a fix with an error
					// code or a null location uploads the stored coordinates instead, 0.0 and 0.0
					// if none has ever arrived.
					if (LoginManager.getInstance().shouldUploadLocation()) {
						uploadLocation(latitude, longitude);
					}
					AppLogger.getInstance().debug("-----------------获取纬度--------------------------" + location.getLatitude());
					AppLogger.getInstance().debug("-----------------获取经度--------------------------" + location.getLongitude());
				} else {
					uploadLocation(latitude, longitude);
				}
			} else {
				uploadLocation(latitude, longitude);
			}
			// Any failed fix also marks the host as having failed to get a location.
			if (!success) {
				onLocationFailed();
			}
		}
	};

	private void onLocationFailed() {
		if (activityRef == null || activityRef.get() == null) {
			return;
		}
		((HomeActivity) activityRef.get()).setLocationFailed(true);
	}

	private void uploadLocation(double latitude, double longitude) {
		final HashMap<String, String> params = CommonUtils.getBaseParams();
		params.put("lat", "" + latitude);
		params.put("lng", "" + longitude);
		HttpClient.request(ServerConfig.getUrl("/passport/location"),
				new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
					@Override
					public void onSuccess(HttpBaseResponse httpBaseResponse) {
						// Session rejected by the server: log out and return to the login screen
						if (httpBaseResponse.getResult() == -16011) {
							LoginManager.getInstance().logout();
							// Every other activity is closed, the login screen opens with the
							// server's message as msg_tips, and the current activity then finishes
							// too.
							ActivityStack.finishAllExcept(activityRef.get());
							Intent intent = new Intent(activityRef.get(), LoginActivity.class);
							intent.putExtra("msg_tips", httpBaseResponse.getMsg());
							activityRef.get().startActivity(intent);
							activityRef.get().overridePendingTransition(
									R.anim.slide_in_from_bottom, R.anim.alpha_out);
							activityRef.get().finish();
						}
					}

					@Override
					public void onFailure(Throwable e) {

					}
				});
	}

	public void cacheRecommend(String key, List<RecommendItem> list) {
		// A null or empty list is not written, so an empty response keeps the earlier cache; three
		// items are stored as one JSON array string.
		if (list == null || list.size() <= 0) {
			return;
		}
		if (settingsCache == null) {
			settingsCache = PreferenceHelper.getInstance(activityRef.get(), "file_settings");
		}
		Gson gson = new Gson();
		String json = gson.toJson(list);
		settingsCache.put(key, json);
	}

	public List<RecommendItem> loadCachedRecommend(String key) {
		List<RecommendItem> list = new ArrayList<>();
		if (settingsCache == null) {
			settingsCache = PreferenceHelper.getInstance(activityRef.get(), "file_settings");
		}
		// A missing key returns a new empty list, which callers can add to.
		String json = (String) settingsCache.get(key, "");
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		Gson gson = new Gson();
		// The TypeToken keeps the element type through erasure, so the entries come back as
		// RecommendItem objects rather than generic maps.
		Type listType = new TypeToken<List<RecommendItem>>(){}.getType();
		return gson.fromJson(json, listType);
	}

	public void scrollToTop() {
		// Does nothing before the view exists, since recyclerView is null until initRecyclerView
		// runs.
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}
}
