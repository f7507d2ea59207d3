/*
 * Defines both sides of the smart-form QR info screen. The view can close, show a SmartFormVO and
 * show loading. The presenter reloads the card from object data, sends or shares it, and saves its
 * QR image.
 */
package com.mibetra.fs.metadata.smartform.contracts;

import android.widget.ImageView;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.SmartFormVO;

/**
 * 智能表单二维码信息页
 */

public interface SmartFormInfoContract {

    interface View extends BaseView<Presenter>, ILoadingView {
        void close();

        void update(SmartFormVO vo);
    }

    interface Presenter extends BasePresenter {
        void refreshData(ObjectData data);

        /**
         * 发送到企信
         */
        void sendToQiXin(SmartFormVO vo);

        /**
         * 分享到微信
         */
        void shareToWeChat(SmartFormVO vo);

        void saveQrCode(ImageView imageView, SmartFormVO vo);
    }
}
