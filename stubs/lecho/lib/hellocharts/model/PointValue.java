// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4, which is not on the class path): model.PointValue.
package lecho.lib.hellocharts.model;

public class PointValue {
    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
