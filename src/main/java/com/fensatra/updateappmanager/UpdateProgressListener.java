/*
 * Declares callbacks for a download's start, progress, success and failure.
 */
package com.fensatra.updateappmanager;

public interface UpdateProgressListener {
    void start();
    void update(int progress);
    void success();
    void error();
}
