/*
 * Base fragment for MVP screens that wires lifecycle callbacks to overridable hooks: arguments are
 * handed over in onCreate, view hooks run in onViewCreated and initialisation runs in
 * onActivityCreated. It shows network-error and no-data child fragments inside a container with id
 * status_layout, under one shared tag, so that a later removal can find whichever was shown.
 * Activity results for nested fragments are routed through the parent: a child records its
 * position in the parent's childIndexStack before launching, and the parent's onActivityResult
 * pops those positions to forward the result. It also registers with CoreManager between attach
 * and detach, and listens to the back stack between start and stop.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.signal.R;
import com.evdeza.papa.application.XChatApplication;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.evdeza.xchat_framework.util.util.log.LogUtil;
import com.evdeza.xchat_framework.util.util.ActivityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Stack;

/**
 * <p>Fragment的基类，封装了常用的网络错误、没有数据页面等页面状态处理的逻辑。
 *
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpFragment<V, P> implements ActivityMarker, KeyEvent.Callback, ConnectiveChangedReceiver.NetworkChangeListener, FragmentManager.OnBackStackChangedListener, BaseCallback {
    protected boolean lazyLoad = false;
    /**
     * 处理disposable
     */
    protected CompositeDisposable disposables;
    /**
     * Child positions that are waiting for an activity result, pushed by children in
     * getHostFragment and drained by onActivityResult; it is public because a child writes to its
     * parent's stack.
     */
    public Stack<Integer> childIndexStack = new Stack<>();
    protected View mView;
    public Context fragmentContext;

    /**
     * True only when this fragment is resumed, visible and hinted visible, and no ordinary child
     * fragment covers it.
     */
    public boolean isVisibleToUser() {
        boolean isVisibleToUserSelf = isResumed() && isVisible() && getUserVisibleHint();
        if (!isVisibleToUserSelf) {
            return false;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager == null) {
            return true;
        }
        int size = childFragmentManager.getFragments() == null ? 0 : childFragmentManager.getFragments().size();
        if (size <= 0) {
            return true;
        }
        boolean visible = true;
        // The scan stops at the first null or status child, so children after that point are never
        // examined; for example [status, visibleChild] still gives true.
        for (int i = 0; i < size; i++) {
            Fragment fragment = childFragmentManager.getFragments().get(i);
            if (fragment == null) {
                break;
            }
            //没有数据页面是显示的也是可见的。
            if (fragment instanceof AbsStatusFragment) {
                break;
            }
            // Any visible non-status child found before that point makes the fragment count as
            // hidden behind it.
            if (fragment.isVisible()) {
                visible = false;
                break;
            }
        }
        return visible;
    }


    /**
     * Returns null before onCreateView has stored mView, rather than throwing.
     */
    protected View findViewSafely(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    protected View findView(@IdRes int id) {
        return findViewSafely(id);
    }

    /**
     * The cast throws ClassCastException if the host activity is not a BaseMvpActivity, and the
     * dialog getters below depend on it.
     */
    public BaseMvpActivity getBaseActivity() {
        return (BaseMvpActivity) getActivity();
    }

    public ConfirmDialog getDialogManager2() {
        return getBaseActivity().getDialogManager();
    }

    public ConfirmDialog getDialogManager() {
        return getDialogManager2();
    }

    /**
     * 获得参数数据。如果在什么时候需要参数的话，在此方法中准备。
     */
    protected void onArgumentsReady(Bundle arguments) {
    }

    /**
     * 初始化数据，此方法在{@link #onActivityCreated(Bundle)}中调用
     */
    protected void onDataInit(@Nullable Bundle savedInstanceState) {

    }

    /**
     * onAttach and onDetach both call this, so an override must return the same value each time,
     * or registration and unregistration stop matching.
     */
    protected boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (shouldRegisterBus()) {
            CoreManager.register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data initialisation runs before initiate(), so the initialisation hooks can already use
        // what onDataInit prepared.
        onDataInit(savedInstanceState);
        initiate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将返回结果分发给发起请求的嵌套fragment
        while (!childIndexStack.isEmpty()) {
            // Every stored index is popped, so one result is forwarded to each child that pushed a
            // position; several pushes of the same index deliver the result more than once.
            Integer childIndex = childIndexStack.pop();
            // Falls back to the fragment manager that holds this fragment when no child manager is
            // returned.
            FragmentManager childFragmentManager = getChildFragmentManager() == null ? getFragmentManager() : getChildFragmentManager();
            if (childFragmentManager != null) {
                List<Fragment> fragmentList = childFragmentManager.getFragments();
                // An index at or past the current child count is dropped silently, for example
                // index 2 when only two children remain.
                if (!(fragmentList == null || fragmentList.size() <= childIndex)) {
                    fragmentList.get(childIndex).onActivityResult(requestCode, resultCode, data);
                }
            } else {
                LogUtil.error(this, "嵌套fragment出现问题");
            }
        }
        // The default handling runs after the nested children have been served.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onArgumentsReady, so subscriptions can be added from that hook; it is
        // disposed and set to null in onDestroy.
        disposables = new CompositeDisposable();
        fragmentContext = getContext();
        onArgumentsReady(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView so that findViewSafely can look up views without going through getView().
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }


    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy ends pending subscriptions before the base class tears
        // down its state.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
        // In debuggable builds, the application's ref watcher, when one exists, is handed this
        // fragment after it is destroyed.
        if (BasicConfig.INSTANCE.isDebuggable() && XChatApplication.getRefWatcher(getActivity()) != null) {
            XChatApplication.getRefWatcher(getActivity()).watch(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (shouldRegisterBus()) {
            CoreManager.unregister(this);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onPreload() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key only triggers the hook and is not consumed; control falls through to the
        // checks below, which return false for it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onMenuKeyPressed();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //手动调节音量的参数
            int flag = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;
            // Volume keys adjust the voice-call stream rather than media, with the system UI and a
            // sound, and the event is consumed.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            //降低音量，调出系统音量控制
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, flag);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            //手动调节音量的参数
            int flag = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            //增加音量，调出系统音量控制
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, flag);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 菜单键被按下
     */
    protected void onMenuKeyPressed() {
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Matched by the removal in onStop, so back-stack callbacks arrive only while the fragment
        // is started.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view hooks run here, once the view exists, and before initiate(), which waits for
        // onActivityCreated.
        onFindViews();
        onSetListener();
    }

    /**
     * The three hooks: views (from onViewCreated), then listeners, then initialisation (from
     * onActivityCreated). Subclasses name them onFindViews/onSetListener/initiate, by the
     * BaseCallback names hideLoadingState/onLoadFailed/showLoadingState, or
     * initViews/bindListeners/initView; each default passes on to the other names.
     */
    public void onFindViews() {
        hideLoadingState();
        initViews();
    }

    public void onSetListener() {
        onLoadFailed();
        bindListeners();
    }

    public void initiate() {
        showLoadingState();
        initView();
    }

    @Override
    public void hideLoadingState() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void showLoadingState() {
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    public void initView() {
    }

    /**
     * 返回布局Id
     *
     * @return 布局Id
     */
    public abstract int getLayoutId();

    // ===============================返回栈监听==================================//

    /**
     * 处理返回栈监听
     */
    @Override
    public void onBackStackChanged() {
    }

    // ===============================呼叫页面==================================//

    /**
     * 获取父fragment，如果父fragment存在，则把当前fragment的位置压入父fragment的栈中，以便分发返回结果。
     */
    protected Fragment getHostFragment() {
        // The host is the parent fragment when there is one; otherwise it is null, and the index
        // is then computed without being stored anywhere.
        FragmentManager fragmentManager = null;
        Fragment thisFragment = BaseMvpFragment.this;
        Fragment hostFragment = thisFragment.getParentFragment();
        if (hostFragment != null) {
            fragmentManager = hostFragment.getChildFragmentManager();
        } else {
            fragmentManager = BaseMvpFragment.this.getFragmentManager();
        }
        //计算当前fragment的位置
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            // The position comes from the manager that holds this fragment, which is the same list
            // the parent's onActivityResult indexes into.
            int index = fragmentList.indexOf(thisFragment);
            if (hostFragment != null && hostFragment instanceof BaseMvpFragment) {
                ((BaseMvpFragment) hostFragment).childIndexStack.push(index);
            }
        }
        return hostFragment;
    }

    /**
     * Despite the name, this only checks, through ActivityUtil, that the host activity is still
     * valid.
     */
    protected boolean isNetworkAvailable() {
        return ActivityUtil.isValid(getActivity());
    }

    /**
     * 重试
     */
    public View.OnClickListener getRetryListener() {
        // Each call returns a new listener bound to this fragment, which the status fragments use
        // for their retry action.
        return new BaseMvpFragmentClickListener(this);
    }

    // ===============================状态处理==================================//
    @Override
    public void connectiveMobileData() {
        // The connectivity callbacks only log, and only while isVisibleToUser() holds.
        if (isVisibleToUser()) {
            // 切换到流量网络
            LogUtil.info(this, "connectiveMobileData");
        }
    }

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void change2NoConnection() {
        if (isVisibleToUser()) {
            LogUtil.info(this, "change2NoConnection");
        }
    }

    @Override
    public void connectiveWifi() {
        if (isVisibleToUser()) {
            LogUtil.info(this, "connectiveWifi");
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isVisibleToUser()) {
            LogUtil.info(this, "mobileDataChange2Wifi");
        }
    }

    // ===============================网络错误页==================================//
    @SuppressLint("ResourceType")
    public void showNetworkError() {
        // Nothing is shown when the activity is no longer valid or the view has not been created.
        if (!isNetworkAvailable()) {
            return;
        }
        if (getView() == null) {
            LogUtil.error(this, "jdoe, showNetworkErr view is NULL");
            return;
        }
        View view = getView().findViewById(R.id.status_layout);
        // The layout must contain status_layout with a positive id; otherwise only an error is
        // logged.
        if (view != null && view.getId() > 0) {
            AbsStatusFragment statusFragment = new NetworkErrorFragment();
            statusFragment.setRetryListener(getRetryListener());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Replacing under "STATUS_TAG" swaps out any status page already shown there;
            // commitAllowingStateLoss lets this run after state is saved, but the change may then
            // be lost on restore.
            transaction.replace(view.getId(), statusFragment, "STATUS_TAG").commitAllowingStateLoss();
        } else {
            LogUtil.error(this, "jdoe, had not set layout id ");
        }
    }

    // ===============================没有数据页==================================//
    public void showNoData(CharSequence message) {
        // Code 0 is passed through to NoDataFragment.newInstance for callers that give none.
        showNoDataWithCode(0, message);
    }

    public void showNoDataWithCode(int code, CharSequence message) {
        showNoDataInView(getView(), code, message);
    }

    @SuppressLint("ResourceType")
    public void showNoDataInView(View targetView, int code, CharSequence message) {
        if (!isNetworkAvailable()) {
            return;
        }
        if (targetView == null) {
            LogUtil.error(this, "jdoe, showNoData view is NULL");
            return;
        }
        View view = targetView.findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            AbsStatusFragment statusFragment = NoDataFragment.newInstance(code, message);
            statusFragment.setRetryListener(getRetryListener());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(view.getId(), statusFragment, "STATUS_TAG").commitAllowingStateLoss();
        } else {
            LogUtil.error(this, "jdoe, had not set layout id ");
        }
    }

    public void removeStatusFragment() {
        // Finds the network-error or no-data page by the shared tag; when neither is showing, it
        // logs a warning and does nothing else.
        Fragment statusFragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        if (statusFragment != null) {
            getChildFragmentManager().beginTransaction().remove(statusFragment).commitAllowingStateLoss();
        } else {
            LogUtil.warn(this, "jdoe, status fragment is NULL");
        }
    }

    // ===============================页面跳转==================================//
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When there is a parent, the launch goes through it; a parent that is also
        // BaseMvpFragment repeats this step, so each level records its index and the result
        // travels back down through the chain of onActivityResult calls.
        Fragment fragment = getHostFragment();
        if (fragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 吐丝的文字
     *
     * @param text
     */
    public void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 吐丝的文字
     *
     * @param text
     * @param duration Toast.LENGTH_SHORT Toast.LENGTH_LONG。
     */
    public void showToastWithDuration(String text, int duration) {
        // The application context is used, so toasts still work when the fragment is detached.
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), text, duration);
    }
}
