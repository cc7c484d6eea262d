// Stand-in for the Tencent MID SDK's storage base (not served by any registry): a MID storage of
// one type (1 settings, 2 file, 4 preferences) that holds the record and a frequency rule.
package app.store;

import android.content.Context;

import app.identity.MidStorage;

import device.info.CommonUtils;
import device.info.Logger;

public abstract class BaseStorage extends MidStorage {
    public static Logger logger = CommonUtils.getLogger();
    public final int index;

    public BaseStorage(Context context, int index) {
        super(context);
        this.index = index;
    }

    public abstract int getType();

    public abstract boolean isAvailable();

    public abstract void save(String value);

    public abstract String read();

    public abstract void saveRule(FrequencyRule rule);

    public abstract FrequencyRule readRule();

    public String getValueKey() {
        return "mid.value" + index;
    }

    public String getRuleKey() {
        return "mid.rule" + index;
    }

    public String getFileName() {
        return ".mid" + index;
    }

    @Override
    public boolean isPersistent() {
        return isAvailable();
    }

    @Override
    public String readMid() {
        return read();
    }

    @Override
    public void writeMid(String value) {
        save(value);
    }
}
