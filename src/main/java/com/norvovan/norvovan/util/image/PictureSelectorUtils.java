package com.norvovan.norvovan.util.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Opens the PictureSelector gallery; the picks come back to the activity's onActivityResult.
 */
public class PictureSelectorUtils {
    public static final int MAX_SELECT_NUM = 9;
    public static final int MIN_SELECT_MIN = 1;

    /**
     * @param mimeType      PictureMimeType.ofAll(), ofImage() ...
     * @param selectionMode PictureConfig.SINGLE (1) or MULTIPLE (2)
     * @param isCamera      whether the grid starts with a camera tile
     * @param isCompress    whether picked images are compressed
     */
    public static void openPicture(Activity activity, int requestCode, int mimeType, int selectionMode,
                                   boolean isCamera, int maxNum, int minNum, boolean isCompress) {
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(new GlideEngine())
                .selectionMode(selectionMode)
                .isCamera(isCamera)
                .maxSelectNum(maxNum)
                .minSelectNum(minNum)
                .isCompress(isCompress)
                .forResult(requestCode);
    }

    /** Loads the picker's thumbnails and previews with Glide. */
    static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }
    }
}
