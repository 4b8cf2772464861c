/*
 * Reacts to hot-patch events from Bugly's Beta module. A newly reported patch URL starts a manual
 * download, and a finished download is applied at once. A rollback clears the installed Tinker
 * patch, and the other events are only logged. XChatApplication registers this listener after
 * turning off automatic download and patching, so these callbacks drive the whole patch flow. The
 * one piece of state is the last seen patch URL.
 */
package com.evdeza.papa.application;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.Locale;

class PatchListener implements BetaPatchListener {
    final XChatApplication application;
    /**
     * Last patch URL that started a download; null until the first report.
     */
    String patchUrl;

    PatchListener(XChatApplication application) {
        this.application = application;
        patchUrl = null;
    }

    /**
     * 补丁下载地址
     *
     * @param patchFileUrl 补丁下载地址
     */
    @Override
    public void onPatchReceived(String patchFileUrl) {
        Logger.d("补丁下载地址:" + patchFileUrl);
        // Only a URL that differs from the stored one starts a download. The URL is stored before
        // downloading, so if that download fails, the same URL is not fetched again until a
        // different one arrives.
        if (patchUrl == null || !TextUtils.equals(patchUrl, patchFileUrl)) {
            patchUrl = patchFileUrl;
            Beta.downloadPatch();
        }
    }

    /**
     * 补丁下载进度
     *
     * @param savedLength 已经下载的文件大小
     * @param totalLength 总的文件大小
     */
    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
        // The percentage is computed in long arithmetic before the int cast, e.g. 512 of 2048
        // bytes gives 512*100/2048 = 25. A total of 0 reports 0 instead of dividing by zero.
        Logger.d(String.format(Locale.getDefault(), "补丁下载进度: %s %d%%",
                Beta.strNotificationDownloading,
                totalLength == 0
                        ? 0
                        : (int) (savedLength * 100 / totalLength)));
    }

    /**
     * 补丁下载完成
     *
     * @param patchFilePath 补丁文件路径
     */
    @Override
    public void onDownloadSuccess(String patchFilePath) {
        Logger.d("补丁下载成功");
        // Automatic patching is off in XChatApplication, so this call is what applies the
        // downloaded patch.
        Beta.applyDownloadedPatch();
    }

    /**
     * 补丁下载失败
     *
     * @param patchFilePath 补丁下载失败
     */
    @Override
    public void onDownloadFailure(String patchFilePath) {
        Logger.d("补丁下载失败");
    }

    /**
     * 补丁应用成功
     *
     * @param patchFilePath 补丁应用成功
     */
    @Override
    public void onApplySuccess(String patchFilePath) {
        Logger.d( "补丁应用成功");
    }

    /**
     * 补丁应用失败
     *
     * @param patchFilePath 补丁应用失败
     */
    @Override
    public void onApplyFailure(String patchFilePath) {
        Logger.d("补丁应用失败");
    }

    /**
     * 补丁回滚
     */
    @Override
    public void onPatchRollback() {
        Logger.d("补丁回滚");
        // A rollback removes the loaded Tinker patch instead of only logging the event.
        Beta.cleanTinkerPatch(true);
    }
}
