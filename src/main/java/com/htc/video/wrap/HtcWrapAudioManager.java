/*
 * Reaches platform AudioManager features through reflection, so callers get defaults when a method
 * or field does not exist. Instance methods look methods up by name on AudioManager, cache each
 * one found in mMethodTable, and invoke it on the audio service fetched in the constructor. Any
 * lookup or call failure is logged, and the caller gets 0, false or no effect. Static helpers read
 * public constants either from AudioManager or from a wrapper class that is loaded by name and
 * kept in mClazz.
 */
package com.htc.video.wrap;

import android.content.Context;
import android.media.AudioManager;

import com.htc.video.videowidget.videoview.utilities.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HtcWrapAudioManager {
    private static String TAG = "HtcWrapAudioManager";

    /**
     * Cache entry; isSupport is always true here, since only found methods are added.
     */
    private class MethodItem
    {
        Method method;
        boolean isSupport;
        
        public MethodItem(Method method, boolean isSupport) {
            this.method = method;
            this.isSupport = isSupport;
        }
    }
    
    /**
     * Each constant is -1 when AudioManager lacks that public field or its type is not int.
     */
    public static final int GLOBAL_SOUNDEFFECT_NONE = getFieldInt(AudioManager.class, "GLOBAL_SOUNDEFFECT_NONE");
    public static final int GLOBAL_SOUNDEFFECT_BEATS = getFieldInt(AudioManager.class, "GLOBAL_SOUNDEFFECT_BEATS");
    public static final int GLOBAL_SOUNDEFFECT_SRS = getFieldInt(AudioManager.class, "GLOBAL_SOUNDEFFECT_SRS");
    
    /**
     * Keyed by method name only, so lookups of the same name with different parameter types share
     * one entry.
     */
    HashMap<String, MethodItem> mMethodTable = new HashMap<String, HtcWrapAudioManager.MethodItem>();
    
    /**
     * Stays null when the class cannot be loaded, and the load is retried on each later call.
     */
    private static Class mClazz = null;
    private AudioManager mAudioManager = null;
    private Context mContext = null;
    
    public HtcWrapAudioManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
    
    private static Class getHtcWrapAudioManager()
    {
        if (mClazz != null)
            return mClazz;
        
        try {
            mClazz = Class.forName("com.htc.wrap.android.media.HtcWrapAudioManager");
        } catch (Exception e) {

        }
        return mClazz;
    }
    
    /**
     * Searches only methods declared by AudioManager itself, not inherited ones, and needs exact
     * parameter types; a null paramTypes means no parameters. It returns null and logs when
     * nothing matches.
     */
    private static Method findMethod(Context context, String functionName, Class[] paramTypes) {
        Method method = null;
        try {
            method = AudioManager.class.getDeclaredMethod(functionName, paramTypes);
        }
        catch(Exception e)
        {
            LOG.W(TAG, e);
        }
        return method;
    }
    
    /**
     * Caches only successes, so a missing method is looked up again on every call.
     */
    private Method findMethodAndToList(String functionName, Class[] paramTypes) {
        Method method = findMethod(mContext, functionName, paramTypes);
        
        if (method != null) {
            mMethodTable.put(functionName, new MethodItem(method, true));
        } else {
            method = null;
        }

        return method;
    }
    
    private Method getMethodFromList(String functionName, Class[] paramTypes) {
        Method method = null;
        MethodItem item = (MethodItem)mMethodTable.get(functionName);
        if (item == null) {
          method = findMethodAndToList(functionName, paramTypes);
        } else if ((item != null) && (item.isSupport)) {
          method = item.method;
        }
        return method;
    }

    /**
     * Reads from the wrapper class; if that class did not load, getField on null throws and -1 is
     * returned.
     */
    public static int getFieldInt(String fieldName)
    {
        return getFieldInt(getHtcWrapAudioManager(), fieldName);
    }
    
    /**
     * Reads static public fields with a null receiver; it returns -1 if the class is null, the
     * field is missing, or its type is not int.
     */
    public static int getFieldInt(Class clazz, String fieldName)
    {
        int value = -1;
        try {
            Field f = clazz.getField(fieldName);
            Class<?> t = f.getType();
            if (t == int.class)
                value = f.getInt(null);
        } catch (Exception e) {
            LOG.W(TAG, e);
        }
        LOG.I(TAG, "getField (" + fieldName + ") = " + value);
        return value;
    }

    /**
     * Returns null on any failure or when the field is not a String.
     */
    public static String getFieldString(String fieldName)
    {
        String value = null;
        try {
            Class<?> clazz = getHtcWrapAudioManager();
            Field f = clazz.getField(fieldName);
            Class<?> t = f.getType();
            if (t == String.class)
                value = (String) f.get(null);
        } catch (Exception e) {
            LOG.W(TAG, e);
        }
        LOG.I(TAG, "getField (" + fieldName + ") = " + value);
        return value;
    }    
    
    /**
     * Returns 0 on any failure; getByte also rejects fields that are not byte.
     */
    public static byte getFieldByte(String fieldName)
    {
        byte value = 0;
        try {
            Class<?> clazz = getHtcWrapAudioManager();
            value = clazz.getField(fieldName).getByte(null);
        } catch (Exception e) {
            LOG.W(TAG, e);
        }
        LOG.I(TAG, "getField (" + fieldName + ") = " + value);
        return value;
    }
    
    // [Begin] int getDevicesForStreamEx(int)
    public int getDevicesForStreamEx(int streamType)
    {
        int rtn = 0;
        
        // Looks up and calls the form that takes the stream type. Returns 0 when the
        // method is missing or the call fails.
        Method method = getMethodFromList("getDevicesForStream", new Class[] {int.class});
        if (method == null) {
            LOG.I(TAG, "isBeatsHeadsetBT failed , no method");
        } else {
            try {
                rtn = (Integer) method.invoke(mAudioManager, streamType);
            } catch (Exception e) {
                LOG.W(TAG, e);
            }
            LOG.I(TAG, "getDevicesForStreamEx(" + streamType + ") = " + rtn);
        }   
            
        return rtn;
    }
    // [End] int getDevicesForStreamEx(int)

    
    // [Begin] boolean isBeatsHeadsetBTEx()
    public boolean isBeatsHeadsetBTEx()
    {
        boolean rtn = false;
        
        // With no method found, the invoke below throws on the null reference and the catch leaves
        // rtn false; a null result would also throw on unboxing and be caught.
        Method method = getMethodFromList("isBeatsHeadsetBT", null);
        if (method == null) {
            LOG.I(TAG, "isBeatsHeadsetBT failed , no method");
        }

        try {
            rtn = (Boolean) method.invoke(mAudioManager);
        } catch (Exception e) {
            LOG.W(TAG, e);
        }
            
        LOG.I(TAG, "isBeatsHeadsetBTEx() = " + rtn);
        return rtn;
    }
    // [End] boolean isBeatsHeadsetBTEx()
    
  public int getSoundEffect()
  {
      int rtn = 0;
      
      // The same fallback applies: a missing method or a failed call leaves 0.
      Method method = getMethodFromList("getSoundEffect", null);
      if (method == null) {
          LOG.I(TAG, "getSoundEffect failed , no method");
      }

      try {
          rtn = (Integer) method.invoke(mAudioManager);
      } catch (Exception e) {
          LOG.W(TAG, e);
      }
          
      LOG.I(TAG, "getSoundEffect() = " + rtn);
      return rtn;
  }
    
  // [Begin] public boolean isHeadsetPluggedEx()
  public boolean isHeadsetPluggedEx()
  {
      boolean rtn = false;
      
      // A missing method or a failed call leaves false.
      Method method = getMethodFromList("isHeadsetPlugged", null);
      if (method == null) {
          LOG.I(TAG, "isHeadsetPlugged failed , no method");
      }

      try {
          rtn = (Boolean) method.invoke(mAudioManager);
      } catch (Exception e) {
          LOG.W(TAG, e);
      }
          
      LOG.I(TAG, "isHeadsetPluggedEx() = " + rtn);
      return rtn;
  }
  // [End] public boolean isHeadsetPluggedEx()
    
  // [Begin] void setVolumePanelParameters(Map parameters)
  private static final Class[] TYPE_CLS_MAP = {Map.class};
  /**
   * Needs a method declared with exactly a Map parameter; if none is found, the invoke throws and
   * is only logged, so nothing is set.
   */
  public void setVolumePanelParameters(Map parameters)
  {
      Method method = getMethodFromList("setVolumePanelParameters", TYPE_CLS_MAP);

      if (method == null) {
          LOG.I(TAG, "isHeadsetPlugged failed , no method");
      }
      try {
          method.invoke(mAudioManager, parameters);
      } catch (Exception e) {
          LOG.W(TAG, e);
      }
  }
  // [End] void setVolumePanelParameters(Map parameters)
  
  // [Begin] boolean hasBeatsSpeaker(Context context)
  public static boolean hasBeatsSpeaker(Context context)
  {
      boolean rtn = false;
      
      Method method = findMethod(context, "hasBeatsSpeaker", null);
      if (method == null) {
          LOG.I(TAG, "hasBeatsSpeaker failed , no method");
      }

      try {
          // Invoked with a null receiver, so a value comes back only if the found method is
          // static; otherwise, or if it is missing, false is returned after logging.
          rtn = (Boolean)method.invoke(null);
      } catch (Exception e) {
          LOG.W(TAG, e);
      }
          
      LOG.I(TAG, "hasBeatsSpeaker() = " + rtn);
      return rtn;
  }
  // [End] boolean hasBeatsSpeaker(Context context)

  // [Begin] void setParameters(String keyValuePairs)
  private static final Class[] TYPE_String =  {String.class};
  /**
   * Looked up with exactly one String parameter; a missing method or a failed call is only logged.
   */
  public void setParameters(String keyValuePairs)
  {
      
      Method method = getMethodFromList("setParameters", TYPE_String);
      if (method == null) {
          LOG.I(TAG, "setParameters failed , no method");
      }
      
      try {
          method.invoke(mAudioManager, keyValuePairs);
      } catch (Exception e) {
          LOG.W(TAG, e);
      }
  }
  // [End] void setParameters(String keyValuePairs)
}
