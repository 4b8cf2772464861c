// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.module.ModuleProxy: what an action
// can ask of the chat screen.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Only sendMessage is declared here; UIKit's ModuleProxy also has input-panel methods such as
 * onInputPanelExpand and shouldCollapseInputPanel.
 */
public interface ModuleProxy {
    boolean sendMessage(IMMessage message);
}
