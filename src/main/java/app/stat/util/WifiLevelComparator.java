/*
 * Orders Wi-Fi scan results by the absolute value of their signal level, smallest first.
 */
package app.stat.util;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class WifiLevelComparator implements Comparator<Object> {
    public WifiLevelComparator() {
    }

    @Override
    public int compare(Object arg1, Object arg2) {
        ScanResult ss1 = (ScanResult) arg1;
        ScanResult ss2 = (ScanResult) arg2;
        // Levels are negative dBm: -40 has an absolute value of 40 and sorts before -70, so the
        // strongest networks come first.
        int level1 = Math.abs(ss1.level);
        int level2 = Math.abs(ss2.level);
        return level1 > level2 ? 1 : (level1 == level2 ? 0 : -1);
    }
}
