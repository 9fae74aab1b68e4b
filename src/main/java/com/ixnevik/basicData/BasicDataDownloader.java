package com.ixnevik.basicData;

/**
 * 基础信息下载器接口
 */
public interface BasicDataDownloader {

    /**
     * 基础数据下载完成监听器
     */
    interface DownloadDataListener {
        /**
         * Values for the reason argument of onFinish. REASON_NONE goes with success and the others
         * describe a failure.
         */
        int REASON_NONE = 0;
        int REASON_NETWORK_ERROR = 1;
        int REASON_SERVER_ERROR = 2;
        /**
         * Also a failure reason, beside the two that onFinish's comment lists.
         */
        int REASON_HAS_EXCETION = 3;

        /**
         * 预下载执行方法
         */
        void onPreDownload();

        /**
         * 进度更新
         * @param message 进度信息
         */
        void onProgressUpdate(String message);

        /**
         * 完成回调
         * @param isSuccess 是否成功
         * @param reason 成功或失败的原因，该值根据 success值不同分别为 {@link #REASON_NONE} 或
         * {@link #REASON_NETWORK_ERROR} ，{@link #REASON_SERVER_ERROR}.
         */
        void onFinish(boolean isSuccess, int reason);
    }


    /**
     * 下载所有基础数据
     */
    void downloadBasicAll();

    /**
     * 下载相关的基础数据
     *
     * @param dClasses 需下载数据的机构类
     */
    void downloadBasicData(Class<? extends BasicData>... dClasses);

    /**
     * 设置下载监听器
     *
     * @param listener 下载监听器
     */
    void setDownloadListener(DownloadDataListener listener);

    /**
     * 清除下载监听器
     */
    void clearDownloadListener();
}
