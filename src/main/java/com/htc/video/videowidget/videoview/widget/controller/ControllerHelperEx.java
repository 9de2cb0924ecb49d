/*
 * Wraps a full and a mini playback controller plus a more-menu button behind one object, showing
 * the controller that matches the controller type and quietly hiding the other. The controller
 * views come from a view stub that prepared() inflates lazily, and show() triggers it. Until
 * inflation succeeds, nearly every public call wraps itself in a Runnable that re-invokes it,
 * queues that Runnable, and has it replayed in order once the views exist. The listener,
 * orientation and type are stored on the helper so that replays and type switches act on both
 * controllers consistently.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.widget.MoreButton;

import java.util.LinkedList;

public class ControllerHelperEx {
    /**
     * Callback for a captured video frame, handed on to the full controller by CaptionFrame
     * together with the video path.
     */
    public interface ICaptionFrameComplete{
        public void onCaptionFrameComplete(String videoPath, Bitmap bmp);
    }
    /**
     * Both stay null until initView inflates the stub, and mMini can still be null afterwards if
     * the mini view group is absent, so every use is null-checked.
     */
    private IControllerInterface mFull = null;
    private IControllerInterface mMini = null;
    private ControllerListener mListener = null;
    private Context mContext = null;
    /**
     * Last value given to setOrientation; it is stored even while the call itself is being queued.
     */
    private int mOrientation = 0;

    /**
     * Only records the arguments and creates the more button; nothing is inflated here, so the
     * helper starts unprepared and queues calls until prepared() or show() runs.
     */
    public ControllerHelperEx(Context context, View rootView, int controllerType) {
        getView(context, rootView, controllerType, false);
    }

    /**
     * Set to true only in initView after the stub inflates; every choice below between acting now
     * and queueing depends on it.
     */
    private boolean mIsPrepared = false;
    /**
     * Bound to the main looper so that jobs replayed from a background thread still touch views on
     * the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    // Calls made before the controller views are inflated; posted to the UI thread once prepared.
    private LinkedList<Runnable> mRunnableList = new LinkedList<Runnable>();
    /**
     * Inflates the controllers at most once, then runs all queued calls on the main thread (posted
     * from another thread) in FIFO order. Each job calls its method again, which now runs directly
     * because mIsPrepared is true.
     */
    public void prepared() {
        if (!mIsPrepared) {
            synchronized (mRunnableList) {
                // mFull also marks whether inflation has happened: if the stub was missing last
                // time, mFull stays null and the next call tries again.
                if (null == mFull) {
                    initView(mRootView);
                }
                // Checked again because initView may not find the stub; in that case the queue is
                // kept intact for a later attempt.
                if (mIsPrepared) {
                    while (!mRunnableList.isEmpty()) {
                        LOG.D("ControllerHelper", "prepared add job");
                        Runnable job = mRunnableList.remove();
                        // On the main thread jobs run inline while the lock is held, so a replayed
                        // show() sees mIsPrepared true and acts instead of queueing itself again.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            job.run();
                        } else {
                            mUIHandler.post(job);
                        }
                    }
                }
            }
         }
    }
    
    /**
     * Resets mIsPrepared so the helper always starts in queueing mode; the more button is created
     * only if none exists yet.
     */
    private void getView(Context context, View rootview, int controllerType, boolean isSupportNavBar) {
        mContext = context;
        mRootView = rootview;
        mControllerType = controllerType;
        mIsPrepared = false;
        if(mMoreBtn == null) {
            mMoreBtn = new MoreButton(mContext);
        }
    }

    /**
     * Play icon that updateSpeedButtonIcon puts back on button 800 whenever it shows a nonzero
     * speed.
     */
    private int mPlayIconResId = R.drawable.icon_btn_play_dark_s;
    private int mPauseIconResId = 0;
    private Drawable mPlayIconDrawable = null;
    private Drawable mPauseIconDrawable = null;
    /**
     * These fields are declared after the constructor, but Java runs all field initializers before
     * the constructor body, so the values getView assigns are not overwritten.
     */
    private View mRootView = null;
    /**
     * Inflates the full-controller stub, wraps the root view as the full controller, and wraps the
     * mini view group, if one is found, as the mini controller. The helper counts as prepared only
     * when the stub existed, so a null root or a missing stub leaves it queueing.
     */
    private void initView(View rootView) {
        if(null != rootView) {
            ViewStub stub = (ViewStub) (rootView.findViewById(R.id.viewstub_vp_controller_full));
            if (null != stub) {
                stub.inflate();
                mFull = new VpControllerFull(mContext, (ViewGroup) rootView);
                ViewGroup vgMini = (ViewGroup) rootView.findViewById(R.id.vp_controller_mini);
                if(null != vgMini) {
                    mMini = new VpControllerMini(mContext, vgMini); 
                }
                mIsPrepared = true;
            }
        }
    }

    // 602 = full controller, 601 = mini controller
    private int mControllerType = 602;

    public int getControllerType() {
        return mControllerType;
    }
    /**
     * Shows the controller that matches mControllerType and quietly hides the other; for example,
     * type 601 applies simpleHide to the full controller and shows the mini one. Before inflation
     * it queues itself and calls prepared(), which may inflate and replay at once, yet it still
     * returns false in that case.
     */
    public boolean show() {
        boolean rst = true;
        if (mIsPrepared) { 
            LOG.I("ControllerHelper", "show");
            if (mControllerType == 602) {
                if (null != mMini) {
                    mMini.simpleHide();
                }
                if (null != mFull) {
                    mFull.show();
                }
            } else {
                if (null != mFull) {
                    mFull.simpleHide();
                }
                if (null != mMini) {
                    mMini.show();
                }
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: show()");
                    show();
                }
            });
            // The only method here that triggers inflation; the other methods just queue until
            // show() or an outside call to prepared().
            prepared();
            rst = false;
        }

        return rst;
    }    
    /**
     * Applies hide() to the active controller and simpleHide() to the other, and dismisses the
     * full controller's pop-ups and the more menu in both cases. It returns false when queued and,
     * unlike show(), does not call prepared().
     */
    public boolean hide() {
        boolean rst = true;
        if (mIsPrepared) {
            LOG.I("ControllerHelper", "[hide]");
            if(mMoreBtn != null) {
                mMoreBtn.dismiss();
            }
            if (mControllerType == 602) {
                if(null != mMini) {
                    mMini.simpleHide();
                }
                if(null != mFull) {
                    mFull.dismissPopWindows();
                    mFull.hide();
                }
            } else {
                if (null != mFull) {
                    mFull.dismissPopWindows();
                    mFull.simpleHide();
                }
                if(null != mMini) {
                    mMini.hide();
                }
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: hide()");
                    hide();
                }
            });
            rst = false;
        }

        return rst;
    }

    /**
     * Quietly hides both controllers whatever the type, and also dismisses the more menu and the
     * full controller's pop-ups.
     */
    public boolean simpleHide() {
        boolean rst = true;
        if (mIsPrepared) {
                LOG.I("ControllerHelper", "[simpleHide]");
                if (mMoreBtn != null) {
                    mMoreBtn.dismiss();
                }
                if (null != mMini) {
                    mMini.simpleHide();
                }

                if (null != mFull) {
                    mFull.dismissPopWindows();
                    mFull.simpleHide();
                }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: simpleHide()");
                    simpleHide();
                }
            });
            rst = false;
        }

        return rst;
    }

    /**
     * The orientation is saved before the prepared check and then passed to both controllers. The
     * more menu is dismissed and the inactive controller is hidden, so after the change only the
     * active controller can remain visible.
     */
    public void setOrientation(final int orientation) {
        mOrientation = orientation;
        if (mIsPrepared) {
            if (LOG.isDebug()) {
                LOG.I("ControllerHelper", "[setOrientation mOrientation=" + mOrientation + "]");
            }
            if (null != mFull) {
                mFull.setOrientation(orientation);
            }
            if (null != mMini) {
                mMini.setOrientation(orientation);
            }
            if (null != mMoreBtn) {
                mMoreBtn.dismiss();                
            }
            if (mControllerType == 602) {
                if (null != mMini) {
                    mMini.simpleHide();
                }
            } else {
                if (null != mFull) {
                    mFull.simpleHide();
                }
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setOrientation()");
                    setOrientation(orientation);
                }
            });
        }
    }

    /**
     * Reports only the controller chosen by mControllerType and never queues; before inflation
     * both controllers are null, so it returns false.
     */
    public boolean isShowing() {
        boolean rst = false;
        if (mControllerType == 602) {
            if (null != mFull) {
                rst = mFull.isShowing();
            }
        } else {
            if (null != mMini) {
                rst = mMini.isShowing();
            }
        }
        return rst;
    }

    /**
     * Assigned only in getView, so getMoreButton returns a non-null button from construction
     * onward.
     */
    private MoreButton mMoreBtn = null;
    /**
     * The more-button callbacks read the mListener field at the time they fire, so they always
     * reach the most recently set listener.
     */
    public void setListener(final ControllerListener listener) {
        mListener = listener;
        if (mIsPrepared) {
        if (null != mFull) {
            mFull.setListener(mListener);
        }
        if (null != mMini) {
            mMini.setListener(mListener);
        }

            if (null != mMoreBtn) {
                mMoreBtn.setListener(new MoreButton.IOnMoreListener() {

                    @Override
                    public void onMoreListItemClick(int nID, boolean bToggle) {
                        if (null != mListener) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_int", nID);
                            bundle.putBoolean("key_boolean", bToggle);
                            mListener.onEvent(3007, bundle);
                        }
                    }

                    @Override
                    public void onMoreButtonClick() {
                        if (null != mListener) {
                            // A null literal binds to the more specific onEvent(int, Bundle)
                            // overload at compile time.
                            mListener.onEvent(3009, null);
                        }
                    }

                    @Override
                    public boolean onMoreKeyEvent(KeyEvent event) {
                        if (null != mListener) {
                            // A KeyEvent is not a Bundle, so this calls onEvent(int, Object) and
                            // passes the listener's result back to the more button; without a
                            // listener the result is false.
                            return mListener.onEvent(3014, event);
                        }
                        return false;
                    }

                });
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setListener()");
                    setListener(listener);
                }
            });
        }
    }


    /**
     * Button 800 gets the pause resource while playing and the play resource otherwise, and the
     * matching drawable field is passed along with it.
     */
    public void setPlayButtonIcon(final boolean playing) {
        if ( mIsPrepared) {

        if (null != mFull) {
            if (playing) {
                    mFull.setButtonIcon(800, R.drawable.icon_btn_pause_dark_s, mPauseIconDrawable);
            } else {
                    mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s, mPlayIconDrawable);
            }
        }      
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setPlayButtonIcon()");
                    setPlayButtonIcon(playing);
                }
            });
        }
    }

    /**
     * When bJob is true, speeds -2 to 2 pick the icon index for button 801: -2 gives 4, -1 gives
     * 3, 0 gives 0, 1 gives 1 and 2 gives 2. A nonzero speed also resets button 800 to the play
     * icon, while speed 0 shows the pause icon, and any other speed changes nothing. When bJob is
     * false, button 800 shows play and button 801 shows index 0, whatever the speed.
     */
    public void updateSpeedButtonIcon(final int nCurrentSpeed, final boolean bJob) {
        if (mIsPrepared) {
            if (null != mFull) {
                if (bJob) {
                    switch (nCurrentSpeed) {
                        case -2:
                            mFull.setButtonIcon(800, mPlayIconResId, mPlayIconDrawable);
                            mFull.setButtonIcon(801, 4, null);
                            break;
                        case -1:
                            mFull.setButtonIcon(800, mPlayIconResId, mPlayIconDrawable);
                            mFull.setButtonIcon(801, 3, null);
                            break;
                        case 0:
                            // bJob is true in this branch, so this call selects the pause icon.
                            setPlayButtonIcon(bJob);
                            mFull.setButtonIcon(801, 0, null);
                            break;
                        case 1:
                            mFull.setButtonIcon(800, mPlayIconResId, mPlayIconDrawable);
                            mFull.setButtonIcon(801, 1, null);
                            break;
                        case 2:
                            mFull.setButtonIcon(800, mPlayIconResId, mPlayIconDrawable);
                            mFull.setButtonIcon(801, 2, null);
                            break;
                        default:
                            break;
                    }
                } else {
                    setPlayButtonIcon(bJob);
                    mFull.setButtonIcon(801, 0, null);
                }
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: updateSpeedButtonIcon()");
                    updateSpeedButtonIcon(nCurrentSpeed, bJob);
                }
            });
        }
    }

    /**
     * The listed IDs are dropped when mFull is null, and all other IDs are dropped when mMoreBtn
     * is null.
     */
    public void invokeFunction(final int nFunctionID, final boolean bEnable) {
        if (mIsPrepared) {
            if(LOG.isDebug()){ LOG.D("ControllerHelper","[invokeFunctionEx], nFunctionID = "+nFunctionID+", isEnable = "+bEnable); }
            // These functions are handled by the full controller; all others go to the more menu.
            if (nFunctionID == 1001 || nFunctionID == 2
            		||nFunctionID == 1002 ||nFunctionID == 1003 
            		||nFunctionID == 1004) 
            {        	
                    if (null != mFull) {
                        mFull.invokeFunction(nFunctionID, bEnable);
                    }
            } else if (null != mMoreBtn) {         
                mMoreBtn.invokeFunction(nFunctionID, bEnable);
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: invokeFunctionEx()");
                    invokeFunction(nFunctionID, bEnable);
                }
            });
        }
    }
    
    /**
     * The same parameter id and value go to both controllers, so the mini and full seek bars
     * receive identical updates.
     */
    public void updateSeekBar(final int nSeekBarParamID, final int val) {
        if (mIsPrepared) { 
        if (null != mFull) {
            mFull.setSeekBarParam(nSeekBarParamID, val);
        }
        if (null != mMini) {
            mMini.setSeekBarParam(nSeekBarParamID, val);
        }             
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: updateSeekBar()");
                    updateSeekBar(nSeekBarParamID, val);
                }
            });
        }
    }

    /**
     * On maps to icon index 2 and off maps to index 1, for button 803 on the full controller only.
     */
    public void updateSlowMotionState(final boolean isShowSlowModeOn) {
        if (mIsPrepared) { 
                int nModeIndex = isShowSlowModeOn ? 2
                        : 1;
                if (null != mFull) {
                    mFull.setButtonIcon(803, nModeIndex, null);         
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: updateSlowMotionState()");
                    updateSlowMotionState(isShowSlowModeOn);
                }
            });
        }
    }


    /**
     * Every ID is passed to the full controller, and ID 605 also enables or disables the more
     * button with the same flag.
     */
    public void setControllerGrayOut(final int ID, final boolean bEnable) {
        if (mIsPrepared) {
                if (null != mFull) {
                    mFull.setGrayOut(ID, bEnable);
            }
                if (ID == 605) {
                if (null != mMoreBtn) {
                    mMoreBtn.setEnabled(bEnable);
                }
            }   
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setControllerGrayOut()");
                    setControllerGrayOut(ID, bEnable);
                }
            });  
        }
    }
    
    /**
     * Only 601 and 602 are accepted, and only when they differ from the current type, so repeating
     * a call does nothing. The new type is stored even when a controller is missing, and in that
     * case visibility is not swapped. Switching to the mini controller also closes the full
     * controller's pop-ups and the more menu.
     */
    public void setControllerType(final int controllerType) {
        if(mIsPrepared){ 
         if ((controllerType == 601 
            || controllerType == 602)
            && (mControllerType != controllerType)) {
            mControllerType = controllerType;

            if (null != mMini
                && null != mFull) {
                if (mControllerType == 602) {
                    mMini.simpleHide();
                    mFull.show();
                } else {
                    mFull.simpleHide();
                    mFull.dismissPopWindows();
                    if(mMoreBtn != null) {
                        mMoreBtn.dismiss();
                    }
                    mMini.show();
                }
            }

            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setControllerType()");
                    setControllerType(controllerType);
                }
            });
        }
    }
    /**
     * true maps to View.VISIBLE and false to View.GONE, applied to seek-bar parameter 901 on the
     * full controller.
     */
    public void setDurationTextVisibility(final boolean visibility) {
        if (mIsPrepared) {
                int visibilityValue = (visibility) ? View.VISIBLE : View.GONE;
                if(null != mFull){
                    mFull.setSeekBarParamVisibility(901,
                    visibilityValue);
            }        
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setCurrentTimeTextVisibility()");
                    setDurationTextVisibility(visibility);
                }
            });
        }
    }

    /**
     * This and the next two setters pass a menu item id to the more button, and they queue until
     * inflation even though the button exists from construction.
     */
    public void setMoreMenuItemText(final int ID, final int nStringID) {
        if (mIsPrepared) {
                if (null != mMoreBtn) {
                    mMoreBtn.setListItemText(ID, nStringID);
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setMoreMenuItemString()");
                    setMoreMenuItemText(ID, nStringID);
                }
            });
        }
    }
    
    public void setMoreMenuItemToggleState(final int ID, final boolean state) {
        if (mIsPrepared) {
                if (null != mMoreBtn) {
                    mMoreBtn.setListItemToggleState(ID, state);
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setMoreMenuItemString()");
                    setMoreMenuItemToggleState(ID, state);
                }
            });
        }
    }
    
    public void setMoreMenuItemEnable(final int ID, final boolean enable) {
        if (mIsPrepared) {
                if (null != mMoreBtn) {
                    mMoreBtn.setListItemEnable(ID, enable);
            }
        } else {
            mRunnableList.add(new Runnable() {
                @Override
                public void run() {
                    LOG.D("ControllerHelper", "post delayed: setMoreMenuItemString()");
                    setMoreMenuItemEnable(ID, enable);
                }
            });
        }
    }
    
    public MoreButton getMoreButton(){
        return mMoreBtn;
    }
	/**
	 * Not queued: before inflation mFull is null, so the instanceof check fails, the request is
	 * ignored, and the listener is never called.
	 */
	public void CaptionFrame(IHtcPlayerAPI mVideoItem, String videoTitle, String videoPath, ICaptionFrameComplete listener, boolean bSaveBitmap) {
		if(mFull instanceof VpControllerFull){
			((VpControllerFull)mFull).CaptionFrame(mVideoItem, videoTitle, videoPath, listener, bSaveBitmap);
		}
	}
	/**
	 * Uses the same instanceof guard, so it does nothing until the full controller exists.
	 */
	public void dismissSeekBarPopWindow() {
		if(mFull instanceof VpControllerFull){
			((VpControllerFull)mFull).dismissSeekBarPopWindow();
		}
	}
}
