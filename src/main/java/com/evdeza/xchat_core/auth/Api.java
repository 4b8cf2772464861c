package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.z;

import retrofit2.a.l;
import retrofit2.a.q;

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
    @l("withDraw/phone")
    z<ServiceResult<String>> bindPhone(@q("uid") String uid,
                                       @q("phone") String mobile,
                                       @q("code") String code,
                                       @q("ticket") String ticket);
    /**
     * 校验验证码
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return 返回是否成功
     */
    @l("sms/verify")
    z<ServiceResult<String>> verifyCode(@q("mobile") String mobile,
                                        @q("code") String code);

    /**
     * 设置密码
     *
     * @param mobile 手机号
     * @param pwd    密码
     * @param uid    用户ID
     * @param ticket 用户的票据
     * @return 返回设置成功
     */
    @l("acc/pwd/set")
    z<ServiceResult<String>> setLoginPwd(@q("phone") String mobile,
                                          @q("newPwd") String pwd,
                                          @q("uid") String uid,
                                          @q("ticket") String ticket);


    /**
     * 设置支付密码
     *
     * @param newPasswd    新的支付密码
     * @param uid        用户ID
     * @param ticket     用户的票据
     */
    @l("user/paymentPasswd/reset")
    z<ServiceResult<String>> setPayPwd( @q("uid") String uid,
                                        @q("newPasswd") String newPasswd,
                                        @q("ticket") String ticket);
    /**
     * 修改登录密码
     *
     * @param mobile    手机号码
     * @param pwd        原密码
     * @param newPwd    新的登录密码
     * @param ticket    用户的票据
     */
    @l("acc/pwd/modify")
    z<ServiceResult<String>> changeLoginPwd(@q("phone") String mobile,
                                             @q("pwd") String pwd,
                                             @q("newPwd") String newPwd,
                                             @q("ticket") String ticket);

    /**
     * 修改支付密码
     *
     * @param uid        用户id
     * @param oldPwd     原密码
     * @param newPasswd     新的支付密码
     * @param ticket     用户的票据
     */
    @l("user/paymentPasswd/modify")
    z<ServiceResult<String>> resetPayPwd(@q("uid") String uid,
                                           @q("oldPasswd") String oldPwd,
                                           @q("newPasswd") String newPasswd,
                                           @q("ticket") String ticket);
}
