/*
 * Builds a playlist of the videos in the external MediaStore that share a bucket with a given
 * video, and steps through that list. The constructor first looks up the bucket ID and data path
 * of the given Uri. It then queries every video with that bucket ID, sorts them case-insensitively
 * by the last segment of their path, and records where the starting video sits. nextIndex and
 * preIndex move that position with wrap-around, and getContentUri turns a position into a content
 * Uri built from the row ID. The accessors return null or -1 unless both queries succeeded.
 */
package com.htc.video.utilities;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore.Video.Media;

import com.drarevio.mercury.util.DatabaseUtil;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.io.File;
import java.util.LinkedList;

public class MediaPickerHelper {

	/**
	 * Filled and sorted by queryList; it is non-null whenever mbReady is true.
	 */
	private LinkedList<ListItem> mPlayLists = null;
	/**
	 * Data path of the starting video, set by queryBucketId and matched case-insensitively to find
	 * mIndex.
	 */
	private String mPath = null; 
	/**
	 * Current playlist position. It stays -1 when the starting path is not found in the list, and
	 * the first nextIndex call then yields 0.
	 */
	private int mIndex = -1;
	/**
	 * Set only when queryList returns true, which lets the index methods rely on mPlayLists.
	 */
	private boolean mbReady = false; 
	
	public MediaPickerHelper(Context context, Uri uri){
        init(context, uri);
	}
	
	/**
	 * @param index position in the play list
	 * @return the content uri of the item, or null if it is not available
	 */
	public Uri getContentUri(int index)
	{
		if (!mbReady)
	        return null;
		
	    if (mPlayLists == null){
	        return null;
	    } 
           
	    // An index outside the list makes get throw; the exception is logged and null is returned.
	    try {
	        return mPlayLists.get(index).getContentUri();
	    }
	    catch (Exception ex)
	    {
	        LOG.W("MediaPickerHelper", ex);
	    }
	        
	    return null;
	}
	
	/**
	 * Advances with wrap-around. With three items, index 2 goes to 0, and the initial -1 also goes
	 * to 0.
	 */
	public int nextIndex() {
		if (!mbReady)
            return -1;
		
		if(mPlayLists != null){
			if (mIndex >= mPlayLists.size()-1){
				mIndex = 0;
			}else{
				mIndex++;
			}
		}else
			return -1;
		
		return mIndex;
	}
	
	/**
	 * Steps back with wrap-around. With three items, index 0 or -1 goes to 2. An empty list gives
	 * -1.
	 */
	public int preIndex() {
		if (!mbReady)
            return -1;
		
		if(mIndex <= 0){
			mIndex = mPlayLists.size()-1;
		}else{
			mIndex--;
		}
		
		return mIndex;
	}
	
	// private
	//----------------------------------------------------------------------------
	private void init(Context context, Uri uri)
	{
		LOG.I("MediaPickerHelper", "init()");

		// A null Uri leaves mbReady false, so every accessor reports no data.
		if (uri != null) {
	        String BucketId = queryBucketId(context, uri);

	        if (LOG.isDebug())
	            LOG.I("MediaPickerHelper", "BucketId = " + BucketId);

	        if (queryList(context, BucketId)) {
	            mbReady = true;
	        }
		}
	}

    @TargetApi(16)
	private String queryBucketId(Context context, Uri uri)
	{
		String mBucketId = null;
	    ContentProviderClient cpc = null;
	    Cursor cursor = null;
	    try
	    {
	        String scheme = uri.getScheme();
	        String[] proj = new String[] {Media.DATA, Media.BUCKET_ID};
	        // This default selection matches the data column against the whole Uri string. It is
	        // kept for schemes other than file and content.
	        String selection = Media.DATA + " like ? escape '\\'";
	        String[] selectionArgs = new String[] {uri.toString()};
	        // A file Uri is resolved to its canonical path when the file exists, LIKE-escaped, and
	        // looked up in the external video table instead of through its own Uri.
	        if (scheme != null && scheme.equals("file")) {
	        	String path = uri.getPath();
	        	File f = new File (path);
	        	
	        	if (f.exists())
	        		path = f.getCanonicalPath();
	        	
	        	if (LOG.isDebug())
	        		LOG.I("MediaPickerHelper", "File uri path:" + path);
	        	
	        	selectionArgs = new String[] {DatabaseUtil.escapeLike(path)};
	        	uri = Media.EXTERNAL_CONTENT_URI;
	        } else if (scheme != null && scheme.equals("content")) {
	        	selection = null;
	        	selectionArgs = null;
	        }
	        	
	        ContentResolver resolver = context.getContentResolver();
	        if (resolver == null)
	            return null;
	       
	        // On API 16 and later an unstable client is used, so a crash in the provider reaches
	        // this code as an exception rather than ending this process.
	        if (Build.VERSION.SDK_INT >= 16)
	            cpc = resolver.acquireUnstableContentProviderClient(uri);
	        else 
	            cpc = resolver.acquireContentProviderClient(uri);
	        if (cpc == null)
	            return null;
	
	        cursor = cpc.query(uri, proj, selection, selectionArgs, null);
	        if (cursor != null)
	        {
	            if (LOG.isDebug())
	                LOG.I("MediaPickerHelper", "query ok size=" + cursor.getCount());

	            // On an empty cursor moveToFirst fails and getString throws. The catch below then
	            // leaves the bucket ID null.
	            cursor.moveToFirst();
	            mPath = cursor.getString(0); 
	            mBucketId = cursor.getString(1);
	        }
	        else
	        {
	            LOG.I("MediaPickerHelper", "query failed");
	        }
	    }
	    catch (Exception e)
	    {
	        if (LOG.isDebug())
	            LOG.W("MediaPickerHelper", "query exception " + e);
	    }
	    finally
	    {
	        // Runs on the early returns above as well as after the query.
	        if (cpc != null) cpc.release();
	        if (cursor != null) cursor.close();
	    }
	    return mBucketId;
	}
    
