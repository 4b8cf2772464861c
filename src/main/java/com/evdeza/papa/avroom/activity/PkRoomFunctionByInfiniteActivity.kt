/*
 * Lets the owner of an infinite-PK room end the current round and start a new one with a chosen
 * duration. PkInfiniteTimeSelectListener stores the duration picked in the time dialog in
 * continueTime as minutes. Tapping tv_next_start asks for confirmation, and
 * PkInfiniteStopConfirmListener then sends that value to the presenter. The presenter answers
 * through infinitePkSuccess or infinitePkFaile, which close the waiting dialog.
 */
package com.evdeza.papa.avroom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.avroom.widget.PkSelectTimeDialog
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.common.widget.dialog.ConfirmDialog
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.utils.ToastUtils
import com.evdeza.xchat_core.room.presenter.PkRoomFunctionByInfinitePresenter
import com.evdeza.xchat_core.room.view.IPkRoomFunctionByInfiniteView

@PresenterBinding(PkRoomFunctionByInfinitePresenter::class)
class PkRoomFunctionByInfiniteActivity : BaseMvpActivity<IPkRoomFunctionByInfiniteView, PkRoomFunctionByInfinitePresenter>(), IPkRoomFunctionByInfiniteView, View.OnClickListener {

    companion object {
        /**
         * Only the room id is passed; it is read back in onCreate, defaulting to 0.
         */
        fun start(context: Context, roomUid: Long) {
            val intent = Intent()
            intent.putExtra(roomUidKey, roomUid)
            intent.setClass(context, PkRoomFunctionByInfiniteActivity::class.java)
            context.startActivity(intent)
        }

        val roomUidKey = "bundle_key_room_uid"
    }

    private var roomUid: Long = 0

    /**
     * Minutes, set by PkInfiniteTimeSelectListener; stays 0 if no duration is picked, and
     * confirming then sends 0.
     */
    public var continueTime: Long = 0
    private var timeDialog: PkSelectTimeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pk_room_function_by_infinite)
        initTitleBar("PK房功能")
        roomUid = intent.getLongExtra(roomUidKey, 0)
        findViewById<TextView>(R.id.tv_input_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next_start).setOnClickListener(this)

        timeDialog = PkSelectTimeDialog(currentActivity)
        timeDialog?.setTimeSelectListener(PkInfiniteTimeSelectListener(this));
    }

    private fun showStopConfirmDialog() {
        ConfirmDialog(this).showConfirm("提示", "确认后会直接结束本轮PK，确定结束吗？", "取消", "确定", true, PkInfiniteStopConfirmListener(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_input_time -> timeDialog?.show()
            R.id.tv_next_start -> {
                showStopConfirmDialog()
            }
        }
    }

    /**
     * Success shows a fixed toast, while failure shows the server message.
     */
    override fun infinitePkSuccess(message: String?) {
        dismissDialog()
        ToastUtils.showToast("新一轮PK已开始")
    }

    override fun infinitePkFaile(errorNo: Int, message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }


}
