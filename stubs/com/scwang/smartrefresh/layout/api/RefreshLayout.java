// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh, not served here): api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Whether the content moves down with the pulled header (default true). */
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);
}
