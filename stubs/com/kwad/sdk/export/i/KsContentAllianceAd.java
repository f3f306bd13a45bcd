/* Stand-in for the Kuaishou ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.kwad.sdk.export.i;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A content page for a placement, shown as a fragment with a placeholder. */
public class KsContentAllianceAd {

    private final long posId;

    public KsContentAllianceAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment() {
        Fragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putLong("posId", posId);
        fragment.setArguments(args);
        return fragment;
    }

    public static class ContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(inflater.getContext());
            page.setText("内容 " + getArguments().getLong("posId"));
            page.setTextColor(Color.BLACK);
            page.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xDD));
            page.setGravity(Gravity.CENTER);
            return page;
        }
    }
}
