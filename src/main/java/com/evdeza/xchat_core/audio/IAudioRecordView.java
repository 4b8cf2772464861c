/*
 * Empty view contract for AudioRecordPresenter, adding nothing to MvpView.
 */
package com.evdeza.xchat_core.audio;

import com.evdeza.papa.libcommon.base.MvpView;

public interface IAudioRecordView extends MvpView {
}
