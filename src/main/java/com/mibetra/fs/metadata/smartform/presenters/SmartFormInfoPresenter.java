/*
 * Drives the smart-form QR info screen. It holds the chosen list item, the current SmartFormVO,
 * and the target object's API name and data id, and pushes cards to the view through update. start
 * either shows the card it was given or, when loadFromService is set, fetches a fresh one seeded
 * with that card's object data map. refreshData rebuilds the card from new object data. The share
 * and save methods act on a card passed in by the view, using the item's display name and id for
 * titles and file names.
 */
package com.mibetra.fs.metadata.smartform.presenters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.utils.ShareUtils;
import com.mibetra.fs.metadata.actions.SendMsg2QiXinAction;
import com.mibetra.fs.metadata.api.SmartFormService;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.mibetra.fs.metadata.smartform.SmartFormConst;
import com.mibetra.fs.metadata.smartform.contracts.SmartFormInfoContract;
import com.sybefen.fxdblib.beans.ExternalNewsMsgData;
import com.sybefen.fxdblib.beans.SessionMessageTemp;
import com.sybefen.fxlog.FCLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * presenter
 */

public class SmartFormInfoPresenter implements SmartFormInfoContract.Presenter {

    private SmartFormInfoContract.View view;

    private Activity activity;

    private SmartFormListItemInfo item;
    private SmartFormVO formVo;
    private String apiName;
    private String dataId;

    private boolean loadFromService;


    /**
     * Registers itself with the view through setPresenter before start runs, so the view holds
     * this presenter from construction on.
     */
    public SmartFormInfoPresenter(SmartFormInfoContract.View view, Activity activity, SmartFormListItemInfo item, SmartFormVO formVo, String apiName, String dataId, boolean loadFromService) {
        this.view = view;
        this.activity = activity;
        this.item = item;
        this.formVo = formVo;
        this.loadFromService = loadFromService;
        this.apiName = apiName;
        this.dataId = dataId;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // With loadFromService set, the given formVo must already have a smart form card, since
        // its object data map seeds the request. A failure shows a toast and closes the screen,
        // while success replaces formVo.
        if (loadFromService) {
            loadFormCard(new SmartFormService.GenerateFormCardCallBack() {
                @Override
                public void onFormCard(SmartFormVO vo) {
                    formVo = vo;
                    view.update(vo);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(msg);
                    view.close();
                }
            }, formVo.getSmartFormCard().getObjectDataMap(), 400);
        } else {
            view.update(formVo);
        }
    }

    /**
     * Wraps SmartFormService.loadFormCard so the loading indicator is dismissed before the
     * caller's callback runs on either outcome. Every request uses the stored item id, apiName and
     * dataId.
     */
    private void loadFormCard(final SmartFormService.GenerateFormCardCallBack callBack, Map<String, Object> objectDataMap, Integer imageSize) {
        view.showLoading();
        SmartFormService.loadFormCard(item.getId(), apiName, dataId, objectDataMap, imageSize, new SmartFormService.GenerateFormCardCallBack() {
            @Override
            public void onFormCard(SmartFormVO vo) {
                view.dismissLoading();
                callBack.onFormCard(vo);
            }

            @Override
            public void onError(String msg) {
                view.dismissLoading();
                callBack.onError(msg);
            }
        });
    }

