/*
 * Stand-in for the Netroid HTTP library (com.netroid): a cache of entries in files under one
 * folder, one file per key, dropped once expired; the oldest files go when the folder grows past
 * its size.
 */
package com.netroid.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {

    public static class Entry {
        public byte[] data;
        public String charset;
        public long expireTime;
    }

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    public synchronized void initialize() {
        mRootDirectory.mkdirs();
    }

    public synchronized Entry getEntry(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            Entry entry = new Entry();
            entry.expireTime = in.readLong();
            entry.charset = in.readUTF();
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            if (entry.expireTime < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return entry;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public synchronized void putEntry(String key, Entry entry) {
        initialize();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeLong(entry.expireTime);
            out.writeUTF(entry.charset == null ? "utf-8" : entry.charset);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prune();
    }

    public synchronized void removeEntry(String key) {
        fileFor(key).delete();
    }

    private void prune() {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > mMaxCacheSizeInBytes && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private File fileFor(String key) {
        return new File(mRootDirectory, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }
}
