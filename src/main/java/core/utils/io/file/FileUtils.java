package core.utils.io.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import lib.common.core.io.StreamUtils;

/**
 * File reads and writes by path. Reads give null on failure; write throws an unchecked exception
 * on failure, writeString reports it as false.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static byte[] read(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return StreamUtils.toByteArray(in);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.close(in);
        }
    }

    public static String readFile(String path) {
        byte[] data = read(path);
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }

    /**
     * Writes data to path, replacing the file and creating missing parent folders.
     */
    public static void write(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtils.close(out);
        }
    }

    public static boolean writeString(String content, String path) {
        try {
            write(content.getBytes(Charset.forName("UTF-8")), path);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static boolean remove(String path) {
        return delete(path);
    }
}