    @Override
    public void refreshData(ObjectData data) {
        // Unlike start, a failure here only shows a toast and keeps the screen open, and the new
        // card goes to the view without replacing formVo.
        loadFormCard(new SmartFormService.GenerateFormCardCallBack() {
            @Override
            public void onFormCard(SmartFormVO vo) {
                view.update(vo);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        }, data.getMap(), 400);
    }

    @Override
    public void sendToQiXin(SmartFormVO vo) {
        // The card and its form URL must both exist; otherwise a toast is shown and an error is
        // logged instead of sending.
        if (vo != null && vo.getSmartFormCard() != null
                && !TextUtils.isEmpty(vo.getSmartFormCard().getFormUrl())) {
            SessionMessageTemp messageTemp = new SessionMessageTemp();
            // Builds an ENews message from the card's form URL and icon URL, the item's display
            // name and a welcome line containing that name, then hands it to SendMsg2QiXinAction
            // with the activity.
            messageTemp.setMessageType("ENews");
            ExternalNewsMsgData newsMsgData = new ExternalNewsMsgData();
            newsMsgData.setR(vo.getSmartFormCard().getFormUrl());
            newsMsgData.setTt(item.getDisplayName());
            newsMsgData.setS("欢迎访问" + item.getDisplayName());
            newsMsgData.setCP(vo.getSmartFormCard().getIconUrl());
            messageTemp.setExternalNewsMsgData(newsMsgData);

            SendMsg2QiXinAction send2qixin = new SendMsg2QiXinAction(activity);
            send2qixin.execute(messageTemp);
        } else {
            ToastUtils.show("转发失败");
            FCLog.e(SmartFormConst.TAG, "send2WeiXin failed, result is null.");
        }
    }

    @Override
    public void shareToWeChat(SmartFormVO vo) {
        if (vo != null && vo.getSmartFormCard() != null
                && !TextUtils.isEmpty(vo.getSmartFormCard().getFormUrl())) {
            // Passes the form URL, the icon URL, the display name and the same welcome line as
            // sendToQiXin to ShareUtils.
            ShareUtils.getInstance().sendWeiChatInvitationNetImage(vo.getSmartFormCard().getFormUrl(),
                    vo.getSmartFormCard().getIconUrl(),
                    item.getDisplayName(), "欢迎访问" + item.getDisplayName());
        } else {
            ToastUtils.show("转发失败");
            FCLog.e(SmartFormConst.TAG, "send2WeiXin failed, result is null.");
        }
    }

    @Override
    public void saveQrCode(ImageView imageView, SmartFormVO vo) {
        // Only a card with a QR code URL is saved; any other input returns without a message. The
        // image is read from ImageLoader's disk cache under that URL, so it must already have been
        // downloaded.
        if (vo != null && vo.getSmartFormCard() != null
                && !TextUtils.isEmpty(vo.getSmartFormCard().getQrcodeUrl())) {
            File file = ImageLoader.getInstance().getDiskCache().get(vo.getSmartFormCard().getQrcodeUrl());
            saveImageToAlbum(file);
        }

    }

    private void saveImageToAlbum(File loadcacheImage) {
        //如没有图片时,提示。 并返回
        if (null == loadcacheImage) {
            // A null file means the QR image is not in the disk cache yet, so the user is asked to
            // retry later.
            ToastUtils.show("图片暂未加载完成,请稍后再试");
            return;
        }
        String path = null;
        FileInputStream is = null;
        FileOutputStream fos = null;
        // The copy is named from the item's display name and id. For example, a form named Survey
        // with id 42 becomes Survey-42.jpg in the user's external save-image directory.
        String filePathStr = item.getDisplayName() + "-" + item.getId() + ".jpg";

        File mediaFile = FSContextManager.getCurUserContext().getSDOperator().getExternalDirForSaveImage();
        File file = new File(mediaFile, filePathStr);
        try {
            is = new FileInputStream(loadcacheImage);
            // createNewFile leaves an existing file in place, and the FileOutputStream below
            // truncates it, so saving the same form twice overwrites the earlier copy.
            file.createNewFile();
            // path is set only after the file is created, so an IOException before this point
            // leaves it null and leads to the failure toast below.
            path = file.getAbsolutePath();
            fos = new FileOutputStream(file);
            // Copies in 512-byte chunks until read returns -1 at the end of the stream. Each write
            // uses byteCount, so a short final chunk is written at its real length.
            byte[] buffer = new byte[512];
            int byteCount = 0;
            while ((byteCount = is.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, byteCount);
            }

            fos.flush();
            ToastUtils.show("保存到相册", Toast.LENGTH_LONG, Gravity.CENTER, 0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here however the copy ended, each only if it was opened.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // With a path, the file is announced to the media scanner and inserted into MediaStore as
        // a JPEG so that gallery apps can list it.
        if (null != path && path.length() > 0) {
            Uri localfileUri = Uri.parse("file://" + path);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localfileUri));

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DESCRIPTION, "save image ---");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            ToastUtils.show("图片保存失败,请重试");
        }
    }
}
