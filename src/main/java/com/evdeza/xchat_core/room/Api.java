package com.evdeza.xchat_core.room;

import com.evdeza.xchat_core.bean.ForceUpdateInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.ConfigImgUrl;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.z;

import java.util.List;

import retrofit2.a.b_2;
import retrofit2.a.d_2;
import retrofit2.a.e;
import retrofit2.a.l;
import retrofit2.a.q;

public interface Api {

    @e("client/update")
    z<ServiceResult<ForceUpdateInfo>> getForceUpdateInfo();

    /**
     * sortType is passed as a string while page and pageSize are ints, so callers must send the
     * exact string the server expects.
     */
    @e("box/drawrecord")
    z<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@q("page") int page,
                                                     @q("pageSize") int pageSize,
                                                     @q("sortType") String sortType,
                                                     @q("uid") long uid,
                                                     @q("type") int type,
                                                     @q("containerId") int containerId);

    @e("box/userkey")
    z<ServiceResult<KeyInfo>> getKeyInfo(@q("uid") long uid,
                                         @q("type") int type,
                                         @q("containerId") int containerId);

    @d_2
    @l("box/draw")
    z<ServiceResult<OpenBoxResult>> openBox(@b_2("keyNum") int keyNum,
                                            @b_2("sendMessage") boolean sendMessage,
                                            @b_2("uid") long uid,
                                            @b_2("roomUid") long roomUid,
                                            @q("containerId") int containerId);

    /**
     * Returns KeyInfo, the same shape as getKeyInfo, so either response can update the key data.
     */
    @d_2
    @l("box/buykey")
    z<ServiceResult<KeyInfo>> buyKey(@b_2("keyNum") int keyNum,
                                     @b_2("uid") long uid,
                                     @b_2("type") int type,
                                     @q("containerId") int containerId);

    //获取该用户的奖品列表
    @e("box/prizes")
    z<ServiceResult<List<PrizeInfo>>> getPrizes(@q("uid") long uid,
                                                @q("containerId") int containerId);

    //获取规则页面信息
    @e("box/configimgurl")
    z<ServiceResult<ConfigImgUrl>> getRule();

}
