// Stand-in for SmartRefreshLayout 1.0.5 (not served here): api.RefreshFooter, the view shown below the content
// while more is loaded.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
