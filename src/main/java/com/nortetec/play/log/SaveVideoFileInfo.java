/*
 * Records decoded video for debugging: raw frame bytes go into one binary file, and numbered,
 * timestamped lines for frames, decodes and renders go into three text files, all under /MCI/AV on
 * external storage. Handles and counters are static and shared by all callers. saveVideoToFile
 * opens every file lazily through openSaveDataFile on its first call; until then the text writers
 * do nothing. stopSaveVideo closes and nulls the handles, so the next saveVideoToFile reopens
 * them, emptying the text files and resetting the counters, while the binary file keeps growing.
 */
package com.nortetec.play.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SaveVideoFileInfo {
    public final static String LOG_TAG = "SaveVideoFileInfo";
    public final static boolean SAVE_A_V_DATA = true; // 是否保存数据 Audio & Video
    public final static String SAVE_DATA_PATH = "/MCI/AV";

    public final static String SAVE_VIDEO_PATH = "/DecodeVideo.h264";
    public final static String SAVE_VIDEO_INFOPATH = "/DecodeVideoInfo.txt";
    public final static String SAVE_VIDEO_RENDER = "/DecodeVideoRender.txt";
    public final static String SAVE_VIDEO_DECODE = "/DecodeVideoDecode.txt";

    public static RandomAccessFile mVideoSaveFile = null;
    public static FileWriter mVideoSaveInfo = null;
    public static FileWriter mVideoSaveRender = null;
    public static FileWriter mVideoSaveDecode = null;
    /**
     * Line counters for the three text files; every createFile call sets all of them back to 0.
     */
    public static int mNumVideo = 0;
    public static int mNumVideoDecode = 0;
    public static int mNumVideoRender = 0;
    public final static int TYPE_ALL = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_VIDEO_INFO = 3;
    public final static int TYPE_VIDEO_RENDER = 4;
    public final static int TYPE_VIDEO_DECODE = 5;

    /**
     * Each message is flushed at once, so lines already written are on disk even if stopSaveVideo
     * is never reached.
     */
    public static synchronized void saveVideoInfo(String msg) {
        if (null == mVideoSaveInfo){
            return;
        }

        try {
            mVideoSaveInfo.write(msg);
            mVideoSaveInfo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one frame. When head is true the bytes are written but neither counted nor logged;
     * otherwise a line with the frame number, byte length, time and the caller's count (logged as
     * listSize) is added.
     */
    public static void saveVideoToFile(byte[] bits, boolean head, int count) {
        if (null == bits){
            return;
        }

        if (null == mVideoSaveFile) {
            openSaveDataFile();
        }

        try {
            if (mVideoSaveFile != null) {
                // Seeking to the current length makes each write an append, also for a file left
                // from an earlier run, because "rw" mode does not truncate.
                long bytesOffset = mVideoSaveFile.length();
                mVideoSaveFile.seek(bytesOffset);
                mVideoSaveFile.write(bits);

                if (head) {
                    return;
                }

                mNumVideo++;
                saveVideoInfo("num: " + mNumVideo +
                        "; length: " + bits.length +
                        "; timeStamp: " + System.currentTimeMillis() +
                        "; listSize: " + count +
                        "\r\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * filePath and saveDataPath are joined as plain strings, so saveDataPath must start with a
     * slash. type picks which static handle receives the opened file; TYPE_ALL and TYPE_AUDIO only
     * create the file. A failure is only printed and leaves that handle unchanged.
     */
    public static void createFile(String filePath, String saveDataPath , int type) {
        if (null == saveDataPath) {
            return;
        }

        String savePath = filePath + saveDataPath;
        File file = new File(savePath);
        mNumVideo = 0;
        mNumVideoRender = 0;
        mNumVideoDecode = 0;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            if (TYPE_VIDEO == type) {
                mVideoSaveFile = new RandomAccessFile(file, "rw");
            } else if (TYPE_VIDEO_INFO == type) {
                // FileWriter without append mode empties an existing file, so each reopen starts
                // the text log afresh.
                mVideoSaveInfo = new FileWriter(file);
            } else if (TYPE_VIDEO_RENDER == type) {
                mVideoSaveRender = new FileWriter(file);
            } else if (TYPE_VIDEO_DECODE == type) {
                mVideoSaveDecode = new FileWriter(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs also returns false when the directory already exists, so the error is logged in that
     * case too.
     */
    public static File getPublicAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);

        if (!file.mkdirs()) {
            Log.e(LOG_TAG, "Directory not created");
        }
        return file;
    }

    public static void openSaveDataFile() {
        // Built from the external storage root rather than the public pictures directory used by
        // getPublicAlbumStorageDir.
        String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DATA_PATH;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        createFile(filePath, SAVE_VIDEO_PATH, TYPE_VIDEO);
        createFile(filePath, SAVE_VIDEO_INFOPATH, TYPE_VIDEO_INFO);
        createFile(filePath, SAVE_VIDEO_RENDER, TYPE_VIDEO_RENDER);
        createFile(filePath, SAVE_VIDEO_DECODE, TYPE_VIDEO_DECODE);
    }

    /**
     * The pre-increment makes the first line read "num: 1; timeStamp: " followed by the current
     * time in milliseconds.
     */
    public static void saveVideoDecodeInfo() {
        if (null == mVideoSaveDecode){
            return;
        }

        String msg = "num: " + (++mNumVideoDecode) +
                "; timeStamp: " + System.currentTimeMillis() +
                "\r\n";

        try {
            mVideoSaveDecode.write(msg);
            mVideoSaveDecode.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveVideoRenderInfo() {
        if (null == mVideoSaveRender){
            return;
        }

        String msg = "num: " + (++mNumVideoRender) +
                "; timeStamp: " + System.currentTimeMillis() +
                "\r\n";

        try {
            mVideoSaveRender.write(msg);
            mVideoSaveRender.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handle is nulled only if its close succeeds; when close throws, the handle stays set
     * and the later writes still target it.
     */
    public static void stopSaveVideo() {
        if (mVideoSaveFile != null) {
            try {
                mVideoSaveFile.close();
                mVideoSaveFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mVideoSaveInfo != null) {
            try {
                mVideoSaveInfo.close();
                mVideoSaveInfo = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mVideoSaveRender != null) {
            try {
                mVideoSaveRender.close();
                mVideoSaveRender = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mVideoSaveDecode != null) {
            try {
                mVideoSaveDecode.close();
                mVideoSaveDecode = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
