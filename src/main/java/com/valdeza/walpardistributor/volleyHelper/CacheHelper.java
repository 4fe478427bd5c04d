/*
 * Stores response strings as one file per key in the app's cache directory and reads them back
 * only while the file is at most a week old. save URL-encodes the key into a file name and writes
 * the value with writeUTF. retrieve rebuilds the same name, deletes the file once it is too old
 * and otherwise reads it with readUTF. The overloads taking a paramValue append it to the key, so
 * a value saved under key plus params is found only by passing the same two strings.
 */
package com.valdeza.walpardistributor.volleyHelper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CacheHelper {

    /**
     * Maximum age in whole hours; 168 is seven days.
     */
    int cacheLifeHour = 168;

    public String getCacheDirectory(Context context) {
        return context.getCacheDir().getPath();
    }

    public void save(Context context, String key, String value) {
        try {

            // Encoding keeps characters such as '/' and '?' from a URL out of the path, so each
            // key maps to a single file directly inside the cache directory.
            String finalKey = URLEncoder.encode(key, "UTF-8");

            File file = new File(getCacheDirectory(context) + "/" + finalKey + ".srl");
            try (ObjectOutput out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeUTF(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(Context context, String key, String value, String paramValue) {
        String finalKey = key + paramValue;
        save(context, finalKey, value);
    }

    public String retrieve(Context context, String key, String paramValue) {
        String finalKey = key + paramValue;
        return retrieve(context, finalKey);
    }

    public String retrieve(Context context, String key) {
        try {

            String finalKey = URLEncoder.encode(key, "UTF-8");

            File file = new File(getCacheDirectory(context) + "/" + finalKey + ".srl");
            if (file.exists()) {
                Date lastModified = new Date(file.lastModified());
                Date currentDate = new Date();

                long timeDiff = currentDate.getTime() - lastModified.getTime();
                // Integer division truncates, so a file 168 h 59 min old gives 168. That is not
                // over the limit and the file is still returned; it expires from 169 h on.
                long diffHours = TimeUnit.MILLISECONDS.toSeconds(timeDiff) / 60 / 60;
                if (diffHours > cacheLifeHour) {
                    file.delete();
                } else {
                    try (FileInputStream fileIn = new FileInputStream(file);
                         ObjectInputStream in = new ObjectInputStream(fileIn)) {
                        String fileValues = in.readUTF();
                        return fileValues;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing, expired and unreadable entries all yield the empty string rather than null.
        return "";
    }

}
