/*
 * Holds an app key and renders it in a debug string. toString prints null for installChannel and
 * version and false for sendImmediately and isImportant, because those are fixed literals rather
 * than fields.
 */
package app.stat.report;

public class SpecifiedReportInfo {
    public String appKey = null;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("StatSpecifyReportedInfo [appKey=");
        stringBuilder.append(this.appKey);
        stringBuilder.append(", installChannel=");
        stringBuilder.append((String) null);
        stringBuilder.append(", version=");
        stringBuilder.append((String) null);
        stringBuilder.append(", sendImmediately=");
        stringBuilder.append(false);
        stringBuilder.append(", isImportant=");
        stringBuilder.append(false);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
