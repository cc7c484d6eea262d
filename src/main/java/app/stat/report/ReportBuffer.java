/*
 * Shared static list of report strings, with a limit value of 50.
 */
package app.stat.report;

import java.util.ArrayList;

public class ReportBuffer {
    public static ArrayList<String> reports = new ArrayList<>();
    public static int maxReports = 50;
}
