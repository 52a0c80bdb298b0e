/*
 * Stand-in for the client framework's time zone choice: the server's zone (South African
 * Standard Time, where the bank's server runs) or the user's own zone (the machine's default).
 */
package za.co.sb.core.client.utils.timezone;

public enum SBTimeZones {
    SERVER,
    USER
}
