/*
 * Stand-in for the client framework's time zone lookup by the ids the screens use: "SERVER" is the
 * server's zone, "USER" the user's own, any other id a zone of that id.
 */
package za.co.sb.core.client.utils.timezone;

import java.util.TimeZone;

public final class SBTimeZones3 {

    private SBTimeZones3() {
    }

    public static TimeZone resolveTimeZoneById(String id) {
        for (SBTimeZones zone : SBTimeZones.values()) {
            if (zone.name().equalsIgnoreCase(id)) {
                return DateConverter2.getTimeZone(zone);
            }
        }
        return TimeZone.getTimeZone(id);
    }
}
