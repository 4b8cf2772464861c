/*
 * Process-wide holder for one user's seed bean betting round: whether a bet is in progress, how
 * many beans of each kind were bet, which positions were bet on, the owned bean count, the per-bet
 * selection and whether the page is open. setCurrentLotteryBean receives a draw result and either
 * drops the round's bets, when the app is in the background, or posts a "tag_seedbean_lottery"
 * EventBus event for foreground listeners. getLottery then checks a drawn position against the
 * stored bet positions. clearBets ends a round, and exitLoginClear also forgets the owned count.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.room.bean.HatItem;
import com.evdeza.xchat_core.websocket.bean.msg.LotteryBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeedBeanManager {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static SeedBeanManager seedBeanManager;
    public LotteryBean currentLotteryBean;
    /**
     * 是否正在投注
     */
    private boolean isBetsing = false;
    /**
     * 麦豆数量
     **/
    private int beans = 0;
    /**
     * 魔豆数量
     **/
    private int pod = 0;
    /**
     * 是否在抽奖
     **/
    private boolean isLotterying = false;
    /**
     * Positions bet on this round; null means nothing was bet, so getLottery returns false.
     */
    private List<Integer> bottomPourPositionList = null;

    /**
     * 拥有的xx豆的数量
     **/
    private int haveBeansNum = 0;
    /**
     * Starts at 1 and is left unchanged by clearBets and exitLoginClear.
     */
    private int selectBeansNum = 1;

    private boolean isOpenSeedBeanPage = false;

    public List<HatItem> recordSelecData;
    /**
     * Starts at -1; clearBets nulls recordSelecData but leaves recordType and currentLotteryBean
     * as they are.
     */
    public int recordType = -1;//0是麦豆 1 魔豆

    private SeedBeanManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both saw null from creating two instances.
     */
    public static SeedBeanManager getInstance() {
        if (seedBeanManager == null) {
            synchronized (SeedBeanManager.class) {
                if (seedBeanManager == null) {
                    seedBeanManager = new SeedBeanManager();
                }
            }
        }
        return seedBeanManager;
    }

    /**
     * Resets only per-round state; haveBeansNum, selectBeansNum, isOpenSeedBeanPage, recordType
     * and currentLotteryBean survive.
     */
    public void clearBets() {
        isLotterying = false;
        isBetsing = false;
        bottomPourPositionList = null;
        beans = 0;
        pod = 0;
        recordSelecData = null;
    }

    public void exitLoginClear() {
        clearBets();
        haveBeansNum = 0;
    }

    public boolean isLottery() {
        return isLotterying;
    }

    public boolean isOpenSeedBeanPageing() {
        return isOpenSeedBeanPage;
    }

    public void setIsOpenSeedBeanPage(boolean isOpenSeedBeanPage) {
        this.isOpenSeedBeanPage = isOpenSeedBeanPage;
    }

    /**
     * The result is stored before the event is posted, so listeners can read currentLotteryBean
     * when the event arrives; in the background it is still stored but the bets are cleared and no
     * event is posted.
     */
    public void setCurrentLotteryBean(LotteryBean currentLotteryBean) {
        this.currentLotteryBean = currentLotteryBean;
        if (ActivityStack.isAppInBackground()) {
            //如果app在后台
            clearBets();
        } else {
            EventBus.getDefault().post(new AppEventBusBean("tag_seedbean_lottery", "tag_seedbean_lottery"));
        }
    }

    /**
     * Example: positions [2, 5] and position 5 set isLotterying to true and return true. The flag
     * latches, so a later call with position 7 still returns true until clearBets, while a null
     * list returns false whatever the flag holds.
     */
    public boolean getLottery(int position) {
        if (bottomPourPositionList == null) return false;
        for (Integer i : bottomPourPositionList) {
            // The Integer is unboxed, so values are compared, not references.
            if (i == position) {
                isLotterying = true;
                break;
            }
        }
        return isLotterying;
    }

    public boolean isBets() {
        return isBetsing;
    }

    public void setBets(boolean bets) {
        isBetsing = bets;
    }

    public void setBottomPourPositionList(List<Integer> bottomPourPositionList) {
        this.bottomPourPositionList = bottomPourPositionList;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

    public void setHaveBeansNum(int haveBeansNum) {
        this.haveBeansNum = haveBeansNum;
    }

    public int getHaveBeansNum() {
        return haveBeansNum;
    }

    public void setSelectBeansNum(int everyBeansNum) {
        selectBeansNum = everyBeansNum;
    }

    public int getSelectBeansNum() {
        return selectBeansNum;
    }

    public int getPod() {
        return pod;
    }

    public void setPod(int pod) {
        this.pod = pod;
    }


}
