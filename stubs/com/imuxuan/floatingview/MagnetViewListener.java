// Stand-in for EnFloatingView 1.6 (com.imuxuan:floatingview, not served here): MagnetViewListener.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
