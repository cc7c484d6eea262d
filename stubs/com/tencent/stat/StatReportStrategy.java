// Stand-in for the Tencent MTA SDK's StatReportStrategy (not served by any registry).
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    PERIOD
}
