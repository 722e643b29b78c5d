/*
 * Lists the device's videos as returned by MainViewModel and lets the user search, sort, play,
 * rename and delete them, plus open a typed video link from the navigation drawer. Loading passes
 * through a storage-permission check and then shows exactly one of four panels: loading, list, no
 * data or no permission. The flags mIsLoading, mIsLoadDone and mIsSearching, together with
 * mListVideo and mVideoListAdapter, are shared by loading, searching and the row actions. Playing
 * a list file or a typed link goes through AdsShowCountManager, which may first chain a high-value
 * and then a low-value interstitial ad before PlayerActivity is started. mMainViewModel is
 * assigned only inside getViewModel, so that method must have run before onCreate calls
 * setNavigator.
 */
package com.beltavio.videoplayer.pro.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.data.model.Video;
import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;
import com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding;
import com.beltavio.videoplayer.pro.listener.OnVideoItemClickListener;
import com.beltavio.videoplayer.pro.ui.base.BaseBindingActivity;
import com.beltavio.videoplayer.pro.ui.player.PlayerActivity;
import com.beltavio.videoplayer.pro.utils.ColorUtils;
import com.beltavio.videoplayer.pro.utils.CommonUtils;
import com.beltavio.videoplayer.pro.utils.DialogFactory;
import com.beltavio.videoplayer.pro.utils.FontUtils;
import com.beltavio.videoplayer.pro.utils.ToastUtils;
import com.beltavio.videoplayer.pro.utils.adapter.VideoListAdapter;
import com.beltavio.videoplayer.pro.utils.ads.AdsShowCountManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Receives row taps and option taps through OnVideoItemClickListener; the adapter built in
 * startGetVideo is given this activity as its listener.
 */
