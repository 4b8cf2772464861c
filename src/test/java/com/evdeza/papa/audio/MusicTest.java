/*
 * Robolectric test of room background music. The test registers a ContentProvider under the media
 * authority that answers every query with one song backed by a temporary file. It then signs in,
 * enters a room, and starts the RTC engine. Next it scans from AddMusicListActivity, adds the song
 * to the play list, plays it, and pauses and resumes it through the AudioPlayer popup. IPlayerCore
 * holds the player state that the assertions read.
 */
package com.evdeza.papa.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.AppRun;
import com.bytedance.signal.R;
import com.evdeza.papa.audio.activity.AddMusicListActivity;
import com.evdeza.papa.audio.musicbox.AudioPlayer;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J32: background music in a room: scan the device's music, make a play list, play it through the RTC mixing. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void reset() throws Exception {
        // inRoom joined the RTC channel and set the current room outside any activity that would
        // undo them. The channel is therefore left and the room data released here, before
        // AppRun.reset.
        RtcEngineManager.get().leaveChannel();
        AvRoomDataManager.get().release();
        AppRun.reset();
    }

    /** The phone's media store with one song. */
    public static class Songs extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance; the test sets it before the
         * scan runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns come from the caller's projection, and every query gets the
            // same single row. MatrixCursor.addRow throws unless the row has exactly as many
            // values as there are columns, so the scanner must ask for four columns in this order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L, "晚风", 180000L, path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Signs in and enters a room as the room presenter does: the server lets the user in, then the RTC engine joins. */
    private static void inRoom(String phone, long roomUid) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, "123456");
        assertTrue(AppRun.waitFor(() -> auth.isLogin() && !auth.getTicket().isEmpty(), 10000));
        RoomInfo[] in = new RoomInfo[1];
        ApiManage.requestUserRoomIn(auth.getCurrentUid(), roomUid, "", 0, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                in[0] = data;
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        assertTrue(AppRun.waitFor(() -> in[0] != null, 10000));
        AvRoomDataManager.get().mCurrentRoomInfo = in[0];
        RtcEngineManager.get().startRtcEngine(auth.getCurrentUid());
    }

    private static void tap(View v) {
        // Sends a down event and an up event 50 ms apart at (1,1) through dispatchTouchEvent, then
        // idles. Unlike performClick, this goes through the view's touch handling.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle();
    }

    @Test
    public void scanAddAndPlayASong() throws Exception {
        File song = File.createTempFile("song", ".mp3");
        // The file only has to exist for the scan to find its path.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        Songs.path = song.getPath();
        Robolectric.buildContentProvider(Songs.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        inRoom("13800000006", 1002);

        Activity from = AppRun.launch(Activity.class, new Intent());
        AddMusicListActivity.start(from, null);
        AddMusicListActivity a = (AddMusicListActivity) AppRun.next(from);
        a.findViewById(R.id.tv_scan).performClick();
        AppRun.idle();
        assertEquals("找到1首歌曲", ShadowToast.getTextOfLatestToast());
        RecyclerView local = a.findViewById(R.id.rv_local_music), list = a.findViewById(R.id.rv_player_list);
        local.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_btn).performClick();
        tap(local);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content));
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        // The assertions fix the states: 1 after the song starts playing, 2 after the pause click,
        // and 1 again after resuming.
        assertEquals(1, player.getState());
        assertEquals("晚风", player.getCurrent().getSongName());

        // the room's bottom-bar music button: its popup pauses and resumes the song
        new AudioPlayer(a).setRotateView(a.findViewById(R.id.tv_scan));
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("晚风", ((TextView) box.findViewById(R.id.music_name)).getText().toString());
        box.findViewById(R.id.music_play_pause).performClick();
        assertEquals(2, player.getState());
        box.findViewById(R.id.music_play_pause).performClick();
        assertEquals(1, player.getState());
    }
}
