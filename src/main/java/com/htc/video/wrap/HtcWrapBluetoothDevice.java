/*
 * Classifies a Bluetooth device by its reported name into vendor-group and model codes. In each
 * nested class the upper 16 bits name the group and the low bits the model; low bits of 0 mean the
 * group matched by prefix without a known model. identifyDeviceEx returns 0 for a null device, a
 * null name or an unmatched name.
 */
package com.htc.video.wrap;

import android.bluetooth.BluetoothDevice;

public class HtcWrapBluetoothDevice {
	private static final String BOSE_DRAGONFLY = "Bose SoundDock10";
	private static final String BOSE_SOUNDLINK = "Bose SoundLink";

	/**
	 * Group 0x0001; UNKNOW is given to names matched only by prefix.
	 */
	public static final class Bose
	{
	    public static final int UNKNOW = 0x00010000;
	    
	    public static final int SOUNDDOCK_10  = 0x00010001;
	    public static final int SOUNDLINK     = 0x00010002;
	}
	
    /**
     * Group 0x0002, laid out the same way as the first group.
     */
    public static final class Beats
	{
	    public static final int UNKNOW = 0x00020000;
	    
	    public static final int SOLO   = 0x00020001;
	    public static final int BEATBOX= 0x00020002;
	    public static final int PILL   = 0x00020003;
	}
	
	private static final String[] BOSE_PRODUCTS =
	{
	    BOSE_DRAGONFLY,
	    BOSE_SOUNDLINK,
	};
	
	
	private static final String BEATS_SOLO      = "Beats Wireless";
	private static final String BEATS_PILL      = "BeatsPill";
	private static final String BEATS_BEATBOX   = "Beatbox Portable";
	
	private static final String[] BEATS_HEADSETS =
	{
	    BEATS_SOLO,
	};

	private static final String[] BEATS_SPEAKERS =
	{
	    BEATS_BEATBOX,
	};
	
	public static int identifyDeviceEx(BluetoothDevice device)
	{
	    int deviceId = 0;
	    
	    if (null == device)
	        return deviceId;

	    if (null == device.getName())
	        return deviceId;
	    
	    // compare product name
	    String deviceName = device.getName();
	    // Exact names are tested before each group's prefix checks, so a full model name that also
	    // starts with the prefix gets its model code rather than UNKNOW. Prefix checks are
	    // case-sensitive and cover only the capitalized and all-caps spellings, so other casings
	    // return 0.
	    if      (deviceName.equals(BOSE_DRAGONFLY))
	    {
	        deviceId = Bose.SOUNDDOCK_10;
	    } 
	    else if (deviceName.equals(BOSE_SOUNDLINK)) 
	    {
	        deviceId = Bose.SOUNDLINK;
	    } 
	    else if (deviceName.startsWith("Bose")) 
	    {
            deviceId = Bose.UNKNOW;
        }
	    else if (deviceName.startsWith("BOSE")) 
	    {
            deviceId = Bose.UNKNOW;
        }
	    else if (deviceName.equals(BEATS_SOLO))
	    {
	        deviceId = Beats.SOLO;
	    }
	    else if (deviceName.equals(BEATS_BEATBOX))
	    {
	        deviceId = Beats.BEATBOX;
	    }
	    else if (deviceName.equals(BEATS_PILL))
	    {
	        deviceId = Beats.PILL;
	    }
	    else if (deviceName.startsWith("Beats"))
	    {
	        deviceId = Beats.UNKNOW;
	    }
	    else if (deviceName.startsWith("BEATS"))
	    {
	        deviceId = Beats.UNKNOW;
	    }
	    
	    return deviceId;
	}
}
