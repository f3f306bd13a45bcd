/*
 * Holds a list of local limit entries, each with a min and max award, a video ratio and a limit
 * count, plus a long loadTime kept alongside the list; nothing here sets loadTime, so it stays 0
 * until assigned.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CoinPolicy {
    public List<LocalLimit> local_limits;
    public long loadTime;

    public List<LocalLimit> getLocal_limits() {
        return local_limits;
    }

    public void setLocal_limits(List<LocalLimit> local_limits) {
        this.local_limits = local_limits;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    @Keep
    public static class LocalLimit {
        public int min_award;
        public int max_award;
        public int video_ratio;
        public int limit;
    }

}
