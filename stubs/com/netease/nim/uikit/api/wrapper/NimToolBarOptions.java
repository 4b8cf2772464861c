// Stand-in for NIM UIKit's com.netease.nim.uikit.api.wrapper.NimToolBarOptions: the default
// toolbar options (back navigation on, no title).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * This stub's body is empty, unlike the UIKit's, whose constructor sets its own back icon and
 * turns navigation on.
 */
public class NimToolBarOptions extends ToolBarOptions {
}
