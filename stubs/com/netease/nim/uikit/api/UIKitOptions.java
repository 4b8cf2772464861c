// Stand-in for NIM UIKit's com.netease.nim.uikit.api.UIKitOptions: message bubble backgrounds
// (0 = none) and the history page size.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public int messageLeftBackground = 0;
    public int messageRightBackground = 0;
    public int messageCountLoadOnce = 20;
}
