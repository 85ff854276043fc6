/* Stand-in for BGAPhotoPicker 2.0's BGAPhotoPickerActivity (cn.bingoogolapple.photopicker.activity):
   a three-column grid of the images in the device's Pictures folder (newest first, Glide); taps
   select up to the maximum, "确定" returns them (read back with getSelectedPhotos). */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BGAPhotoPickerActivity extends Activity {
    static final String EXTRA_SELECTED = "selectedPhotos";
    static final String EXTRA_MAX = "maxChooseCount";
    private static final String EXTRA_PAUSE = "pauseOnScroll";

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder maxChooseCount(int count) {
            mIntent.putExtra(EXTRA_MAX, count);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED, photos);
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pause) {
            mIntent.putExtra(EXTRA_PAUSE, pause);
            return this;
        }

        /**
         * This builder has no cameraFileDir option, so unlike the library's picker the grid never
         * offers a tile for taking a new photo.
         */
        public Intent build() {
            return mIntent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED);
    }

    private final List<String> mPhotos = new ArrayList<>();
    private ArrayList<String> mSelected;
    private int mMax;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        mSelected = selected != null ? new ArrayList<>(selected) : new ArrayList<>();
        mMax = getIntent().getIntExtra(EXTRA_MAX, 1);
        List<File> files = new ArrayList<>();
        // Only the public Pictures folder and its subfolders are scanned, so images elsewhere on
        // the device never show up. The library's picker instead lists every image the media store
        // knows, grouped into folders the user can switch between.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) mPhotos.add(file.getAbsolutePath());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mTitle = new TextView(this);
        mTitle.setPadding(30, 30, 30, 30);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView done = new TextView(this);
        done.setText("确定");
        done.setPadding(30, 30, 30, 30);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, mSelected));
            finish();
        });
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public Object getItem(int position) {
                return mPhotos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(BGAPhotoPickerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean chosen = mSelected.contains(mPhotos.get(position));
                int pad = chosen ? 16 : 0;
                image.setPadding(pad, pad, pad, pad);
                image.setBackgroundColor(chosen ? Color.parseColor("#2196F3") : Color.TRANSPARENT);
                Glide.with(BGAPhotoPickerActivity.this).load(mPhotos.get(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String photo = mPhotos.get(position);
            if (mSelected.contains(photo)) {
                mSelected.remove(photo);
            } else if (mSelected.size() >= mMax) {
                Toast.makeText(this, "最多只能选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                mSelected.add(photo);
            }
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            showTitle();
        });
        if (getIntent().getBooleanExtra(EXTRA_PAUSE, false)) {
            grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    if (state == SCROLL_STATE_IDLE) {
                        Glide.with(BGAPhotoPickerActivity.this).resumeRequests();
                    } else {
                        Glide.with(BGAPhotoPickerActivity.this).pauseRequests();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showTitle();
    }

    private void showTitle() {
        mTitle.setText(mPhotos.isEmpty() ? "图片文件夹中没有图片" : "图片 " + mSelected.size() + "/" + mMax);
    }

    private static void collect(File dir, List<File> into) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, into);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                into.add(file);
            }
        }
    }
}
