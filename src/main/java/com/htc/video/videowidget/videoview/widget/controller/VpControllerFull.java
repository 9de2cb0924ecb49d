/*
 * Drives a full-width video control footer: it finds the buttons and the seek area inside a given
 * root view, sends their clicks to a ControllerListener as numeric events, and arranges them in a
 * one-line or a two-line layout. The constructor runs getView and then initView, which size the
 * footer and buttons from the screen's shorter side and end in updateFooter. Later calls to
 * invokeFunction and setOrientation change visibility or mode, and they rebuild through
 * updateFooter again. show and hide slide the footer by its own height and share mCurrentShowAnim,
 * so a new call first finishes the running animation. The camera button and the optional speed
 * indicator are added to the root view, not to the footer.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcFooter;
import com.htc.lib1.cc.widget.HtcIconButton;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.widget.CameraButton;
import com.htc.video.videowidget.videoview.widget.SeekBarContainer;
import com.htc.video.videowidget.videoview.widget.SlowMotionButton;
import com.htc.video.videowidget.videoview.widget.VideoSpeedIndicator;
import com.htc.video.videowidget.videoview.widget.ViewContainer;

/**
 * Implements IControllerInterface for the full footer. Each public setter is keyed by numeric ids,
 * which are matched in switch statements or if chains.
 */
class VpControllerFull implements IControllerInterface 
{
	private final String TAG = "VpControllerFull";

	private Context mContext = null;
	private ViewGroup mRootView = null; //the root view which this controller need to attach
	private ViewGroup mFooterBar = null;
	private CameraButton mCameraBtn = null;
	private HtcIconButton mPlayBtn = null;
	private HtcIconButton mPreBtn = null;
	private HtcIconButton mNextBtn = null;
	private HtcIconButton mStopBtn = null;
	private SlowMotionButton mSlowMotionrBtn = null;
	private HtcIconButton mVolumeBtn = null;
	/**
	 * Helper built over the footer in getView. updateFooter sets its height, gravity and side
	 * margins, and the seek setters forward their values to it.
	 */
	private SeekbarArea mSeekBarArea = null;
	private View mDivider = null;
	
	/**
	 * Stays null until setButtonIcon with id 801 or 802 first passes a non-zero icon, which
	 * creates it through initVideoSpeedIndicator.
	 */
	private VideoSpeedIndicator mVideoSpeedIndicator = null;  //upper layer object

	/**
	 * Receives every numeric event. It is null until setListener is called, and each click handler
	 * checks for null, so clicks before then are dropped.
	 */
	protected ControllerListener mListener = null;
	/**
	 * Footer height in pixels, as last computed by getFooterHeight. A value of zero leaves the
	 * layout's own height untouched.
	 */
	private int mHeight = 0;
    /**
     * Set by invokeFunction id 2 and read by show, so the camera button follows the footer only
     * when it has been enabled.
     */
    private boolean mCanCameraBtnShow = false;
	/**
	 * Orientation value from setOrientation. The value 2 forces the one-line layout; any other
	 * value allows two lines while the pre button is visible.
	 */
	private int mOrientation = 0;
	
	/**
	 * Seek container view found by id. This is the view that moves between the layouts, while
	 * mSeekBarArea configures its contents.
	 */
	private SeekBarContainer mSeekArea = null;

    /*
	Reference view
	VP Controller Full
		-Seek area
		-Divider
		-Pre
		-Play
		-Next
		-Stop (1 line mode only)
		-Slow Motion
		-Volume 
	 */
	
	private RelativeLayout mBaseGroup=null;
	/**
	 * Holds play, next and pre in two-line mode. It is created on the first two-line build and
	 * then reused, and each rebuild detaches it from the base.
	 */
	private RelativeLayout mControlSet=null;
	/**
	 * Order matters: getView must fill the fields before initView reads them. The root must
	 * contain a view with id vp_controller_full, because getView calls findViewById on that view
	 * directly.
	 */
	public VpControllerFull( Context context, ViewGroup v )
	{
		mContext = context;
		mRootView = v;
		
		getView();
		initView();
	}

	private void getView() 
	{		
		// mBaseGroup and mFooterBar below are looked up with the same id, so both refer to one
		// footer view. The first is used for adding and removing children; the second is used for
		// sizing and animation.
		mBaseGroup = (RelativeLayout)mRootView.findViewById( R.id.vp_controller_full );
		
		mSeekArea = (SeekBarContainer)mRootView.findViewById( R.id.seek_area );
		
		if (mSeekArea != null)
		{
			// This listener reapplies the seek gravity whenever the container lays itself out.
			mSeekArea.setListener(mOnSeekBarContainerListener);
		}
		

		
		mFooterBar = (ViewGroup) mRootView.findViewById( R.id.vp_controller_full );
		
		// Get buttons
		mPlayBtn = (HtcIconButton)mFooterBar.findViewById( R.id.play_btn );
		mPreBtn = (HtcIconButton)mFooterBar.findViewById( R.id.pre_btn );
		mNextBtn = (HtcIconButton)mFooterBar.findViewById( R.id.next_btn );
		mStopBtn = (HtcIconButton)mFooterBar.findViewById( R.id.stop_btn );
		mSlowMotionrBtn = (SlowMotionButton)mFooterBar.findViewById( R.id.slow_motion_btn );
		mVolumeBtn = (HtcIconButton)mFooterBar.findViewById( R.id.volume_btn );
		
		// SeekbarArea is built over the footer itself, not over mSeekArea.
		mSeekBarArea = new SeekbarArea( mContext, mFooterBar );
		
		// The camera button is created in code, not found in the layout; updateCamera attaches it
		// to the root view.
		mCameraBtn = new CameraButton( mContext );
		mDivider = (View) mFooterBar.findViewById( R.id.top_divider );		
	}
	
