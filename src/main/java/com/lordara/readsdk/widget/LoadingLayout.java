/*
 * A FrameLayout that shows one of three children at a time (loading, error or content) by toggling
 * their visibility. The constructor inflates the SDK's loading layout into itself and looks up the
 * loading and error views. The third child added, from XML or code, becomes contentView in
 * onViewAdded. The show methods touch contentView, so that third child must exist before any of
 * them is called.
 */
package com.lordara.readsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lordara.readsdk.R;
import read.listener.RetryClickListener;

public class LoadingLayout extends FrameLayout {
    public View loadingView;
    public View contentView;
    public View errorView;
    public OnRetryListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.readsdk_layout_loading, this);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * 显示错误视图
     */
    public void showError() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        contentView.setVisibility(GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Example: with loading and error at indexes 0 and 1, adding a content child makes three
        // and it is taken as contentView at index 2; adding a fourth throws.
        if (getChildCount() > 3) {
            throw new IllegalStateException("LoadingLayout can only have three children at most");
        } else if (getChildCount() == 3) {
            contentView = getChildAt(2);
        }
    }

    /**
     * 设置加载视图
     */
    public void setLoadingView(View loadingView) {
        removeView(this.loadingView);
        // Re-adding at index 0 after the removal brings the count back to three, and onViewAdded
        // then rereads index 2, which is still the content view.
        addView(loadingView, 0);
        this.loadingView = loadingView;
    }

    /**
     * 设置错误视图
     */
    public void setErrorView(View errorView) {
        removeView(this.errorView);
        addView(errorView, 1);
        this.errorView = errorView;
        // The click listener was on the removed view, so the replacement needs its own.
        this.errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 设置重新加载监听器
     *
     * @param listener 监听器
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
