package app.store;

import android.content.Context;
import android.os.Environment;

import files.FileUtils;

import device.info.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class FileStorage extends BaseStorage {

    @Override
    public void saveRule(FrequencyRule frequencyRule) {
    }

    @Override
    public FrequencyRule readRule() {
        return null;
    }

    @Override
    public void save(String str) {
        synchronized (this) {
            Objects.requireNonNull(logger);
            FileUtils.createDirectory(Environment.getExternalStorageDirectory() + "" + (index == 0 ? CommonUtils.decode("") : CommonUtils.decode("") + index));
            File file = new File(Environment.getExternalStorageDirectory(), getFileName());
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(getValueKey() + "" + str);
                bufferedWriter.write("\n");
            } catch (IOException e) {
                // write failures are ignored
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e) {
                        // close failures are ignored
                    }
                }
            }
        }
    }

    @Override
    public String read() {
        String str = null;
        synchronized (this) {
            Objects.requireNonNull(logger);
            File file = new File(Environment.getExternalStorageDirectory(), getFileName());
            for (String line : (ArrayList<String>) FileUtils.readLines(file)) {
                String[] split = line.split("");
                if (split.length == 2 && split[0].equals(getValueKey())) {
                    Objects.requireNonNull(logger);
                    str = split[1];
                    break;
                }
            }
        }
        return str;
    }

    @Override
    public boolean isAvailable() {
        try {
            return CommonUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && "mounted".equals(Environment.getExternalStorageState());
        } catch (Throwable e) {
            e.toString();
            Objects.requireNonNull(logger);
            return false;
        }
    }

    public FileStorage(Context context, int index) {
        super(context, index);
    }

    @Override
    public int getType() {
        return 2;
    }
}
