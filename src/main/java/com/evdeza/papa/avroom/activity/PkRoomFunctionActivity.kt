/*
 * Lets a room owner turn PK mode on or off and book one timed PK round by picking a start date and
 * a duration. onCreate reads the room id and open flag from the intent and sets up the switch and
 * dialogs. When PK is open, it also asks the presenter for the current appointment. The date,
 * time, switch and confirm listeners write back into this activity's public fields and views. The
 * presenter reports results through the IPkRoomFunctionView callbacks, and pkSwitchBean keeps the
 * latest known appointment state, which picks the stop button's label.
 */
package com.evdeza.papa.avroom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.avroom.widget.PkSelectDateDialog
import com.evdeza.papa.avroom.widget.PkSelectTimeDialog
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.common.widget.dialog.ConfirmDialog
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.libcommon.widget.IOSSwitchView
import com.evdeza.papa.utils.ToastUtils
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean
import com.evdeza.xchat_core.room.presenter.PkRoomFunctionPresenter
import com.evdeza.xchat_core.room.view.IPkRoomFunctionView

/**
 * Bound to PkRoomFunctionPresenter through the annotation; presenter is what this class and its
 * listeners use to send every request.
 */
@PresenterBinding(PkRoomFunctionPresenter::class)
class PkRoomFunctionActivity : BaseMvpActivity<IPkRoomFunctionView, PkRoomFunctionPresenter>(), IPkRoomFunctionView, View.OnClickListener {

    companion object {
        /**
         * Both extras are read back in onCreate under the same keys; a missing room id becomes 0
         * and a missing flag false.
         */
        fun start(context: Context, roomUid: Long, isOpen: Boolean) {
            val intent = Intent()
            intent.putExtra(roomUidKey, roomUid)
            intent.putExtra(isOpenKey, isOpen)
            intent.setClass(context, PkRoomFunctionActivity::class.java)
            context.startActivity(intent)
        }

        val roomUidKey = "bundle_key_room_uid"
        val isOpenKey = "bundle_key_is_open"
    }

    private var roomUid: Long = 0
    private var isOpen: Boolean = false

    private var dateDialog: PkSelectDateDialog? = null
    /**
     * Start of the booked round as set by PkDateSelectListener; 0 means no date picked, which
     * blocks both the duration dialog and booking.
     */
    public var startDate: Long = 0

    /**
     * Raw duration from PkTimeSelectListener, in the time dialog's units (the listener divides it
     * by 60000 for minutes); 0 means none picked.
     */
    public var continueTime: Long = 0
    private var timeDialog: PkSelectTimeDialog? = null

