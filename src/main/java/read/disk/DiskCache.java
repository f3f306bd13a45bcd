/*
 * Stores each key as its own file of Java-serialized data in the given folder; put and get share
 * one lock per instance.
 */
package read.disk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One serialized file a key, in the app's cache folder.
 */
public class DiskCache {

    public final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    public static DiskCache create(Context context) {
        File dir = new File(context.getCacheDir(), "readsdk_cache");
        dir.mkdirs();
        return new DiskCache(dir);
    }

    public synchronized void put(String key, Serializable value) {
        // A key already written is overwritten; any write failure is printed and otherwise
        // dropped.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // A missing file, or one that fails to read or deserialize, gives null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
