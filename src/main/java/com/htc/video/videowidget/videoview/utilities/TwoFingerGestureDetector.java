/*
 * Turns a stream of MotionEvents into one-finger tap and move callbacks and two-finger tap and
 * scroll callbacks. A single state field drives this: ACTION_DOWN moves it out of RESET, and every
 * ACTION_UP or ACTION_CANCEL returns it to RESET. The caller feeds each touch event to
 * onTouchEvent in order. The detector keeps its own copies of the first-finger down event and of
 * the event where the second finger landed, and passes those copies to the listener as the
 * reference points for moves and scrolls. resetState recycles both copies, so they are valid only
 * until the gesture ends.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Small state machine that detects single finger taps and moves,
 * two finger taps and two finger scrolls.
 */
public class TwoFingerGestureDetector
{
    private static final String TAG                 = "TwoFingerGestureDetector";
    /**
     * Gesture states held in mState; the shown code only compares them for equality, so the gaps
     * between the values play no part.
     */
    private static final int RESET                  = 0;
    private static final int ONE_FINGER_DOWN        = 1;
    private static final int TWO_FINGER_DOWN        = 2;
    private static final int TWO_FINGER_TAPPED      = 3;
    private static final int TWO_FINGER_SCROLLING   = 6;
    private static final int TWO_FINGER_SCROLL_FINISHED = 8;

    /**
     * The listener that is used to notify when gestures occur.
     */
    public interface OnTwoFingerGestureListener {
        boolean onTwoFingerTap(MotionEvent event);
        boolean onSingleFingerTap(MotionEvent event);
        void onSingleFingerMoveOver(MotionEvent downEvent, MotionEvent currentEvent);
        boolean onTwoFingerScrollBegin(MotionEvent event);
        boolean onTwoFingerScroll(MotionEvent downEvent, MotionEvent currentEvent);
        boolean onTwoFingerScrollEnd(MotionEvent event);
        boolean onTwoFingerScrollFinished(MotionEvent event);
    }

    /**
     * Starts at -1, which matches no state constant, until the constructor sets RESET.
     */
    private int mState = -1;
    /**
     * Square of the platform's scaled touch slop, set once in init.
     */
    private int mTouchSlopSquare;

    /**
     * Set when a two-finger move first passes the direction test. Only resetState clears it, so it
     * survives fingers lifting and landing again within the same gesture, and it gates
     * onTwoFingerScrollFinished on the final ACTION_UP.
     */
    private boolean bEnteredScroll  = false;
    /**
     * Wall-clock time of the first finger's ACTION_DOWN; the two-finger tap check measures the
     * whole gesture against it.
     */
    private long mTapBeginTime      = -1;

    /**
     * Private copy of the first ACTION_DOWN, passed as the down event to onSingleFingerMoveOver;
     * this detector recycles it in resetState.
     */
    private MotionEvent mOneFingerTouchDown = null;
    /**
     * Copy of the ACTION_POINTER_DOWN that brought the gesture to two fingers; the direction test
     * and every onTwoFingerScroll call measure motion from it.
     */
    private MotionEvent mTwoFingerScrollBeginMotionEvent = null;

    private final OnTwoFingerGestureListener mListener;

