// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework:WheelPicker, not served here): entity.WheelItem, an item
// a WheelView shows by its name.
package cn.qqtheme.framework.entity;

public interface WheelItem {
    String getName();
}
