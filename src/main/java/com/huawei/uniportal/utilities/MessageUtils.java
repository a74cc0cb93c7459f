package com.huawei.uniportal.utilities;

import java.util.Calendar;
import java.util.Date;

/**
 * Convenience class for formatting the time zone part of a date header.
 *
 */
public class MessageUtils {
	/**
	 * Get the current time zone.
	 * 
	 * @param date
	 *            the date
	 * @return the tenth of second of the date, the zone offset in quarter hours
	 *         and its sign
	 */
	public static String getTimeZone(Date date) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Offset in hours including any daylight saving shift in force at the given date, e.g.
			// 19800000 ms gives 5.5.
			float timeZone = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000F / 60F;
			long longTime = date.getTime();
			// tenth of a second of the given date
			long mSec = longTime % 1000 / 100;
			// Whole quarter hours, truncated toward zero: 5.5 h gives 22, -1 h gives -4.
			int timeZoneAsInt = (int) (timeZone * 4F);
			char sign = '+';
			// The sign is carried apart from the digits and written last, after the magnitude.
			if (timeZoneAsInt < 0) {
				sign = '-';
				timeZoneAsInt = -timeZoneAsInt;
			}
			String timeZoneString = null;
			// Pads to two digits. With mSec 7: 4 quarter hours gives "704+", 22 gives "722+".
			if (timeZoneAsInt < 10) {
				timeZoneString = new StringBuffer().append(mSec)
						.append("0").append(timeZoneAsInt).append(sign)
						.toString();
			} else {
				timeZoneString = new StringBuffer().append(mSec)
						.append("").append(timeZoneAsInt).append(sign)
						.toString();
			}
			return timeZoneString;
		} catch (NumberFormatException ex) {

			// Fixed fallback string with the same layout as the normal result.
			return "032+";
		}

	}

}
