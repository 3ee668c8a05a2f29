/*
 * Feeds synthetic MotionEvents into TouchEventClickTrigger and records each (type, area) pair its
 * ClickListener reports, in order. One builder makes single-pointer events. The other takes
 * (pointer id, x) pairs, so a multi-finger gesture is a short run of handleTouchEvent calls. The
 * tests cover the movement threshold, a two-finger drag, the view overload's request to the
 * parent, and the outside-touch listener installed on an anchor view.
 */
package com.anythink.basead.ui.touch

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.anythink.basead.ui.listener.ClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TouchEventClickTriggerTest {
    private val clicks = mutableListOf<Pair<Int, Int>>()
    /**
     * JUnit builds a new test instance for each method, so clicks and trigger start empty in every
     * test. setListener returns the trigger, which lets the call chain.
     */
    private val trigger = TouchEventClickTrigger().setListener(ClickListener { type, area -> clicks += type to area })

    /**
     * downTime, eventTime and metaState are all 0; only the action and the position vary.
     */
    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)

    /**
     * Each pair is (pointer id, x) and every pointer sits at y = 10. The remaining obtain
     * arguments are fixed: meta and button state, precision 1, device, edge flags, source and
     * flags.
     */
    private fun event(action: Int, vararg pointers: Pair<Int, Float>) = MotionEvent.obtain(0, 0, action, pointers.size,
        pointers.map { MotionEvent.PointerProperties().apply { id = it.first } }.toTypedArray(),
        pointers.map { MotionEvent.PointerCoords().apply { x = it.second; y = 10f } }.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0)

    @Test
    fun aDragPastTheSlopThenUpIsAClick() {
        trigger.handleTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f))
        // A 15 px vertical move from the down point is enough for handleTouchEvent to answer true.
        assertTrue(trigger.handleTouchEvent(event(MotionEvent.ACTION_MOVE, 10f, 25f)))
        trigger.handleTouchEvent(event(MotionEvent.ACTION_UP, 10f, 25f))
        // The listener's pair is compared as is; the test pins the exact values it must carry.
        assertEquals(listOf(13 to 13), clicks)
    }

    @Test
    fun aTapWithinTheSlopIsNoClick() {
        trigger.handleTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f))
        // A 5 px diagonal move stays under the threshold, so the move returns false and the
        // following up adds nothing.
        assertFalse(trigger.handleTouchEvent(event(MotionEvent.ACTION_MOVE, 15f, 15f)))
        trigger.handleTouchEvent(event(MotionEvent.ACTION_UP, 15f, 15f))
        assertEquals(emptyList<Pair<Int, Int>>(), clicks)
    }

    @Test
    fun aDragWhoseFirstFingerLiftsFirstIsStillAClick() {
        val view = View(Robolectric.buildActivity(Activity::class.java).get())
        // The same gesture goes once through the event-only overload and once through the view
        // overload, hence two expected clicks.
        for (handle in listOf<(MotionEvent) -> Unit>({ trigger.handleTouchEvent(it) }, { trigger.handleTouchEvent(view, it) })) {
            handle(event(MotionEvent.ACTION_DOWN, 0 to 10f))
            // Pointer index 1, shifted into the action, marks the second finger (id 1) going down.
            handle(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0 to 10f, 1 to 50f))
            handle(event(MotionEvent.ACTION_MOVE, 0 to 30f, 1 to 70f))
            // With no index bits the pointer-up refers to index 0, so finger 0 lifts while finger
            // 1 is still down. By then each finger has moved 20 px.
            handle(event(MotionEvent.ACTION_POINTER_UP, 0 to 30f, 1 to 70f))
            // Only finger 1 remains for the final up, and it must still end the gesture as a
            // click.
            handle(event(MotionEvent.ACTION_UP, 1 to 70f))
        }
        assertEquals(listOf(13 to 13, 13 to 13), clicks)
    }

    @Test
    fun theViewFormAsksTheParentNotToInterceptOncePastTheSlop() {
        var disallowed = false
        val parent = object : FrameLayout(Robolectric.buildActivity(Activity::class.java).get()) {
            // Keeps the last value passed, so disallowed shows whether the trigger has asked the
            // parent to stop intercepting.
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { disallowed = disallow }
        }
        val view = View(parent.context).also { parent.addView(it) }
        trigger.handleTouchEvent(view, event(MotionEvent.ACTION_DOWN, 10f, 10f))
        // A 5 px move along x is still inside the threshold, so no request is made yet.
        trigger.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 15f, 10f))
        assertFalse(disallowed)
        trigger.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 30f, 10f))
        assertTrue(disallowed)
        trigger.handleTouchEvent(view, event(MotionEvent.ACTION_UP, 30f, 10f))
        assertEquals(listOf(13 to 13), clicks)
    }

    @Test
    fun theOutsideTouchListenerReportsAGestureThatMovesOverTheAnchor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(anchor, FrameLayout.LayoutParams(100, 100).apply { leftMargin = 50; topMargin = 80 })
        })
        // Outside touches are enabled before the listener is installed on the anchor.
        trigger.setOutsideTouchEnabled(true).setupOutsideTouchListener(anchor)
        // Running pending main-looper work lays out the content, so getLocationOnScreen returns
        // the anchor's real position.
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val root = activity.window.decorView
        // A gesture that stays at (5, 5) never crosses the anchor and reports nothing.
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5f, 5f))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5f, 5f))
        assertEquals(emptyList<Pair<Int, Int>>(), clicks)
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5f, 5f))
        // The move lands on the anchor's centre, 50 px in from its on-screen corner. That turns
        // the gesture into one click.
        root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at[0] + 50f, at[1] + 50f))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 50f, at[1] + 50f))
        assertEquals(listOf(12 to 13), clicks)
    }
}