    /**
     * Last appointment state from the server, or a local one created after booking or cancelling;
     * null until either happens.
     */
    private var pkSwitchBean: FindPkSwitchBean? = null
    public var continueMinutesText = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pk_room_function)
        initTitleBar("PK房功能")
        roomUid = intent.getLongExtra(roomUidKey, 0)
        isOpen = intent.getBooleanExtra(isOpenKey, false)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_appointment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_stop_appointment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_input_time).setOnClickListener(this)

        findViewById<IOSSwitchView>(R.id.switch_pk).isOn = isOpen
        // When open, layout_bottom is not touched here; pkSwitchSuccess shows or hides it once the
        // appointment state arrives.
        if (isOpen) {
            findViewById<LinearLayout>(R.id.layout_show_content).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_tips_close).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_tips_open).visibility = View.VISIBLE
            presenter.requestFindPkSwitch(roomUid)
        } else {
            findViewById<LinearLayout>(R.id.layout_tips_close).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_show_content).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_tips_open).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
        }

        // Attached only after isOn has been set from the intent, so later toggles each send
        // settingPkSwitch and show a waiting dialog.
        findViewById<IOSSwitchView>(R.id.switch_pk).setOnSwitchStateChangeListener(PkSwitchListener(this))
        initData()
    }

    private fun showStopDialog(string: String) {
        // string is the label chosen in onClick; confirming goes through PkCancelConfirmListener,
        // which asks the presenter to cancel.
        ConfirmDialog(this).showConfirm("提示", "点击后，停止预约 若在pk中，则停止当前pk且无法继续", "取消", string, true, PkCancelConfirmListener(this))
    }

    /**
     * Dialogs are built once here and reused on every click; each listener writes its result
     * straight into this activity.
     */
    private fun initData() {
        dateDialog = PkSelectDateDialog(currentActivity)
        dateDialog?.setDateListener(PkDateSelectListener(this));
        timeDialog = PkSelectTimeDialog(currentActivity)
        timeDialog?.setTimeSelectListener(PkTimeSelectListener(this));
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_appointment -> {
                // Booking needs both a start date and a duration; either one missing shows a toast
                // and sends nothing.
                if (startDate <= 0L) {
                    ToastUtils.showToast("请选择开始日期")
                    return
                }
                if (continueTime <= 0L) {
                    ToastUtils.showToast("请选择持续时间")
                    return
                }
                presenter.requestRoomOwnerSetPkSwitch(continueMinutesText, startDate.toString())
                showWaitingDialog()
            }
            R.id.tv_input_time -> {
                // A duration can only be chosen after a start date, since PkTimeSelectListener
                // adds it to startDate to show the end time.
                if (startDate > 0L) {
                    timeDialog?.show()
                } else {
                    ToastUtils.showToast("请选择开始日期")
                }
            }
            R.id.tv_start_time -> {
                dateDialog?.show()
            }
            R.id.tv_stop_appointment -> {
                // A running appointment gets 停止游戏; anything else, including no bean yet, gets
                // 停止预约.
                val string = if (pkSwitchBean?.appointmentStaring() == true) "停止游戏" else "停止预约"
                showStopDialog(string)
            }
        }
    }

    /**
     * Result of settingPkSwitch: opening shows the content area, while closing also hides
     * layout_bottom with the booking controls.
     */
    override fun swirchSuccess(message: String?, isOpen: Boolean) {
        dismissDialog()
        if (isOpen) {
            findViewById<LinearLayout>(R.id.layout_show_content).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_tips_open).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_tips_close).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_show_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_tips_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_tips_close).visibility = View.VISIBLE
        }
    }

    override fun swirchFaile(errorNo: Int, message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Result of requestFindPkSwitch; the bean is dereferenced with !!, so a null state throws.
     * With no appointment or an ended one the bottom bar is hidden; otherwise start, end and
     * duration are shown and both pickers are disabled.
     */
    override fun pkSwitchSuccess(swithStatus: FindPkSwitchBean?) {
        pkSwitchBean = swithStatus
        if (swithStatus!!.isNoAppointment() || swithStatus.appointmentEnd()) {
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stop_appointment).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_appointment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_start_time).text = swithStatus.showStartTime()
            findViewById<TextView>(R.id.tv_show_time_over).text = "预计：" + swithStatus.showEndTime() + " 结束"
            findViewById<TextView>(R.id.tv_show_contuin_time).text = swithStatus.contunieTime()
            findViewById<TextView>(R.id.tv_start_time).isEnabled = false
            findViewById<TextView>(R.id.tv_input_time).isEnabled = false
            // The label matches onClick: not started yet means stop booking, running means stop
            // game.
            if (swithStatus.appointmentNoStar()) {
                findViewById<TextView>(R.id.tv_stop_appointment).text = "停止预约"
            } else if (swithStatus.appointmentStaring()) {
                findViewById<TextView>(R.id.tv_stop_appointment).text = "停止游戏"
            }
        }
    }

    /**
     * Failure is ignored: no toast, and no waiting dialog to close, since none is shown before
     * requestFindPkSwitch.
     */
    override fun pkSwitchFaile(errorNo: Int, message: String?) {

    }

    /**
     * A local bean is created if none came from the server, so the stop label in onClick reflects
     * the new booking; the pickers stay locked until cancelled.
     */
    override fun appointmentSuccess(message: String?) {
        dismissDialog()
        ToastUtils.showToast("预约成功")
        if (pkSwitchBean == null) {
            pkSwitchBean = FindPkSwitchBean()
        }
        pkSwitchBean!!.setAppointmentSuccess()
        findViewById<TextView>(R.id.tv_appointment).visibility = View.GONE
        findViewById<TextView>(R.id.tv_stop_appointment).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_start_time).isEnabled = false
        findViewById<TextView>(R.id.tv_input_time).isEnabled = false
    }

    override fun appointmentFaile(errorNo: Int, message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Re-enables both pickers and hides the bottom bar; startDate and continueTime keep their old
     * values, so booking again can reuse them.
     */
    override fun cancelAppointmentSuccess(message: String?) {
        dismissDialog()
        if (pkSwitchBean == null) {
            pkSwitchBean = FindPkSwitchBean()
        }
        pkSwitchBean!!.setAppointmentCancel()
        findViewById<TextView>(R.id.tv_input_time).isEnabled = true
        findViewById<TextView>(R.id.tv_start_time).isEnabled = true
        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
    }

    override fun cancelAppointmentFaile(errorNo: Int, message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

}
