package com.norvovan.norvovan.util.silicompressorr;

import android.content.Context;

import com.norvovan.norvovan.util.videocompressor.VideoCompress;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Prepares a picked video for upload. Re-encoding needs the device's codecs, so the video is copied
 * into the destination folder as it is; the size and bitrate arguments are not applied.
 */
public class SiliCompressor {
    private static final SiliCompressor INSTANCE = new SiliCompressor();

    public static SiliCompressor with(Context context) {
        return INSTANCE;
    }

    /** The path of the copy in destDir, or null when the video can't be copied. */
    public String compressVideo(String srcPath, String destDir, int maxWidth, int maxHeight, int bitrate)
            throws URISyntaxException {
        String dest = new File(destDir, "VID_" + System.currentTimeMillis() + ".mp4").getPath();
        return VideoCompress.copy(srcPath, dest) ? dest : null;
    }
}
