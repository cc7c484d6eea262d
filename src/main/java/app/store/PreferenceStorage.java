package app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import device.info.Logger;

import java.util.Objects;

public class PreferenceStorage extends BaseStorage {

    @Override
    public void saveRule(FrequencyRule frequencyRule) {
        synchronized (this) {
            Logger log = logger;
            frequencyRule.toString();
            Objects.requireNonNull(log);

            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString(getRuleKey(), frequencyRule.toString());
            edit.commit();
        }
    }

    @Override
    public FrequencyRule readRule() {
        synchronized (this) {
            String preference = PreferenceManager.getDefaultSharedPreferences(context).getString(getRuleKey(), null);
            FrequencyRule frequencyRule = new FrequencyRule(preference);
            Logger log = logger;
            frequencyRule.toString();
            Objects.requireNonNull(log);
            return frequencyRule;
        }
    }

    @Override
    public void save(String str) {
        String valueKey = getValueKey();
        synchronized (this) {
            Objects.requireNonNull(logger);
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString(valueKey, str);
            edit.commit();
        }
    }

    @Override
    public String read() {
        return readPreference(getValueKey());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getType() {
        return 4;
    }

    public String readPreference(String str) {
        String string;
        synchronized (this) {
            Objects.requireNonNull(logger);
            string = PreferenceManager.getDefaultSharedPreferences(context).getString(str, null);
        }
        return string;
    }

    public PreferenceStorage(Context context, int index) {
        super(context, index);
    }
}
