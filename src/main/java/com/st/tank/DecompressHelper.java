/*
 * Extracts zip files bundled as app assets into a target directory on a background thread and
 * counts each archive that succeeds. The worker thread and the caller share the count through the
 * synchronized setCount and getCount methods, so a caller can poll for progress. init must supply
 * a Context before any extraction starts.
 */
package com.st.tank;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressHelper {
    private static Context activity;
    private static int decompressCount = 0;
    private static int decompressNowCount = 0;

    /**
     * Extracts every entry of a zip asset into the parent of packagePath + assetName. For example,
     * "/data/x/" with "res.zip" writes entries under "/data/x/". init must have been called first.
     * Returns false when the archive could not be read or written.
     */
    public static boolean decompress(String packagePath, String assetName) {
        try (InputStream inputStream = activity.getAssets().open(assetName);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // One 1 MiB buffer is reused for every entry of the archive.
            byte[] buffer = new byte[1024 * 1024];
            int num = 0;
            File targetDir = new File(packagePath + assetName);
            // The prefix ends with a separator, so the startsWith check below matches whole
            // directory names only.
            final String outPathString = targetDir.getParent() + File.separator;
            while (zipEntry != null) {
                //for each entry to be extracted

                File file = new File(outPathString + zipEntry.getName());
                // reject entries that would escape the output directory
                if (!file.getCanonicalPath().startsWith(outPathString)) {
                    // IllegalArgumentException is not an IOException, so it propagates to the
                    // caller instead of producing false.
                    throw new IllegalArgumentException();
                }
                if (!zipEntry.isDirectory()) {
                    File targetFile = file.getParentFile();
                    //如果路径不存在的话，需要创建父文件夹
                    if (!targetFile.exists())
                        targetFile.mkdirs();
                    // FileOutputStream truncates an existing file, so an entry overwrites any
                    // earlier copy.
                    file.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        // read returns -1 at the end of the current entry, so this loop copies
                        // just one entry.
                        while ((num = zipInputStream.read(buffer)) > 0) {

                            fos.write(buffer, 0, num);
                        }
                    }
                } else {
                    file.mkdirs();
                }
                zipEntry = zipInputStream.getNextEntry();

            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns at once, and extraction runs on the new thread.
     */
    public static void decompressAllZip(String zipList, String strSeq , String dst)
    {
        System.out.println("DecompressHelper.decompressAllZip");
        new Thread()
        {
            public void run()
            {
                // split takes a regular expression, so a separator such as "|" must be escaped.
                // For example, "a.zip;b.zip" with ";" yields two names.
                String strList[] = zipList.split(strSeq);

                for(int i = 0 ;i < strList.length ; i++) {
                    if (strList[i].equals(""))
                        continue;
                    // A failed archive is not counted.
                    if (DecompressHelper.decompress(dst, strList[i]))
                        DecompressHelper.setCount();
                }

            }

        }.start();

    }

    /**
     * Reads and resets the count atomically. After three successes, the first call returns 3 and
     * the next returns 0 until more archives finish.
     */
    public static synchronized int getCount() {
        int ret = decompressCount;
        decompressCount = 0;
        return ret;
    }

    public static void init(Context act) {
        activity = act;
    }

    public static synchronized void setCount() {
        decompressCount++;
        decompressNowCount++;
    }
}
