/*
 * Stand-in for the client framework's logger factory: hands out java.util.logging loggers.
 */
package za.co.sb.core.client.logging.factory;

import java.util.logging.Logger;

public final class LoggerFactory {

    private static final LoggerFactory COMPONENT = new LoggerFactory();

    private LoggerFactory() {
    }

    public static LoggerFactory getLoggerComponent() {
        return COMPONENT;
    }

    public Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
