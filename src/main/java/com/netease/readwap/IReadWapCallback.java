package com.netease.readwap;

/**
 * 阅读 Wap 回调
 *
 */
public interface IReadWapCallback {
    /**
     * 执行购买操作
     *
     * @param itemTitle 商品标题
     * @param payChannel 支付渠道
     * @param totalFee 金额
     * @param callback 支付结果回调
     */
    public void doPay(String itemTitle, int payChannel, int totalFee, final IPayResultListener callback);

    /**
     * 执行登录操作
     *
     * @param callback 登录信息回调
     * @param data 参数
     */
    public void doLogin(final ISetSDKAuthListener callback, String data);

    /**
     * 将阅读SDK返回的登录信息，保存到应用的Preference或其他本地存储中
     *
     * @param sdkAuth 登录信息
     */
    public void saveSDKAuth(String sdkAuth);

    /**
     * 通知应用当前阅读进度
     *
     * @param bookId 书籍 id
     * @param chapterId 章节 id
     * @param readRatio 阅读进度
     */
    public void notifyCurrentBookProgress(String bookId, String chapterId, double readRatio);

    /**
     * 通知应用主题色发生变化
     */
    public void notifyThemeChanged(boolean isDarkTheme);
}