	/**
	 * Sizes the footer and each button, installs click handlers and icons, then builds the first
	 * layout. Every button gets the same width from calculateButtonWidth, and a width of zero
	 * keeps the widths from the layout.
	 */
	private void initView() 
	{ 
		if ( mFooterBar != null )
		{
		    // getFooterHeight reads the pre button's visibility, so the pre button must already be
		    // found by this point.
		    mHeight = getFooterHeight();
		    if (mHeight != 0)
		    {
		        final ViewGroup.LayoutParams vlp = (ViewGroup.LayoutParams)mFooterBar.getLayoutParams();
	            vlp.height = mHeight;
	            mFooterBar.setLayoutParams(vlp);
		    }
		}
		
		// Example: a shorter screen side of 1080 px gives 158.76, which rounds to 159 and is
		// bumped to the even value 160.
		int buttonWidth = calculateButtonWidth();

		
	    if (mPreBtn != null )
		{
			mPreBtn.setOnClickListener(mOnPreBtnListener);
			mPreBtn.setIconResource(R.drawable.icon_btn_previous_song_dark);
			if (buttonWidth != 0)
            {
                final ViewGroup.LayoutParams lp = mPreBtn.getLayoutParams();
                lp.width = buttonWidth;
                mPreBtn.setLayoutParams(lp);
            }
		}
		
		if (mPlayBtn != null )
		{
			mPlayBtn.setOnClickListener(mOnPlayBtnListener);
		    mPlayBtn.setIconResource(R.drawable.icon_btn_play_dark_s);
		    if (buttonWidth != 0)
	        {
	            final ViewGroup.LayoutParams lp = mPlayBtn.getLayoutParams();
	            lp.width = buttonWidth;
	            mPlayBtn.setLayoutParams(lp);
	        }
		}
		
		if (mNextBtn != null )
		{
			mNextBtn.setOnClickListener(mOnNextBtnListener);
		    mNextBtn.setIconResource(R.drawable.icon_btn_next_song_dark);
		    if (buttonWidth != 0)
            {
                final ViewGroup.LayoutParams lp = mNextBtn.getLayoutParams();
                lp.width = buttonWidth;
                mNextBtn.setLayoutParams(lp);
            }
		}
		
		
		if ( mStopBtn != null )
		{
			mStopBtn.setOnClickListener(mOnStopBtnListener);
			mStopBtn.setIconResource(R.drawable.icon_btn_stop_dark);
			if (buttonWidth != 0)
            {
                final ViewGroup.LayoutParams lp = mStopBtn.getLayoutParams();
                lp.width = buttonWidth;
                mStopBtn.setLayoutParams(lp);
            }
		}
		
		if ( mSlowMotionrBtn != null )
		{
			mSlowMotionrBtn.setIconResource( 2 );
			mSlowMotionrBtn.setOnClickListener(mOnSlowMotionBtnListener);
			if (buttonWidth != 0)
            {
                final ViewGroup.LayoutParams lp = mSlowMotionrBtn.getLayoutParams();
                lp.width = buttonWidth;
                mSlowMotionrBtn.setLayoutParams(lp);
            }
		}
		
		if ( mVolumeBtn != null )
		{
			mVolumeBtn.setIconResource(R.drawable.icon_btn_speaker_on_dark);
			mVolumeBtn.setOnClickListener(mOnVolumeBtnListener);
			if (buttonWidth != 0)
            {
                final ViewGroup.LayoutParams lp = mVolumeBtn.getLayoutParams();
                lp.width = buttonWidth;
                mVolumeBtn.setLayoutParams(lp);
            }
		}
		
		// Seek area
		if ( mSeekBarArea != null )
		{
			// mListener is still null during construction, so this passes null; setListener later
			// forwards the real listener.
			mSeekBarArea.setListener( mListener );
		}
	
		// Starts hidden. It appears only after invokeFunction id 2 enables it and the footer is
		// shown.
		mCameraBtn.hideWithoutAnimation();
		mCameraBtn.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v) 
            {
                if ( mListener != null )
                {
                    // Posts event 3013 with no data.
                    mListener.onEvent( 3013, null );
                }
            }
		});
	    // Builds the first layout from the visibility each view has at this point.
	    updateFooter();
	}
	
	/**
	 * Reattaches the camera button to the root so that its right margin tracks margin_m plus the
	 * container's right inset. It must be removed first, because addView fails for a view that
	 * already has a parent, and updateFooter calls this on every rebuild.
	 */
	private void updateCamera()
	{
	    if (mRootView != null && mContext != null)
	    {
	        if(mRootView.indexOfChild(mCameraBtn) >= 0)
	        {
	            mRootView.removeView(mCameraBtn);
	        }
	        int margin_r = mContext.getResources().getDimensionPixelSize(R.dimen.margin_m);
	        margin_r += getRightMargin();
	        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.rightMargin = margin_r;
	        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
	        rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	        mCameraBtn.setLayoutParams(rlp);
	        mRootView.addView(mCameraBtn);
	    }
	}
	
	/**
	 * The running show or hide animation. Both methods share it so each can finish the other, and
	 * the end listeners clear it.
	 */
	private Animator mCurrentShowAnim;
	@Override
	public void show() 
	{
		// end() jumps the animation to its final value and fires its end listener. A pending hide
		// therefore sets the footer to GONE here, and the visibility check below then slides the
		// footer back in.
		if(mCurrentShowAnim != null)
        {
		    mCurrentShowAnim.end();
        }
		if ( mFooterBar != null )
		{
			if ( mFooterBar.getVisibility() != View.VISIBLE )
			{
				mFooterBar.setVisibility(View.VISIBLE);
				// Starts one full height below the resting place: a 200 px footer starts at
				// translationY 200 and decelerates to 0 over 250 ms. If the footer has not been
				// laid out yet, its height is 0 and it appears without moving.
				mFooterBar.setTranslationY(0);
				// Get the height of the view to set the translationY property
                final float startingY = mFooterBar.getHeight();
                mFooterBar.setTranslationY(startingY);
                final AnimatorSet anim = new AnimatorSet();
                anim.play(
                        ObjectAnimator.ofFloat(mFooterBar,"translationY", new float[] { 0 })
                        );
                
                anim.setInterpolator(AnimationUtils.loadInterpolator(mContext, R.interpolator.decelerate_cubic));
                anim.setDuration(250);
                anim.addListener(mShowListener);
                mCurrentShowAnim = anim;
                anim.start();
			}
		}
		
        if (LOG.isDebug())
        {
            LOG.D(TAG, "show(), mCanCameraBtnShow = " + mCanCameraBtnShow );
        }
        
        // The camera button shows with the footer only when invokeFunction id 2 has enabled it;
        // otherwise it is hidden at once.
        if (mCameraBtn != null )
        {
            if (mCanCameraBtnShow) 
            {
                mCameraBtn.show();
            } else 
            {
                mCameraBtn.hideWithoutAnimation();
            }
        }

	}

	@Override
	public void hide() 
	{
		if(mCurrentShowAnim != null)
        {
		    mCurrentShowAnim.end();
        }
		if ( mFooterBar != null )
		{
			if ( mFooterBar.getVisibility() == View.VISIBLE )
			{
			    // Visibility stays VISIBLE during the slide; mHideListener sets GONE only when the
			    // animation ends.
			    mFooterBar.setAlpha(1.0f);
                final AnimatorSet anim = new AnimatorSet();
                // Slides down by the footer's own height, for example 200 px, so the footer leaves
                // through the bottom edge.
                float endingY = mFooterBar.getHeight();
                anim.play(
                        ObjectAnimator.ofFloat(mFooterBar,"translationY", new float[] { endingY })
                        );
                anim.setInterpolator(AnimationUtils.loadInterpolator(mContext, R.interpolator.accelerate_cubic));
                anim.setDuration(250);
                anim.addListener(mHideListener);
                mCurrentShowAnim = anim;
                anim.start();
			}
		}
		if (mCameraBtn != null) 
		{
		    // The camera button hides with its own animation, whether or not the footer was
		    // visible.
		    mCameraBtn.hide();
		}
	}

	/**
	 * Hides at once with no animation. Unlike hide, it posts no 3011 event and does not touch the
	 * translation.
	 */
	@Override
	public void simpleHide() 
	{
		if ( mFooterBar != null )
		{
			if ( mFooterBar.getVisibility() != View.GONE )
			{
				mFooterBar.setVisibility(View.GONE);
			}
		}
		
		if (mCameraBtn != null ) 
        {
            mCameraBtn.hideWithoutAnimation();
        }
	}

	/**
	 * Also reports true while a hide slide is running, because GONE is set only when that
	 * animation ends.
	 */
	@Override
	public boolean isShowing() 
	{
		return (mFooterBar != null) && ( mFooterBar.getVisibility() == View.VISIBLE ); 
	}

	@Override
	public void setGrayOut(int grayOutID, boolean isEnable ) 
	{
		// Each id enables or disables one control: 601 the play button, 603 the seek area, 606
		// volume, 607 next and 608 pre. Ids with no case do nothing.
		switch ( grayOutID ) {
	    case 601:
	        if ( mPlayBtn != null)
	        {
	            mPlayBtn.setEnabled( isEnable );
	        }
	        break;
	    case 603: 
	        if ( mSeekBarArea != null)
	        {
	            mSeekBarArea.setGrayOut( isEnable );
	        }
	        break;
	    case 604:
	    	// 604 applies the same flag through recursive calls. Since 602 matches no case here,
	    	// this group changes the play button and the seek area.
	    	setGrayOut( 601, isEnable );
	    	setGrayOut( 602, isEnable );
	    	setGrayOut( 603, isEnable );
	        break;
	    case 606:
	    	if ( mVolumeBtn != null )
	        {
	    		mVolumeBtn.setEnabled(isEnable);
	        }
	        break;
	    case 607:
	    	if (mNextBtn != null) {
	    		mNextBtn.setEnabled(isEnable);
	    	}
	        break;
	    case 608:
	    	if (mPreBtn != null) {
	    		mPreBtn.setEnabled(isEnable);
	    	}
	        break;
	    default:
	    	break;
		}
	}

	@Override
	public void setListener(ControllerListener listener) 
	{
	    // Stored for the click handlers and also handed to the seek helper, which received null
	    // during construction.
	    mListener = listener;
	    
	    if ( mSeekBarArea != null )
        {
            mSeekBarArea.setListener( listener );
        }
	}

	@Override
	public void dismissPopWindows() 
	{
	}

	@Override
	public void setButtonIcon(int btnID, int resID, Drawable drawable) 
	{
		// 800 sets the play icon, 801 and 802 drive the speed indicator, and 803 sets the
		// slow-motion icon.
		switch ( btnID ) {
	    case 800:
	        if ( mPlayBtn != null ) 
	        {
	            mPlayBtn.setIconResource( resID );
	            mPlayBtn.invalidate();
	        }
	        break;
	    case 801:
	    case 802:
            // Created lazily and only for a real icon. A resID of 0 creates nothing before the
            // indicator exists, and hides it afterwards.
            if ( mVideoSpeedIndicator == null && resID != 0 )
            {
                initVideoSpeedIndicator();
            }
            
            if ( mVideoSpeedIndicator != null )
            {
                if ( resID != 0 )
                {
                    mVideoSpeedIndicator.setImageResource( resID );
                    mVideoSpeedIndicator.show();
                }
                else
                {
                    mVideoSpeedIndicator.hide();
                }
            }
            break;
	    case 803:
	        if ( mSlowMotionrBtn != null )
	        {
	            mSlowMotionrBtn.setIconResource( resID );
	        }
	        break;
	    default:
	        break;
		}
		
	}

	@Override
	public void setSeekBarParam(int seekbarID, int nn) 
	{
	    // 901 sets the maximum, 902 the progress and 903 the secondary progress. Each needs the
	    // seek helper, and other ids are ignored.
	    switch ( seekbarID ) {
        case 901:
            if ( mSeekBarArea != null )
            {
                mSeekBarArea.setMax( nn );
            }
            break;
        case 902:
            if ( mSeekBarArea != null )
            {
                mSeekBarArea.setProgress( nn );
            }            
            break;
        case 903:
            if ( mSeekBarArea != null )
            {
                mSeekBarArea.setSecondaryProgress(nn);
            }
            break;
        default:
            break;
        }
	}

	@Override
	public void invokeFunction(int nFunctionID, boolean isEnable) 
	{
	    // The ids that change button visibility (1001 slow motion, 1004 stop, 1002 volume, 1003
	    // pre and next) rebuild through updateFooter, because both the mode and the chain of
	    // anchors depend on visibility. Id 2 only toggles the camera button.
	    if ( nFunctionID == 1001 )
	    {
	        if (mSlowMotionrBtn != null )
            {
	            mSlowMotionrBtn.setVisibility( ( isEnable ) ? View.VISIBLE : View.GONE );
            }
            updateFooter();
	    }
	    else if( nFunctionID == 1004 )
	    {
	        if (LOG.isDebug())
	        {
                LOG.D( TAG, "[invokeFunction], stop");
	        }
	    	
    		if (mStopBtn != null )
    		{
				mStopBtn.setVisibility( ( isEnable ) ? View.VISIBLE : View.GONE );
    		}
    		updateFooter();
	    }
	    else if ( nFunctionID == 1002 )
	    {
	    	if ( mVolumeBtn != null )
            {
                mVolumeBtn.setVisibility( ( isEnable ) ? View.VISIBLE : View.GONE );
            }
            updateFooter();
	    }
	    else if ( nFunctionID == 2 )
		{
	        // The flag is stored even while the footer is hidden, so the next show applies it.
	        mCanCameraBtnShow = isEnable;
	        if (isEnable) 
	        {
	            if ( mCameraBtn != null ) 
                {
	                // The camera button shows only while the footer is not GONE, so it stays out
	                // of view when the controls are hidden.
	                if (mFooterBar.getVisibility() != View.GONE)
	                {
	                    mCameraBtn.show();
	                }
	                else
	                {
	                    mCameraBtn.hideWithoutAnimation();
	                }
                }
	        } else
	        {
	            if ( mCameraBtn != null ) 
                    mCameraBtn.hideWithoutAnimation();
	        }
		}
	    else if ( nFunctionID == 1003 )
        {
            if ( mPreBtn != null ) 
            {
                // Id 1003 sets pre and next together. Hiding pre also switches updateFooter to
                // one-line mode, because that mode is chosen from the pre button.
                mPreBtn.setVisibility( ( isEnable ) ? View.VISIBLE : View.GONE );
            }

            if ( mNextBtn != null ) 
            {
                mNextBtn.setVisibility( ( isEnable ) ? View.VISIBLE : View.GONE );
            }
            updateFooter();
        } 
	}

    /**
     * Asks a new HtcFooter for its default property 0 and uses that value as the height of one
     * row.
     */
    private int getSingleFooterHeight()
    {
        int h = new HtcFooter(mContext).getFooterDefaultProperty(0);
        return h;
    }
	/**
	 * Returns one row height when the pre button is hidden or the orientation is 2, and two rows
	 * otherwise; a 100 px row gives 200 px in two-line mode. The test matches the mode choice in
	 * updateFooter, so the height and the layout agree.
	 */
	private int getFooterHeight()
	{
	    int h = getSingleFooterHeight();
	    
	    if ( mPreBtn.getVisibility() != View.VISIBLE )
	    {
	        if (LOG.isDebug())
	        {
	            LOG.D(TAG, "getFooterHeight() = " + h);
	        }
	    }
	    else
	    {
	        if (mOrientation == 2)
	        {
	            if (LOG.isDebug())
                {
                    LOG.D(TAG, "getFooterHeight() = " + h);
                }
	        }
	        else
	        {
	            // two line mode needs double height
	            if (LOG.isDebug())
	            {
	                LOG.D(TAG, "getFooterHeight() = " + 2 * h);
	            }
	            h = 2 * h;
	        }
	    }
	    
	    return h;
	}
	
	
	/**
	 * Adds the indicator to the root view, centered in it, not to the footer, so the footer's
	 * slide animations do not move it.
	 */
	private void initVideoSpeedIndicator()
    {
        mVideoSpeedIndicator = new VideoSpeedIndicator( mContext );
        
        if ( mVideoSpeedIndicator != null )
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( 
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT );
            lp.addRule( RelativeLayout.CENTER_IN_PARENT, -1 );
            mVideoSpeedIndicator.setLayoutParams( lp );
            
            mRootView.addView( mVideoSpeedIndicator );
        }
    }


    /**
     * Passes frame capture to the camera button with all arguments unchanged. Nothing happens when
     * the button is absent.
     */
    public void CaptionFrame(IHtcPlayerAPI player, String videoTitle, 
            String videoPath, ControllerHelperEx.ICaptionFrameComplete listener,
            boolean bSaveBitmap) {
    	if(mCameraBtn != null)
    	mCameraBtn.CaptionFrame(player, videoTitle, videoPath, listener, bSaveBitmap);
       
    }

	@Override
	public void setSeekBarParamVisibility(int seekbarID, int visibility) 
	{
		// 901 sets the visibility of the duration text and 902 that of the current-time text.
		// These reuse the ids that setSeekBarParam uses for max and progress.
		switch ( seekbarID ) 
		{
	        case 901:
	            if (mSeekBarArea != null) 
	            {
	                mSeekBarArea.setDurationTextVisibility( visibility );
	            }	            
	            break;
	        case 902:
	            if (mSeekBarArea != null) 
	            {
	                mSeekBarArea.setCurrentTimeTextVisibility( visibility );
	            }              
	            break;
	        default:
	            break;
		}
	}

    /**
     * Rebuilds only when the value actually changes, because updateFooter detaches and re-adds
     * every control. dismissPopWindows runs on every call, including repeats.
     */
    @Override
    public void setOrientation(int orientation)
    {
        //avoid multiple update
        if (mOrientation != orientation)
        {
            mOrientation = orientation;
            updateFooter();
        }
        dismissPopWindows();
    }
    
    /**
     * Right inset reported by the root when it is a ViewContainer, else 0. It is added to margin_m
     * for the rightmost control and for the camera button.
     */
    public int getRightMargin()
    {
        int rtn = 0;
        if (mRootView != null && mRootView instanceof ViewContainer)
        {
            ViewContainer view = (ViewContainer) mRootView;
            rtn = view.getRightMargin();
        }
        return rtn;
    }
    
    /**
     * Bottom inset from a ViewContainer root, else 0. updateFooter applies it as the footer's
     * bottom margin.
     */
    public int getBottomMargin()
    {
        int rtn = 0;
        if (mRootView != null && mRootView instanceof ViewContainer)
        {
            ViewContainer view = (ViewContainer) mRootView;
            rtn = view.getBottomMargin();
        }
        return rtn;
    }
    // rebuild the footer layout in one line or two line mode
    private void updateFooter() 
    {
        // Every movable control is first detached from whichever parent holds it, the base or the
        // control set, because both layouts add the controls again and a view can have only one
        // parent. The control set is detached last, after its own children.
        removeViewInBase(mSeekArea);
        removeViewInBase(mVolumeBtn);
        removeViewInBase(mSlowMotionrBtn);
        removeViewInBase(mStopBtn);
        removeViewInBase(mPreBtn);
        removeViewInBase(mNextBtn);
        removeViewInBase(mPlayBtn);
        removeViewInBase(mControlSet);

        // The height follows the current visibility and orientation before any child is placed.
        mHeight = getFooterHeight();
        if ( mFooterBar != null && mHeight != 0)
        {
            final ViewGroup.LayoutParams vlp = (ViewGroup.LayoutParams)mFooterBar.getLayoutParams();
            vlp.height = mHeight;
            mFooterBar.setLayoutParams(vlp);
        }
        int buttonWidth = calculateButtonWidth();
        // h1 is one row height, m2 the medium margin and m3 the small margin, all in pixels.
        final int h1 = getSingleFooterHeight();
        final int m2 = mContext.getResources().getDimensionPixelSize(R.dimen.margin_m);
        final int m3 = mContext.getResources().getDimensionPixelSize(R.dimen.margin_s);
        
        // These visibility flags are read before placement. They decide the play button's left
        // margin, the seek area's right anchor and the control set's left anchor.
        boolean hasSlowMation = (mSlowMotionrBtn != null && mSlowMotionrBtn.getVisibility() == View.VISIBLE);
        boolean hasPreNext = (mPreBtn != null && mPreBtn.getVisibility() == View.VISIBLE);
        boolean hasVolume = (mVolumeBtn != null && mVolumeBtn.getVisibility() == View.VISIBLE);

        // One-line mode applies when the orientation is 2 or the pre button is absent or not
        // visible. The same test appears in getFooterHeight and in the seek container's onLayout.
        if (mOrientation == 2 
                || mPreBtn == null || mPreBtn.getVisibility() != View.VISIBLE)
        {
            if (LOG.isDebug())
            {
                LOG.D(TAG, "updateFooter() One line mode ");
            }

            // The divider separates the two rows, so one-line mode hides it.
            if (mDivider != null ) 
            {
                mDivider.setVisibility(View.GONE);
            }

            // One-line order from left to right is pre, play, next, stop, slow motion, then the
            // seek area, with volume pinned to the right edge. Each button anchors to the id of
            // the button before it.
            if (mPreBtn != null) 
            {
                View view = mPreBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.width = buttonWidth;
                    vlp.setMargins(m2, 0, 0, 0);
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }
                
            }

            if (mPlayBtn != null) 
            {
                View view = mPlayBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.pre_btn);
                    // When pre and next are hidden, play gets the m2 left margin that pre
                    // otherwise carries.
                    if (!hasPreNext)
                    {
                        vlp.setMargins(m2, 0, 0, 0);
                    }
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.width = buttonWidth;
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }
                
            }

            if (mNextBtn != null) 
            {
                View view = mNextBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.play_btn);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.width = buttonWidth;
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }
                
            }


            if (mStopBtn != null) 
            {
                View view = mStopBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.next_btn);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.width = buttonWidth;
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }
            }

            if (mSlowMotionrBtn != null) 
            {
                View view = mSlowMotionrBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.stop_btn);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.width = buttonWidth;
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }
                
            }

            if (mVolumeBtn != null ) 
            {
                View view = mVolumeBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    vlp.width = buttonWidth;
                    // The rightmost control sits m2 plus the container's right inset away from the
                    // edge.
                    int rightMargin = m2 + getRightMargin();
                    if (LOG.isDebug())
                    {
                        LOG.D(TAG, "updateFooter() rightMargin = " + rightMargin);
                    }
                    vlp.setMargins(0, 0, rightMargin, 0);
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    addViewInBase(view);
                }

            }

            // The seek area fills the space after the slow-motion button. It ends at the volume
            // button when volume is visible, or else at the right edge with the margin volume
            // would have used.
            if (mSeekArea != null)
            {
                View view = mSeekArea;
                mSeekBarArea.setHeight(h1);
                mSeekBarArea.setGravity(Gravity.TOP);
                mSeekBarArea.setMarginLeftAndRight(m2);
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (view != null)
                {
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    if (hasVolume)
                    {
                        vlp.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
                    }
                    else
                    {
                        vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                        int rightMargin = m2 + getRightMargin();
                        if (LOG.isDebug())
                        {
                            LOG.D(TAG, "updateFooter() rightMargin = " + rightMargin);
                        }
                        vlp.setMargins(0, 0, rightMargin, 0);
                    }
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.slow_motion_btn);
                    view.setLayoutParams(vlp);
                    view.setPadding(0, 0, 0, 0);
                    // Transparent in one-line mode; two-line mode gives it a translucent black
                    // background instead.
                    view.setBackgroundColor(0);
                    addViewInBase(view);
                }
                
            }
            
            // Applies the container's bottom inset as the footer's bottom margin; 3 selects the
            // bottom side.
            setMarginToRoot(3, getBottomMargin());

        } else
        {
            if (LOG.isDebug())
            {
                LOG.D(TAG, "updateFooter() Two line mode ");
            }

            if (LOG.isDebug())
            {
                LOG.D(TAG, "updateFooter() Two line mode m2 = " + m2);
            }
            if (LOG.isDebug())
            {
                LOG.D(TAG, "updateFooter() Two line mode m3 = " + m3);
            }
            int screenW = getScreenW();

            if (LOG.isDebug())
            {
                LOG.D(TAG, "updateFooter() Two line mode screenW = " + screenW);
            }

            if (mDivider != null ) 
            {
                // Two-line mode shows the divider between the seek row and the button row.
                mDivider.setVisibility(View.VISIBLE);
            }
            
            // Top row: the seek area spans the full width at one row height, and its inner side
            // margins double to 2 * m2.
            if (mSeekArea != null)
            {
                mSeekBarArea.setHeight(h1);
                mSeekBarArea.setGravity(Gravity.CENTER_VERTICAL);
                mSeekBarArea.setMarginLeftAndRight(m2 * 2);
                View view = mSeekArea;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                vlp.height = h1;
                vlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                vlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                vlp.setMargins(0, 0, 0, 0);
                view.setLayoutParams(vlp);
                view.setPadding(0, 0, 0, 0);
                view.setBackgroundColor(Color.parseColor("#99000000"));
                addViewInBase(view);
            }
            
            // Bottom row: volume sits at the bottom right, one row high and m2 from the edge.
            if (mVolumeBtn != null) 
            {
                View view = mVolumeBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                vlp.height = h1;
                vlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                vlp.width = buttonWidth;
                vlp.setMargins(0, 0, m2, 0);
                view.setLayoutParams(vlp);
                addViewInBase(view);
            }
            
            // Slow motion is placed only when it is visible, at the bottom left.
            if (mSlowMotionrBtn != null && hasSlowMation) 
            {
                View view = mSlowMotionrBtn;
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                vlp.height = h1;
                vlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                vlp.width = buttonWidth;
                vlp.setMargins(m2, 0, 0, 0);
                view.setLayoutParams(vlp);
                addViewInBase(view);
            }
            
            // Created once and reused across rebuilds. It sits in the base only in two-line mode,
            // because every rebuild detaches it first.
            if (mControlSet == null)
            {
                mControlSet = new RelativeLayout(mContext);
            }
                
            if (mControlSet != null)
            {
                // Each button's width goes into horizontal padding split in two: 160 gives 80 and
                // 80, while an odd width such as 161 would give 80 and 81. calculateButtonWidth
                // keeps the width even so the halves match.
                int paddingL = buttonWidth / 2;
                int paddingR = buttonWidth - paddingL;
                if (mPlayBtn != null )
                {
                    View view = mPlayBtn;
                    RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Play is centered in the set, with next to its right and pre to its left, so
                    // play stays in the middle of the set.
                    vlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    vlp.setMargins(0, 0, 0, 0);
                    view.setPadding(paddingL, 0, paddingR, 0);
                    view.setLayoutParams(vlp);
                    mControlSet.addView(view);
                }
                
                if (mNextBtn != null )
                {
                    View view = mNextBtn;
                    RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.addRule(RelativeLayout.ALIGN_LEFT, -1);
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.play_btn);
                    view.setPadding(paddingL, 0, paddingR, 0);
                    view.setLayoutParams(vlp);
                    mControlSet.addView(view);
                }
                
                if (mPreBtn != null )
                {
                    View view = mPreBtn;
                    RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    vlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    vlp.addRule(RelativeLayout.ALIGN_RIGHT, -1);
                    vlp.addRule(RelativeLayout.LEFT_OF, R.id.play_btn);
                    view.setPadding(paddingL, 0, paddingR, 0);
                    view.setLayoutParams(vlp);
                    mControlSet.addView(view);
                }
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                vlp.height = h1;
                // With slow motion visible, the set spans from it to the volume button; otherwise
                // it starts at the parent's left edge plus 2 * m3.
                if (hasSlowMation)
                {
                    vlp.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
                    vlp.addRule(RelativeLayout.RIGHT_OF, R.id.slow_motion_btn);
                    vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    vlp.setMargins(0, 0, 0, 0);
                }
                else
                {
                    vlp.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
                    vlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    vlp.setMargins(m3 * 2, 0, 0, 0);
                }
                mControlSet.setLayoutParams(vlp);
                addViewInBase(mControlSet);
            }
            
            setMarginToRoot(3, getBottomMargin());
        }

        // The camera button is reattached after each rebuild so its margin picks up the current
        // right inset.
        updateCamera();
    }
    /**
     * The width is 14.7% of the screen's shorter side, rounded and bumped to an even number. If no
     * display was found, getScreenW returns -1, which gives -0.147 and rounds to a width of 0.
     */
    private int calculateButtonWidth()
    {
        int screenW = getScreenW();
        double d = (double)screenW * 0.147;
        int result = (int)Math.round(d);
        if (result % 2 != 0)//odd to even
        {
            result++;
        }
        return result;
    }
    
    /**
     * Shared by every instance and cached once a positive value is read; -1 means the width is not
     * known yet.
     */
    private static int sScreenW = -1;
    private int getScreenW()
    {
        if( sScreenW>0 )
        {
            return sScreenW;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if(display!=null)
        {
            Point displaySize = new Point();
            display.getSize( displaySize );
            // Keeps the shorter side, so the cached value does not change when the device rotates.
            sScreenW = Math.min( displaySize.x, displaySize.y );
        }
        return sScreenW;
    }
    
	/**
	 * Reapplies the seek gravity on each layout of the container, using the same one-line test as
	 * updateFooter (TOP for one line, CENTER_VERTICAL for two), then redraws it.
	 */
	private SeekBarContainer.ISeekBarContainerListener mOnSeekBarContainerListener = new SeekBarContainer.ISeekBarContainerListener() 
    {
        @Override
        public void onLayout() 
        {
            if (LOG.isDebug())
            {
                LOG.I(TAG, "onLayout()");
            }
            if (mSeekArea != null)
            {
                if (mOrientation == 2
                        || mPreBtn == null || mPreBtn.getVisibility() != View.VISIBLE)
                {
                    mSeekBarArea.setGravity(Gravity.TOP);
                }
                else
                {
                    mSeekBarArea.setGravity(Gravity.CENTER_VERTICAL);
                }
                mSeekArea.invalidate();
            }
        }
    };
    
	/**
	 * Forwards a pre click as event 3016 with no data. The click is logged even when no listener
	 * is set.
	 */
	private View.OnClickListener mOnPreBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		    LOG.D(TAG, "mOnPreBtnListener onClick = " );
			if (mListener != null)
			{
				mListener.onEvent( 3016, null );
			}
		}
	};
	
	/**
	 * Forwards a next click as event 3015 with no data.
	 */
	private View.OnClickListener mOnNextBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		    LOG.D(TAG, "mOnNextBtnListener onClick = " );
			if ( mListener != null )
			{
				mListener.onEvent( 3015, null );
			}
		}
	};
	
	/**
	 * Forwards a stop click as event 3017 with no data.
	 */
	private View.OnClickListener mOnStopBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		    LOG.D(TAG, "mOnStopBtnListener onClick = " );
			if ( mListener != null )
			{
				mListener.onEvent( 3017, null );
			}
		}
	};
	
	/**
	 * Forwards a play click as event 3001 with no data.
	 */
	private View.OnClickListener mOnPlayBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if ( mListener != null )
			{
				mListener.onEvent( 3001, null );
			}
		}
	};

	
	/**
	 * Forwards a slow-motion click as event 3008 with no data.
	 */
	private View.OnClickListener mOnSlowMotionBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if ( mListener != null )
			{
				mListener.onEvent( 3008, null );
			}
		}
	};
	
	/**
	 * Forwards a volume click as event 3012 with no data.
	 */
	private View.OnClickListener mOnVolumeBtnListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if ( mListener != null )
			{
				mListener.onEvent( 3012, null );
			}
		}
	};
	
	/**
	 * Clears the shared animation reference when a show slide ends, including when end() cuts it
	 * short.
	 */
	final Animator.AnimatorListener mShowListener = new AnimatorListenerAdapter() 
    {
        @Override
        public void onAnimationEnd(Animator animation) 
        {
            mCurrentShowAnim = null;
        }
    };
    /**
     * Completes a hide: it resets the translation to 0 while the footer is GONE so the next show
     * starts from its laid-out position, clears the shared reference, and posts event 3011.
     */
    final Animator.AnimatorListener mHideListener = new AnimatorListenerAdapter() 
    {
        @Override
        public void onAnimationEnd(Animator animation) 
        {
            mFooterBar.setTranslationY(0);
            mFooterBar.setVisibility(View.GONE);
            mCurrentShowAnim = null;
            if(mListener!=null)
            {
                mListener.onEvent(3011, null);
            }
        }
    };
	/**
	 * Forwards to the seek helper; nothing happens when the helper is absent.
	 */
	public void dismissSeekBarPopWindow() 
	{
		if ( mSeekBarArea != null )
		{
			mSeekBarArea.dismissSeekBarPopWindow();
		}
	}
	
    /**
     * Detaches a view from the base or the control set, whichever holds it. A view in neither
     * stays where it is and is only logged.
     */
    private void removeViewInBase(View view) 
    {
        if (view != null)
        {
            if (mBaseGroup != null && mBaseGroup.indexOfChild(view) >= 0)
            {
                mBaseGroup.removeView(view);
            }
            else if (mControlSet != null && mControlSet.indexOfChild(view) >= 0)
            {
                mControlSet.removeView(view);
            }
            else 
            {
                LOG.D(TAG, "removeViewInBase failed");
            }
        }
    }

    /**
     * Appends the view to the base's children. Without a base, the view stays detached and a
     * message is logged.
     */
    private void addViewInBase(View view) 
    {
        if (view != null)
        {
            if (mBaseGroup != null)
            {
                mBaseGroup.addView(view);
            }
            else
            {
                LOG.D(TAG, "addViewInBase failed");
            }
        }
    }
    
    // type_margin: 0 left, 1 top, 2 right, 3 bottom
    private void setMarginToRoot(int type_margin, int vol_margin)
    {
        // Changes the margin only when the base uses RelativeLayout params, and edits the existing
        // params object in place.
        if (mBaseGroup != null && mBaseGroup.getLayoutParams() != null 
                && mBaseGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBaseGroup.getLayoutParams();
            if (rlp != null)
            {
                switch (type_margin) 
                {
                case 0:
                    rlp.leftMargin = vol_margin;
                    break;
                case 1:
                    rlp.topMargin = vol_margin;
                    break;
                case 2:
                    rlp.rightMargin = vol_margin;
                    break;
                case 3:
                    rlp.bottomMargin = vol_margin;
                    break;
                default:
                    break;
                }
            }
        }
    }
}
