/*
 * Loading-state callbacks for showing, hiding and failing a load, extending BaseMarker.
 */
package com.evdeza.papa.base;

public interface BaseCallback extends BaseMarker {

    void showLoadingState();

    void hideLoadingState();

    void onLoadFailed();
}
