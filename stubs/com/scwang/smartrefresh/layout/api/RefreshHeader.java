// Stand-in for SmartRefreshLayout 1.0.5 (not served here): api.RefreshHeader, the view pulled down above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
