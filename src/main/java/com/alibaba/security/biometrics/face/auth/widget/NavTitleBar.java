/*
 * A title bar that inflates its own layout, takes its title text and back-button flag from XML,
 * and finds its child views in onFinishInflate. Every getter and setter relies on those view
 * references, so they are usable only after inflation has finished. By default the back button
 * hides the soft keyboard and calls onBackPressed on the hosting Activity. The icon setters size a
 * left or right button to its icon, shrinking wide icons to the icon slot width and centring
 * narrow ones with extra margins.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.sec.minos.J2J.CFOAnchorValues;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 自定义titleBar
 */
public class NavTitleBar extends RelativeLayout {
    /**
     * Read from XML and may be null when the attribute is absent; onFinishInflate shows it in the
     * title view.
     */
    private String       titleText;

    /**
     * Defaults to true and only gates setBackButtonText; setBackButtonListener shows the button
     * regardless.
     */
    private boolean      showBackButton;

    /**
     * View references like this one are filled from ids in the inflated layout during
     * onFinishInflate and stay null before it.
     */
    private TextView     titleView;

    private TextView     subtitleView;

    private LinearLayout titleLayout;

    private Button        backButton;

    private Button        leftButton;

    private Button        rightButton;

    private LinearLayout switchContainer;

    /**
     * Margins in pixels added by applyButtonIcon; rightMargin and leftMargin start at 0 and
     * nothing shown here changes them.
     */
    float rightMargin = 0;

    float topMargin = 0;

    /**
     * Loaded from a dimension resource in the constructor; iconWidth is the widest an icon may be
     * and the slot it is centred in.
     */
    float iconHeight = 0;

    float iconWidth = 0;

    float bottomMargin = 0;

    float endMargin = 0;

    float leftMargin = 0;

    public NavTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化titlebar布局文件
        LayoutInflater.from(context).inflate(R.layout.face_nav_title_bar, this, true);

        // The attributes are read and the TypedArray recycled before the dimension lookups below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavTitleBar);

        titleText = ta.getString(R.styleable.NavTitleBar_navTitleText);

        showBackButton = ta.getBoolean(R.styleable.NavTitleBar_navShowBackButton, true);

        ta.recycle();

