/*
 * Keeps the room's play list and the device's music library on one screen, both read from the
 * player cores. onCreate builds the two lists, wires the scan button and calls refreshLists.
 * refreshLists is the single way either list is redrawn, and everything ends up there: taps on a
 * row, the scan, and the player callbacks from IPlayerCoreClient. Scanning needs
 * READ_EXTERNAL_STORAGE, so it only runs through checkPermission.
 */
package com.evdeza.papa.audio.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.audio.adapter.AddMusicListAdapter;
import com.evdeza.papa.audio.adapter.LocalMusicListAdapter;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.IPlayerCoreClient;
import com.evdeza.xchat_core.player.IPlayerDbCore;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间音乐: the play list (tap to play, swipe to remove) over the device's music, which is scanned
 * into the local library and added to the play list from here.
 */
public class AddMusicListActivity extends BaseActivity {

    private AddMusicListAdapter playerListAdapter;
    private LocalMusicListAdapter localMusicAdapter;

    /**
     * The background URL travels as the "imageBg" extra; a null or empty value leaves the layout's
     * own background.
     */
    public static void start(Context context, String imageBg) {
        Intent intent = new Intent(context, AddMusicListActivity.class);
        intent.putExtra("imageBg", imageBg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_list);
        initTitleBar("音乐");
        String imageBg = getIntent().getStringExtra("imageBg");
        if (!TextUtils.isEmpty(imageBg)) {
            ImageLoader.loadOriginal(this, imageBg, (ImageView) findViewById(R.id.iv_bg));
        }
        // Both lists share initList, so both get the refresh-on-tap listener.
        RecyclerView playerListView = findViewById(R.id.rv_player_list);
        playerListAdapter = new AddMusicListAdapter(this);
        initList(playerListView, playerListAdapter);
        RecyclerView localMusicView = findViewById(R.id.rv_local_music);
        localMusicAdapter = new LocalMusicListAdapter(this);
        initList(localMusicView, localMusicAdapter);
        // scanLocalMusic only runs once checkPermission has the storage permission;
        // R.string.ask_again is shown when it has to ask again.
        findViewById(R.id.tv_scan).setOnClickListener(v -> checkPermission(this::scanLocalMusic,
                R.string.ask_again, Manifest.permission.READ_EXTERNAL_STORAGE));
        refreshLists();
    }

    /**
     * Gives the list a vertical layout and attaches a touch listener that reloads both lists after
     * every tap on a row.
     */
    private void initList(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The rows add, remove and play through IPlayerCore without telling anyone, so both lists
        // are read again after each tap.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only the finger lifting counts, so scrolls and long presses in progress don't
                // reload mid-gesture.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The row posts its own click on the same ACTION_UP, after this listener has
                    // run, so a single post could run before the click; posting twice queues the
                    // reload behind the click's effect.
                    rv.post(() -> rv.post(() -> refreshLists()));
                }
                // Returning false never steals the gesture, so the rows and scrolling still get
                // every event.
                return false;
            }
        });
    }

    /**
     * Reads both lists again from the cores and shows the empty hint when the library has no
     * songs.
     */
    private void refreshLists() {
        playerListAdapter.setMusicList(CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos());
        // The library query result is copied into a new list before the adapter gets it.
        localMusicAdapter.setMusicList(new ArrayList<>(CoreManager.getCore(IPlayerDbCore.class).queryAllLocalMusicInfos()));
        localMusicAdapter.notifyDataSetChanged();
        // Uses the count after the new list is set, so an empty scan shows tv_local_empty at once.
        findViewById(R.id.tv_local_empty).setVisibility(localMusicAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the device's music from the media store into the local library.
     */
    private void scanLocalMusic() {
        List<LocalMusicInfo> musics = new ArrayList<>();
        // The cursor columns are read by index below (0 id, 1 title, 2 duration, 3 data path), so
        // this order and those indexes must change together.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        // A null cursor adds no rows, so an empty list still reaches replaceAllLocalMusics.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalMusicInfo info = new LocalMusicInfo();
                info.setLocalId(cursor.getLong(0));
                info.setSongName(cursor.getString(1));
                info.setDuration(cursor.getLong(2));
                info.setLocalUri(cursor.getString(3));
                musics.add(info);
            }
            cursor.close();
        }
        // The stored library is replaced by what this scan found, then both lists are reloaded
        // from the cores.
        CoreManager.getCore(IPlayerDbCore.class).replaceAllLocalMusics(musics);
        refreshLists();
        // For example, 12 rows give the toast "找到12首歌曲"; none gives "没有找到本地音乐".
        toast(musics.isEmpty() ? "没有找到本地音乐" : "找到" + musics.size() + "首歌曲");
    }

    /**
     * Each player state change (current song, playing, stopped) reloads both lists so the rows
     * show the new state.
     */
    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onCurrentMusicUpdate(LocalMusicInfo info) {
        refreshLists();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPlaying(LocalMusicInfo info) {
        refreshLists();
    }

    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onMusicStop() {
        refreshLists();
    }
}
