/*
 * Builds the two authorization page themes that ShanYanManager.initView picks between. Each
 * builder loads drawables from the app resources. It also makes a close Button whose image is
 * looked up at runtime by the resource name close, and places it with RelativeLayout params. It
 * then chains ShanYanUIConfig.Builder setters and ends with build(). getCJSConfig also hides the
 * navigation bar, sets a background image, fixes offsets for the logo, number field, login button
 * and slogan, colours the privacy text and attaches a left-aligned label. getNormalConfig sets
 * sizes and images but leaves those positions unset. Each call makes new views and a new config,
 * and the two methods share no state.
 */
package com.fensatra.shanyan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.fensatra.shanyan.R;

/**
 * Holds only static factory methods and keeps no fields.
 */
public class ConfigUtils {


    /**
     * 创建授权页面并配置授权页面信息
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {

        // 自定义授权页面背景图路径
        Drawable drawable = context.getResources().getDrawable(R.drawable.cjs_portrait_bg);
        // 自定义授权页面logo图片路径
        Drawable logo = context.getResources().getDrawable(R.drawable.logo);
        // 自定义授权页面授权按钮（登录按钮）背景图路径
        Drawable login = context.getResources().getDrawable(R.drawable.sysdk_login_bg);
        // 自定义授权页面的CheckBox未选中时的图片路径
        Drawable uncheck = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        // 自定义授权页面的CheckBox选中时的图片路径
        Drawable check = context.getResources().getDrawable(R.drawable.umcsdk_check_image);


        // 创建授权页关闭按钮
        Button authPageCloseBtn = new Button(context);
        // 自定义授权页面关闭按钮背景图路径
        authPageCloseBtn.setBackgroundResource(context.getResources().getIdentifier("close", "drawable", context.getPackageName()));

        // These params start as wrap content, but width and height are overwritten a few lines
        // below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginPx = AbScreenUtils.dp2px(context,10);
        // setMargins takes left, top, right, bottom in that order. Only the top and right edges
        // get the 10 dp gap, which keeps the button off the top-right corner.
        layoutParams.setMargins(0,marginPx,marginPx,0);
        layoutParams.width = AbScreenUtils.dp2px(context,15);
        // Assigning width and height after construction replaces the WRAP_CONTENT given to the
        // constructor. The button becomes a fixed square whose side is dp2px of 15.
        layoutParams.height = AbScreenUtils.dp2px(context,15);
        // 关闭按钮将显示在屏幕右边
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Without these params the button would fall back to wrap content and the parent's default
        // top-left placement.
        authPageCloseBtn.setLayoutParams(layoutParams);

        // Label text is white at 18 and is added to the page as a second custom view.
        final TextView textView = new TextView(context);
        textView.setText("使用本机号码注册");
        textView.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_SP makes the label size follow the user's system font scale, unlike the
        // dp-based margins.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only left and top are set: 20 dp in from the left and 170 dp down. Right and bottom stay
        // 0.
        textParams.setMargins(AbScreenUtils.dp2px(context,20),AbScreenUtils.dp2px(context,170),0,0);
        // 文字将显示在屏幕左边
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(textParams);


        // 创建授权页面配置实例
        return new ShanYanUIConfig.Builder()

                // 授权页面状态栏颜色
                .setNavColor(Color.parseColor("#ffffff"))
                // 授权页面导航栏标题
                .setNavText("")
                // 授权页面导航栏标题颜色
                .setNavTextColor(0xFF080808)
                // 隐藏授权页导航栏
                .setAuthNavHidden(true)
                // 设置页面背景图
                .setAuthBGImgPath(drawable)
                // 授权页面logo
                .setLogoImgPath(logo)
                // logo宽度
                .setLogoWidth(60)
                // logo高度
                .setLogoHeight(60)
                // logo Y轴偏移
                .setLogoOffsetY(230)
                // logo隐藏
                .setLogoHidden(false)
                // logo X轴偏移
                .setLogoOffsetX(20)
                // 手机号码字体颜色
                .setNumberColor(0xFFFFFFFF)
                // 手机号码 Y偏移
                .setNumFieldOffsetY(200)
                // 手机号码宽度
                .setNumFieldWidth(110)
                // 手机号码字体大小
                .setNumberSize(18)
                // 手机号码X轴偏移
                .setNumFieldOffsetX(20)
                // 一键登录按钮文字
                .setLogBtnText("本机号码一键注册")
                // 一键登录按钮字体颜色
                .setLogBtnTextColor(0xFF492C5A)
                // 一键登录按钮图片
                .setLogBtnImgPath(login)
                // 一键登录按钮Y轴偏移
                .setLogBtnOffsetY(350)
                // 一键登录按钮字体大小
                .setLogBtnTextSize(15)
                // 一键登录按钮高度
                .setLogBtnHeight(45)
                // 一键登录按钮宽度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true)-40)
                // 设置应用协议
                .setAppPrivacyOne("用户协议","https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .setAppPrivacyTwo("隐私政策","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .setAppPrivacyColor(0xFFFFFFFF,0xFF0085D0)
                .setPrivacyOffsetBottomY(30)

                // check box uncheck状态下
                .setUncheckedImgPath(uncheck)
                // check box check状态
                .setCheckedImgPath(check)
                // 标语的字体颜色
                .setSloganTextColor(0xFF999999)
                // slogan Y轴偏移
                .setSloganOffsetY(245)
                // slogan隐藏
                .setSloganHidden(true)
                .addCustomView(authPageCloseBtn, true, false, new ShanYanCustomInterface(){

                    // The only action in this handler is a short toast. No page-closing call is
                    // made from app code here.
                    @Override
                    public void onClick(Context context, View view) {
                        Toast.makeText(context, "退出页面", Toast.LENGTH_SHORT).show();
                    }
                })
                .addCustomView(textView,false,false, new ShanYanCustomInterface() {
                    // Empty handler, so tapping the label runs no app code.
                    @Override
                    public void onClick(Context context, View view) {

                    }
                })
                .build();
    }

    /**
     * Produces the plainer theme used for the "normal" type. It uses the same logo, checkbox
     * images and close button as getCJSConfig. It sets no background image, does not hide the
     * navigation bar, and sets no offsets for the logo, number or login button. The login button
     * width is still the screen width minus 40: a screen width of 360 gives 320.
     */
    public static ShanYanUIConfig getNormalConfig(Context context) {
        // 自定义授权页面logo图片路径
        Drawable logo = context.getResources().getDrawable(R.drawable.logo);
        // 自定义授权页面的CheckBox未选中时的图片路径
        Drawable uncheck = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        // 自定义授权页面的CheckBox选中时的图片路径
        Drawable check = context.getResources().getDrawable(R.drawable.umcsdk_check_image);


        // 创建授权页关闭按钮
        Button authPageCloseBtn = new Button(context);
        // 自定义授权页面关闭按钮背景图路径
        authPageCloseBtn.setBackgroundResource(context.getResources().getIdentifier("close", "drawable", context.getPackageName()));

        // Same close-button sizing as getCJSConfig: a dp2px(15) square with a 10 dp gap from the
        // top and right edges.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int marginPx = AbScreenUtils.dp2px(context,10);
        layoutParams.setMargins(0,marginPx,marginPx,0);
        layoutParams.width = AbScreenUtils.dp2px(context,15);
        layoutParams.height = AbScreenUtils.dp2px(context,15);
        // 关闭按钮将显示在屏幕右边
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The params must be in place before the view is handed to the builder.
        authPageCloseBtn.setLayoutParams(layoutParams);

        // Built with the same text, colour, size and 20 dp by 170 dp offset as the label in
        // getCJSConfig.
        final TextView textView = new TextView(context);
        textView.setText("使用本机号码注册");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(AbScreenUtils.dp2px(context,20),AbScreenUtils.dp2px(context,170),0,0);
        // 文字将显示在屏幕左边
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(textParams);

        // Inflating with a null root drops the layout's own root params, so itemParams below are
        // what the view gets.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.relative_item_view,null);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the inflated row 410 dp down, and CENTER_HORIZONTAL centres it across the width.
        itemParams.setMargins(0, AbScreenUtils.dp2px(context,410),0,0);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(itemParams);


        // 创建授权页面配置实例
        return new ShanYanUIConfig.Builder()
                // 授权页面状态栏颜色
                .setNavColor(Color.parseColor("#ffffff"))
                // 授权页面导航栏标题
                .setNavText("")
                // 授权页面导航栏标题颜色
                .setNavTextColor(0xFF080808)
                // 授权页面logo
                .setLogoImgPath(logo)
                // logo宽度
                .setLogoWidth(60)
                // logo高度
                .setLogoHeight(60)
                // logo隐藏
                .setLogoHidden(false)
                // 手机号码字体大小
                .setNumberSize(18)
                // 一键登录按钮文字
                .setLogBtnText("本机号码一键注册")
                // 一键登录按钮字体大小
                .setLogBtnTextSize(15)
                // 一键登录按钮高度
                .setLogBtnHeight(45)
                // 一键登录按钮宽度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true)-40)
                // 设置应用协议
                .setAppPrivacyOne("用户协议","https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .setAppPrivacyTwo("隐私政策","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                .setPrivacyOffsetBottomY(30)

                // check box uncheck状态下
                .setUncheckedImgPath(uncheck)
                // check box check状态
                .setCheckedImgPath(check)
                .addCustomView(authPageCloseBtn, true, false, new ShanYanCustomInterface(){

                    // Same toast-only handler as the close button in getCJSConfig.
                    @Override
                    public void onClick(Context context, View view) {
                        Toast.makeText(context, "退出页面", Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
    }
}
