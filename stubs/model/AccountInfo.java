// Stand-in for the Tencent MTA SDK's user record (not served by any registry).
package model;

public class AccountInfo {
    public String userId;
    public String machineCode;
    // 0 on the first run of the app, 1 later.
    public int userType;
}
