/*
 * Drives a fixed lifecycle for subclasses. It registers with CoreManager on attach, creates the
 * disposable set and reads arguments on create, and inflates getLayoutId. On view creation it
 * hides the title bar or fits the status bar, then calls the find-views and listener hooks;
 * initiate runs once the activity is created. Teardown runs in reverse: disposables and the dialog
 * go in onDestroy, and unregistering happens in onDetach. Status pages are child fragments swapped
 * into status_layout under a single tag.
 */
package com.evdeza.papa.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.signal.R;
import com.evdeza.papa.common.AbsStatusFragment;
import com.evdeza.papa.common.LoadingFragment;
import com.evdeza.papa.common.NetworkErrorFragment;
import com.evdeza.papa.common.NoDataFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.AbstractMvpFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 不带Presenter的Fragment基类：布局、查找控件、设置监听、初始化的钩子，status_layout里的加载中、
 * 没有数据、网络错误页，对话框、Toast，以及CoreManager客户端注册和Rx生命周期绑定。
 */
public abstract class BaseFragment extends AbstractMvpFragment<MvpView, MvpPresenter<MvpView>> {

    /**
     * Shared by the status pages, so a new one replaces the one shown and hideStatus finds either.
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    protected View mView;
    protected Context context;
    /**
     * Disposed in onDestroy; objects working for the fragment add their subscriptions here.
     */
    public CompositeDisposable mCompositeDisposable;
    private ConfirmDialog mDialogManager;

    /**
     * The layout inflated for the fragment; by default the one getRootLayoutId names.
     */
    public int getLayoutId() {
        // getRootLayoutId returns 0 by default, so a subclass that overrides neither method
        // inflates id 0, which is not a valid layout.
        return getRootLayoutId();
    }

    public int getRootLayoutId() {
        return 0;
    }

    /**
     * Receives the arguments (null when none were set) in onCreate.
     */
    protected void onInitArguments(Bundle args) {
    }

    /**
     * The three hooks: views (from onViewCreated), then listeners, then initialisation (from
     * onActivityCreated). Subclasses name them onFindViews/onSetListener/initiate or
     * initViews/bindListeners/initData (and initView); each default passes on to the other names.
     */
    public void onFindViews() {
        // Each default forwards to the alternate name. Overriding a hook without calling super
        // skips that forward; for example, an onFindViews override without super never runs
        // initViews.
        initViews();
    }

    public void onSetListener() {
        bindListeners();
    }

    public void initiate() {
        // initData runs before initView.
        initData();
        initView();
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    public void initView() {
    }

    /**
     * Called when a status page is tapped.
     */
    public void onReloadData() {
    }

    /**
     * False hides the layout's title_bar.
     */
    protected boolean showsTitleBar() {
        return true;
    }

    /**
     * True moves the content below the status bar, for fragments drawn under a transparent one.
     */
    protected boolean isStatusBarFixed() {
        return false;
    }

    /**
     * False keeps the fragment off the CoreManager bus; it must not change between attach and
     * detach.
     */
    protected boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (shouldRegisterBus()) {
            // Paired with the unregister in onDetach, which sits behind the same check.
            CoreManager.register(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is only set here, after onAttach, so it is still null in onAttach.
        context = getContext();
        // A new set is created on each onCreate, then disposed and nulled in onDestroy, so adding
        // to it after onDestroy hits null.
        mCompositeDisposable = new CompositeDisposable();
        onInitArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that build their own view in onCreateView still get mView here.
        mView = view;
        View titleBar = view.findViewById(R.id.title_bar);
        // A layout without title_bar is left alone.
        if (titleBar != null && !showsTitleBar()) {
            titleBar.setVisibility(View.GONE);
        }
        if (isStatusBarFixed()) {
            // Uses the context cached in onCreate.
            StatusBarUtil.fitStatusBar(context, view);
        }
        // Views are looked up before listeners are set on them.
        onFindViews();
        onSetListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so initiate can rely on the views and listeners already
        // set up.
        initiate();
    }

    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // Disposed before super.onDestroy, which ends subscriptions while the fragment is
            // still alive.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        if (mDialogManager != null) {
            // A dialog exists here only if getDialogManager was called at some point.
            mDialogManager.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // shouldRegisterBus is asked again here, which is why its answer has to stay the same from
        // attach to detach.
        if (shouldRegisterBus()) {
            CoreManager.unregister(this);
        }
    }

    /**
     * Keys the activity passes on first; true consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public BaseMvpActivity getBaseActivity() {
        // The cast throws if the host is not a BaseMvpActivity, and getActivity returns null while
        // the fragment is detached.
        return (BaseMvpActivity) getActivity();
    }

    /**
     * The fragment's own dialog manager, created on first use.
     */
    public ConfirmDialog getDialogManager() {
        if (mDialogManager == null) {
            // Created against the current activity; the same instance is reused afterwards and
            // dismissed in onDestroy.
            mDialogManager = new ConfirmDialog(getActivity());
        }
        return mDialogManager;
    }

    /**
     * Ends a subscription when the fragment's view is destroyed.
     */
    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        // Binding to DESTROY_VIEW rather than DESTROY suits subscriptions that touch views, since
        // a fragment on the back stack can outlive its view.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    public void toast(String msg) {
        // Passes the application context rather than the fragment's, which is null once the
        // fragment is detached.
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showLoading() {
        showStatus(LoadingFragment.newInstance(0, 0));
    }

    public void showNoData(CharSequence message) {
        showStatus(NoDataFragment.newInstance(0, message));
    }

    public void showNetworkErr() {
        showStatus(new NetworkErrorFragment());
    }

    public void hideStatus() {
        // The lookup by STATUS_TAG in the child manager finds only a page that showStatus added;
        // when no page is shown this does nothing.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            // commitAllowingStateLoss lets this run after the state has been saved without
            // throwing, at the cost that the change may be lost on restore.
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the page in the view with id status_layout; without one nothing is shown.
     */
    @SuppressLint("ResourceType")
    private void showStatus(AbsStatusFragment fragment) {
        View container = mView == null ? null : mView.findViewById(R.id.status_layout);
        // Nothing is shown while the fragment is not added to an activity either.
        if (container == null || !isAdded()) {
            return;
        }
        // A tap on the page calls onReloadData on this fragment.
        fragment.setLoadListener(v -> onReloadData());
        // replace on the container's id first removes whatever fragments sit in that container,
        // including an earlier status page.
        getChildFragmentManager().beginTransaction().replace(container.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }
}
