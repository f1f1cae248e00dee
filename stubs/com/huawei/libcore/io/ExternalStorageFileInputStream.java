// Stand-in for the device API com.huawei.libcore.io.ExternalStorageFileInputStream (present only on Huawei / Honor phones).
package com.huawei.libcore.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads a file on external storage: on a plain device, a plain FileInputStream.
 */
public class ExternalStorageFileInputStream extends FileInputStream {
    public ExternalStorageFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
