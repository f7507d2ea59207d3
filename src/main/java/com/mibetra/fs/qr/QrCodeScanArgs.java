/*
 * Carries the scan screen's options from the caller to QrCodeScanActivity as a Serializable Intent
 * extra. A Builder collects the values over its defaults, and build() copies them into these args.
 * The fields are private with no setters, so the activity only reads them through the getters.
 */
package com.mibetra.fs.qr;

import java.io.Serializable;

public class QrCodeScanArgs implements Serializable {

    public static final int SCAN_TYPE_BAR = 1;
    public static final int SCAN_TYPE_QR = 2;

    private String mBackBtnTxt;
    /**
     * Either SCAN_TYPE_BAR or SCAN_TYPE_QR; the activity passes it to the capture handler.
     */
    private int mScanType;// 1,条码 2,二维码
    private String mMoreDescTxt;
    /**
     * -1 tells the activity not to call setResult when this control finishes the screen.
     */
    private int mMoreDescActivityResult;
    private int mBackBtnActivityResult;
    private String mTitle;

    public String getBackBtnTxt() {
        return mBackBtnTxt;
    }

    public int getScanType() {
        return mScanType;
    }

    public String getMoreDescTxt() {
        return mMoreDescTxt;
    }

    public int getMoreDescActivityResult() {
        return mMoreDescActivityResult;
    }

    public int getBackBtnActivityResult() {
        return mBackBtnActivityResult;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Copies each builder field, so later builder calls don't change this instance.
     */
    public QrCodeScanArgs(Builder builder) {
        this.mBackBtnTxt = builder.backBtnTxt;
        this.mScanType = builder.scanType;
        this.mMoreDescActivityResult = builder.moreDescActivityResult;
        this.mMoreDescTxt = builder.moreDescTxt;
        this.mBackBtnActivityResult = builder.backBtnActivityResult;
        this.mTitle = builder.title;
    }

    public static class Builder {
        /**
         * Starts null, which makes the activity show an icon-only back action.
         */
        private String backBtnTxt;
        private int scanType = SCAN_TYPE_QR;
        /**
         * The -1 defaults make both controls finish without calling setResult.
         */
        private int moreDescActivityResult = -1;
        private int backBtnActivityResult = -1;
        private String moreDescTxt;
        /**
         * Default title, applied by the activity whenever it is not empty.
         */
        private String title = "扫一扫";

        public Builder setBackBtnActivityResult(int backBtnResultCode) {
            this.backBtnActivityResult = backBtnResultCode;
            return this;
        }

        public Builder setScanType(int scanType) {
            this.scanType = scanType;
            return this;
        }

        public Builder setMoreDescTxt(String moreDescTxt) {
            this.moreDescTxt = moreDescTxt;
            return this;
        }

        public Builder setMoreDescActivityResult(int moreDescActivityResult) {
            this.moreDescActivityResult = moreDescActivityResult;
            return this;
        }

        public QrCodeScanArgs build() {
            // Each call returns a new args object, so one builder can produce several.
            return new QrCodeScanArgs(this);
        }
    }

}
