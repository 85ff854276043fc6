/* Stand-in for BGAPhotoPicker 2.0's BGAPhotoPickerPreviewActivity (cn.bingoogolapple.photopicker.activity):
   the preview with a "选择" toggle that adds or drops the shown photo (up to the maximum) and a "确定"
   button returning the selection (read back with getSelectedPhotos). isFromTakePhoto changes nothing. */
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            mIntent.putExtra(BGAPhotoPickerActivity.EXTRA_MAX, count);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            mIntent.putExtra(EXTRA_POSITION, position);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return BGAPhotoPickerActivity.getSelectedPhotos(intent);
    }

    private ArrayList<String> mSelected;
    private TextView mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED);
        mSelected = selected != null ? new ArrayList<>(selected) : new ArrayList<>();
        final int max = getIntent().getIntExtra(BGAPhotoPickerActivity.EXTRA_MAX, 1);
        mToggle = addBarButton("");
        mToggle.setOnClickListener(v -> {
            String photo = mPhotos.get(mPager.getCurrentItem());
            if (mSelected.contains(photo)) {
                mSelected.remove(photo);
            } else if (mSelected.size() >= max) {
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                mSelected.add(photo);
            }
            onPhotoShown(mPager.getCurrentItem());
        });
        addBarButton("确定").setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED, mSelected));
            finish();
        });
        onPhotoShown(mPager.getCurrentItem());
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        if (mToggle == null || mPhotos.isEmpty()) return;
        mToggle.setText(mSelected.contains(mPhotos.get(position)) ? "已选择" : "选择");
    }
}
