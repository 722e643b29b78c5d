/*
 * Drives MainActivity under Robolectric against the MediaStore and storage files that TestSupport
 * sets up. It checks the home screen's list and order, the empty and no-permission areas, the
 * permission dialog, refresh, sorting, search, rename, delete, the drawer actions and the banner.
 * Each test starts from resetApp, so the app singletons and the media provider begin empty. A test
 * grants storage and adds videos before start, because videos added later appear only after a
 * reload.
 */
package com.beltavio.videoplayer.pro.ui.main;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;
import com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ActivityMainBinding binding;

    @Before
    public void setUp() throws Exception {
        resetApp();
    }

    /**
     * Runs the activity through its full setup lifecycle, then idles so the first load has reached
     * the views.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        binding = activity.getViewDataBinding();
        idle();
    }

    /**
     * Idles first so that a dialog shown by posted work is already the latest one Robolectric has
     * recorded.
     */
    private SweetAlertDialog latestSweetDialog() {
        idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks confirm as a user would, then idles so the follow-up UI changes are applied before
     * any assert.
     */
    private void confirm(SweetAlertDialog dialog) {
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
    }

    /**
     * rowTitles runs first to lay out the list, so that the row's child views exist. The item
     * click is sent through the shadow's stored listener, so no popup needs to be shown.
     */
    private void rowMenu(int row, int itemId) {
        rowTitles(binding.dataListArea);
        binding.dataListArea.getChildAt(row).findViewById(R.id.video_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * setQuery is called without submitting, so the filter tests pass only if the activity filters
     * as the query text changes.
     */
    private SearchView search(String key) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQuery(key, false);
        idle();
        return searchView;
    }

    /**
     * Videos are inserted with dates 1000, 3000 and 2000, so insertion order differs from the
     * expected newest-first order. The stored duration of 65000 ms is 65 s, which shows as 1:05.
     */
    @Test
    public void listsMediaStoreVideosNewestFirst() throws Exception {
        grantStorage();
        addVideo("beach", 1000);
        addVideo("concert", 3000);
        addVideo("birthday", 2000);

        start();

        assertEquals(View.VISIBLE, binding.dataListArea.getVisibility());
        assertEquals(View.VISIBLE, binding.orderbyHomeArea.getVisibility());
        assertEquals(Arrays.asList("concert", "birthday", "beach"), rowTitles(binding.dataListArea));
        View row = binding.dataListArea.getChildAt(0);
        assertEquals("1:05", ((android.widget.TextView) row.findViewById(R.id.video_duration)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.video_thumb)).getDrawable());
    }

    /**
     * A video added after the first load stays hidden until the reload button is pressed.
     */
    @Test
    public void emptyLibraryShowsReloadLabelWhoseButtonReloads() throws Exception {
        grantStorage();
        start();
        assertEquals(View.VISIBLE, binding.noDataErrorArea.getVisibility());
        assertEquals("No video", binding.noDataErrorTv.getText().toString());
        assertEquals("Tap to reload", binding.noDataErrorBtn.getText().toString());

        addVideo("beach", 1000);
        binding.noDataErrorBtn.performClick();

        assertEquals(View.VISIBLE, binding.dataListArea.getVisibility());
        assertEquals(Collections.singletonList("beach"), rowTitles(binding.dataListArea));
    }

    /**
     * Without the storage grant, the no-permission area shows even though a video exists.
     * Confirming the dialog asks for WRITE_EXTERNAL_STORAGE first. The result callback, called
     * directly with request code 1, turns the same dialog into a success, and confirming that
     * dialog loads the list.
     */
    @Test
    public void noPermissionAreaRunsThePermissionDialogFlow() throws Exception {
        addVideo("beach", 1000);
        start();
        assertEquals(View.VISIBLE, binding.noPermissionArea.getVisibility());

        binding.noPermissionArea.performClick();
        SweetAlertDialog dialog = latestSweetDialog();
        assertEquals("Permission needed", dialog.getTitleText());
        confirm(dialog);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        grantStorage();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlertType());
        confirm(dialog);
        assertEquals(Collections.singletonList("beach"), rowTitles(binding.dataListArea));
    }

    /**
     * A denied result for the same request code switches the open dialog to the error type with a
     * new title.
     */
    @Test
    public void deniedPermissionTurnsTheDialogIntoAnError() throws Exception {
        start();
        binding.noPermissionArea.performClick();
        SweetAlertDialog dialog = latestSweetDialog();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertEquals("Permission denied", dialog.getTitleText());
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private field mListener, so the test fetches it
     * by reflection and calls onRefresh directly. The spinner is set on beforehand so that
     * stopping it can be seen.
     */
    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() throws Exception {
        grantStorage();
        addVideo("beach", 1000);
        start();
        addVideo("concert", 3000);

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        binding.pullToRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(binding.pullToRefresh)).onRefresh();

        assertFalse(binding.pullToRefresh.isRefreshing());
        assertEquals(Arrays.asList("concert", "beach"), rowTitles(binding.dataListArea));
    }

    /**
     * For these three videos, name order and date order are the same (beach 1000, birthday 2000,
     * concert 3000), so each expected list holds whether a position sorts by name or by date.
     */
    @Test
    public void orderBySpinnerResortsTheRows() throws Exception {
        grantStorage();
        addVideo("beach", 1000);
        addVideo("concert", 3000);
        addVideo("birthday", 2000);
        start();

        binding.spinnerOrderbyHome.setSelection(2);
        assertEquals(Arrays.asList("beach", "birthday", "concert"), rowTitles(binding.dataListArea));
        binding.spinnerOrderbyHome.setSelection(1);
        assertEquals(Arrays.asList("beach", "birthday", "concert"), rowTitles(binding.dataListArea));
        binding.spinnerOrderbyHome.setSelection(3);
        assertEquals(Arrays.asList("concert", "birthday", "beach"), rowTitles(binding.dataListArea));
    }

    /**
     * BEACH must match "Beach Day" whatever the case. A query with no match shows the same empty
     * area as an empty library. An empty query restores the full newest-first list.
     */
    @Test
    public void searchFiltersByNameAndShowsTheEmptyAreaWithoutMatch() throws Exception {
        grantStorage();
        addVideo("Beach Day", 1000);
        addVideo("concert", 3000);
        start();

        search("BEACH");
        assertEquals(Collections.singletonList("Beach Day"), rowTitles(binding.dataListArea));

        search("nothing like it");
        assertEquals(View.VISIBLE, binding.noDataErrorArea.getVisibility());
        assertEquals("Tap to reload", binding.noDataErrorBtn.getText().toString());

        search("");
        assertEquals(Arrays.asList("concert", "Beach Day"), rowTitles(binding.dataListArea));
    }

    /**
     * Row 1 is beach, because concert (3000) sorts above it. Confirming with the prefilled current
     * name is refused with a toast and keeps the dialog open. An existing video's name is refused
     * too. Only a new name closes the dialog, renames the file to sunset.mp4 in the same folder
     * and updates the row. The final search shows that the search data also has the new name.
     */
    @Test
    public void renameChecksTheNameThenRenamesFileRowAndSearch() throws Exception {
        grantStorage();
        File beach = addVideo("beach", 1000);
        addVideo("concert", 3000);
        start();

        rowMenu(1, R.id.rename_video);
        SweetAlertDialog dialog = latestSweetDialog();
        EditText name = findEditText(dialog);
        assertEquals("beach", name.getText().toString());

        confirm(dialog);
        assertEquals("Please enter a new video name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("concert");
        confirm(dialog);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A video with this name already exists"));

        name.setText("sunset");
        confirm(dialog);
        assertFalse(dialog.isShowing());
        assertFalse(beach.exists());
        assertTrue(new File(beach.getParentFile(), "sunset.mp4").exists());
        assertEquals(Arrays.asList("concert", "sunset"), rowTitles(binding.dataListArea));

        search("suns");
        assertEquals(Collections.singletonList("sunset"), rowTitles(binding.dataListArea));
    }

    /**
     * The test expects the rename field to be the first child of SweetAlert's custom view
     * container.
     */
    private static EditText findEditText(SweetAlertDialog dialog) {
        View found = dialog.findViewById(cn.pedant.SweetAlert.R.id.custom_view_container);
        return (EditText) ((android.view.ViewGroup) found).getChildAt(0);
    }

    /**
     * Row 0 is concert, the newest video. Searching for it after the delete finds nothing, so the
     * search data drops the deleted video as well. Deleting the last video leaves the same empty
     * area as an empty library.
     */
    @Test
    public void deleteRemovesFileAndRowAndTheLastOneLeavesTheEmptyArea() throws Exception {
        grantStorage();
        File beach = addVideo("beach", 1000);
        File concert = addVideo("concert", 3000);
        start();

        rowMenu(0, R.id.delete_video);
        confirm(latestSweetDialog());
        assertFalse(concert.exists());
        assertEquals(Collections.singletonList("beach"), rowTitles(binding.dataListArea));

        search("conc");
        assertEquals(View.VISIBLE, binding.noDataErrorArea.getVisibility());
        search("");

        rowMenu(0, R.id.delete_video);
        confirm(latestSweetDialog());
        assertFalse(beach.exists());
        assertEquals(View.VISIBLE, binding.noDataErrorArea.getVisibility());
        assertEquals("Tap to reload", binding.noDataErrorBtn.getText().toString());
    }

    /**
     * getNextStartedActivity takes intents from the shadow's queue in start order, so each call
     * reads the intent from the click just before it.
     */
    @Test
    public void drawerItemsShowTheirTitlesAndStartTheirActions() {
        grantStorage();
        start();
        MenuViewNavigationItemBinding[] items = {binding.navMenuItemUpdatePro, binding.navMenuItemVideoLink,
                binding.navMenuItemRateUs, binding.navMenuItemShareFriend, binding.navMenuItemContactUs, binding.navMenuItemPolicy};
        String[] titles = {"Update to pro", "Video link", "Rate us", "Share with friends", "Contact us", "Privacy policy"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(titles[i], items[i].title.getText().toString());
            assertNotNull(items[i].icon.getBackground());
        }

        binding.navMenuItemUpdatePro.menuItem.performClick();
        assertEquals("This is not supported yet", ShadowToast.getTextOfLatestToast());

        binding.navMenuItemVideoLink.menuItem.performClick();
        Dialog linkDialog = ShadowDialog.getLatestDialog();
        assertTrue(linkDialog.isShowing());
        assertNotNull(linkDialog.findViewById(R.id.video_link));
        linkDialog.dismiss();

        binding.navMenuItemRateUs.menuItem.performClick();
        assertEquals("market://details?id=com.beltavio.videoplayer.pro", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(DataManager.getInstance(activity).checkRatingUsDone());

        binding.navMenuItemShareFriend.menuItem.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.beltavio.videoplayer.pro"));

        binding.navMenuItemContactUs.menuItem.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the second contact click must end in the error toast. The setting
        // is turned off again before the policy click.
        shadowOf(app()).checkActivities(true);
        binding.navMenuItemContactUs.menuItem.performClick();
        assertEquals("Can't do that right now", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);

        binding.navMenuItemPolicy.menuItem.performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("http"));
    }

    /**
     * The banner is expected even though storage permission is never granted in this test.
     */
    @Test
    public void bannerContainerHoldsTheAdView() {
        start();
        assertTrue(binding.bannerContainer.getChildAt(0) instanceof AdView);
    }
}
