/*
 * Presenter for the seed bean page that turns incoming socket messages into view calls and sends
 * bottom-pour requests. onMessage stores the three odds and the init bean from an "init" message,
 * and routes each other message to one view method by the class of its attached bean. A stop-bets
 * message with no animation borrows the first hat's animation from the stored init bean, so that
 * fallback needs init to arrive first. bottomPour gathers the selected hats, checks their count
 * against the chosen odds type, records the positions in SeedBeanManager and sends them through
 * RequestSender.
 */
package com.evdeza.papa.avroom.seedbean.presenter;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.seedbean.adapter.SeedBeanAdapter;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.websocket.send.RequestSender;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.room.bean.HatItem;
import com.evdeza.xchat_core.room.view.SeedBeanIView;
import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;
import com.evdeza.xchat_core.websocket.bean.msg.BottomPourResultBean;
import com.evdeza.xchat_core.websocket.bean.msg.CheckBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.GetMagicBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.HotImageBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.LotteryBean;
import com.evdeza.xchat_core.websocket.bean.msg.SeedInitBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsTimeBean;
import com.evdeza.xchat_core.websocket.bean.msg.WaitBetsTimeBean;

import java.util.ArrayList;
import java.util.List;

public class MagicBeanConfig extends BaseMvpPresenter<SeedBeanIView> {
    public static int maxCount = 4000;
    public static String seedRuleHtml = "";

    /**
     * The three odds stay at 1 until an init message overwrites all of them together.
     */
    public int singleOdds = 1;   //独赔
    public int adjacentOdds = 1; //两连赔
    public int columnOdds = 1;   //三连赔

    /**
     * Last init bean received. It stays null until an init message arrives, and while it is null
     * the svga fallback for stop-bets does nothing.
     */
    private SeedInitBean seedInit;

    public void onMessage(BaseMsgBean baseMessageBean) {
        // A null message is ignored. An init message whose attachment is not a SeedInitBean is
        // also ignored, leaving the odds and seedInit unchanged.
        if (baseMessageBean == null) return;
        if ("init".equals(baseMessageBean.type)) {
            if (baseMessageBean.attachBean instanceof SeedInitBean) {
                SeedInitBean seedInitBean = (SeedInitBean) baseMessageBean.attachBean;
                // 初始化页面
                this.singleOdds = seedInitBean.singleOdds;
                this.adjacentOdds = seedInitBean.adjacentOdds;
                this.columnOdds = seedInitBean.columnOdds;
                this.seedInit = seedInitBean;
                // The fields are updated even when no view is attached, so a view that attaches
                // later still reads the new odds, though initPage is not called again for it.
                if (getMvpView() != null) {
                    getMvpView().initPage(seedInitBean);
                }
            }
        } else {
            // Non-init messages are matched by attachment class in this order, and an attachment
            // that matches none is dropped. Stop-time and wait-time messages both go to
            // uploadTime, with the other argument passed as null.
            if (baseMessageBean.attachBean instanceof StopBetsTimeBean) {
                StopBetsTimeBean stopBets = (StopBetsTimeBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().uploadTime(stopBets, null);
                }
            } else if (baseMessageBean.attachBean instanceof StopBetsBean) {
                StopBetsBean stopBets = (StopBetsBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    //空时取init里面的svga
                    if (stopBets.svgaInfo == null) {
                        if (this.seedInit != null) {
                            if (this.seedInit.hatInfoList != null && !this.seedInit.hatInfoList.isEmpty()) {
                                if (this.seedInit.hatInfoList.get(0) != null) {
                                    if (this.seedInit.hatInfoList.get(0).svgaInfo != null) {
                                        stopBets.svgaInfo = this.seedInit.hatInfoList.get(0).svgaInfo;
                                    }
                                }
                            }
                        }
                    }

                    getMvpView().stopBets(stopBets);
                }
            } else if (baseMessageBean.attachBean instanceof WaitBetsTimeBean) {
                WaitBetsTimeBean waitBets = (WaitBetsTimeBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().uploadTime(null, waitBets);
                }
            } else if (baseMessageBean.attachBean instanceof BottomPourResultBean) {
                BottomPourResultBean souYaResult = (BottomPourResultBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().bottomPourResult(souYaResult);
                }
            } else if (baseMessageBean.attachBean instanceof LotteryBean) {
                // The LotteryBean's contents are not passed on; the view only learns that a result
                // has arrived.
                if (getMvpView() != null) {
                    getMvpView().lotteryResult();
                }
            } else if (baseMessageBean.attachBean instanceof GetMagicBetsBean) {
                GetMagicBetsBean getMagicBets = (GetMagicBetsBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().getMagicBeanSuccess(getMagicBets);
                }
            } else if (baseMessageBean.attachBean instanceof HotImageBetsBean) {
                HotImageBetsBean updateHotImage = (HotImageBetsBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().updateHotImage(updateHotImage);
                }
            } else if (baseMessageBean.attachBean instanceof CheckBetsBean) {
                //查询压住返回
                CheckBetsBean checkBetsBean = (CheckBetsBean) baseMessageBean.attachBean;
                if (getMvpView() != null) {
                    getMvpView().checkBets(checkBetsBean);
                }
            }
        }
    }

    public void bottomPour(SeedBeanAdapter adapter, int bottomPourIndex, int bottomPourNum) {
        if (adapter == null) {
            return;
        }
        List<Integer> positionList = new ArrayList<>();
        // Collects the index of every selected hat in adapter order, skipping null items and items
        // without a hat.
        for (HatItem hatItem : adapter.getData()) {
            if (hatItem != null && hatItem.hat != null) {
                if (hatItem.hat.isSelected) {
                    positionList.add(hatItem.index);
                }
            }
        }
        // Index 1, 2 and 3 require exactly 1, 2 and 3 selected hats. For example, index 2 with
        // three hats selected shows the double-odds toast and sends nothing. Any other index skips
        // the check and sends whatever is selected, even an empty selection.
        if (bottomPourIndex == 1) {
            //单赔
            if (positionList.size() != 1) {
                if (getMvpView() != null) {
                    getMvpView().showToast(ActivityStack.getContext().getResources().getString(R.string.seedbean_single_odds_toast));
                }
                return;
            }
        } else if (bottomPourIndex == 2) {
            //连赔
            if (positionList.size() != 2) {
                if (getMvpView() != null) {
                    getMvpView().showToast(ActivityStack.getContext().getResources().getString(R.string.seedbean_double_odds_toast));
                }
                return;
            }
        } else if (bottomPourIndex == 3) {
            //柱赔
            if (positionList.size() != 3) {
                if (getMvpView() != null) {
                    getMvpView().showToast(ActivityStack.getContext().getResources().getString(R.string.seedbean_triple_odds_toast));
                }
                return;
            }
        }

        // RequestSender takes an int array, so the boxed list is unpacked here. The list itself is
        // recorded with SeedBeanManager before the request goes out.
        int[] array = new int[positionList.size()];
        for (int i = 0; i < positionList.size(); i++) {
            array[i] = positionList.get(i);
        }

        SeedBeanManager.getInstance().setBottomPourPositionList(positionList);
        RequestSender.getInstance()
                .sendBottomPour(bottomPourIndex, array, bottomPourNum);
    }

    public void loadPopConfig() {
        // The callback keeps this presenter and checks its view only when the result arrives.
        ApiManage.requestPopConfig(new PopConfigCallback(this));
    }
}
