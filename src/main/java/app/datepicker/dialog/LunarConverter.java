package app.datepicker.dialog;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Lunar to solar dates, through cn.6tail's lunar calendar.
 */
public class LunarConverter {

    /** {year, month, day} of the solar date; isLeap picks the leap month of that number. */
    public static int[] toSolar(int year, int month, int day, boolean isLeap) {
        Solar solar = Lunar.fromYmd(year, isLeap ? -month : month, day).getSolar();
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }
}
