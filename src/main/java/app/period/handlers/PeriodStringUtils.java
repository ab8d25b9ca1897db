/*
 * Static string helpers for the period and ovulation screens that join numbers with text, parse
 * substrings and build date strings.
 */
package app.period.handlers;

import com.raldator.period_major.bean.OvulationInfo;
import com.raldator.period_major.ui.LastPeriodActivity;

public class PeriodStringUtils {

  /**
   * Adds a + separator + b + suffix to list and returns sum + i. Example: 3, "/", 5, "x" adds
   * "3/5x", and with sum 10 and i 2 it returns 12.
   */
  public static int addPairAndSum(int a, String separator, int b, String suffix, java.util.ArrayList<String> list, int sum, int i) {
    String text = a + separator + b + suffix;
    list.add(text);
    return sum + i;
  }

  /**
   * Parses the characters from begin up to but not including end; non-digit text throws
   * NumberFormatException.
   */
  public static int parseIntRange(String text, int begin, int end) {
    return Integer.valueOf(text.substring(begin, end));
  }

  public static String concatValues(int a, String separator, int b, String suffix, int days) {
    return a + separator + b + suffix + days;
  }

  public static String formatOvulationDay(OvulationInfo ovulationInfo, int day, String psDateText) {
    // The day offset is the ovulation length minus day, so a length of 14 with day 3 passes an
    // offset of 11.
    return PeriodUtils.addDays(psDateText, ovulationInfo.getOvulationLength() - day);
  }

  public static StringBuilder startBuilder(String text) {
    return new StringBuilder().append(text);
  }

  public static StringBuilder buildJoined(String psDateText, int day, String s) {
    return new StringBuilder().append(psDateText).append(day).append(s);
  }

  public static void addConcatenated(int a, String separator, int b, String suffix, java.util.ArrayList<String> list) {
    list.add(a + separator + b + suffix);
  }

  /**
   * The builder is changed in place, so the caller's builder still holds the weekday text
   * afterward.
   */
  public static void appendAndCollect(LastPeriodActivity activity, String text, StringBuilder builder, java.util.ArrayList<String> list) {
    builder.append(activity.getWeekday(text));
    list.add(builder.toString());
  }
}
