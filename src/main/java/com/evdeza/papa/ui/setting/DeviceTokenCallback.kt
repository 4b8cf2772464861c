/*
 * Receives the result of the push device token request and ignores both success and failure.
 */
package com.evdeza.papa.ui.setting

import com.evdeza.papa.libcommon.callback.DataCallback

class DeviceTokenCallback:DataCallback<String>{

    override fun onSuccess(data: String?) {

    }

    override fun onFail(errorCode: Int, errorMsg: String?) {

    }

}
