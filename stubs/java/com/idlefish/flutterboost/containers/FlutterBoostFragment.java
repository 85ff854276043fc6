/* Stand-in for FlutterBoost's FlutterBoostFragment (com.idlefish.flutterboost, not served): a plain androidx Fragment that
   shows its page name (argument "url"); the Flutter page itself is not in this project. */
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FlutterBoostFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText(getArguments() == null ? null : getArguments().getString("url"));
        return page;
    }

    /** The page has no routes of its own to pop; subclasses decide what back does. */
    public void onBackPressed() {
    }
}
