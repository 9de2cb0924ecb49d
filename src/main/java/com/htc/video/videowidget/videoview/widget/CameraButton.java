/*
 * A slide-in camera button that grabs the current video frame, saves it as a JPEG next to the
 * video and reports the outcome. CaptionFrame starts a GrabImageAsyncTask only when none is
 * pending. The task captures the frame off the UI thread, checks free space, picks a unique file
 * name, writes the file and calls the completion listener; onPostExecute then shows a toast and
 * frees the slot. show, hide and hideWithoutAnimation share mCurrentShowAnim and end any running
 * animation before acting, so its end listener settles visibility and translation first.
 */
package com.htc.video.videowidget.videoview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcIconButton;
import com.htc.video.videowidget.videoview.HtcPlayerUtil;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.utilities.UIHelper;
import com.htc.video.videowidget.videoview.widget.controller.ControllerHelperEx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CameraButton extends RelativeLayout  {
	private Context mContext = null;
	private HtcIconButton mCaptureViewButton;
	/**
	 * Pending capture tasks. CaptionFrame adds only when the list is empty and onPostExecute
	 * removes, both under this list's lock, so it holds at most one task.
	 */
	private ArrayList<GrabImageAsyncTask> mImageTaskList = new ArrayList<GrabImageAsyncTask>();
	/**
	 * The running show or hide animation, or null. The end listeners reset it to null, and each
	 * entry point ends it before starting anything new.
	 */
	private Animator mCurrentShowAnim;
	/**
	 * Stored on the button rather than the task, so whichever listener was set last is the one the
	 * running task calls.
	 */
	private ControllerHelperEx.ICaptionFrameComplete mListener = null;
	private Drawable mDrawableIcon = null;
	private Drawable mDrawableBackground = null;
    /**
     * When false, the task skips writing the JPEG but still hands the target path and bitmap to
     * the listener.
     */
    private boolean mbSaveBitmap = true;
    
    /**
     * A single toast reused for every result, so repeated captures replace its text instead of
     * stacking new toasts.
     */
    private Toast mToast = null;
    
	public CameraButton(Context context) {
		super(context);
		init(context);
	}
		
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init(Context context) {
		mContext = context;
		Drawable BackGdrawable = getBackgroundDrawable(false);
		// setBackground exists only from API 16, so older versions fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
            setBackgroundDrawable(BackGdrawable);
        else
            setBackground(BackGdrawable);
		
		if (null == mCaptureViewButton) {
			mCaptureViewButton = new HtcIconButton(mContext);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mCaptureViewButton.setLayoutParams(rp);
			mCaptureViewButton.setIconDrawable(getIconDrawable(false));
			addView(mCaptureViewButton);
		}
	}
	
	/**
	 * Loads the base drawable once and caches it, then retints that same instance on each call.
	 * When pressed, a LightingColorFilter multiplies by white, which keeps the colours, and adds
	 * the category colour; otherwise the filter is cleared. A null context yields null.
	 */
	private Drawable getBackgroundDrawable(boolean pressed)
	{
		Drawable drawable = null;
		if (null == mContext) {
			drawable = null;
		} else {
			int color = UIHelper.getCategoryColor(mContext);
			if(null == mDrawableBackground) {
				mDrawableBackground = mContext.getResources().getDrawable(R.drawable.camera_btn_base);
			}
			if(null != mDrawableBackground) {
				if(pressed) {
					mDrawableBackground.setColorFilter(new LightingColorFilter(0xFFFFFFFF, color));
				} else {
					mDrawableBackground.clearColorFilter();
				}
				drawable = mDrawableBackground;
			}
		}
		return drawable;
	}
	
	/**
	 * Loads and caches the icon the same way. SRC_IN keeps the icon's alpha shape and replaces its
	 * colour: the category colour when pressed, white otherwise.
	 */
	private Drawable getIconDrawable(boolean pressed)
	{
		Drawable drawable = null;
		if (null == mContext) {
			drawable = null;
		} else {
			int color = UIHelper.getCategoryColor(mContext);
			if(null == mDrawableIcon) {
				mDrawableIcon = mContext.getResources().getDrawable(R.drawable.icon_btn_camera_dark_xl);
			}
			if(null != mDrawableIcon) {
				if(pressed) {
					mDrawableIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				} else {
					mDrawableIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
				}
				drawable = mDrawableIcon;
			}
		}
		return drawable;
	}
	
	/**
     * Show the button by sliding it in from the right
     */
    public void show() {
        // Ending a running hide fires mHideListener, which sets GONE and resets the translation,
        // so the visibility check below sees the settled state.
        if (mCurrentShowAnim != null) {
            mCurrentShowAnim.end();
        }

        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            setTranslationX(0f);
            // The view starts shifted right by its own width and slides back to 0. If no layout
            // has run yet, getWidth is 0 and the button appears without a visible slide.
            final float startingX = getWidth();
            setTranslationX(startingX);
            final AnimatorSet anim = new AnimatorSet();
            anim.play(ObjectAnimator.ofFloat(this, "translationX", 0f));
            anim.setInterpolator(AnimationUtils.loadInterpolator(mContext, R.interpolator.decelerate_cubic));
            anim.setDuration(250L);
            anim.addListener(mShowListener);
            mCurrentShowAnim = anim;
            anim.start();
        }
    }

    /**
     * Hide the button by sliding it out to the right
     */
    public void hide() {
        if (mCurrentShowAnim != null) {
            mCurrentShowAnim.end();
        }

        // Only a visible button animates out, sliding right by its width. mHideListener then sets
        // GONE and resets the translation, so the next show starts from a known offset.
        if (getVisibility() == View.VISIBLE) {
            setAlpha(1f);
            final AnimatorSet anim = new AnimatorSet();
            final float endingX = getWidth();
            anim.play(ObjectAnimator.ofFloat(this, "translationX", endingX));
            anim.setInterpolator(AnimationUtils.loadInterpolator(mContext, R.interpolator.accelerate_cubic));
            anim.setDuration(250L);
            anim.addListener(mHideListener);
            mCurrentShowAnim = anim;
            anim.start();
        }
    }
    
    /**
     * Hide the button immediately
     */
    public void hideWithoutAnimation(){
    	if (mCurrentShowAnim != null) {
			mCurrentShowAnim.end();
		}
    	// Ending the animation first lets its end listener run before visibility is forced to
    	// GONE.
    	setVisibility(View.GONE);
    }

    final Animator.AnimatorListener mShowListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mCurrentShowAnim = null;
        }
    };

    final Animator.AnimatorListener mHideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Resetting the translation leaves the view at rest for the next show, which sets its
            // own starting offset.
            setTranslationX(0);
            setVisibility(View.GONE);
            mCurrentShowAnim = null;
        }
    };
    
    /**
     * Click listeners go to the inner icon button instead of this container, so only taps on the
     * icon trigger them.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
    	if (null != mCaptureViewButton) {
    		mCaptureViewButton.setOnClickListener(l);
    	}
    }
    
    /**
     * Runs one capture. doInBackground grabs and saves the frame on a worker thread and returns
     * whether every step succeeded. onPostExecute shows the result toast on the UI thread and
     * removes the task from mImageTaskList. Its mContext hides the outer field of the same name.
     */
    class GrabImageAsyncTask extends AsyncTask<Integer, Void, Boolean> {
    	private Context mContext = null;
    	private IHtcPlayerAPI mPlayer = null;
    	private String mVideoTitle = null;
    	private String mVideoPath = null;

        /**
         * Null arguments throw here, inside CaptionFrame, before the task is added to the list or
         * executed.
         */
        public GrabImageAsyncTask(Context context, IHtcPlayerAPI player, String videoTitle, String videoPath) {
			super();
			if (null == context) {
				throw new NullPointerException("context is null");
			}
			if (null == player) {
				throw new NullPointerException("player is null");
			}
			if (null == videoTitle) {
				throw new NullPointerException("videoTitle is null");
			}
			if (null == videoPath) {
				throw new NullPointerException("videoPath is null");
			}
			
			mContext = context;
			mPlayer = player;
			mVideoTitle = videoTitle;
			mVideoPath = videoPath;
		}

		@Override
        protected Boolean doInBackground(Integer... params) {
			LOG.D("CameraButton", "GrabImageAsyncTask::doInBackground Start");
			Boolean bResult = false;
            if (null == mPlayer) {
            	LOG.W("CameraButton", "Fails to capture because no player");
                return bResult;
            }
            try {
				// Any exception from capturing the frame or from the listener falls to the outer
				// catch, and the task returns false.
				Bitmap bitmap = mPlayer.captureFrame();
				if (null == bitmap) {
					LOG.W("CameraButton", "Fails to capture bitmap is null");
					return false;
				}
				int currentPos = mPlayer.getCurrentPosition();
				String strDst = null;
				try {
					long lastModifiedTime = 0;
					String folderPath = null;
					String videoPath = mVideoPath;
					// The JPEG goes into the video's own folder, and the video's modification time
					// is later copied onto it. A path with no parent gives a null folder, and
					// isStorageEnough then fails the capture.
					File file = new File(videoPath);
					if (null != file) {
						lastModifiedTime = file.lastModified();
						folderPath = file.getParent();
					}
					if (LOG.isDebug()) {
						LOG.D("CameraButton", "lastModifiedTime = " + lastModifiedTime);
					}
					
					if (!isStorageEnough(folderPath)) {
						LOG.W("CameraButton", "Fails to capture because storge not enough");
				        return bResult;
					}
					
					if (!makeImageFolder(folderPath)) {
						LOG.W("CameraButton", "Fails to create Image folder");
						return false;
					}
					
					String tmpFileName = getNewImageFileName(folderPath, mVideoTitle, currentPos);
					if (null == tmpFileName) {
						LOG.W("CameraButton", "Fails to create Image Name");
						return bResult;
					}

					// Example: folder /sdcard/Movies, title clip.mp4 and position 83500 give
					// /sdcard/Movies/clip_0000083500.jpg.
					strDst = folderPath + "/" + tmpFileName + ".jpg";
					if (mbSaveBitmap && !saveImageFile(bitmap, strDst, lastModifiedTime)) {
						LOG.W("CameraButton", "Fails to save Image file");
						return bResult;
					}
				} catch (Exception e) {
					if (LOG.isDebug()) {
						LOG.E("CameraButton", "Fails to convert the bitmap to a JPEG file for  " + e);
					}
					return bResult;
				}
	        	// The listener runs on the worker thread. It receives strDst even when
	        	// mbSaveBitmap is false and no file was written.
	        	if (null != mListener) {
	        		mListener.onCaptionFrameComplete(strDst, bitmap);
	        	}
	        	bResult = true;
			} catch (Exception e) {
				if (LOG.isDebug()) {
					LOG.E("CameraButton", "Fails to capture frame: " + e);
				}
			}
			LOG.D("CameraButton", "GrabImageAsyncTask::doInBackground End");
			return bResult;
        }
        
        /**
         * Free space is block size times available blocks and must exceed 1 MiB (1048576 bytes).
         * With 4096-byte blocks, that means more than 256 available blocks. A null path or any
         * StatFs exception counts as not enough.
         */
        private boolean isStorageEnough(String folderPath) {
        	String tmpFolderPath = folderPath;
        	if (null == tmpFolderPath) {
        		return false;
        	}
        	
        	boolean bRet = false;
        	StatFs statFs = null;
			try {
				statFs = new StatFs(tmpFolderPath);
				if (statFs == null) {
					return false;
				}
				long lBlockSize = statFs.getBlockSize();
				long lAvailableBlocks = statFs.getAvailableBlocks();
				long lFreeSpace = lBlockSize * lAvailableBlocks;
				LOG.D("CameraButton", "Current BlockSize: "+lBlockSize);
				LOG.D("CameraButton", "Current AvailableBlocks: "+lAvailableBlocks);
				if (lFreeSpace > 1*1024*1024) 
				{
					bRet = true;
				} else {
					LOG.W("CameraButton", "Free space not enough: "+lFreeSpace);
				}
			} catch (Exception e) {
				LOG.W("CameraButton", e);
			}
			return bRet;
        }
        
        /**
         * Creates the folder and any missing parents if the folder is absent; an existing folder
         * counts as success. Only an exception makes the result false.
         */
        private boolean makeImageFolder(String originPath) {
            boolean bRet = false;
            String dirPath = null;
            File createFolder = null;
            try {
                dirPath = originPath;
                createFolder = new File(dirPath);
                if (!createFolder.exists()) {
                    createFolder.mkdirs();
                }
                bRet = true;
            } catch (Exception e) {
            	LOG.W("CameraButton", e);
            }
            return bRet;
        }
        
        private String getNewImageFileName(String folderPath, String videoTitle, int postion) {
        	String tmpFileName = null;
        	if (null == folderPath) {
	        	return tmpFileName;
	        }
        	if (null == videoTitle) {
        		return tmpFileName;
        	}
        	
        	// The position is zero-padded to ten digits, so 83500 becomes 0000083500 and names for
        	// non-negative positions sort in position order.
        	String strPosition = "%010d";
        	String strTime = String.format(strPosition, postion);
	        String fileName = videoTitle;
			// Splitting on literal dots keeps only the text before the first dot, so my.clip.mp4
			// becomes my. A title made only of dots gives an empty array, and the index throws;
			// doInBackground's catch turns that into false.
			String[] tmpStrings = fileName.split("[.]");
			fileName = tmpStrings[0] + "_" + strTime;
			
			tmpFileName = fileName;
			if (LOG.isDebug()) {
				LOG.D("CameraButton", "fileName = " + fileName);
			}
			if (null == fileName) {
				return tmpFileName;
			}
			
			int nRepeat = 0;
			// append an increasing suffix until the name is free
			while(true) {
				File file = null;
				try {
					file = new File(folderPath + "/" + tmpFileName + ".jpg");
				} catch (Exception e1) {
					LOG.W("CameraButton", e1);
				}
				
				if (null == file) {
					break;
				} else {
					boolean isExists = file.exists();
					if (!isExists) {
						break;
					} else {
						tmpFileName = fileName + "_";
	                    ++nRepeat;
	                    tmpFileName += Integer.toString(nRepeat);
					}
				}
			}
			
			return tmpFileName;
        }
        
        /**
         * Compresses the bitmap to JPEG at quality 75 in memory, then writes all the bytes to the
         * file in one call. If opening, compressing or writing fails, the stream is closed and
         * false is returned. On success, the video's modification time is set on the new file.
         */
        private boolean saveImageFile(Bitmap myBitmap, String strDst, long originFileTime) 
        {
        	boolean bRet = false;
        	if (null == myBitmap) {
        		return bRet;
        	}
        	if (null == strDst) {
        		return bRet;
        	}
        	OutputStream fOut = null;
        	ByteArrayOutputStream baos = null;
        	try {
				fOut = new FileOutputStream(strDst);
			} catch (Exception e) {
				LOG.W("CameraButton", e);
	        	return bRet;
			}
        	try {
				// The 4 KiB buffer is only a starting size; the stream grows as the JPEG data is
				// written.
				baos = new ByteArrayOutputStream(4*1024);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				if (null != fOut) {
    				byte[] bytes = baos.toByteArray();
    				fOut.write(bytes);
    				fOut.close();
				}
        	} catch (Exception e) {
				LOG.W("CameraButton", e);
				try {
					fOut.close();
				} catch (Exception e2) {
					LOG.W("CameraButton", e2);
				}
				return bRet;
			}
        	try {
				if (null != baos) {
					baos.close();
				}
			} catch (Exception e) {
				LOG.W("CameraButton", e);
				return bRet;
			}
        	
    		File file = new File(strDst);
    		if (null != file) {
    			file.setLastModified(originFileTime);
    		}
    		if (LOG.isDebug()) {
				LOG.D("CameraButton", "strDst = " + strDst);
			}
        	bRet = true;
        	return bRet;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        	LOG.D("CameraButton", "GrabImageAsyncTask::onPostExecute Start");
        	// If no resources are available, the method returns here with no toast and without
        	// removing the task from mImageTaskList.
        	Resources res = HtcPlayerUtil.getResource(mContext);
        	if (null == res) {
        		LOG.D("CameraButton", "[onClick] res is null");
        		return ;
        	}
            if (true == result.booleanValue()) {
            	sendToast(mContext ,R.string.capture_success);
            } else {
            	sendToast(mContext ,R.string.capture_failure);
            }
            if (null != mImageTaskList) {
            	// Removal takes the same lock as CaptionFrame, so the next CaptionFrame call sees
            	// an empty list and can start a new capture.
            	synchronized (mImageTaskList) {
            		mImageTaskList.remove(this);
				}
            }
            LOG.D("CameraButton", "GrabImageAsyncTask::onPostExecute End");
        }
    }
    
    /**
     * Stores the listener and save flag first, even when the capture is skipped, so a pending task
     * picks up the newest values. A task starts only when the list is empty; otherwise the request
     * is logged and dropped.
     */
    public void CaptionFrame(IHtcPlayerAPI player, String videoTitle, String videoPath, ControllerHelperEx.ICaptionFrameComplete listener, boolean bSaveBitmap){
    	mListener = listener;
        mbSaveBitmap = bSaveBitmap;
        if (null != mImageTaskList) {
        	synchronized (mImageTaskList) {
        		final int size = mImageTaskList.size();
    	        if (size < 1) {
    	        	GrabImageAsyncTask task = new GrabImageAsyncTask(mContext, player, videoTitle, videoPath);
    	        	task.execute(0, 0, 0);
    	        	mImageTaskList.add(task);
    	        } else {
    	        	LOG.D("CameraButton", "CaptionFrame skip size is " + size);
    	        }
    		}
        } else {
        	LOG.D("CameraButton", "CaptionFrame skip, no mImageTaskList");
		}
    }
    
    /**
     * A zero resId or a null context shows nothing. The first call creates the toast, and later
     * calls reuse it with the new text.
     */
    private void sendToast(Context context ,int resId){
        if (0 == resId || null == context) {
            return ;
        }
        if(null == mToast) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.show();
            mToast = toast;
        } else {
            mToast.setText(resId);
            mToast.show();
        }
    }

}
