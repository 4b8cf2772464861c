// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4, which is not on the class path): gesture.ContainerScrollType.
package lecho.lib.hellocharts.gesture;

/**
 * Only HORIZONTAL here; the library also has VERTICAL.
 */
public enum ContainerScrollType {
    HORIZONTAL
}
