/*
 * Defines the read, write and persistence check that each identity back end provides, plus the
 * context it uses.
 */
package app.identity;

import android.content.Context;

public abstract class MidStorage {
    public Context context = null;

    public abstract boolean isPersistent();

    public abstract String readMid();

    public abstract void writeMid(String str);

    public MidStorage(Context context) {
        this.context = context;
    }
}
