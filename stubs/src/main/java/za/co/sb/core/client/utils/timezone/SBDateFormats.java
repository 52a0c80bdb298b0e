/*
 * Stand-in for the client framework's date and time styles. Each style names the pattern of its
 * date part and of its time part; NONE leaves that part out.
 *   SHORT   yyyy/MM/dd      HH:mm
 *   MEDIUM  dd MMM yyyy     HH:mm:ss
 *   LONG    dd MMMM yyyy    HH:mm:ss z
 */
package za.co.sb.core.client.utils.timezone;

public enum SBDateFormats {
    SHORT("yyyy/MM/dd", "HH:mm"),
    MEDIUM("dd MMM yyyy", "HH:mm:ss"),
    LONG("dd MMMM yyyy", "HH:mm:ss z"),
    NONE("", "");

    private final String datePattern;
    private final String timePattern;

    SBDateFormats(String datePattern, String timePattern) {
        this.datePattern = datePattern;
        this.timePattern = timePattern;
    }

    String getDatePattern() {
        return datePattern;
    }

    String getTimePattern() {
        return timePattern;
    }
}
