/*
 * Stand-in for the bph logging factory of the client framework.
 */
package com.clear2pay.bph.logging;

public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getInstance(Class<?> type) {
        return new Logger(type.getName());
    }

    public static Logger getInstance(String name) {
        return new Logger(name);
    }
}
