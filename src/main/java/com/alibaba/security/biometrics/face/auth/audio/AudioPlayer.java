package com.alibaba.security.biometrics.face.auth.audio;

public interface AudioPlayer {

    /** Told when a play is done; SoundPlayer tells it for a muted play. */
    interface PlayCallback {
        void onFinish();
    }

    /** Queues the clip and returns, in ms, how long until it has played. */
    int sharpPlay(int resId);

    void stop();

    /**
     * Muted plays still finish and call PlayCallback, so a flow waiting on a clip goes on.
     */
    void setMuted(boolean muted);

    boolean isMuted();

    void release();
}
