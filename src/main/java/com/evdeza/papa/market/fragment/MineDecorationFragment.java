/*
 * Lists the current user's decorations in a four-column grid of sections, with the data requested
 * when the lazy-load hook fires. initView binds the views and builds the adapter over sections,
 * onLazyLoad asks the presenter, and requestSuccess refills sections and switches between the grid
 * and the empty view. Errors only show a toast. The empty view's button opens the shopping mall
 * for the signed-in user.
 */
package com.evdeza.papa.market.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.market.adapter.MineDecorationAdapter;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.evdeza.xchat_core.market.presenter.MineDecorationPresent;
import com.evdeza.xchat_core.market.view.MineDecorationView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * des:我的装扮fragment
 */
@PresenterBinding(MineDecorationPresent.class)
public class MineDecorationFragment extends BaseMvpLazyFragment<MineDecorationView, MineDecorationPresent> implements MineDecorationView {

    private RecyclerView recyclerView;

    private LinearLayout emptyView;

    private TextView goToBuyView;

    private MineDecorationAdapter adapter;

    /**
     * requestSuccess refills this list in place, so the object handed to the adapter at
     * construction stays the same.
     */
    private List<MineDecorationSection> sections = new ArrayList<>();

    public static MineDecorationFragment newInstance() {
        return new MineDecorationFragment();
    }

    @Override
    public void initView() {
        // initView must run before onLazyLoad's reply arrives, because requestSuccess uses the
        // adapter and both views assigned here.
        recyclerView = (RecyclerView) findViewSafely(R.id.mine_decoration);

        emptyView = (LinearLayout) findViewSafely(R.id.ll_empty);
        goToBuyView = (TextView) findViewSafely(R.id.tv_go_to_buy);

        goToBuyView.setOnClickListener(v -> {
            // Reads the uid when the button is clicked and passes it with the fixed value 1 to
            // ShoppingMallActivity.start.
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            ShoppingMallActivity.start(getActivity(),uid,1);
        });

        adapter = new MineDecorationAdapter(getActivity(),sections);

        // Four spans per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);
        manager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {

        getMvpPresenter().requestDecoration();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_decoration;
    }

    @Override
    public void onLazyUnload() {

    }

    @Override
    public void requestSuccess(List<MineDecorationSection> result) {
        // Clears before adding, so a repeated load replaces the sections instead of appending to
        // them.
        sections.clear();
        this.sections.addAll(result);
        adapter.notifyDataSetChanged();

        // No sections hides the grid and shows the empty view with its buy button; any result
        // shows the grid and hides the empty view.
        if (result.size() == 0){

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }else {

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Only the message is shown; errorCode is not used and the current list stays unchanged.
        ToastUtils.show(errorMsg);
    }
}
