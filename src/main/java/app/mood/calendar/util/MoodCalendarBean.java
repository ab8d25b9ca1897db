package app.mood.calendar.util;

import java.io.Serializable;

/** One day's almanac: the suitable (宜) and avoid (忌) items, space-separated. */
public class MoodCalendarBean implements Serializable {
    public String suitable;
    public String avoid;
}
