package com.cytalin.libcommon.utility;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileUtil {

    public static void createDir(File dir) throws IOException {
        FileUtils.forceMkdir(dir);
    }

    /**
     * Deletes a file or a whole directory. A file that is not there is no error.
     */
    public static void forceDelete(File file) throws IOException {
        if (file.exists()) {
            FileUtils.forceDelete(file);
        }
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        return FileUtils.readFileToString(file, charset);
    }
}
