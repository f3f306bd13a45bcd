/* Stand-in for the carrier one-key sign-in SDK, which can't be had here (it needs a SIM, a carrier network and app credentials). */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
