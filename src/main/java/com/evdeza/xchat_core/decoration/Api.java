package com.evdeza.xchat_core.decoration;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.decoration.bean.HeadWearInfo;

import io.reactivex.z;

import java.util.List;

import retrofit2.a.e;
import retrofit2.a.l;
import retrofit2.a.q;

public interface Api {


    /**
     * Shares its path with getHeadWearDetai. Only the query parameters sent tell the two calls
     * apart.
     */
    @e("v1/headwear")
    z<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@q("uid") String uid, @q("page") String page, @q("pageSize") String pageSize);

    /**
     * 获取我的头饰
     * @param uid
     */
    @e("v1/user/headwear")
    z<ServiceResult<List<HeadWearInfo>>> getMyHeadWear(@q("uid") String uid);


    @e("v1/headwear/bill")
    z<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(@q("uid") String uid, @q("page") String page, @q("pageSize") String pageSize);

    /**
     * Each write call sends uid and ticket as query parameters next to the item id. Every id and
     * number travels as a string.
     */
    @l("v1/user/headwear/use")
    z<ServiceResult<String>> userMyHeadWear(@q("uid") String uid, @q("headwearId") String headwearId, @q("ticket") String ticket);

    @l("v1/headwear/donate")
    z<ServiceResult<String>> sendHeadWear(@q("uid") String uid, @q("headwearId") String headwearId, @q("targetUid") String targetUid, @q("ticket") String ticket);

    @l("v1/headwear/buy")
    z<ServiceResult<String>> buyMyHeadWear(@q("uid") String uid, @q("headwearId") String headwearId, @q("type") String type, @q("ticket") String ticket);

    /**
     * 获取头饰详情
     * @param headwearId
     */
    @e("v1/headwear")
    z<ServiceResult<HeadWearInfo>> getHeadWearDetai(@q("headwearId") String headwearId);

    /**
     *
     * @param uid 送礼者的id
     * @param carId 座驾id
     * @param targetUid 接收者id
     * @param ticket 送礼者的ticket
     */
    @l("car/pay/giveByGold")
    z<ServiceResult<String>> sendCar(@q("uid") String uid, @q("carId") String carId, @q("targetUid") String targetUid, @q("ticket") String ticket);
}
