/*
 * Edits a voice room's settings: name, topic, password, topic label, gift switch, background and
 * cover image, with links to the manager, blacklist, charm, PK and notice screens. onCreate reads
 * the RoomInfo extra, fills the form, and asks RoomSettingPresenter for the tag list and a fresh
 * RoomInfo, which come back through the IRoomSettingView callbacks. A cover is captured or picked
 * with crop through TakePhoto, then uploaded by IFileCore, and its URL goes to the presenter.
 * saveRoom compares the form with AvRoomDataManager's current room and either finishes at once or
 * sends an owner or admin update. EventBus carries AppEventBusBean keys between this screen and
 * RoomNoticeActivity and the charm screen.
 */
package com.evdeza.papa.avroom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.donkingliang.labels.LabelsView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.netease.nimlib.sdk.StatusCode;
import com.evdeza.papa.avroom.adapter.RoomBgAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.utils.CharmCountdownTimer;
import com.evdeza.papa.utils.KeyboardUtils;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.home.bean.TabInfo;
import com.evdeza.xchat_core.im.login.IIMLoginClient;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RoomBgBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.RoomSettingPresenter;
import com.evdeza.xchat_core.room.view.IRoomSettingView;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter>
        implements LabelsView.OnLabelClickListener, View.OnClickListener, IRoomSettingView, InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Starts as the intent extra. reQuestRoomInfo replaces it with the presenter's copy, and the
     * notice event writes its homeowner field.
     */
    private RoomInfo roomInfo;

    /**
     * Label text that saveRoom sends. It is seeded from roomInfo and overwritten on each label
     * click. saveRoom treats null as changed.
     */
    private String roomTag = "";
    private ImageView coverView;
    private List<String> labelNames;
    private LabelsView labelsView;
    private List<TabInfo> tabs;
    /**
     * Stays null until a label is clicked, and then saveRoom sends currentRoom.tagId. Once set, it
     * forces a save even if the same label was clicked again.
     */
    private TabInfo selectedTab;
    private TextView managerView;
    private TextView blackListView;
    private EditText nameEdit;
    private EditText topicEdit;
    private EditText pwdEdit;
    Switch giftSwitch;// 公屏礼物公告开关
    TextView charmTimeView;// 魅力值倒计时时间


    private LinearLayout labelLayout;// 话题标签布局
    /**
     * Snapshot of AvRoomDataManager.mCurrentRoomInfo, taken inside saveRoom and used as the
     * baseline for change detection.
     */
    private RoomInfo currentRoom;
    private RelativeLayout charmLayout;// 魅力值布局

    private TakePhoto takePhoto;
    private File coverFile;

    /**
     * Set by invoke() when TakePhoto must wait for a permission answer, and handed back in
     * onRequestPermissionsResult so the pending action can resume.
     */
    private InvokeParam pendingParam;
    /**
     * Set in onUpload and read by updateRoomCoverSuccess to show the new cover.
     */
    private String coverUrl = "";

    private RecyclerView bgRecycler;
    private RoomBgAdapter bgAdapter;
    /**
     * The background item last tapped. bgChanged alone tells saveRoom that a save is needed, even
     * if the tap chose the room's current background.
     */
    private RoomBgBean selectedBg;
    private boolean bgChanged = false;


    /**
     * 魅力值   选择定义倒计时
     */
    private CharmCountdownTimer charmTimer = null;
    private TextView pkRoomView;// PK房间功能
    private TextView noticeView;//房主公告

    /**
     * The extra key "roomInfo" must match the one onCreate reads.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo", roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the camera crop flow only after checkPermission reports CAMERA granted.
     */
    PermissionActivity.PermissionCallback permissionCallback2 = new PermissionActivity.PermissionCallback() {

        @Override
        public void onGranted() {
            launchCameraCrop();
        }
    };

    private void requestCameraPermission() {
        checkPermission(permissionCallback2, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        // Adds the save action to the title bar found by id.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addAction(new RoomSettingBackAction(this, getString(R.string.save)));
        // Needed for the two @Subscribe methods below; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        // The proxy from TakePhotoInvocationHandler.of(this) sends TakePhoto calls through this
        // activity's invoke() for permission checks before TakePhotoImpl runs. Results come back
        // to the TakeResultListener methods.
        takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        // Lets TakePhoto restore its own state after the activity is recreated.
        takePhoto.onCreate(savedInstanceState);
        // initViews must run first, because initData uses bgRecycler, managerView and labelsView.
        initViews();
        initData();
    }

    private void initData() {
        bgAdapter = new RoomBgAdapter();
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(bgRecycler, 1);
        bgRecycler.setAdapter(bgAdapter);
        bgAdapter.setNewData(buildBgList());
        // A tap flags the background as changed, remembers the item and highlights its position.
        bgAdapter.setOnItemClickListener((adapter, view, position) -> {
            bgChanged = true;
            selectedBg = bgAdapter.getItem(position);
            bgAdapter.setSelectedPosition(position);
        });
        // Both requests are asynchronous. Results arrive in onResultRequestTagAllSuccess/Fail and
        // in reQuestRoomInfo.
        getMvpPresenter().requestTagAll();
        getMvpPresenter().requestRoomInfo(roomInfo.getUid());
        // The manager-list entry is shown only when the current uid, as a string, is the room
        // owner.
        if (!AvRoomDataManager.get().isRoomOwner(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()))) {
            managerView.setVisibility(View.GONE);
        } else {
            managerView.setVisibility(View.VISIBLE);
        }
        labelsView.setOnLabelClickListener(this);
    }

    /**
     * Builds five fixed backgrounds, with the first marked selected. saveRoom sends an item's
     * serviceUrl when it differs from the room's colour URL.
     */
    private List<RoomBgBean> buildBgList() {
        List<RoomBgBean> roomBgBeanList = new ArrayList<>();
        RoomBgBean roomBgBean = new RoomBgBean();
        roomBgBean.isSelected = true;
        roomBgBean.bgName = "默认";
        roomBgBean.resourceId = R.drawable.icon_room_setting_bg_1;
        roomBgBean.serviceUrl = "https://cdn.example/image/bg_1.png";
        roomBgBeanList.add(roomBgBean);

        RoomBgBean roomBgBean3 = new RoomBgBean();
        roomBgBean3.isSelected = false;
        roomBgBean3.bgName = "城市蓝";
        roomBgBean3.resourceId = R.drawable.icon_room_setting_bg_2;
        roomBgBean3.serviceUrl = "https://cdn.example/image/bg_2.png";
        roomBgBeanList.add(roomBgBean3);

        RoomBgBean roomBgBean4 = new RoomBgBean();
        roomBgBean4.isSelected = false;
        roomBgBean4.bgName = "秋山橘";
        roomBgBean4.resourceId = R.drawable.icon_room_setting_bg_3;
        roomBgBean4.serviceUrl = "https://cdn.example/image/bg_3.png";
        roomBgBeanList.add(roomBgBean4);

        RoomBgBean roomBgBean5 = new RoomBgBean();
        roomBgBean5.isSelected = false;
        roomBgBean5.bgName = "少女粉";
        roomBgBean5.resourceId = R.drawable.icon_room_setting_bg_4;
        roomBgBean5.serviceUrl = "https://cdn.example/image/bg_4.png";
        roomBgBeanList.add(roomBgBean5);

        RoomBgBean roomBgBean6 = new RoomBgBean();
        roomBgBean6.isSelected = false;
        roomBgBean6.bgName = "成熟紫";
        roomBgBean6.resourceId = R.drawable.icon_room_setting_bg_5;
        roomBgBean6.serviceUrl = "https://cdn.example/image/bg_5.png";
        roomBgBeanList.add(roomBgBean6);

        return roomBgBeanList;
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edit);
        topicEdit = (EditText) findViewById(R.id.topic_edit);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        labelsView = (LabelsView) findViewById(R.id.labels_view);
        managerView = (TextView) findViewById(R.id.manager_layout);
        blackListView = (TextView) findViewById(R.id.black_layout);
        labelLayout= (LinearLayout) findViewById(R.id.label_layout);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        pkRoomView = (TextView) findViewById(R.id.tv_pk_room);
        giftSwitch= (Switch) findViewById(R.id.switch_gift);
        bgRecycler = findViewById(R.id.recycler_bg);
        managerView.setOnClickListener(this);
        blackListView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        pkRoomView.setOnClickListener(this);

        charmLayout = findViewById(R.id.layout_charm);
        charmTimeView = findViewById(R.id.tv_charm_time);
        charmLayout.setOnClickListener(this);
        // Stays hidden until reQuestRoomInfo finds charm enabled for the room.
        charmLayout.setVisibility(View.GONE);

        noticeView=findViewById(R.id.tv_room_notice);
        noticeView.setOnClickListener(this);

        if (roomInfo != null) {
            String name=TextFormatUtils.format(roomInfo.getTitle());
            if (!TextUtils.isEmpty(name)) {
                // A title of 20 characters is cut to its first 15, while one of exactly 16 is kept
                // whole.
                if(name.length()>16){
                    nameEdit.setText(name.substring(0,15));
                }else {
                    nameEdit.setText(name);
                }
                // Puts the cursor after the text, measured on its trimmed length.
                nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            }
            topicEdit.setText(roomInfo.getRoomDesc());
            pwdEdit.setText(roomInfo.getRoomPwd());
            roomTag = roomInfo.getRoomTag();
            // The PK entry appears if either the standard PK function or the infinite PK switch is
            // on.
            if (roomInfo.isOpenPkFunction()||roomInfo.infinitePkSwitch) {
                pkRoomView.setVisibility(View.VISIBLE);
            } else {
                pkRoomView.setVisibility(View.GONE);
            }
        }


        // Only switching off asks for confirmation; switching on has no prompt. Android calls this
        // listener for programmatic setChecked too, so reQuestRoomInfo turning an on switch off
        // also raises the dialog.
        giftSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked) {
                    getDialogManager().showOkCancelDialog("提示", new SpannableString("关闭后，房间内所有用户不会接收到任何礼物和座驾进场（头饰仍然展示）")
                            , "确定", "取消", new RoomSettingSwitchDialogListener(this));
                }
        });
    }

    /**
     * For event 12 the screen shows a toast and closes only if isOwner holds for the event's
     * account. Event 2 always closes it. Other events get only the base handling.
     */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        switch (roomEvent.getEvent()) {
            case 12:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.remove_room_manager);
                    finish();
                }
                break;
            case 2:
                finish();
                break;
        }
    }


    /**
     * Closes the screen when the IM login reports this client was kicked out.
     */
    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode statusCode) {
        finish();
    }


    @Override
    public void onLabelClick(View view, String label, int position) {
        // The position indexes tabs because labelNames is built from tabs in the same order. With
        // no tabs, only roomTag and the highlight change.
        if (!ListUtils.isEmpty(tabs)) {
            selectedTab = tabs.get(position);
        }
        roomTag = label;
        labelsView.setSelects(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant result into TakePhoto's type, then resumes or drops pendingParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        PermissionManager.handlePermissionsResult(this, type, pendingParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        // WAIT means a system permission request is in flight, so the parameter is kept for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see the capture and crop results, otherwise takeSuccess never fires.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        // The compressed file is uploaded. The progress dialog shown here is closed by
        // updateRoomCoverSuccess, updateRoomCoverFail or onUploadFail.
        coverFile = new File(result.getImage().getCompressPath());
        CoreManager.getCore(IFileCore.class).upload(coverFile);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Each call writes to a new file name, because the name includes the current millisecond. The
     * parent folder is created if missing, and compression is enabled with the flag false, unlike
     * the album path, which passes true.
     */
    private void launchCameraCrop() {
        File file = FileUtils.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        takePhoto.onEnableCompress(config, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        // The URL is stored after the presenter call and displayed only once
        // updateRoomCoverSuccess confirms.
        getMvpPresenter().updateCoverUrl(roomInfo.getUid(), url);
        coverUrl = url;
    }

    @Override
    public void updateRoomCoverSuccess(String message) {
        // The new cover is drawn only after the server accepts it, with 4dp rounded corners and
        // add_cover as placeholder.
        ImageLoader.loadRound(this, coverUrl, coverView, R.drawable.add_cover,
                DensityUtil.dp2px(this, 4.0F));
        getDialogManager().dismissDialog();
        toast(message);
    }

    @Override
    public void updateRoomCoverFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void onResultRequestTagAllSuccess(List<TabInfo> data) {
        // tabs is stored even when empty, so onLabelClick checks it before indexing.
        tabs = data;
        if (ListUtils.isEmpty(data)) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        labelNames = new ArrayList<>();
        for (TabInfo tabInfo : data) {
            labelNames.add(tabInfo.getName());
        }
        // The cast holds because labelNames was just created as an ArrayList.
        labelsView.setLabels((ArrayList<String>) labelNames);
        // Pre-selects the room's saved tag. For example, labels [A, B, C] with tag "B" select
        // index 1; a tag not in the list selects nothing.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag()) && labelNames.contains(roomInfo.getRoomTag())) {
            labelsView.setSelects(labelNames.indexOf(roomInfo.getRoomTag()));
        }
    }

    @Override
    public void onResultRequestTagAllFail(String error) {
        toast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop event delivery and countdown ticks after the
        // screen is gone.
        EventBus.getDefault().unregister(this);
        if (charmTimer != null) {
            charmTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_layout:
                RoomManagerListActivity.start(this);
                break;
            case R.id.black_layout:
                RoomBlackListActivity.start(this);
                break;
            case R.id.layout_charm:// 魅力值
               CharmValueSettigActivity.start(this, roomInfo);
                break;
            case R.id.iv_cover:
                // The album option targets a new timestamped file and enables compression with the
                // flag true before opening the gallery crop.
                final ActionItem albumItem = new ActionItem("从相册选择", () -> {
                    File file = FileUtils.getFile(RoomSettingActivity.this, "picture_" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    Uri imageUri = Uri.fromFile(file);
                    CompressConfig config = new CompressConfig.Builder().create();
                    takePhoto.onEnableCompress(config, true);
                    CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
                    takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                });
                // The camera option goes through the permission check; permissionCallback2 then
                // calls launchCameraCrop.
                ActionItem cameraItem = new ActionItem("拍照", () -> requestCameraPermission());
                List<ActionItem> items = new ArrayList<>();
                items.add(albumItem);
                items.add(cameraItem);
                getDialogManager().showCommonPopupDialog(items, "取消");
                break;
            case R.id.tv_pk_room:
                // The infinite PK screen takes only the uid; the regular one also gets isPkRoom.
                if (roomInfo.infinitePkSwitch){
                    PkRoomFunctionByInfiniteActivity.Companion.start(this, roomInfo.getUid());
                }else {
                    PkRoomFunctionActivity.Companion.start(this, roomInfo.getUid(), roomInfo.isPkRoom());
                }
                break;
            case R.id.tv_room_notice:
                RoomNoticeActivity.start(this,roomInfo);
                break;
            default:
                break;
        }
    }



    /**
     * Reads the trimmed form values and rejects an empty title. It does nothing when
     * AvRoomDataManager has no current room. If every field matches the current room, and no label
     * or background was tapped, it just finishes. Otherwise it shows a progress dialog, hides the
     * keyboard and sends an update, as owner or as admin. The reply comes back in
     * updateRoomInfoSuccess or updateRoomInfoFail.
     */
    final void saveRoom() {
        String title = nameEdit.getText().toString().trim();
        String desc = topicEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        boolean isOpenGift = giftSwitch.isChecked();
        if (TextUtils.isEmpty(title)) {
            toast("房间名字不能为空");
            return;
        }
        currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom != null) {
            if (title.equals(currentRoom.getTitle())
                    && desc.equals(currentRoom.getRoomDesc())
                    && pwd.equals(currentRoom.getRoomPwd())
                    && roomTag != null
                    && roomTag.equals(currentRoom.getRoomTag())
                    && isOpenGift == currentRoom.isHasAnimationEffect()
                    && selectedTab == null && !bgChanged) {
                finish();
                return;
            }
            getDialogManager().showProgressDialog(this, "请稍后...");
            KeyboardUtils.hideKeyboard(this);
            // The current back picture is kept unless the tapped background's serviceUrl differs
            // from currentRoom.getColorUrl().
            String picUrl = currentRoom.getBackPic();
            if (selectedBg != null && selectedBg.serviceUrl != null && !selectedBg.serviceUrl.equals(currentRoom.getColorUrl())) {
                picUrl = selectedBg.serviceUrl;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                // Without a clicked label, the room's existing tagId is sent unchanged.
                getMvpPresenter().updateRoomInfo(title, desc, pwd, roomTag, null == selectedTab ? currentRoom.tagId : selectedTab.getId(),
                        isOpenGift, 1, picUrl);
            } else if (AvRoomDataManager.get().isRoomAdmin()) {
                getMvpPresenter().updateByAdmin(currentRoom.getUid(), title, desc, pwd, roomTag, null == selectedTab ? currentRoom.tagId : selectedTab.getId(), isOpenGift, 1, picUrl);
            }
        }
    }

    @Override
    public void updateRoomInfoSuccess(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        // Broadcasts the server's RoomInfo under this key before closing.
        EventBus.getDefault().post(new AppEventBusBean("tag_update_room_info_success_bus_key", roomInfo));
        finish();
    }

    @Override
    public void updateRoomInfoFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void reQuestRoomInfo(RoomInfo roomInfo) {
        // The fresh server copy replaces the intent extra, so later uid lookups, charm and PK
        // decisions use it.
        this.roomInfo=roomInfo;
        giftSwitch.setChecked(roomInfo.isHasAnimationEffect());
        // The charm row is shown only when charm is on; the countdown then comes from
        // requestCharmInfoSuccess.
        if (roomInfo.isOpenCharm()) {
            getMvpPresenter().requestCharmInfo(roomInfo.getUid(), CoreManager.getCore(IAuthCore.class).getCurrentUid());
            charmLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(roomInfo.homeowner)) {
            noticeView.setText(roomInfo.homeowner);
        }

        // isPass chooses getCoverUrl; otherwise getUrl is shown. An empty URL leaves the
        // placeholder.
        if (roomInfo.isPass) {
            if (!TextUtils.isEmpty(roomInfo.getCoverUrl())) {
                ImageLoader.loadRound(this, roomInfo.getCoverUrl(), coverView, R.drawable.add_cover,
                        DensityUtil.dp2px(this, 4.0F));
            }
        } else {
            if (!TextUtils.isEmpty(roomInfo.getUrl())) {
                ImageLoader.loadRound(this, roomInfo.getUrl(), coverView, R.drawable.add_cover,
                        DensityUtil.dp2px(this, 4.0F));
            }
        }
        if (roomInfo.isOpenPkFunction() || roomInfo.infinitePkSwitch) {
            pkRoomView.setVisibility(View.VISIBLE);
        } else {
            pkRoomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestCharmInfoSuccess(CharmValueBean charmValueBean) {
        // A missing or closed charm record shows the open prompt instead of a countdown.
        if (charmValueBean == null || !charmValueBean.isOpen()) {
            charmTimeView.setText("点击开启");
            charmTimeView.setTextColor(-1);
            return;
        }
        // Elapsed seconds since createAt. For example, now 1000 s and createAt 940 give a timer
        // that starts at 60.
        long time = (System.currentTimeMillis() / 1000 - charmValueBean.createAt);
        charmTimer = new CharmCountdownTimer(time);
        charmTimer.start();
        charmTimer.setOnFinishListener(new RoomSettingSwitchCallbackOne(this));
    }

    @Override
    public void requestCharmInfoFailed(String error) {

    }

    /**
     * Every AppEventBusBean reaches both subscribers, so each one filters by key. This one updates
     * only the stored RoomInfo, so the next RoomNoticeActivity launch gets the new text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomSetttingNoticeSuccess(AppEventBusBean event) {
        if ("tag_open_room_setting_notice_bus_key".equals(event.getKey())) {
            roomInfo.homeowner = (String) event.getValue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCharmValueState(AppEventBusBean event) {
        if ("tag_open_charm_value_state_bus_key".equals(event.getKey())) {
            Boolean state = (Boolean) event.value;
            // true starts a fresh timer from zero; false cancels any running timer and restores
            // the open prompt.
            if (state) {
                charmTimer = new CharmCountdownTimer(0L);
                charmTimer.start();
                charmTimer.setOnFinishListener(new RoomSettingSwitchCallbackTwo(this));
            } else {
                if (charmTimer != null) {
                    charmTimer.cancel();
                }
                charmTimeView.setText("点击开启");
                charmTimeView.setTextColor(Color.parseColor("#4DFFFFFF"));
            }
        }
    }

    /**
     * Also closes the progress dialog that takeSuccess opened.
     */
    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }
}
