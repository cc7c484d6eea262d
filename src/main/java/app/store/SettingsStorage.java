package app.store;

import android.content.Context;

import device.info.CommonUtils;
import device.info.Logger;
import device.info.SettingsStore;

import java.util.Objects;

public class SettingsStorage extends BaseStorage {

    public static Logger logger;

    public SettingsStorage(Context context, int index) {
        super(context, index);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void saveRule(FrequencyRule frequencyRule) {
        synchronized (this) {
            Logger log = logger;
            frequencyRule.toString();
            Objects.requireNonNull(log);
            SettingsStore store = SettingsStore.getInstance(context);
            store.put(getRuleKey(), frequencyRule.toString());
        }
    }

    @Override
    public FrequencyRule readRule() {
        synchronized (this) {
            String value = SettingsStore.getInstance(context).get(getRuleKey());
            FrequencyRule frequencyRule = new FrequencyRule(value);
            Logger log = logger;
            frequencyRule.toString();
            Objects.requireNonNull(log);
            return frequencyRule;
        }
    }

    @Override
    public void save(String str) {
        synchronized (this) {
            Objects.requireNonNull(logger);
            SettingsStore store = SettingsStore.getInstance(context);
            store.put(getValueKey(), str);
        }
    }

    @Override
    public String read() {
        String value;
        synchronized (this) {
            Objects.requireNonNull(logger);
            value = SettingsStore.getInstance(context).get(getValueKey());
        }
        return value;
    }

    @Override
    public boolean isAvailable() {
        return CommonUtils.hasPermission(context, "android.permission.WRITE_SETTINGS");
    }

    static {
        logger = CommonUtils.getLogger();
    }
}
