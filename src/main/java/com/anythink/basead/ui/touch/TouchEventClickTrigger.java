/*
 * Turns touch gestures into click reports for a ClickListener. The two handleTouchEvent overloads
 * share the down position, the tracked pointer id and the moved flag, and each reports click type
 * 13 when a gesture that moved past the slop ends. setupOutsideTouchListener, once
 * outsideTouchEnabled has been set through the chained setters, waits for one layout pass and then
 * puts a listener on the anchor's topmost View ancestor. That listener reports click type 12 when
 * a gesture on that view moves over the anchor's screen area and then lifts.
 */
package com.anythink.basead.ui.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import com.anythink.basead.ui.listener.ClickListener;

/**
 * TouchEvent Touch Processor
 */
public final class TouchEventClickTrigger {

    private static final String TAG = "TouchEventClickTrigger";
    /**
     * Matches the value MotionEvent.findPointerIndex returns when the id is not in the event, so
     * one constant checks both the stored id and a lookup.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Id of the first pointer at ACTION_DOWN. It is reset to INVALID_POINTER when a gesture ends.
     */
    private int activePointerId = INVALID_POINTER;
    private boolean moved = false;

    /**
     * Raw pixel distance that getX/getY deltas must exceed on either axis. It does not scale with
     * screen density.
     */
    private static final int TOUCH_SLOP = 10;

    private int downX;
    private int downY;

    private boolean outsideTouchEnabled; // Whether touches on the root view are tracked as clicks
    private ClickListener listener;

    public final TouchEventClickTrigger setOutsideTouchEnabled(boolean outsideTouchEnabled) {
        this.outsideTouchEnabled = outsideTouchEnabled;
        return this;
    }

    public final TouchEventClickTrigger setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setupOutsideTouchListener(final View anchor) {
        // The flag is read only here, so setOutsideTouchEnabled(true) must come before this call
        // or nothing is installed.
        if (!outsideTouchEnabled) {
            return;
        }

        final ViewTreeObserver observer = anchor.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                try {
                    // Removing itself makes the setup run on the first layout pass only, so the
                    // anchor's bounds are measured once and then reused for every later event.
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Walk up to the topmost View ancestor of the anchor
                    View rootView = anchor;
                    // Climbing stops at the first parent that is not a View, so rootView is the
                    // highest View in the hierarchy.
                    while (rootView.getParent() != null) {
                        ViewParent parent = rootView.getParent();
                        if (!(parent instanceof View)) {
                            break;
                        }
                        rootView = (View) parent;
                    }
                    // With no View parent there is no separate root to listen on, so no listener
                    // is added.
                    if (rootView == anchor) {
                        return;
                    }

                    // 获取Anchor的宽、高
                    int[] location = new int[2];
                    // Screen coordinates are taken so they can be compared with getRawX/getRawY,
                    // which are also screen-relative.
                    anchor.getLocationOnScreen(location);
                    final int height = anchor.getHeight();
                    final int width = anchor.getWidth();

                    // A one-element array lets the anonymous listener change the flag across
                    // events.
                    final boolean[] isOutsideTouch = {false};
                    rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            int leftX = location[0];
                            int leftY = location[1];

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Each new gesture starts unmarked, so an earlier gesture's
                                    // pass over the anchor is not carried into it.
                                    isOutsideTouch[0] = false;
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    // Mark the gesture once it moves over the anchor's area
                                    if (x > leftX && x < leftX + width && y > leftY && y < leftY + height) {
                                        // The bounds are strict. For an anchor at (100,200) sized
                                        // 50x40, only x 101..149 and y 201..239 mark the gesture.
                                        isOutsideTouch[0] = true;
                                    }
                                    break;

                                case MotionEvent.ACTION_UP:
                                    if (isOutsideTouch[0]) {
                                        notifyClick(12);
                                    }
                                    break;
                            }

                            // Returning false leaves the event to the root view's own touch
                            // handling.
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // Any failure during setup is swallowed and only the message is read, so the
                    // root listener may simply not exist.
                    e.getMessage();
                }

            }
        });

    }

    private void notifyClick(int clickType) {
        if (listener != null) {
            // The second argument is 13 for every click type.
            listener.onClick(clickType, 13);
        }
    }

    /**
     * Tracks a touch gesture and reports a click once it ends after moving past the touch slop.
     *
     * @param event the touch event
     * @return whether the current gesture has moved past the touch slop
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                downX = (int) event.getX();
                activePointerId = event.getPointerId(0);
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != INVALID_POINTER) {
                        int y = (int) event.getY(pointerIndex);
                        int x = (int) event.getX(pointerIndex);
                        int yDiff = Math.abs(y - downY);
                        int xDiff = Math.abs(x - downX);
                        // Only movement strictly above the slop counts. From a down at (50,50), a
                        // move to (60,50) gives xDiff 10 and stays unmoved, while (61,50) gives 11
                        // and sets moved.
                        if (yDiff > TOUCH_SLOP || xDiff > TOUCH_SLOP) {
                            moved = true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (moved) {
                    notifyClick(13); // scroll
                }
                // The end position replaces the down position, and the next ACTION_DOWN overwrites
                // it.
                int tempIndex = event.findPointerIndex(activePointerId);
                if (tempIndex != INVALID_POINTER) {
                    downX = (int) event.getX(tempIndex);
                    downY = (int) event.getY(tempIndex);
                }
                // moved is cleared before the return, so ACTION_UP and ACTION_CANCEL always return
                // false even after a click is reported.
                moved = false;
                activePointerId = INVALID_POINTER;
                break;
        }

        return moved;
    }

    /**
     * Tracks a touch gesture on the given view; once it moves past the touch slop the parent
     * is asked not to intercept, and a click is reported when the gesture ends.
     *
     * @param view  the view receiving the touch event
     * @param event the touch event
     * @return always true, so the gesture keeps being delivered
     */
    public final boolean handleTouchEvent(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                downX = (int) event.getX();
                activePointerId = event.getPointerId(0);
                moved = false;
                break;

            // Only ACTION_UP ends the gesture here. After ACTION_CANCEL, moved and the pointer id
            // stay as they are until the next ACTION_DOWN resets them.
            case MotionEvent.ACTION_UP:
                if (moved) {
                    notifyClick(13); // scroll
                }
                int tempIndex = event.findPointerIndex(activePointerId);
                if (tempIndex != INVALID_POINTER) {
                    downX = (int) event.getX(tempIndex);
                    downY = (int) event.getY(tempIndex);
                }
                moved = false;
                activePointerId = INVALID_POINTER;
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != INVALID_POINTER) {
                    int x = (int) event.getX(pointerIndex);
                    int y = (int) event.getY(pointerIndex);
                    int xDiff = Math.abs(x - downX);
                    if (Math.abs(y - downY) > TOUCH_SLOP || xDiff > TOUCH_SLOP) {
                        moved = true;
                        // Once past the slop, ancestors are asked not to intercept the rest of the
                        // gesture, so it keeps reaching this view. The request is repeated on
                        // every later move past the slop.
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }

        return true;
    }

}
