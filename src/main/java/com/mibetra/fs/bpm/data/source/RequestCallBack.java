/*
 * ActionCallBack signals bare success and DataCallBack<T> delivers a T; both report errors as a
 * message.
 */
package com.mibetra.fs.bpm.data.source;

interface RequestCallBack {
    public interface ActionCallBack {
        void onSuccess();
        void onError(String errorMesage);
    }

    public interface DataCallBack<T> {
        void onSuccess(T data);
        void onError(String errorMesage);
    }

}
