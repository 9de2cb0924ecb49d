/*
 * Manages a video screen's action bar through the HTC widget library: a centered two-line title, a
 * back-up arrow, and right-side TV output, indicator, close and caller-supplied views. The
 * constructor only records the context and bar and hides the bar. The library wrappers are built
 * in prepared(), which also replays the calls queued before it. Most public methods either act
 * directly once isPrepared is true or queue a Runnable that calls them again, so the queue keeps
 * call order. Clicks go to the single IActionBarListener from setListener. show() queues itself
 * and then calls prepared(), so the first show also prepares the bar.
 */
package com.htc.video.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarExt;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.lib1.cc.widget.ActionBarText;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.util.LinkedList;

/**
 * Wraps the activity's ActionBar. Until prepared() runs, every public setter is queued as a
 * Runnable that calls the same method again. prepared() then runs the queued calls on the main
 * thread in the order they were made.
 */
public class BaseActionBar {

    /**
     * Used to create the item views and to check the TV permission. initExt casts it to Activity,
     * so it must be an Activity by the time prepared() runs.
     */
    protected Context mContext      = null;

    private ActionBarItemView   mBeatsIndicator = null;
    private ActionBarItemView   mTvButton       = null;
    private ActionBarItemView   mCloseBtn = null;

    /**
     * The same bar as mActionBar; it is set in init() and is the one show() and hide() act on.
     */
    private ActionBar           m_ActionBar     = null;
    /**
     * Library wrapper around the window and the bar, built in initExt; it stays null until
     * prepared() runs.
     */
    private ActionBarExt        m_ActionBarExt  = null;
    /**
     * Custom container taken from m_ActionBarExt; the title and every right-side view are added
     * here, so add calls do nothing while it is null.
     */
    private ActionBarContainer  m_AbContainer   = null;
    private ActionBarText       mTitleInfo      = null;

    /**
     * The last state set by show() or hide(); isShowing() reports this value rather than reading
     * the bar.
     */
    private Boolean             mIsShowing      = false;

    /**
     * Receives back-up, TV and close clicks; while it is null those clicks are ignored.
     */
    protected IActionBarListener mListener = null;
    /**
     * Calls made before prepared(), kept in call order and drained by prepared().
     */
    private LinkedList<Runnable>  mRunnableList = new LinkedList<Runnable>();
    /**
     * Bound to the main looper so that queued calls replayed from another thread still run on the
     * UI thread, in queue order.
     */
    private Handler             mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * The bar passed to the constructor, kept so that prepared() can build the wrapper later.
     */
    private ActionBar mActionBar = null;
    
    /**
     * Only stores the arguments and hides the bar; no library views exist until prepared().
     */
    public BaseActionBar(Context context, ActionBar actionbar) {

        mContext = context;
        mActionBar = actionbar;
        init(mContext, mActionBar);
    }
    
