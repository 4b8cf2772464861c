/*
 * Fetches all of the current user's owned decorations in one request and flattens them into a
 * sectioned list for a MineDecorationView. Four categories are visited in a fixed order: drive,
 * head, nameplate, taillight. Each non-empty category adds a header row followed by one row per
 * item, and a null or empty category adds nothing. The request's Disposable is kept so that a
 * pending call can be cancelled through cancelRequest or when the presenter is destroyed.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.MineDecorationResponse;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.evdeza.xchat_core.market.view.MineDecorationView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MineDecorationPresent extends BaseMvpPresenter<MineDecorationView> {
    /**
     * Holds only the latest request's handle. A second requestDecoration overwrites it, so
     * cancelRequest then disposes only the most recent call.
     */
    private Disposable disposable;

    /**
     * Does nothing before the first request has been made.
     */
    public void cancelRequest(){
        if(disposable != null){
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The base class runs its teardown first, and then the pending request is disposed.
        super.onDestroyPresenter();
        cancelRequest();
    }

    public void requestDecoration(){
        // The returned Disposable is stored so the request can be cancelled later.
        disposable = ApiManage.getMineAllDecorationList(CoreManager.getCore(IAuthCore.class).getCurrentUid()+"", new DataCallback<MineDecorationResponse>() {
            @Override
            public void onSuccess(MineDecorationResponse data) {

                // Example: drive holds 2 items, head is empty, nameplate is null and taillight
                // holds 1. The list becomes header, 2 items, header, 1 item, for 5 entries.
                List<MineDecorationSection> dataList = new ArrayList<>();

                // data is dereferenced directly, so a null response body would fail at this point.
                List<Decoration> drive = data.drive;
                if (drive != null && drive.size() > 0){
                    // The (true, title) constructor builds a header row; the single-argument
                    // constructor below builds an item row.
                    dataList.add(new MineDecorationSection(true, "我的座驾"));
                    for (Decoration decoration : data.drive){
                        dataList.add(new MineDecorationSection(decoration));
                    }
                }

                List<Decoration> head = data.head;
                if (head != null && head.size() > 0){
                    dataList.add(new MineDecorationSection(true, "我的头饰"));
                    for (Decoration decoration : data.head){
                        dataList.add(new MineDecorationSection(decoration));
                    }
                }

                List<Decoration> nameplate = data.nameplate;
                if (nameplate != null && nameplate.size() > 0){
                    dataList.add(new MineDecorationSection(true, "我的铭牌"));
                    for (Decoration decoration : data.nameplate){
                        dataList.add(new MineDecorationSection(decoration));
                    }
                }

                List<Decoration> taillight = data.taillight;
                if (taillight != null && taillight.size() > 0){
                    dataList.add(new MineDecorationSection(true, "我的尾灯"));
                    for (Decoration decoration : data.taillight){
                        dataList.add(new MineDecorationSection(decoration));
                    }
                }

                // An empty list is still delivered when all four categories are empty.
                if (getMvpView() != null){
                    getMvpView().requestSuccess(dataList);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null){
                    // Unlike the single-category presenters, both the code and the message are
                    // forwarded.
                    getMvpView().showError(code, error);
                }
            }
        });
    }
}