public class MainActivity extends BaseBindingActivity<ActivityMainBinding, MainViewModel>
        implements MainNavigator, OnVideoItemClickListener {

    /**
     * Filled by setForNavMenu in the same order as mListMenuIcon and mListMenuTitle, so index i of
     * all three lists describes the same drawer row; the three lists must keep the same length and
     * order.
     */
    private List<MenuViewNavigationItemBinding> mListMenuView = new ArrayList<>();
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Assigned in onCreate from getViewDataBinding; every view access goes through it, so nothing
     * that touches views may run before that assignment.
     */
    private ActivityMainBinding mActivityMainBinding;
    /**
     * Passed to requestPermissionsSafely and matched again in onRequestPermissionsResult to
     * recognise the storage request.
     */
    private final int REQUEST_EXTERNAL_PERMISSION_FOR_GET_VIDEO_CODE = 1;
    /**
     * The list last loaded or searched; it is replaced by each load and search, and after a delete
     * it is re-pointed at the adapter's list.
     */
    private List<Video> mListVideo;
    private VideoListAdapter mVideoListAdapter;
    /**
     * mIsLoading blocks overlapping loads and keeps search from running during a load; mIsLoadDone
     * becomes true only after a non-empty load, and typing in the search box is ignored until
     * then.
     */
    private boolean mIsLoading, mIsLoadDone;
    /**
     * The permission dialog is created in startRequestPermission and restyled in place by
     * onRequestPermissionsResult; the ads dialog is the progress spinner shown while an
     * interstitial loads.
     */
    private SweetAlertDialog mRequestPermissionDialog, mLoadingAdsDialog;
    /**
     * Set while a search is in progress; a keyword arriving meanwhile only updates
     * mCurrentKeyword.
     */
    private boolean mIsSearching;
    /**
     * Starts empty, so an empty query typed before any real search is treated as unchanged and
     * does nothing.
     */
    private String mCurrentKeyword = "";
    /**
     * Spinner position of the chosen sort order; reset to 0 on each successful load.
     */
    private int mCurrentOrder;

    /**
     * Drawer icons, one per entry of mListMenuView and in the same order.
     */
    private final List<Integer> mListMenuIcon = Arrays.asList(
            R.drawable.ic_premium,
            R.drawable.ic_video_link,
            R.drawable.ic_rate_us,
            R.drawable.ic_share,
            R.drawable.ic_contact,
            R.drawable.ic_policy);


    /**
     * Drawer titles as string resources, paired by index with mListMenuIcon.
     */
    private final List<Integer> mListMenuTitle = Arrays.asList(
            R.string.menu_item_update_pro,
            R.string.menu_item_video_link,
            R.string.menu_item_rate_us,
            R.string.menu_item_share,
            R.string.menu_item_contact_us,
            R.string.menu_item_privacy_policy);

    private MainViewModel mMainViewModel;
    /**
     * Both stay null until onCreateOptionsMenu runs, which is why startGetVideo checks mSearchView
     * for null before resetting the search box.
     */
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;

    @Override
    public MainViewModel getViewModel() {
        // ViewModelProviders returns the same MainViewModel for this activity across configuration
        // changes; the result is also kept in mMainViewModel for use elsewhere.
        mMainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        return mMainViewModel;
    }

    @Override
    protected void setClick() {
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivityMainBinding = getViewDataBinding();
        // The navigator is set before initView so that any callbacks from the view model during
        // the first load reach this activity.
        mMainViewModel.setNavigator(this);
        initView();
    }

    @Override
    protected void initView() {
        // requireNonNull fails fast if the theme provides no action bar; the later calls rely on
        // that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        setBlueActionBar();
        setForNavMenu();
        setForFont();
        setForPullRefresh();
        // Search stays disabled until startGetVideo produces a non-empty list.
        mIsLoadDone = false;
        setForBannerAds();
        // The first load runs here, inside onCreate, before the options menu and its SearchView
        // exist.
        startGetVideo();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once the
        // views are restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must be told about configuration changes so its indicator stays correct.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // The super call is left out, so Back moves the whole task to the background and never
        // finishes this activity.
        moveTaskToBack(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This request code is only issued from the permission dialog's confirm button, so
        // mRequestPermissionDialog exists and is still showing here; it is restyled in place
        // instead of opening a new dialog.
        if (requestCode == REQUEST_EXTERNAL_PERMISSION_FOR_GET_VIDEO_CODE) {
            // Only the first result is checked; it corresponds to WRITE_EXTERNAL_STORAGE, the
            // first entry of the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mRequestPermissionDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                mRequestPermissionDialog.setTitleText(getString(R.string.thankyou_text));
                mRequestPermissionDialog.setContentText(getString(R.string.get_video_now));
                mRequestPermissionDialog.showCancelButton(false);
                mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                // Confirming the success state closes the dialog and retries the load that the
                // missing permission blocked.
                mRequestPermissionDialog.setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    startGetVideo();
                });
            } else {
                mRequestPermissionDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                mRequestPermissionDialog.setTitleText(getString(R.string.title_need_permission_fail));
                mRequestPermissionDialog.setContentText(getString(R.string.couldnt_get_video_now));
                mRequestPermissionDialog.showCancelButton(false);
                mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                // On denial the confirm button only closes the dialog, and the no-permission panel
                // stays on screen.
                mRequestPermissionDialog.setConfirmClickListener(Dialog::dismiss);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_actions, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        // Each text change runs searchVideo, but only after a non-empty load; returning false
        // leaves the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (mIsLoadDone) {
                    searchVideo(s);
                }
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            // The search item expands its own SearchView, so the tap is only consumed here.
            case R.id.action_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onFragmentDetached(String tag) {

    }

    private void setForNavMenu() {

        // The two string resources are the open and close descriptions the toggle reports for
        // accessibility.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mActivityMainBinding.drawerLayout,
                R.string.app_name,
                R.string.app_name
        );

        mActivityMainBinding.drawerLayout.addDrawerListener(mDrawerToggle);
        // Tints the drawer background by multiplying it with a fixed ARGB color.
        mActivityMainBinding.navigationViewHome.getBackground().setColorFilter(0xCC3397E3, PorterDuff.Mode.MULTIPLY);
        FontUtils.setFont(mActivityMainBinding.navMenuHeaderTv, getAssets());
        FontUtils.setFont(mActivityMainBinding.navMenuTextUpProGroup, getAssets());
        FontUtils.setFont(mActivityMainBinding.navMenuTextShareGroup, getAssets());
        FontUtils.setFont(mActivityMainBinding.navMenuTextFeedbackGroup, getAssets());

        // The order of these additions must match the icon and title lists; for example, the third
        // binding (rate us) gets index 2, which is ic_rate_us and menu_item_rate_us.
        mListMenuView.add(mActivityMainBinding.navMenuItemUpdatePro);
        mListMenuView.add(mActivityMainBinding.navMenuItemVideoLink);
        mListMenuView.add(mActivityMainBinding.navMenuItemRateUs);
        mListMenuView.add(mActivityMainBinding.navMenuItemShareFriend);
        mListMenuView.add(mActivityMainBinding.navMenuItemContactUs);
        mListMenuView.add(mActivityMainBinding.navMenuItemPolicy);

        int index = 0;
        for (MenuViewNavigationItemBinding itemBinding : mListMenuView) {
            itemBinding.title.setText(getString(mListMenuTitle.get(index)));
            FontUtils.setFontThin(itemBinding.title, getAssets());
            itemBinding.icon.setBackground(getDrawable(mListMenuIcon.get(index)));
            index++;
        }

        // Click handlers are attached only after every row has its title and icon.
        setForNavClick();
    }

    private void setForFont() {
        FontUtils.setFont(mActivityMainBinding.txtTitleHome, getAssets());
        FontUtils.setFont(mActivityMainBinding.noDataErrorTv, getAssets());
        FontUtils.setFontThinItalic(mActivityMainBinding.noDataErrorBtn, getAssets());
        FontUtils.setFont(mActivityMainBinding.noPermissionTv, getAssets());
        FontUtils.setFont(mActivityMainBinding.txtOrderbyHome, getAssets());
    }

    private void setForPullRefresh() {
        // Setup refresh listener which triggers new data loading
        mActivityMainBinding.pullToRefresh.setOnRefreshListener(this::startGetVideo);
    }

    private void setForBannerAds() {

        // The banner uses the unit id from a string resource, is added to its container and then
        // starts loading.
        AdView bannerAd = new AdView(
                this,
                getString(R.string.banner_ad_unit_id),
                AdSize.BANNER_HEIGHT_50
        );

        mActivityMainBinding.bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    private void startGetVideo() {

        // A pull during a load only stops the spinner, so at most one load runs at a time.
        if (mIsLoading) {
            mActivityMainBinding.pullToRefresh.setRefreshing(false);
        } else {
            // Either storage permission is enough to list videos, while rename and delete require
            // both.
            if (
                    this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                // Clears and collapses the search box so the freshly loaded list is not shown
                // under a stale query.
                if (mSearchView != null) {
                    mSearchView.setQuery("", false);
                    if (!mSearchView.isIconified()) {
                        mSearchView.setIconified(true);
                    }

                    mSearchMenuItem.collapseActionView();
                }

                mIsLoading = true;
                // The loading panel appears only when nothing is on screen, so refreshing an
                // existing list keeps it visible.
                if (mListVideo == null || mListVideo.size() == 0) {
                    showLoadingArea();
                }

                // The view model returns the list directly, so the load has finished by the next
                // line and mIsLoading is cleared in the same call.
                mListVideo = mMainViewModel.startGetVideo();
                if (mListVideo != null && mListVideo.size() > 0) {
                    mIsLoadDone = true;
                    // A fresh adapter is built on each load with this activity as its listener,
                    // and its search key and order are reset to match the reset spinner.
                    mVideoListAdapter = new VideoListAdapter(this);
                    mVideoListAdapter.setData(mListVideo);
                    mVideoListAdapter.setSearchKey("");
                    mCurrentOrder = 0;
                    mVideoListAdapter.setCurrentOrder(mCurrentOrder);
                    mActivityMainBinding.dataListArea.setLayoutManager(new LinearLayoutManager(this));
                    mActivityMainBinding.dataListArea.setAdapter(mVideoListAdapter);
                    showDataArea();
                    Spinner spinner = mActivityMainBinding.spinnerOrderbyHome;
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                            R.array.orderby_type_list, R.layout.item_view_spinner);
                    adapter.setDropDownViewResource(R.layout.item_view_spinner_dropdown);
                    // Setting a new adapter puts the spinner back on position 0, matching
                    // mCurrentOrder reset to 0 above.
                    spinner.setAdapter(adapter);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The spinner's first callback after setup reports position 0, equal
                            // to mCurrentOrder, so it changes nothing; picking position 2 stores 2
                            // and passes it to the adapter.
                            if (position != mCurrentOrder) {
                                mCurrentOrder = position;
                                if (mVideoListAdapter != null) {
                                    mVideoListAdapter.setCurrentOrderWithNotifyData(mCurrentOrder);
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // A null or empty result shows the no-data panel with the reload label on its
                    // button.
                    showNoDataArea(true);
                }

                // Both the refresh indicator and the loading flag are cleared on success and on
                // empty results alike.
                mActivityMainBinding.pullToRefresh.setRefreshing(false);
                mIsLoading = false;
            } else {
                mActivityMainBinding.pullToRefresh.setRefreshing(false);
                // Without either permission the no-permission panel is shown; tapping it starts
                // the request flow.
                showPermissionIssueArea();
                mIsLoading = false;
            }
        }
    }

    private void startRequestPermission() {
        // The explanation dialog appears only when neither permission is held; if either is held
        // the load is retried straight away.
        if (
                !this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        !this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            mRequestPermissionDialog = DialogFactory.getDialogRequestSomething(
                    this,
                    getString(R.string.title_need_permission),
                    getString(R.string.need_permission_to_get_video)
            );

            mRequestPermissionDialog.setConfirmClickListener( sweetAlertDialog -> {
                // Both permissions are requested together; the dialog stays open so
                // onRequestPermissionsResult can restyle it with the outcome.
                this.requestPermissionsSafely(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_PERMISSION_FOR_GET_VIDEO_CODE
                );
                return;
            });

            mRequestPermissionDialog.setCancelClickListener( sweetAlertDialog -> {
                // Cancelling turns the same dialog into the error state, and its confirm button
                // then only closes it.
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.title_need_permission_fail));
                sweetAlertDialog.setContentText(getString(R.string.couldnt_get_video_now));
                sweetAlertDialog.setConfirmClickListener(Dialog::dismiss);
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.setConfirmText(getString(R.string.confirm_text));

                return;
            });

            mRequestPermissionDialog.show();
        } else {
            startGetVideo();
        }
    }

    private void searchVideo(String key) {
        // Searching is skipped during a load and when the keyword equals the last one, for example
        // a repeated empty query.
        if (!mIsLoading) {
            if (!mCurrentKeyword.equals(key)) {
                // While a search runs, a new keyword only updates mCurrentKeyword and starts no
                // second search.
                if (mIsSearching) {
                    mCurrentKeyword = key;
                } else {
                    mIsSearching = true;
                    mCurrentKeyword = key;
                    // Search results replace mListVideo, so a later delete or rename works against
                    // the filtered list.
                    mListVideo = mMainViewModel.searchVideo(key);
                    if (mListVideo != null && mListVideo.size() > 0) {
                        if (mVideoListAdapter == null) {
                            mVideoListAdapter = new VideoListAdapter();
                        }

                        mVideoListAdapter.setData(mListVideo);
                        // The keyword goes to the adapter and the list scrolls to the top so the
                        // first match is visible.
                        mVideoListAdapter.setSearchKey(mCurrentKeyword);
                        mActivityMainBinding.dataListArea.scrollToPosition(0);
                        showDataArea();
                    } else {
                        // An empty search result shows the no-data panel without changing the
                        // button label to the reload text.
                        showNoDataArea(false);
                    }

                    mIsSearching = false;
                    if (!mCurrentKeyword.equals(key)) {
                        searchVideo(mCurrentKeyword);
                    }
                }
            }
        }
    }

    /**
     * Each of the four panel methods sets all five containers, so exactly one content area is
     * visible; the order-by bar appears only together with the list.
     */
    private void showLoadingArea() {
        mActivityMainBinding.dataListArea.setVisibility(View.GONE);
        mActivityMainBinding.noDataErrorArea.setVisibility(View.GONE);
        mActivityMainBinding.loadingArea.setVisibility(View.VISIBLE);
        mActivityMainBinding.noPermissionArea.setVisibility(View.GONE);
        mActivityMainBinding.orderbyHomeArea.setVisibility(View.GONE);
    }

    /**
     * isReload only changes the button label; the button is always made visible and always reruns
     * startGetVideo.
     */
    private void showNoDataArea(boolean isReload) {
        mActivityMainBinding.noDataErrorTv.setText(R.string.no_video);
        if (isReload) {
            mActivityMainBinding.noDataErrorBtn.setText(R.string.reload_video);
        }

        mActivityMainBinding.noDataErrorBtn.setVisibility(View.VISIBLE);
        mActivityMainBinding.noDataErrorBtn.setOnClickListener(view -> startGetVideo());

        mActivityMainBinding.dataListArea.setVisibility(View.GONE);
        mActivityMainBinding.noDataErrorArea.setVisibility(View.VISIBLE);
        mActivityMainBinding.loadingArea.setVisibility(View.GONE);
        mActivityMainBinding.noPermissionArea.setVisibility(View.GONE);
        mActivityMainBinding.orderbyHomeArea.setVisibility(View.GONE);
    }

    private void showPermissionIssueArea() {
        // The click handler is attached each time the panel is shown; tapping it asks for
        // permission or, if permission was granted meanwhile, reloads.
        mActivityMainBinding.noPermissionArea.setOnClickListener(view -> startRequestPermission());
        mActivityMainBinding.dataListArea.setVisibility(View.GONE);
        mActivityMainBinding.noDataErrorArea.setVisibility(View.GONE);
        mActivityMainBinding.loadingArea.setVisibility(View.GONE);
        mActivityMainBinding.noPermissionArea.setVisibility(View.VISIBLE);
        mActivityMainBinding.orderbyHomeArea.setVisibility(View.GONE);
    }

    private void showDataArea() {
        mActivityMainBinding.dataListArea.setVisibility(View.VISIBLE);
        mActivityMainBinding.noDataErrorArea.setVisibility(View.GONE);
        mActivityMainBinding.loadingArea.setVisibility(View.GONE);
        mActivityMainBinding.noPermissionArea.setVisibility(View.GONE);
        mActivityMainBinding.orderbyHomeArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickItem(int position) {
        startPlayVideo(position);
    }

    @Override
    public void onClickOption(View view, int position) {
        // The popup is shown before its click listener is set; this works because item taps can
        // only happen after show returns.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.video_actions);
        CommonUtils.insertMenuItemIcons(getApplicationContext(), popupMenu);
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.play_video:
                    startPlayVideo(position);
                    return true;
                case R.id.rename_video:
                    startRenameVideo(position);
                    return true;
                case R.id.delete_video:
                    startDeleteVideo(position);
                    return true;
                default:
                    return false;
            }
        });
    }

    private void startRenameVideo(int position) {
        // position is looked up in the adapter's list, which may be a search result or a sorted
        // list.
        Video video = mVideoListAdapter.getListVideoData().get(position);
        String oldName = video.getVideoTitle();
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCancelText(getString(R.string.cancel_text));
        dialog.setConfirmText(getString(R.string.rename_text));
        dialog.setCancelClickListener(Dialog::dismiss);
        EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTextColor(ColorUtils.getColor(this, R.color.blackTotally));
        editText.setText(oldName);
        editText.setHint(R.string.video_name_text);
        editText.setHintTextColor(ColorUtils.getColor(this, R.color.colorDisabled));
        editText.requestFocus();
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCustomView(editText);
        // The dialog stays open on invalid input: an empty name or the unchanged old name shows a
        // toast and refocuses the field.
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            String currentName = editText.getText().toString().trim();
            if (currentName.length() == 0 || currentName.equals(oldName)) {
                ToastUtils.showMessageShort(this, getString(R.string.please_input_video_name));
                editText.requestFocus();
            } else {
                // Renaming requires both storage permissions, unlike loading, which needs only
                // one.
                if (
                        this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    int result = mMainViewModel.editVideoName(mVideoListAdapter.getListVideoData().get(position), currentName);
                    // A result of -2 or 0 is reported as a failed rename, and -1 as a duplicate
                    // name; any other value counts as success.
                    if (result == -2 || result == 0) {
                        ToastUtils.showMessageShort(this, getString(R.string.can_not_edit_video_name));
                    } else if (result == -1) {
                        ToastUtils.showMessageShort(this, getString(R.string.duplicate_video_name) + ": " + currentName);
                    } else {
                        // On success the dialog closes and the row's title is updated in place
                        // without reloading the whole list.
                        sweetAlertDialog.dismiss();
                        video.setVideoTitle(currentName);
                        mVideoListAdapter.updateData(position, video);
                    }
                } else {
                    ToastUtils.showMessageShort(this, getString(R.string.can_not_edit_video_name) + " " + currentName);
                }
            }
        });

        // Buttons are styled in the show listener because SweetAlertDialog creates its buttons
        // only when it is shown.
        dialog.setOnShowListener(dialogInterface -> DialogFactory.setColorButton(this, dialog));
        dialog.show();
    }

    private void startDeleteVideo(int position) {
        SweetAlertDialog dialog = DialogFactory.getDialogConfirm(this, getString(R.string.confirm_delete_video));
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            // The confirm dialog closes first, and only then is the file deleted, if both
            // permissions are held; otherwise nothing is deleted and no message appears.
            sweetAlertDialog.dismiss();

            if (
                    this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                mMainViewModel.deleteVideo(mVideoListAdapter.getListVideoData().get(position));
                // The row is removed from the adapter, and mListVideo is re-pointed at the
                // adapter's list so the emptiness check sees the removal.
                mVideoListAdapter.clearData(position);
                mListVideo = mVideoListAdapter.getListVideoData();
                // Deleting the last video switches to the no-data panel with the reload label.
                if (mListVideo.size() == 0) {
                    showNoDataArea(true);
                }
            }
        });

        dialog.setCancelClickListener(Dialog::dismiss);
        dialog.show();
    }

    private void setForNavClick() {
        // The premium row only shows a message; each other row opens the matching dialog or
        // external screen.
        mActivityMainBinding.navMenuItemUpdatePro.menuItem.setOnClickListener(view -> ToastUtils.showMessageShort(this, getString(R.string.not_support_not)));
        mActivityMainBinding.navMenuItemVideoLink.menuItem.setOnClickListener(view -> startInsertVideoLink());
        mActivityMainBinding.navMenuItemRateUs.menuItem.setOnClickListener(view -> gotoRateUsActivity());
        mActivityMainBinding.navMenuItemShareFriend.menuItem.setOnClickListener(view -> shareApplicationLink());
        mActivityMainBinding.navMenuItemContactUs.menuItem.setOnClickListener(view -> feedBackApplication());
        mActivityMainBinding.navMenuItemPolicy.menuItem.setOnClickListener(view -> openPolicyApp());
    }

    private void shareApplicationLink() {
        try {
            // A plain-text share sheet carrying the app's store page; any failure to build or
            // launch it ends in a short toast.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\nLet me recommend you this video player application\n\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n"
            );

            startActivity(Intent.createChooser(sendIntent, "Choose one"));
        } catch (Exception ignored) {
            ToastUtils.showMessageShort(this, getString(R.string.can_not_action_option_now));
        }
    }

    private void feedBackApplication() {
        // ACTION_SENDTO with a bare mailto URI limits the choice to email apps; if none is
        // installed a toast is shown.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessageShort(this, getString(R.string.can_not_action_option_now));
        }
    }

    private void openPolicyApp() {
        // Opens the policy page in whatever app handles web URLs.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://player-policy.example/player/policy"));
        startActivity(browserIntent);
    }

    public void gotoRateUsActivity() {
        // The market scheme targets the installed store app; the flags keep it out of this task's
        // back stack and open it as a separate document.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without a store app the same page opens through a web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

        // Rating is recorded as done once either launch returns, whether or not the user actually
        // rates.
        DataManager.getInstance(this).setRatingUsDone();
    }

    private void startInsertVideoLink() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        View layout = getLayoutInflater().inflate(R.layout.dialog_input_video_link, null);
        // The dialog is at least 90% of the visible window width; for a 1080 px wide frame that is
        // 972 px.
        layout.setMinimumWidth((int) (rectangle.width() * 0.9f));
        alertDialog.setView(layout);
        EditText editText = layout.findViewById(R.id.video_link);
        editText.setText("");
        TextView titleTv = layout.findViewById(R.id.title_dialog);
        FontUtils.setFontBold(titleTv, getAssets());
        FontUtils.setFont(layout.findViewById(R.id.notice_0), getAssets());
        FontUtils.setFontThin(editText, getAssets());
        FontUtils.setFont(layout.findViewById(R.id.quick_paste_button_tv), getAssets());
        FontUtils.setFont(layout.findViewById(R.id.reset_button_tv), getAssets());
        FontUtils.setFontThin(layout.findViewById(R.id.notice_1), getAssets());
        FontUtils.setFontThin(layout.findViewById(R.id.notice_2), getAssets());

        // The positive listener is left null here and replaced in the show listener, so a tap with
        // an empty field does not auto-dismiss the dialog.
        alertDialog.setPositiveButton(getString(R.string.watch_now_text), null);
        alertDialog.setNegativeButton(getString(R.string.cancel_text), (dialog, which) -> dialog.dismiss());
        layout.findViewById(R.id.quick_paste_button).setOnClickListener(view -> {
            // Pastes the clipboard text; a null or empty clipboard gives a toast and leaves the
            // field unchanged.
            String link = CommonUtils.getCopiedString(this);
            if (link != null && link.length() > 0) {
                editText.setText(link);
            } else {
                ToastUtils.showMessageShort(this, getString(R.string.empty_clipboard));
            }
        });

        layout.findViewById(R.id.reset_button).setOnClickListener(view -> editText.setText(""));
        AlertDialog alert = alertDialog.create();
        // Outside touches do not close the dialog, so a typed link is not lost by accident.
        alert.setCanceledOnTouchOutside(false);
        alert.setOnShowListener(dialogInterface -> {
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorUtils.getColor(getApplicationContext(), R.color.redTotally));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getColor(getApplicationContext(), R.color.colorBlueLight));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.whiteTotally));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(ColorUtils.getColor(getApplicationContext(), R.color.whiteTotally));
            // Only a non-empty trimmed link closes the dialog and starts the ad gate for online
            // videos.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                String videoLink = editText.getText().toString().trim();
                if (videoLink.length() == 0) {
                    ToastUtils.showMessageShort(getApplicationContext(), getString(R.string.please_input_video_link));
                    editText.requestFocus();
                } else {
                    alert.dismiss();
                    startOpenVideo(videoLink);
                }
            });
        });

        alert.show();

    }

    private void startPlayVideo(int position) {
        if (mVideoListAdapter != null) {
            // Marks the tapped row as the current item before any ad is loaded.
            mVideoListAdapter.setCurrentItem(position);
            // When an ad is due, the offline counter is increased only after the video opens
            // through the ad chain; otherwise it is increased here and the file opens at once.
            if (AdsShowCountManager.getInstance(this).checkShowAdsForOfflineVideo()) {
                prepareHighEcpmAdsForOfflineVideo(position);
            } else {
                AdsShowCountManager.getInstance(this).increaseCountForOfflineVideo();
                openVideoFile(position);
            }
        }
    }

    private void prepareHighEcpmAdsForOfflineVideo(int position) {
        // The progress dialog stays up while the high-value ad loads; if that load fails, the
        // low-value chain's callbacks dismiss it.
        mLoadingAdsDialog = DialogFactory.getDialogProgress(this, getString(R.string.loading_ads_text));
        mLoadingAdsDialog.show();

        InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.high_interstitial_ad_unit_id));
        // Loaded means the progress dialog closes and the ad shows; dismissing the ad opens the
        // file and counts it; an error falls back to the low-value unit.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openVideoFile(position);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOfflineVideo();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                prepareLowEcpmAdsForOfflineVideo(position);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build()
        );
    }

    private void prepareLowEcpmAdsForOfflineVideo(int position) {
        InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.low_interstitial_ad_unit_id));
        // Same as the high-value chain, except that an error also closes the progress dialog and
        // opens the file directly, so the video is not blocked by a failed ad.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openVideoFile(position);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOfflineVideo();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                openVideoFile(position);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOfflineVideo();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build()
        );
    }

    private void openVideoFile(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // Type 1 is sent for files from the list, together with their path and title; type 2 is
        // used for typed links.
        intent.putExtra("VIDEO_LINK_EXTRA", mVideoListAdapter.getListVideoData().get(position).getVideoPath());
        intent.putExtra("VIDEO_TYPE_EXTRA", 1);
        intent.putExtra("VIDEO_NAME_EXTRA", mVideoListAdapter.getListVideoData().get(position).getVideoTitle());
        startActivity(intent);
    }

    private void startOpenVideo(String videoLink) {
        // Online links use their own counter, kept apart from the counter for list files.
        if (AdsShowCountManager.getInstance(this).checkShowAdsForOpenOnlineVideo()) {
            prepareHighEcpmAdsForOnlineVideo(videoLink);
        } else {
            AdsShowCountManager.getInstance(this).increaseCountForOpenOnlineVideo();
            openVideoLink(videoLink);
        }
    }

    private void prepareHighEcpmAdsForOnlineVideo(String videoLink) {
        // The same two-step ad chain as for list files, but ending in openVideoLink and the online
        // counter.
        mLoadingAdsDialog = DialogFactory.getDialogProgress(this, getString(R.string.loading_ads_text));
        mLoadingAdsDialog.show();

        InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.high_interstitial_ad_unit_id));
        // Loaded shows the ad; dismissing it opens the link and counts it; an error passes the
        // link on to the low-value unit.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openVideoLink(videoLink);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOpenOnlineVideo();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                prepareLowEcpmAdsForOnlineVideo(videoLink);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build()
        );
    }

    private void prepareLowEcpmAdsForOnlineVideo(String videoLink) {
        InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.low_interstitial_ad_unit_id));
        // On error the progress dialog closes and the link opens anyway; on dismissal of a shown
        // ad the link opens and is counted.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openVideoLink(videoLink);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOpenOnlineVideo();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                openVideoLink(videoLink);
                AdsShowCountManager.getInstance(MainActivity.this).increaseCountForOpenOnlineVideo();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mLoadingAdsDialog != null && mLoadingAdsDialog.isShowing()) {
                    mLoadingAdsDialog.dismiss();
                }
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build()
        );
    }

    private void openVideoLink(String videoLink) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // A typed link carries only the link and type 2; no name extra is sent.
        intent.putExtra("VIDEO_LINK_EXTRA", videoLink);
        intent.putExtra("VIDEO_TYPE_EXTRA", 2);
        startActivity(intent);
    }
}
