/*
 * Per-tick mapper that moves forward the countdown text of each car still before its end time and
 * returns how many cars are counting down.
 */
package com.evdeza.papa.ui.user.adapter;

import com.evdeza.papa.utils.DateUtils;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;

import io.reactivex.functions.Function;

import java.util.List;

class CarTimeFunction implements Function<Long, Integer> {

    final MyCarAdapter adapter;
    final List cars;
    CarTimeFunction(MyCarAdapter adapter,List datas){
        this.adapter=adapter;
        this.cars = datas;
    }
    @Override
    public Integer apply(Long aLong) throws Exception {
        int countdownNum = 0;
        for (UserDressUpInfoBean userDressUpInfoBean : (List<UserDressUpInfoBean>) cars) {
            if (userDressUpInfoBean.recordBean != null) {
                // Only entries with a record whose local clock is below endAt count. Each tick
                // formats the remaining time, then adds 1000 to the clock. For example, a gap of
                // 3000 is shown as 3000, then as 2000 on the next tick.
                if (userDressUpInfoBean.systemTime < userDressUpInfoBean.recordBean.endAt) {
                    countdownNum++;
                    userDressUpInfoBean.showTime = DateUtils.formatCountdown((userDressUpInfoBean.recordBean.endAt - userDressUpInfoBean.systemTime), 4);
                    userDressUpInfoBean.systemTime += 1000;
                }
            }
        }
        return countdownNum;
    }
}