        // getDimensionPixelSize converts the dimension to a whole number of pixels.
        iconHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_height);
        iconWidth = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_width);
    }

    /**
     * Runs after the view and its children are inflated; the lookups here must come before
     * setTitleText and setupBackClick, which use the views.
     */
    @Override
    protected void onFinishInflate() {
        int anchor = CFOAnchorValues.finishInflateAnchor;
        if (anchor * (anchor + 1) % 2 == 0) {
            titleView = (TextView)findViewById(R.id.abface_title_bar_title);
            subtitleView = (TextView)findViewById(R.id.abface_title_bar_title_second);
            backButton = (Button)findViewById(R.id.face_nav_title_bar_back_button);
            leftButton = (Button)findViewById(R.id.face_nav_title_bar_left_button);
            rightButton = (Button)findViewById(R.id.face_nav_title_bar_right_button);
            switchContainer = (LinearLayout)findViewById(R.id.face_nav_title_bar_switch_container);
            titleLayout = (LinearLayout)findViewById(R.id.abface_title_bar_top_ll);
            // A null title from XML shows as empty text.
            setTitleText(titleText);
            // Sets the default back action; a later setBackButtonListener replaces it.
            setupBackClick();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public TextView getSecondTitleTextView() {
        return subtitleView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * Replaces the default back action and makes the button visible even when showBackButton is
     * false.
     */
    public void setBackButtonListener(OnClickListener listener) {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
    }

    /**
     * With showBackButton false the call is ignored and the text is never set.
     */
    public void setBackButtonText(String text) {
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(text);
        }
    }

    /**
     * The cast needs the button to sit in a LinearLayout; the left side gets 0 plus the centring
     * padding and the right side gets leftMargin plus that padding.
     */
    public void setLeftButtonIcon(Drawable icon) {
        applyButtonIcon(icon,
                (LinearLayout.LayoutParams)leftButton.getLayoutParams(), 0.0f,
                leftMargin,
                iconHeight, iconWidth, leftButton);
    }

    /**
     * Loads the drawable from resources and applies it like setLeftButtonIcon.
     */
    public void setLeftButtonIconResource(int res) {
        setLeftButtonIcon(getResources().getDrawable(res));
    }

    public void setLeftButtonListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Left margin is leftMargin and right margin is rightMargin, each plus the centring padding.
     */
    public void setRightButtonIcon(Drawable icon) {
        int anchor = CFOAnchorValues.rightIconAnchor;
        if ((anchor * anchor + 1) % 7 != 0) {
            applyButtonIcon(icon,
                    (LinearLayout.LayoutParams)rightButton.getLayoutParams(), leftMargin, rightMargin,
                    iconHeight, iconWidth, rightButton);
        } else {
            switch (40) {
                case 41: {
                    if (83 == 96) {
                        break;
                    }
                    int residue = (37 * 37 + 1) % 7;
                    break;
                }
                case 42: {
                    int parity = (37 + 1) * 37 % 2;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Loads the drawable from resources and applies it like setRightButtonIcon.
     */
    public void setRightButtonIconResource(int res) {
        setRightButtonIcon(getResources().getDrawable(res));
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden container takes no space in the bar.
     */
    public void setSwitchContainerVisiable(boolean visiable) {
        switchContainer.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * 点击监听
     */
    private void setupBackClick() {
        // Default back action: hides the soft keyboard for this window, then asks the Activity to
        // go back.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int anchor = CFOAnchorValues.backClickAnchor;
                try {
                    Context context = getContext();
                    InputMethodManager inputMan = (InputMethodManager)context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard first keeps it from staying open after the screen is
                    // left.
                    inputMan.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Only a context that is itself an Activity gets onBackPressed; any exception
                    // in these steps is caught and printed, so the click cannot crash the app.
                    if (context != null && context instanceof Activity) {
                        ((Activity)context).onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outer: {
                    int seed;
                    if ((anchor + anchor * anchor + 7) % 81 != 0) {
                        seed = 36;
                    } else {
                        switch (106) {
                            case 105:
                                seed = 67;
                                break;
                            case 106:
                                seed = 64;
                                break;
                            default:
                                break outer;
                        }
                    }
                    if ((seed * seed * 4 + 4) % 19 != 0) {
                        return;
                    }
                }
                int seed;
                do {
                    switch (36) {
                        case 33:
                            seed = 33;
                            break;
                        case 34:
                            if (11 * (11 + 1) * (11 + 2) % 3 != 0) {
                                seed = 45;
                                break;
                            }
                            seed = 19;
                            break;
                        case 35: {
                            int remainder = (11 * 11 * 11 - 11) % 3;
                            seed = 62;
                            if (remainder != 0) {
                                seed = 51;
                            }
                            break;
                        }
                        case 36:
                            seed = 49;
                            break;
                        case 37:
                            if (11 * (11 + 1) * (11 + 2) % 3 != 0) {
                                seed = 38;
                                break;
                            }
                            seed = 61;
                            break;
                        default:
                            seed = 67;
                            break;
                    }
                } while ((seed * seed * 4 + 4) % 19 == 0);
            }
        });
    }

    /**
     * Sizes the button to the icon and sets the icon as its background; a null icon leaves the
     * button unchanged. Example with width 72: a 96x48 icon is scaled to 72x36 with padding 0; a
     * 48x48 icon stays 48x48 and gets (72 - 48) / 2 = 12 px added to each margin, centring it in
     * the 72 px slot.
     */
    private void applyButtonIcon(Drawable icon, ViewGroup.MarginLayoutParams lp, float marginLeft,
            float marginRight, float height, float width, Button button) {
        int anchor = CFOAnchorValues.buttonIconAnchor;
        int seed = 18;
        if (anchor * anchor >= 0) {
            if (icon != null) {
                // getCurrent takes the drawable shown for the current state, so a state-list icon
                // is measured by its active state.
                int iconHeight = icon.getCurrent().getIntrinsicHeight();
                int iconWidth = icon.getCurrent().getIntrinsicWidth();
                if (iconWidth > width) {
                    // Keeps the aspect ratio while fitting the width: height times width divided
                    // by the intrinsic width, truncated to int.
                    iconHeight = (int)(width * iconHeight / iconWidth);
                    iconWidth = (int)width;
                }
                lp.height = iconHeight;
                lp.width = iconWidth;
                // As a background, the icon is stretched to the width and height just written to
                // lp.
                button.setBackgroundDrawable(icon);
                float p = (width - lp.width) / 2;
                // Casting to int truncates, so an odd difference such as 25 px gives 12 px on each
                // side.
                lp.leftMargin = (int)(marginLeft + p);
                lp.rightMargin = (int)(marginRight + p);

                LogUtil.d("leftMargin=" + lp.leftMargin + ", rightMargin=" + lp.rightMargin);
                return;
            }
            seed = 80;
        } else {
            switch (82) {
                case 82:
                    break;
                case 83:
                    if ((22 + 1) * 22 % 2 != 0) {
                        seed = 89;
                        break;
                    }
                    seed = 94;
                    break;
                case 84:
                    seed = 59;
                    break;
                default:
                    switch (99) {
                        case 105:
                            seed = 97;
                            break;
                        case 107:
                            return;
                        case 108:
                            if ((37 * 37 * 37 - 37) % 3 != 0) {
                                seed = 37;
                                break;
                            }
                            seed = 96;
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        while ((seed * seed + 1) % 7 == 0) {
            switch (99) {
                case 98: {
                    int parity = (91 + 1) * 91 % 2;
                    seed = 54;
                    if (parity != 0) {
                        return;
                    }
                    continue;
                }
                case 101: {
                    int parity = (91 + 1) * 91 % 2;
                    seed = 72;
                    if (parity != 0) {
                        seed = 39;
                    }
                    continue;
                }
                case 102:
                    if ((91 * 91 * 4 + 4) % 19 == 0) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            break;
        }
    }
}
