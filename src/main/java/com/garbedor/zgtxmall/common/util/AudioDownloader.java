/*
 * Downloads an audio URL into FileUtil's voice directory, naming the local file after the URL
 * string's hashCode. It skips the request when that file already exists. One method ignores the
 * outcome; the other passes it to the caller's callback, which is never invoked when the file is
 * already present.
 */
package com.garbedor.zgtxmall.common.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class AudioDownloader {
    //file名为url的hashcode
    public static void audioDownload(String strPath) {
        // Two URLs with equal hash codes map to the same file, so the second is treated as already
        // downloaded.
        String filePath = FileUtil.getVoicePath()
                + File.separator + strPath.hashCode();
        File file = new File(filePath);

        if (!file.exists()) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils
                    .download(strPath, filePath, true, true,
                            new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException arg0,
                                                      String arg1) {
                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<File> arg0) {
                                }

                            });

        }
    }

    //file名为url的hashcode
    public static void audioDownloadWithCallBack(String strPath, RequestCallBack<File> requestCallBack) {
        String filePath = FileUtil.getVoicePath()
                + File.separator + strPath.hashCode();
        File file = new File(filePath);
        // When the file exists nothing happens, so a caller waiting on requestCallBack must check
        // the path itself.
        if (!file.exists()) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils
                    .download(strPath, filePath, true, true,
                            requestCallBack);
        }
    }
}
