package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Values are sent under the string in each parameter's annotation, not the Java name. mobile goes
 * out as "phone" in bindPhone, setLoginPwd and changeLoginPwd. pwd goes out as "newPwd" in
 * setLoginPwd, and oldPwd as "oldPasswd" in resetPayPwd. setPayPwd calls the reset path, while
 * resetPayPwd calls the modify path. setPayPwd takes uid before newPasswd, unlike its doc order.
 * Only verifyCode sends neither uid nor ticket.
 */
public interface Api {
    /**
     * 绑定手机号
     *
     * @param uid    用户ID
     * @param mobile 手机号
     * @param code   验证码
     * @param ticket 用户的票据
     * @return 返回是否绑定成功
     */
    @POST("withDraw/phone")
    Single<ServiceResult<String>> bindPhone(@Query("uid") String uid,
                                       @Query("phone") String mobile,
                                       @Query("code") String code,
                                       @Query("ticket") String ticket);
    /**
     * 校验验证码
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return 返回是否成功
     */
    @POST("sms/verify")
    Single<ServiceResult<String>> verifyCode(@Query("mobile") String mobile,
                                        @Query("code") String code);

    /**
     * 设置密码
     *
     * @param mobile 手机号
     * @param pwd    密码
     * @param uid    用户ID
     * @param ticket 用户的票据
     * @return 返回设置成功
     */
    @POST("acc/pwd/set")
    Single<ServiceResult<String>> setLoginPwd(@Query("phone") String mobile,
                                          @Query("newPwd") String pwd,
                                          @Query("uid") String uid,
                                          @Query("ticket") String ticket);


    /**
     * 设置支付密码
     *
     * @param newPasswd    新的支付密码
     * @param uid        用户ID
     * @param ticket     用户的票据
     */
    @POST("user/paymentPasswd/reset")
    Single<ServiceResult<String>> setPayPwd( @Query("uid") String uid,
                                        @Query("newPasswd") String newPasswd,
                                        @Query("ticket") String ticket);
    /**
     * 修改登录密码
     *
     * @param mobile    手机号码
     * @param pwd        原密码
     * @param newPwd    新的登录密码
     * @param ticket    用户的票据
     */
    @POST("acc/pwd/modify")
    Single<ServiceResult<String>> changeLoginPwd(@Query("phone") String mobile,
                                             @Query("pwd") String pwd,
                                             @Query("newPwd") String newPwd,
                                             @Query("ticket") String ticket);

    /**
     * 修改支付密码
     *
     * @param uid        用户id
     * @param oldPwd     原密码
     * @param newPasswd     新的支付密码
     * @param ticket     用户的票据
     */
    @POST("user/paymentPasswd/modify")
    Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid,
                                           @Query("oldPasswd") String oldPwd,
                                           @Query("newPasswd") String newPasswd,
                                           @Query("ticket") String ticket);
}
