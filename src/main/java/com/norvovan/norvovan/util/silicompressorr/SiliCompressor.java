package com.norvovan.norvovan.util.silicompressorr;

import android.content.Context;

import java.net.URISyntaxException;

/**
 * Video compression for the older publish screen, handed to the SiliCompressor library.
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Returns the path of the compressed video in destinationDir. */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate)
            throws URISyntaxException {
        return com.iceteck.silicompressorr.SiliCompressor.with(context)
                .compressVideo(videoFilePath, destinationDir, outWidth, outHeight, bitrate);
    }
}
