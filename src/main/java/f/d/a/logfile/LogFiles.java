/*
 * Picks the name of the most recently modified entry in a directory. It falls back to a name made
 * of today's date plus ".log" when the path is empty, is not a directory, holds no entry with a
 * positive modification time, or listing throws.
 */
package f.d.a.logfile;

import android.text.TextUtils;

import app.lib.common.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFiles {
    public static String findLatestLogName(String dirPath){
        String fileName="";
        if(!TextUtils.isEmpty(dirPath)){
            try{
                File cacheDir = new File(dirPath);
                if(cacheDir.isDirectory()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length > 0) {
                        // Starting at 0 with a strict comparison means an entry whose lastModified
                        // is 0 is never chosen, and on equal times the earlier entry in the
                        // listing wins.
                        long max_modify_time = 0;
                        int index=-1;
                        for (int i=0;i<files.length;i++) {
                            File file = files[i];
                            if (file.exists()) {
                                long modify_time = file.lastModified();
                                if (modify_time > max_modify_time) {
                                    max_modify_time = modify_time;
                                    index=i;
                                }
                            }
                        }
                        // index stays -1 when no entry beat 0, so the guard keeps files[-1] from
                        // being read.
                        if(max_modify_time>0 && index>=0){
                            fileName=files[index].getName();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while listing or reading times is treated like an empty directory,
                // so the date fallback below still runs.
                fileName="";
            }
        }

        if(TextUtils.isEmpty(fileName)) {
            // The pattern gives year-month-day, so the fallback is a ten-character date followed
            // by ".log".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            fileName = DialogUtils.newBuilder("").append(formatter.format(new Date())).append(".log").toString();
        }
        return fileName;
    }
}
