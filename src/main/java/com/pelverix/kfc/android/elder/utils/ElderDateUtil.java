/*
 * Checks whether the current time of day in the device's default time zone falls inside an
 * "HH:mm-HH:mm" window.
 */
package com.pelverix.kfc.android.elder.utils;

import java.util.Calendar;

public class ElderDateUtil {

    public static boolean inNowDate(String dateStr) {
        try {
            String[] dateArr = dateStr.split("-");
            String[] start = dateArr[0].split(":");
            String[] end = dateArr[1].split(":");
            // Both ends become minutes since midnight, so "09:30-17:00" gives 570 and 1020.
            String hour = String.valueOf(Integer.valueOf(start[0])*60+Integer.valueOf(start[1]));
            String hour_end = String.valueOf(Integer.valueOf(end[0])*60+Integer.valueOf(end[1]));

            Calendar cal = Calendar.getInstance();
            String endmiuate = String.valueOf(cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE));
            // The start is inclusive and the end exclusive: 12:00 (720) matches but 17:00 does
            // not. A window whose end is not after its start matches at no time, and malformed
            // text returns false.
            if ((Integer.valueOf(endmiuate)>=Integer.valueOf(hour))&&Integer.valueOf(endmiuate)<Integer.valueOf(hour_end)){
                return true;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return false;
    }

}