    /**
     * true switches the bar to transparent mode and false to full-screen mode. In each case the
     * mode being left is turned off before the other is turned on. Calls made before prepared()
     * are queued.
     */
    public void enableTransparentColor(boolean flag){
        
        final boolean bflag = flag;
        if (isPrepared) {
            if (null != m_ActionBarExt) {
                if(bflag){
                    m_ActionBarExt.setFullScreenEnabled(false);
                    m_ActionBarExt.setTransparentEnabled(true); 
                }else{
                    m_ActionBarExt.setTransparentEnabled(false);
                    m_ActionBarExt.setFullScreenEnabled(true);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    enableTransparentColor(bflag);
                }
            });
        }
    }
    
    // calls made before prepared() are queued and replayed on the UI thread
    private boolean isPrepared = false;
    /**
     * Runs its body once: it builds the wrapper, container and title via initExt, then empties the
     * queue while holding the queue's lock. isPrepared is set before draining so that each
     * replayed call takes its direct branch; otherwise it would queue itself again and the loop
     * would never end.
     */
    public void prepared(){
        if(!isPrepared){
            synchronized(mRunnableList){
                initExt(mContext, mActionBar);
                isPrepared = true;
                if(isPrepared){
                    while(!mRunnableList.isEmpty()){
                        LOG.D("BaseActionBar", "prepared add job");
                        Runnable job = mRunnableList.remove();
                        // Run inline on the UI thread so later calls cannot be overtaken; posted
                        // otherwise, in the order they were queued.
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
     * Keeps the bar and hides it while the wrapper is not yet built, so the bar starts hidden.
     */
    protected void init(Context context, ActionBar actionbar) {

        if(null == m_ActionBarExt){
            m_ActionBar = actionbar;
            hide();
        }
    }

    /**
     * Builds the wrapper from the activity's window, then takes its custom container, turns on the
     * back-up arrow and forwards its click to the listener. Each step checks for null, so a repeat
     * call reuses what already exists. Ends by adding the title view.
     */
    protected void initExt(Context context, ActionBar actionbar){

        if (null == m_ActionBarExt) {
            Activity act = (Activity) context;
            if (null != act) {
                Window win = (act.getWindow());
                m_ActionBarExt = new ActionBarExt(win, actionbar);
            }
        }

        if (null != m_ActionBarExt) {
            if (null == m_AbContainer) {
                m_AbContainer = m_ActionBarExt.getCustomContainer();
                if (null != m_AbContainer) {
                    m_AbContainer.setBackUpEnabled(true);
                    m_AbContainer.setBackUpOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            if (null != mListener) {
                                mListener.onBackUpClick();
                            }
                        }
                    });
                }
            }
        }
        initTitleButton();
    }
    /**
     * Creates the two-line title once and puts it in the container's center with the primary line
     * visible. If the container is null, the view is created but never attached.
     */
    private void initTitleButton() {
        if (null == mTitleInfo){
            mTitleInfo = new ActionBarText(mContext);
            if (null != mTitleInfo && null != m_AbContainer ){      
                mTitleInfo.setPrimaryVisibility(View.VISIBLE);                                           
                m_AbContainer.addCenterView(mTitleInfo);
             }
       }
    }
    
    /**
     * checkCallingOrSelfPermission returns PERMISSION_GRANTED when either the calling process or
     * this app holds the permission; the result decides whether the TV button is enabled.
     */
    private boolean checkTvPermission(){

        boolean tvable = (PackageManager.PERMISSION_GRANTED == 
                mContext.checkCallingOrSelfPermission("com.htc.permission.APP_DEFAULT"));

        return tvable;
    }

    /**
     * Creates the TV button once, routes its clicks to onOutputButtonClick, enables it only when
     * checkTvPermission passes and gives it its default icon. It is reached only from addTVButton
     * after preparation, so setTVButtonRes applies at once.
     */
    private void initTvButton() {

        if (null == mTvButton) {
            mTvButton = new ActionBarItemView(mContext);
            mTvButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    if (null != mListener) {
                        mListener.onOutputButtonClick();
                    }
                }
            });
            mTvButton.setEnabled(checkTvPermission());
            setTVButtonRes(R.drawable.icon_btn_tv_rest_dark);
        }
    }
    
    /**
     * Creates the indicator as a display-only item that takes neither clicks nor focus; it has no
     * icon until setBeatsIndicatorRes is called.
     */
    private void initBeatsButton() {

        if(isPrepared){
            if (null == mBeatsIndicator) {
                mBeatsIndicator = new ActionBarItemView(mContext);
                if (null != mBeatsIndicator) {
                    mBeatsIndicator.setClickable(false);
                    mBeatsIndicator.setFocusable(false);
                    mBeatsIndicator.setFocusableInTouchMode(false);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    initBeatsButton();
                }
            });
        }   
    }
    
    /**
     * Creates the close button once, routes its clicks to onCloseButtonClick and gives it its
     * default icon.
     */
    private void initClosedButton(){
        
        if(isPrepared){
            if (null == mCloseBtn) {
                mCloseBtn = new ActionBarItemView(mContext);
                mCloseBtn.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View arg0){
                        if(null != mListener){
                            mListener.onCloseButtonClick();
                        }
                    }
                });
                setCloseButtonRes(R.drawable.icon_btn_cancel_dark_s);
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run(){
                    initClosedButton();
                }
            });
        }
    }
    /**
     * Set by setTitle(String). Once it is true, setTitle(int) is ignored, including queued int
     * calls that are replayed later.
     */
    private boolean mbHasTitle = false ;

    /**
     * Example: before preparation, setTitle(R.string.x) then setTitle("Clip") queue two calls. The
     * string call sets mbHasTitle at once, so on replay the int call is skipped and only "Clip" is
     * shown.
     */
    public void setTitle(final int title){
        LOG.I("BaseActionBar", "setTitle 1 title " + title);
    	if(!mbHasTitle){
    		if(isPrepared){
    			if(null != mTitleInfo){
                    mTitleInfo.setPrimaryText(title);    
                }
    		}else{
    			mRunnableList.add(new Runnable(){
		            public void run() {
		                setTitle(title);
		            }
		        });
    		}
    	}
    }
    /**
     * Marks the text title immediately, even when the call itself is queued, so resource titles
     * can no longer override it.
     */
    public void setTitle(final String title){
        LOG.I("BaseActionBar", "setTitle 2 title " + title);
        mbHasTitle = true;
        if(isPrepared){
            if(null != mTitleInfo){
                mTitleInfo.setPrimaryText(title);    
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    setTitle(title);
                }
            });
        }
    }
    
    /**
     * Sets the second title line from a resource id; whether that line is visible is controlled
     * separately by enableSecondaryText.
     */
    public void setSecondaryText(final int iSecText){
        LOG.I("BaseActionBar", "setSecondaryText 1 title " + iSecText);
        if(isPrepared){
                if(null != mTitleInfo){
                    LOG.I("BaseActionBar", "setSecondaryText = " + iSecText);
                    mTitleInfo.setSecondaryText(iSecText);  
             }
        } else {
            mRunnableList.add(new Runnable(){
                public void run() {
                    setSecondaryText(iSecText);
                }
            });
        }
   }
    
   public void setSecondaryText(final String sSecText){
       LOG.I("BaseActionBar", "setSecondaryText 2 title " + sSecText);
       if(isPrepared){
               if(null != mTitleInfo){
                   LOG.I("BaseActionBar", "setSecondaryText = " + sSecText);
                   mTitleInfo.setSecondaryText(sSecText);  
            }
       } else {
           mRunnableList.add(new Runnable(){
               public void run() {
                   setSecondaryText(sSecText);
               }
           });
       }
  }
   /**
    * true shows the secondary line; false uses GONE, so the line also gives up its layout space.
    */
   public void enableSecondaryText(final boolean flag){
       if(isPrepared){
           if(null != mTitleInfo){
               if(flag){
                   mTitleInfo.setSecondaryVisibility(View.VISIBLE);
               }else{
                   mTitleInfo.setSecondaryVisibility(View.GONE);
               }
            }
        } else {
            mRunnableList.add(new Runnable(){
                public void run() {
                    enableSecondaryText(flag);
                }
            });
        }
   }
      
   /**
    * A view that already has a parent can't be added to another group, so it is first detached and
    * then put on the container's right side. Null views are ignored.
    */
   public void addView(final View view) {
        
        if(isPrepared){
            if (null != view) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    parent.removeView(view);
                }

                if (null != m_AbContainer) {
                    m_AbContainer.addRightView(view);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    addView(view);
                }
            });
        }
    }
   
   /**
    * Removes a view only if its parent is the container; a view held elsewhere, or not attached,
    * is left alone.
    */
   public void removeView(final View view) {
       
       if(isPrepared){
           ViewParent parent = null;
           if (null != view) {
               parent = view.getParent();
           }

           if (null != parent && parent.equals(m_AbContainer)) {

               m_AbContainer.removeView(view);
           }
       }else{
           mRunnableList.add(new Runnable(){
               public void run() {
                   removeView(view);
               }
           });
       }
       
   }
      
    /**
     * Removing first keeps repeated calls from attaching the button twice. initTvButton builds the
     * button only on the first call, so later calls reattach the same instance.
     */
    public void addTVButton() {

        if(isPrepared){
            removeTVButton();
            initTvButton();
    
            if (null != m_AbContainer && null != mTvButton) {
    
                m_AbContainer.addRightView(mTvButton);
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    addTVButton();
                }
            });
        }
    }

    /**
     * Detaches the TV button from whichever group holds it; it does nothing if the button was
     * never created or is not attached.
     */
    public void removeTVButton() {

        if(isPrepared){
            ViewParent parent = null;
            if (null != mTvButton) {
                parent = mTvButton.getParent();
            }
    
            if (null != parent && parent instanceof ViewGroup) {
    
                ((ViewGroup) parent).removeView(mTvButton);
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    removeTVButton();
                }
            });
        }
    }

    /**
     * A positive id sets the icon and shows the button; zero or a negative id hides it with GONE.
     * It does nothing before the button exists.
     */
    public void setTVButtonRes(final int resId) {

        if(isPrepared){
            if (null != mTvButton) {
                if (resId > 0) {
                    mTvButton.setIcon(resId);
                    mTvButton.setVisibility(View.VISIBLE);
                } else {
                    mTvButton.setVisibility(View.GONE);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    setTVButtonRes(resId);
                }
            });
        }
    }

    /**
     * Follows the same remove, create and attach sequence as addTVButton, applied to the
     * indicator.
     */
    public void addBeatsIndicator() {

        if(isPrepared){
            removeBeatsIndicator();
            initBeatsButton();
    
            if (null != m_AbContainer && null != mBeatsIndicator) {
    
                m_AbContainer.addRightView(mBeatsIndicator);
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    addBeatsIndicator();
                }
            });
        }
    }

    public void removeBeatsIndicator() {

        if(isPrepared){
            ViewParent parent = null;
            if (null != mBeatsIndicator) {
                parent = mBeatsIndicator.getParent();
            }
    
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mBeatsIndicator);
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    removeBeatsIndicator();
                }
            });
        }
    }

    /**
     * A positive id shows the indicator with that icon; zero or a negative id hides it. Nothing
     * happens until addBeatsIndicator has created it.
     */
    public void setBeatsIndicatorRes(final int resId) {
        if(isPrepared){
            if (null != mBeatsIndicator) {
                if (resId > 0) {
                    mBeatsIndicator.setIcon(resId);
                    mBeatsIndicator.setVisibility(View.VISIBLE);
                } else {
                    mBeatsIndicator.setVisibility(View.GONE);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    setBeatsIndicatorRes(resId);
                }
            });
        }
    }
    
    /**
     * Follows the same remove, create and attach sequence as addTVButton, applied to the close
     * button.
     */
    public void addCloseButton(){
        
        if(isPrepared){
            removeCloseButton();
            initClosedButton();
            
            if(null != m_AbContainer && null != mCloseBtn){
                m_AbContainer.addRightView(mCloseBtn);
            }
            
        }else{
            mRunnableList.add(new Runnable(){
               public void run(){
                   addCloseButton();
               }
            });
        }
    }

    public void removeCloseButton(){
        if(isPrepared){
            ViewParent parent = null;
            if(null != mCloseBtn){
                parent = mCloseBtn.getParent();
            }
            if(null != parent && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(mCloseBtn);
            }
        }else{
            mRunnableList.add(new Runnable(){
               public void run(){
                   removeCloseButton();
               }
            });
        }
    }
    
    /**
     * Follows the same positive-or-hide rule; initClosedButton uses it for the default icon.
     */
    private void setCloseButtonRes(final int resId){
        if(isPrepared){
            if(null != mCloseBtn){
                if (resId > 0) {
                    mCloseBtn.setIcon(resId);
                    mCloseBtn.setVisibility(View.VISIBLE);
                } else {
                    mCloseBtn.setVisibility(View.GONE);
                }
            }
        }else{
            mRunnableList.add(new Runnable(){
               public void run(){
                   setCloseButtonRes(resId);
               }
            });
        }
    }
    
    /**
     * Before preparation it queues itself and then calls prepared(), so the queued show runs last
     * in the replay, after calls made earlier. mIsShowing changes only when a bar exists.
     */
    public void show(){

        if(isPrepared){
            LOG.I("BaseActionBar", "show");
            if (null != m_ActionBar) {
                m_ActionBar.show();
                mIsShowing = true;
            }
        }else{
            mRunnableList.add(new Runnable(){
                public void run() {
                    show();
                }
            });
            prepared();
        }
    }
    
    /**
     * Not queued: it acts on the bar at once in any state, which is how the constructor starts the
     * bar hidden.
     */
    public void hide(){
        LOG.I("BaseActionBar", "hide");
        if ( null != m_ActionBar){
            m_ActionBar.hide();
            mIsShowing = false;
        }
    }
    
    public boolean isShowing(){
        return mIsShowing;
    }
    
    /**
     * Replaces any earlier listener. Click handlers read this field at click time, so a listener
     * set after the buttons exist still receives their clicks.
     */
    public void setListener(IActionBarListener l) {
        mListener = l;
    }

}
