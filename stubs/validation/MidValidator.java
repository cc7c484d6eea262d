// Stand-in for the Tencent MID SDK's MID check (not served by any registry).
package validation;

public class MidValidator {

    /** A MID is at least 40 characters long, so the "0" of no MID is not one. */
    public static boolean isValid(String mid) {
        return mid != null && mid.trim().length() >= 40;
    }
}
