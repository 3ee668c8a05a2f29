// Stand-in for the ad SDK's download file helper (the real ad SDK can't be had here): a part file
// is the target path, an underscore and the part's index.
package com.anythink.dlopt.common.util;

public class DownloadFileUtils {
    public static String getPartFilePath(String filePath, int index) {
        return filePath + "_" + index;
    }
}
