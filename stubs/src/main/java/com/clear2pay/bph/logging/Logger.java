/*
 * Stand-in for the bph logging facade of the client framework: a thin wrapper over java.util.logging.
 */
package com.clear2pay.bph.logging;

import java.util.logging.Level;

public class Logger {

    private final java.util.logging.Logger delegate;

    Logger(String name) {
        this.delegate = java.util.logging.Logger.getLogger(name);
    }

    public void info(String message) {
        delegate.info(message);
    }

    public void info(Object message) {
        delegate.info(String.valueOf(message));
    }

    public void warn(String message) {
        delegate.warning(message);
    }

    public void error(String message) {
        delegate.severe(message);
    }

    public void error(String message, Throwable t) {
        delegate.log(Level.SEVERE, message, t);
    }

    public void debug(String message) {
        delegate.fine(message);
    }

    /** Logs a throwable at debug level. */
    public void debug(Throwable t) {
        delegate.log(Level.FINE, String.valueOf(t), t);
    }
}
