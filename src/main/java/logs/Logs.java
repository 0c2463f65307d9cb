/*
 * A holder that cannot be instantiated, for one shared Logger made when the class loads.
 */
package logs;

import logger.Logger;

/** Holds the app's logger. */
public final class Logs {
    public static final Logger logger = new Logger();

    private Logs() {
    }
}
