/* Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library): collects the images and the
   starting index, and start() opens ImagePreviewActivity on them. */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context mContext;
    private int mIndex;
    private List<String> mImages = Collections.emptyList();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        mImages = images;
        return this;
    }

    public ImagePreview setImage(String image) {
        mImages = Collections.singletonList(image);
        mIndex = 0;
        return this;
    }

    public void start() {
        Context context = mContext;
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(mImages))
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, mIndex);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext = null;
        mIndex = 0;
        mImages = Collections.emptyList();
        context.startActivity(intent);
    }
}
