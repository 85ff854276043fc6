/* Stand-in for SiliCompressor (com.iceteck.silicompressorr): re-encoding a video needs the device's codecs, so the
   output is the source video itself, copied into the folder the caller names. */
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private static final SiliCompressor INSTANCE = new SiliCompressor();

    public static SiliCompressor with(Context context) {
        return INSTANCE;
    }

    /** Returns the path of the copy in destinationDir, or the source path when it can't be copied. */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate)
            throws URISyntaxException {
        File dir = new File(destinationDir);
        dir.mkdirs();
        File out = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(videoFilePath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("SiliCompressor", "copy failed, handing on the source", e);
            return videoFilePath;
        }
        return out.getPath();
    }
}