    /**
     * Creates a GestureDetector with the supplied listener.
     * @param context the application's context
     * @param listener the listener invoked for all the callbacks, this must
     * not be null.
     *
     * @throws NullPointerException if {@code listener} is null.
     */
    public TwoFingerGestureDetector(Context context, OnTwoFingerGestureListener listener) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "TwoFingerGestureDetector : " + listener);
        }
        mListener = listener;
        mState = RESET;
        init(context);
    }

    /**
     * Validation runs after mListener is assigned, which is why the constructor sets the field
     * before calling init.
     */
    private void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Running stage 1 : capture the type of the touch event
        int mActionCode = event.getActionMasked();

        if (LOG.isDebug()) {
            LOG.D(TAG, "onTouchEvent 1 : " + mActionCode);
        }

        // Running stage 1 : state transforming driven by the state machine
        switch(mActionCode)
        {
            case MotionEvent.ACTION_DOWN: {
                switch(mState) {
                    // A new gesture starts only from RESET; an ACTION_DOWN in any other state
                    // leaves the current gesture untouched.
                    case RESET :{
                        mOneFingerTouchDown = MotionEvent.obtain(event);
                        mTapBeginTime = System.currentTimeMillis();
                        mState = ONE_FINGER_DOWN;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                switch(mState) {
                    case ONE_FINGER_DOWN :
                    case TWO_FINGER_TAPPED :
                    // A second finger may land right after the first, after one of two fingers
                    // lifted from a tap, or after one lifted from a scroll; each time the begin
                    // copy is replaced and the listener hears onTwoFingerScrollBegin again.
                    case TWO_FINGER_SCROLL_FINISHED: {
                        // On ACTION_POINTER_DOWN the count includes the finger just landing, so 2
                        // means exactly two fingers are down now; a third finger changes nothing.
                        if (event.getPointerCount() == 2) {
                            mState = TWO_FINGER_DOWN;

                            if(null != mListener) {
                                // The previous begin copy is recycled before it is replaced, so
                                // re-entering two-finger state does not leave an earlier pooled
                                // copy unreleased.
                                if(null != mTwoFingerScrollBeginMotionEvent) {
                                    mTwoFingerScrollBeginMotionEvent.recycle();
                                    mTwoFingerScrollBeginMotionEvent = null;
                                }

                                mTwoFingerScrollBeginMotionEvent = MotionEvent.obtain(event);
                                mListener.onTwoFingerScrollBegin(mTwoFingerScrollBeginMotionEvent);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                switch(mState) {
                    case TWO_FINGER_DOWN: {
                        // On ACTION_POINTER_UP the count still includes the lifting finger, so 2
                        // means one finger remains. The listener gets onTwoFingerScrollEnd even
                        // though no scroll movement was accepted, pairing the earlier
                        // onTwoFingerScrollBegin.
                        if (event.getPointerCount() == 2) {
                            mState = TWO_FINGER_TAPPED;
                            if(null != mListener) {
                                mListener.onTwoFingerScrollEnd(event);
                            }
                        }
                        break;
                    }
                    case TWO_FINGER_SCROLLING: {
                        mState = TWO_FINGER_SCROLL_FINISHED;
                        if(null != mListener) {
                            mListener.onTwoFingerScrollEnd(event);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch(mState) {
                    case ONE_FINGER_DOWN:
                        // Moves reach the listener only while exactly one finger is down; the
                        // stored down copy gives it the start point.
                        if (event.getPointerCount() == 1) {
                            mListener.onSingleFingerMoveOver(mOneFingerTouchDown, event);
                        }
                        break;
                    case TWO_FINGER_DOWN:
                        // enter Two Finger Fling operation if it is
                        if ((event.getPointerCount() == 2) && isStartTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, event)) {
                            mState = TWO_FINGER_SCROLLING;

                            if(null != mListener) {
                                mListener.onTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, event);
                            }

                            bEnteredScroll = true;
                        }
                        break;

                    case TWO_FINGER_SCROLLING:
                        if(null != mListener) {
                            mListener.onTwoFingerScroll(mTwoFingerScrollBeginMotionEvent, event);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                switch(mState) {
                    case ONE_FINGER_DOWN: {
                        // Lifting a finger that never saw a second one counts as a tap, however
                        // far or long it moved.
                        mListener.onSingleFingerTap(event);
                        break;
                    }
                    case TWO_FINGER_TAPPED: {
                        // The 200 ms limit runs from the first finger's ACTION_DOWN, not from the
                        // second finger's landing. Example: down at 1000 ms and last finger up at
                        // 1150 ms gives 150 < 200 and fires onTwoFingerTap; up at 1250 ms fires
                        // nothing.
                        if (mListener != null &&
                                (System.currentTimeMillis() - mTapBeginTime < 200L)) {
                            mListener.onTwoFingerTap(event);
                        }
                        break;
                    }
                    case TWO_FINGER_SCROLL_FINISHED: {
                        if(bEnteredScroll) {
                            mListener.onTwoFingerScrollFinished(event);
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
                // Every final ACTION_UP ends the gesture whatever the state, recycling the stored
                // copies only after the listener has used them.
                resetState();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                resetState();
                break;
            }

            default: {
                break;
            }
        }

        // Returns true for every event, whether or not a callback fired.
        return true;
    }



    /**
     * Both fingers count as scrolling when their movements since the begin
     * event point in nearly the same direction (less than PI/8 apart).
     *
     * @param firstEv Event 1
     * @param secondEv Event 2
     * @return Whether it is two finger scrolling
     */
    private boolean isStartTwoFingerScroll(final MotionEvent firstEv,
                                           final MotionEvent secondEv) {

        // For each finger, builds the vector from its position in the begin event to its position
        // in the current event, using pointer indexes 0 and 1 in both events.
        float x1 = firstEv.getX(0);
        float y1 = firstEv.getY(0);
        float aX  = secondEv.getX(0) - x1;
        float aY  = secondEv.getY(0) - y1;
        float pA  = FloatMath.sqrt(aX*aX  + aY*aY);

        float x2 = firstEv.getX(1);
        float y2 = firstEv.getY(1);
        float bX  = secondEv.getX(1) - x2;
        float bY  = secondEv.getY(1) - y2;
        float pB  = FloatMath.sqrt(bX*bX  + bY*bY);


        // The cosine of the angle is the dot product over the product of the lengths. Example:
        // moves of (10,0) and (10,2) give dot 100, lengths 10 and about 10.2, cosine about 0.981
        // and angle about 0.197 rad, which is under PI/8 (about 0.393), so scrolling starts. Moves
        // of (10,0) and (-10,0) give PI and do not. If a finger has not moved, 0/0 gives NaN and
        // the comparison is false.
        float pD =  aX*bX + aY*bY;
        double angle = Math.acos(pD/(pA*pB));

        return (angle < (Math.PI/8)) ? true : false;
    }

    /**
     * Returns to RESET and recycles the one finger down and scroll begin copies. Listeners must not
     * keep those events past this call.
     */
    public void resetState() {
        // Clears the scroll flag and both stored copies, so the next ACTION_DOWN, which is
        // accepted only in RESET, starts a fresh gesture.
        bEnteredScroll = false;

        if(null != mOneFingerTouchDown) {
            mOneFingerTouchDown.recycle();
            mOneFingerTouchDown = null;
        }

        mState = RESET;

        if(null != mTwoFingerScrollBeginMotionEvent) {
            mTwoFingerScrollBeginMotionEvent.recycle();
            mTwoFingerScrollBeginMotionEvent = null;
        }
    }
}
