/*
 * Callbacks for withdrawal results, with one success and one failure method per request; the
 * failure methods receive the server or network message. CoreManager only calls client methods
 * annotated with @CoreClient or @CoreEvent for this interface, so implementers must annotate them.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IWithdrawCoreClient extends ICoreClient {

    void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo);

    void onGetWithdrawUserInfoFail(String error);

    void onGetWithdrawList(List<WithdrwaListInfo> list);

    void onGetWithdrawListFail(String error);

    void onRequestExchange(ExchangerInfo exchangerInfo);

    void onRequestExchangeFail(String error);

    void onBinderBank();

    void onBinderBankFail(String error);
}
