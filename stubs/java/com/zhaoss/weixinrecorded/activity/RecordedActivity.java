/* Stand-in for the camera recorder module (com.zhaoss.weixinrecorded, a modified WeiXinRecordedDemo): there is no
   camera here, so the "capture" is a file the user picks from the device's Pictures folder. The result carries
   result_data_type 1 and the path for a video, or 2 and a BLResultParam holding the path for a photo, as intent_path. */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetro.beautifylib.model.BLResultParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordedActivity extends Activity {
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir.listFiles(File::isFile);
        List<File> files = new ArrayList<>(found == null ? Collections.<File>emptyList() : Arrays.asList(found));
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setPadding(24, 24, 24, 24);
        header.setText(files.isEmpty() ? "没有文件: " + dir : dir.toString());
        root.addView(header);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(files.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void pick(File file) {
        String name = file.getName();
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Intent data = new Intent();
        if (VIDEO_TYPES.contains(type)) {
            data.putExtra("result_data_type", 1);
            data.putExtra("intent_path", file.getPath());
        } else {
            ArrayList<String> images = new ArrayList<>();
            images.add(file.getPath());
            BLResultParam param = new BLResultParam();
            param.setImageList(images);
            data.putExtra("result_data_type", 2);
            data.putExtra("intent_path", param);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
