// Stand-in for the device API com.huawei.libcore.io.ExternalStorageFile (present only on Huawei / Honor phones).
package com.huawei.libcore.io;

import java.io.File;

/**
 * A file on external storage: on a plain device, a plain File.
 */
public class ExternalStorageFile extends File {
    public ExternalStorageFile(String pathname) {
        super(pathname);
    }
}
