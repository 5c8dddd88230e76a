/*
 * Static file helpers: read a whole file into bytes, overwrite a file with a string, pick an
 * unused numbered file name, make a directory, delete a file, and build a VIEW intent whose MIME
 * type comes from the file extension. The methods work on plain paths or File objects and keep no
 * state, and I/O failures are reported as null or false.
 */
package a.dongfang.weather.billing;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileOperationUtil {


    /**
     * 读取文件内容转化成byte[]并返回
     */
    public static byte[] readDataFromFile(String path) {
        byte[] data = null;
        if (path == null) {
            return data;
        }

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);

            // available() is taken as the file length; zero leaves data null, so an empty file
            // returns null just like a missing one.
            int length = fin.available();
            if (length != 0) {
                data = new byte[length];
                int i = 0;
                int charTmp = 0;
                // Copies one byte per read() call into consecutive slots until the end of the
                // stream returns -1.
                while ((charTmp = fin.read()) != -1) {
                    data[i++] = (byte) charTmp;
                }
            }

        } catch (FileNotFoundException e1) {
            data = null;
        } catch (IOException e) {
            data = null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 将字符串信息写入文件
     */
    public static boolean saveDataIntoFile(String path, String data) {
        try {
            // Append is false, so any existing content is replaced.
            FileOutputStream fos = new FileOutputStream(path, false);
            // No charset is given, so the platform default encoding is used.
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(data);
            osw.close();
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 重命名文件名称(根据路径) **/
    public static String renameFileName(String filePath) {
        String filePathValue = filePath;
        //分割'/' (文件名称左下标 +1)
        int number01 = filePathValue.lastIndexOf('/');
        //分割'.' (文件名称右下标)
        int number02 = filePathValue.lastIndexOf('.');
        // A path lacking either '/' or '.' is returned unchanged, even if that file exists.
        if (number01 > -1 && number02 > -1) {
            String pathTmp = filePathValue.substring(0, number01 + 1);
            String filenameTemp = filePathValue.substring(number01 + 1, number02);
            String filepathTemp = filePathValue.substring(number02, filePathValue.length());
            File file = new File(filePathValue);
            int index = 1;
            // Tries name(1), name(2) and onward until one does not exist; for example, with
            // /sdcard/a.apk and /sdcard/a(1).apk present, the result is /sdcard/a(2).apk.
            while (file.exists()) {
                String indexedName = filenameTemp + "(" + index + ")";
                filePathValue = pathTmp + indexedName + filepathTemp;
                file = new File(filePathValue);
                index++;
            }
        }
        return filePathValue;
    }

    /** 创建路径下的文件夹 **/
    public static boolean createCatalogs(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                // mkdir creates only the last path element and fails if a parent is missing; an
                // existing path returns true even if it is a file.
                return file.mkdir();
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /** 删除文件 **/
    public static boolean deleteFile(String pathName) {
        File file = new File(pathName);
        try {
            // A file that does not exist already counts as success.
            if (file.exists()) {
                file.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 获取打开文件的意图 **/
    public static Intent getFileIntent(String path) {
        File f = new File(path);
        return getFileIntent(f);
    }

    /** 获取MIME **/
    public static String getMIMEType(File f) {
        String type = "";
        // The extension is the text after the last '.', in lower case; with no '.', the whole name
        // becomes the extension, so "song.MP3" gives "mp3".
        String fName = f.getName();
        /* 获得文件的后缀名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
                || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (end.equals("apk")) {

        } else {
            type += "/*";
        }
        return type;
    }

    /**
     * 打开文件的意图
     */
    public static Intent getFileIntent(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMIMEType(file);
        // The data is a file-scheme Uri built from the path.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, type);
        return intent;
    }

}
