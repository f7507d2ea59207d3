/*
 * Contract for sending mail with a title and note to a list of receiver ids, given an
 * ILoadingView.
 */
package com.mibetra.fs.metadata.config.contract;

import android.content.Context;

import com.mibetra.fs.metadata.ILoadingView;

import java.util.List;

public interface ISendMailService {
    void sendMail(Context context, String title, String note, List<String> receiverIds, ILoadingView loadingView);
}
