package com.facebook.drawee.b;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects single finger taps.
 */
public class a_2 {

  public interface a_3 {
    /** User has tapped the view / image. */
    boolean onClick();
  }

  boolean d; // a tap is still possible
  boolean c; // pressed
  float f; // x of the down event
  float g; // y of the down event
  long e; // time of the down event

  a_3 a; // Interface to report taps to
  final float b; // Thresholds for detecting a single tap

  /** Creates a new tap detector that does not report taps to anyone */
  public a_2(Context context) {
    // Slop in pixels. Each axis is tested on its own, so moving 6 in x and 6 in y with a slop of 8
    // still counts as a tap.
    b = ViewConfiguration.get(context).getScaledTouchSlop();
    a();
  }

  public static a_2 a(Context context) {
    return new a_2(context);
  }

  public boolean b() {
    return c;
  }

  public void c() {
    d = false;
    c = false;
  }

  /** Removes the listener and resets the state */
  public void a() {
    a = null;
    c();
  }

  public void a(a_3 listener) {
    this.a = listener;
  }

  /**
   * Detects single touch gestures and reports taps to the listener.
   *
   * @param event - received touch event
   * @return always true
   */
  public boolean a(MotionEvent event) {
    // Uses getAction, not the masked action, so second-finger pointer events match no case.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        c = true;
        d = true;
        e = event.getEventTime();
        f = event.getX();
        g = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (Math.abs(event.getX() - f) > b
            || Math.abs(event.getY() - g) > b) {
          d = false;
        }
        break;
      case MotionEvent.ACTION_UP:
        c = false;
        if (Math.abs(event.getX() - f) > b
            || Math.abs(event.getY() - g) > b) {
          d = false;
        }
        // A press held longer than the long-press timeout is not a tap. The listener's return
        // value is ignored.
        if (d && event.getEventTime() - e <= ViewConfiguration.getLongPressTimeout()) {
          if (a != null) {
            a.onClick();
          }
        }
        d = false;
        break;
      case MotionEvent.ACTION_CANCEL:
        c = false;
        d = false;
        break;
    }
    return true; // the event is always consumed
  }
}
