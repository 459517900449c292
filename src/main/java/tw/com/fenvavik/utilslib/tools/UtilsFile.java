/*
 * Provides static file helpers over java.io: building app and download paths, recursive size,
 * create and delete, reading text, and zip extraction. The String overloads of exists, create,
 * delete and directory handling go through getFile, which maps a null or empty path to null, so
 * the File versions return false instead of throwing. Unzipping runs from path to File to
 * InputStream. There each entry is checked against the canonical output root and written with
 * streamCopy, and failures are logged and reported as a null result.
 */
package tw.com.fenvavik.utilslib.tools;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class UtilsFile {

    public final static String TAG = UtilsFile.class.getSimpleName();
    public static final String[] STORAGE_UNIT = {"", "KB", "MB", "GB", "TB", "PB", "EB"};
    public static final HashMap fStorageMap = new HashMap();

    // Static
    public static String getFilesDir(Context pContext, String fileName) {
        // A null fileName yields the directory path with a trailing separator.
        return pContext.getFilesDir() + File.separator + (fileName != null ? fileName : "");
    }

    public static String getCachePath(Context pContext, String fileName) {
        return pContext.getCacheDir() + File.separator + (fileName != null ? fileName : "");
    }

    public static String getDownloadPath() {
        return getDownloadPath(null);
    }

    public static String getDownloadPath(String fileName) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator + (fileName != null ? fileName : "");
    }

    public static long getSize(File file) {
        // Sums file lengths recursively. A directory whose listing fails counts as 0, and a
        // missing file also counts as 0 through File.length.
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    size += getSize(child);
                }
            }
            return size;
        }
        else {
            return file.length();
        }
    }

    public static boolean isExists(String filePath) {
        return isExists(getFile(filePath));
    }

    public static boolean isExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createNew(File file) throws IOException {
        if (file == null) return false;
        // An existing file counts as success and is left untouched. A missing parent directory
        // makes createNewFile throw, and that IOException reaches the caller.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                Log.w(TAG, "Create file failed, file: " + file);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the IOException from createNew into a logged false, for callers that only need a yes
     * or no.
     */
    public static boolean tryCreateNew(String filePath) {
        try {
            return createNew(getFile(filePath));
        }
        catch (IOException ex) {
            Log.w(TAG, "Create file failed, file:" + filePath + ", e: " + ex);
            return false;
        }
    }

    public static boolean delete(String filePath) {
        return delete(getFile(filePath));
    }

    public static boolean delete(File file) {
        if (file == null) return false;
        // A missing file counts as deleted. A non-empty directory cannot be removed by
        // File.delete, so it returns false.
        if (file.exists()) {
            if (!file.delete()) {
                Log.w(TAG, "Delete file fail, path: " + file);
                return false;
            }
        }
        return true;
    }

    public static boolean createDirs(String dir) {
        return createDirs(getFile(dir));
    }

    public static boolean createDirs(File dir) {
        if (dir == null) return false;
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.w(TAG, "Create dir failed, dir: " + dir);
                return false;
            }
        }
        return true;
    }

    public static boolean deleteFilesInDir(String dir) {
        return deleteFilesInDir(getFile(dir));
    }

    /**
     * Deletes only the direct children, one level deep. Subdirectories that still hold files
     * remain. It returns true even if some deletions failed, and false only when dir is missing,
     * is not a directory, or cannot be listed.
     */
    public static boolean deleteFilesInDir(File dir) {
        if (!isExists(dir) || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            delete(file);
        }
        return true;
    }

    public static String readText(File file) {
        // A missing file returns null, and so does any read failure, so null cannot tell absence
        // from an error.
        if (!isExists(file)) return null;
        StringBuilder buff = new StringBuilder();
        try (
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, getEncoding(file));
            BufferedReader br = new BufferedReader(isr)
        ) {
            // Each line is followed by a newline, so the result ends with one even when the file
            // does not.
            while (br.ready()) {
                buff.append(br.readLine());
                buff.append('\n');
            }
        }
        catch (Exception ex) {
            Log.w(TAG, "readText(" + file + ") fail", ex);
            return null;
        }
        return buff.toString();
    }

    public static String getEncoding(File file) {
        // The charset reported is the one FileReader was opened with, which comes from platform
        // defaults and is not detected from the file's bytes.
        if (!isExists(file)) return null;
        try (FileReader fr = new FileReader(file)) { return fr.getEncoding(); }
        catch (Exception ex) {
            return null;
        }
    }

    public static String unzip(String zipFilePath, String outputDir) {
        return unzip(new File(zipFilePath), outputDir);
    }

    public static String unzip(File zipFile, String outputDir) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it becomes
            // a logged null. The stream is closed by the InputStream overload.
            return unzip(new FileInputStream(zipFile), outputDir);
        }
        catch (IOException ex) {
            Log.e(TAG, "unzip(" + zipFile + ", " + outputDir + ") fail", ex);
            return null;
        }
    }

    /**
     * Takes ownership of the stream and closes it, together with the zip wrapper, when extraction
     * ends or fails.
     */
    public static String unzip(InputStream is, String outputDir) {
        try (
            InputStream input = is;
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(input))
        ) {
            // The trailing separator makes the prefix test exact, so a sibling such as
            // "/data/out2" does not match the root "/data/out/".
            String outputRoot = new File(outputDir).getCanonicalPath() + File.separator;
            ZipEntry ze;
            File entryFile;
            while ((ze = zis.getNextEntry()) != null) {
                entryFile = new File(outputDir + File.separator + ze.getName());
                // Skip entries that would be written outside outputDir
                if (!entryFile.getCanonicalPath().startsWith(outputRoot)) {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    UtilsFile.createDirs(entryFile);
                    continue;
                }
                // File entries may come without a separate entry for their folder, so parent
                // directories are created on demand.
                File pParentFile = entryFile.getParentFile();
                if (pParentFile != null) {
                    UtilsFile.createDirs(pParentFile);
                }
                try (FileOutputStream fos = new FileOutputStream(entryFile)) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // only this entry's bytes are copied. An existing file of the same name is
                    // overwritten.
                    streamCopy(zis, fos);
                }
                zis.closeEntry();
            }
        }
        catch (IOException ex) {
            Log.e(TAG, "unzip(InputStream, " + outputDir + ") fail", ex);
            return null;
        }
        // Success returns outputDir unchanged. A failure partway returns null and leaves any files
        // already extracted in place.
        return outputDir;
    }

    public static long streamCopy(InputStream is, OutputStream os) throws IOException {
        return streamCopy(is, os, 8 * 1024);
    }

    /**
     * Copies until read returns -1 and returns the byte count, without closing either stream.
     * bufferSize must be positive.
     */
    public static long streamCopy(InputStream is, OutputStream os, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        int read;
        long wroteTotal = 0;
        while ((read = is.read(buf)) >= 0) {
            os.write(buf, 0, read);
            wroteTotal += read;
        }
        return wroteTotal;
    }

    public static File getFile(String path) {
        // Null and empty paths both map to null, which every File overload here treats as false or
        // absent.
        return !Utils.isEmpty(path) ? new File(path) : null;
    }
}
