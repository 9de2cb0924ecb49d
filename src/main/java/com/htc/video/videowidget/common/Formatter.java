package com.htc.video.videowidget.common;

/**
 * Formatter class
 */
public class Formatter {

	/**
	 * Convert millisecond time to 00:00:00 style
	 * @param timeMs millisecond time
	 * @param bDurationMoreThanHour always show the hour part
	 * @return converted text
	 */
	public static String stringForTime(int timeMs, boolean bDurationMoreThanHour) {
		// Truncates to whole seconds. Hours are not padded; minutes and seconds always have two
		// digits. E.g. 3725000 ms gives "1:02:05", and 65000 ms gives "01:05", or "0:01:05" when
		// bDurationMoreThanHour is set.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		StringBuilder ret = new StringBuilder();

		if(bDurationMoreThanHour){

			if (hours > 0) {
				ret.append(hours).append(":");
			} else {
				ret.append("0:");
			}
		}else{

			if (hours > 0) {
				ret.append(hours).append(":");
			}
		}

		if(minutes >= 10){
			ret.append(minutes).append(":");
		}else{
			ret.append("0").append(minutes).append(":");
		}

		if (seconds >= 10) {
			ret.append(seconds);
		} else {
			ret.append("0").append(seconds);
		}


		return ret.toString();
	}


}
