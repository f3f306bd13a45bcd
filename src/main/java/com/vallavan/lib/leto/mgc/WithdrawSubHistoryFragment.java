/*
 * Fragment subclass adding nothing but a kept static factory, create(), which the history pager
 * uses to build each of its pages.
 */
package com.vallavan.lib.leto.mgc;

import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

public class WithdrawSubHistoryFragment extends Fragment {
    @Keep
    public static WithdrawSubHistoryFragment create() {
        return new WithdrawSubHistoryFragment();
    }
}
