/*
 * Holds one static logger, created by StatUtils.newLogger when the class is first loaded.
 */
package app.stat.util;

public class StatConfigHolder {
    public static StatLogger config = StatUtils.newLogger();
}
