/*
 * Checks ElderDateUtil.inNowDate against ranges built around the current minute. It also checks a
 * range that crosses midnight, a range without colons and null, and none of these three may match.
 */
package com.pelverix.kfc.android.elder.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;

/** The elder home shows a fixed card only inside its "HH:mm-HH:mm" day part (HomeMergerJsonApi). */
public class ElderDateUtilTest {

    private static String hhmm(int minuteOfDay) {
        // Wraps any minute count into 0..1439, even a negative one: -1 becomes 1439, which is
        // printed as 23:59.
        int m = ((minuteOfDay % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    @Test
    public void dayPartCoversNowWithInclusiveStartAndExclusiveEnd() {
        Calendar cal = Calendar.getInstance();
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        if (now == 0 || now >= 1438) {
            return; // the ranges below would wrap past midnight
        }
        // now to now+2 contains now at its start, while now-1 to now must not contain it because
        // the end is exclusive.
        assertTrue(ElderDateUtil.inNowDate(hhmm(now) + "-" + hhmm(now + 2)));
        assertFalse(ElderDateUtil.inNowDate(hhmm(now - 1) + "-" + hhmm(now)));
    }

    @Test
    public void rangePastMidnightAndMalformedInputNeverMatch() {
        assertFalse(ElderDateUtil.inNowDate("23:59-00:00"));
        assertFalse(ElderDateUtil.inNowDate("0930-1100"));
        assertFalse(ElderDateUtil.inNowDate(null));
    }
}