	@TargetApi(16)
    private boolean queryList(Context context, String BucketId){
    	if (BucketId == null)
        	return false;
    	
    	boolean bResult = false;
        ContentProviderClient cpc = null;
        Cursor cursor = null;
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
        	return false;
        
        if (Build.VERSION.SDK_INT >= 16)
            cpc = resolver.acquireUnstableContentProviderClient(uri);
        else 
            cpc = resolver.acquireContentProviderClient(uri);
        
        if (cpc == null)
        	return false;

        String[] proj = new String[] {BaseColumns._ID, Media.DATA, Media.BUCKET_ID};
    	String selection = Media.BUCKET_ID + " like ?";
    	String[] selectionArgs = new String[] {BucketId};
        try
        {
	        cursor = cpc.query(uri, proj, selection, selectionArgs, null);
	
	        if (cursor == null)
	        {
	            LOG.I("MediaPickerHelper", "query failed");
	            return false;
	        }
	        
	        int size = cursor.getCount();
	        if (LOG.isDebug())
	            LOG.I("MediaPickerHelper", "query ok size=" + size);
	        
	        if (size <= 0) {
	        	return false;
	        }
	        
	
	        // Load list
	        mPlayLists = new LinkedList<ListItem>();
	        cursor.moveToFirst();
	        // Walks exactly getCount rows, starting from the first.
	        for (int i=0; i<size; i++)
	        {       
	        	String id = cursor.getString(0);
	            String path = cursor.getString(1);
	           	if(path != null && id != null){
	        		mPlayLists.add(new ListItem(path, id));
	           	}
	            cursor.moveToNext();
	        }

	        // Sort with title
	        quicksort(mPlayLists, 0, mPlayLists.size()-1);

	        // Get current index
	        for (int i=0; i<mPlayLists.size(); i++) {
	        	ListItem item = mPlayLists.get(i);
	        	String path = item.getPath();
	        	String title = item.getPath();

	            // If several paths match, the last one wins. If none matches, mIndex keeps its
	            // earlier value.
	            if (path.equalsIgnoreCase(mPath)) {
	                mIndex = i;
	            }
	            
	            if (LOG.isDebug())
	                LOG.I("MediaPickerHelper", "path (" + i + ") : " + title);
	        }
	        
	        if (LOG.isDebug())
	            LOG.I("MediaPickerHelper", "mIndex " + mIndex);

	        bResult = true;
        }
        catch (Exception e)
        {
        	if (LOG.isDebug())
        		LOG.W("MediaPickerHelper", "query exception " + e);
        } finally {
            if (cpc != null) cpc.release();
            if (cursor != null) cursor.close();
        }
	    return bResult;
    }
    
    /**
     * In-place quicksort by title with a middle pivot: for low 0 and high 4 the pivot is the title
     * at index 2. i and j scan inward past items already on the correct side, swap each
     * out-of-place pair, and then both sides are sorted recursively. An empty list returns at
     * once, which also covers the high of -1 passed for one.
     */
    private void quicksort(LinkedList<ListItem> list, int low, int high){
		int i = low, j = high;
		
		if(list == null || list.isEmpty() || list.size() <= 0)
			return;
		
		String pivot = list.get((high - low)/2 + low).getTitle();
		
		while(i <= j){
			
			while(compareToIgnoreExt(pivot, list.get(i).getTitle()) > 0){
				i++;
			}
			
			while(compareToIgnoreExt(pivot, list.get(j).getTitle()) < 0){
				j--;
			}
			
			if(i <= j){
				exchange(list, i++, j--);
			}
		}
		
		if(low < j){
			quicksort(list, low, j);
		}
		
		if(i < high){
			quicksort(list, i, high);
		}
		
	}
    
    /**
     * Compares whole titles case-insensitively, extension included. A null or empty title on
     * either side counts as equal, so such an item stops both scans in quicksort.
     */
    private int compareToIgnoreExt(String str1, String str2){
		if( (str1 != null && str1.length() >= 1) && 
			(str2 != null && str2.length() >= 1)){
			return str1.compareToIgnoreCase(str2);
		}else{
			return 0;
		}
	}
	
	/**
	 * Swaps the items at i and j using index-based get and set.
	 */
	private void exchange(LinkedList<ListItem> list, int i, int j){
		ListItem temp = list.get(i);
		
		list.set(i, list.get(j));
		list.set(j, temp);
	}
	
	//----------------------------------------------------------------------------
	private class ListItem {
		/**
		 * Last path segment of path, for example a.mp4 for /sdcard/Movies/a.mp4. It stays null if
		 * parsing throws.
		 */
		private String title = null;
		private String path = null;
		/**
		 * MediaStore row ID, which getContentUri appends to the external video content Uri.
		 */
		private String id = null;
		
		ListItem(String _path, String _id) {
			path = _path;
			id = _id;
			try {
				title = Uri.parse(path).getLastPathSegment();
			}
			catch (Exception ex) {
			    LOG.W("MediaPickerHelper", ex);
			}
		}
		
		/**
		 * For id 42 this gives the external video content Uri followed by /42.
		 */
		public Uri getContentUri() {
			Uri contentUri = Media.EXTERNAL_CONTENT_URI;
			Uri uri = Uri.withAppendedPath(contentUri, ""+ id);
			return uri;
		}

		public String getPath() {
			return path;
		}

		public String getTitle() {
			return title;
		}
	}
}
