package app.stat.util;

public class StatConfigHolder {
    public static ServiceConfig config = StatUtils.newServiceConfig();
}
