// Stand-in for NIM UIKit's com.netease.nim.uikit.api.model.main.OnlineStateContentProvider.
package com.netease.nim.uikit.api.model.main;

/**
 * The UIKit's interface also declares getSimpleDisplay, which this stub leaves out.
 */
public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
