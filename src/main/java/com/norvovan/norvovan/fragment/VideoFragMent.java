/*
 * Hosts a Flutter page through FlutterBoostFragment and takes over the back press to return to a
 * native tab of MainActivity instead.
 */
package com.norvovan.norvovan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ceshi.jzvideo.jzvds.JzvdStd;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;

public class VideoFragMent extends FlutterBoostFragment {
    private boolean show;

    private String uniqueId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * Back is handled entirely by jump and is not passed on to the superclass.
     */
    @Override
    public void onBackPressed() {
        jump();
    }

    /*
     * 返回键逻辑
     */
    private void jump() {
        // Reads the tab id that MainActivity keeps in lastIndexId and re-checks the matching
        // button; the cast requires the host activity to be MainActivity.
        if(((MainActivity)getActivity()).lastIndexId==R.id.button){
            JzvdStd.releaseAllVideos();
            ((MainActivity)getActivity()).button.setChecked(true);
        }
        else if(((MainActivity)getActivity()).lastIndexId==R.id.button3){
            JzvdStd.releaseAllVideos();
            ((MainActivity)getActivity()).button3.setChecked(true);

        }else if(((MainActivity)getActivity()).lastIndexId==R.id.button4){
            JzvdStd.releaseAllVideos();
            ((MainActivity)getActivity()).button4.setChecked(true);

        }
        // Runs after any branch, and also when lastIndexId matches none of the three ids, so
        // playback is always released and radio is shown again.
        JzvdStd.releaseAllVideos();
        ((MainActivity)getActivity()).radio.setVisibility(View.VISIBLE);
    }
  }
