/*
 * Opens the search screen from the home page and checks a user search, a room search and an empty
 * search, reusing HomeTest's helpers to open the main screen, wait for texts and click items. A
 * search sets the edit text, fires the keyboard's search action and idles the looper. Result
 * sections are found by their title text and climbed up to the list row that holds them, so a
 * click only matches items in that section.
 */
package com.evdeza.papa.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.home.HomeTest;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J14: search users or rooms from the home page's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        AppRun.reset();
    }

    private static SearchActivity openSearch(OriginalMainActivity main) throws Exception {
        // The top search bar is clicked after switching to tab index 1 and idling, so the tab has
        // been shown first.
        main.onTabClick(1);
        AppRun.idle();
        main.findViewById(R.id.ll_top_search).performClick();
        Activity search = AppRun.next(main);
        assertTrue(search instanceof SearchActivity);
        return (SearchActivity) search;
    }

    private static void search(SearchActivity search, String key) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(key);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the screen's editor action handling,
        // as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle();
    }

    /** The result section under the title {@code title} ("相关用户", "相关房间", "热搜"). */
    private static View section(SearchActivity search, String title) {
        View v = HomeTest.find(search.getWindow().getDecorView(), title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void searchFindsAUserWhoseProfileOpens() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000006");
        SearchActivity search = openSearch(main);
        search(search, "大熊");
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(search, "相关用户"), 10000));
        HomeTest.clickItem(section(search, "相关用户"), "大熊");
        Activity profile = AppRun.next(search);
        assertTrue(profile instanceof UserInfoByNewActivity);
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(profile, "ID:801004"), 10000));
    }

    @Test
    public void searchFindsARoomByItsTitleAndEntersIt() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000006");
        SearchActivity search = openSearch(main);
        search(search, "甜甜");
        assertTrue(AppRun.waitFor(() -> HomeTest.shows(search, "相关房间"), 10000));
        HomeTest.clickItem(section(search, "相关房间"), "甜甜交友屋");
        // roomEntry receives both the main and the search screen, and the entered room's uid must
        // be 1003.
        assertEquals(1003, HomeTest.roomUid(HomeTest.roomEntry(main, search)));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        OriginalMainActivity main = HomeTest.openMain("13800000006");
        SearchActivity search = openSearch(main);
        search(search, "");
        // The toast is read right after idling, without a wait, so the empty key must be refused
        // at once on the main thread.
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
    }
}
