package com.alibaba.security.biometrics.face.auth.widget;

/**
 * Listens to a face widget.
 */
public interface WidgetListener {
}
