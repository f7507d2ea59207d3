/*
 * Screen for continued barcode scanning of products into an order. Earlier picks from the launch
 * intent or saved state are marked in ScanProductPicker, shown in a scan fragment and summarised
 * in a bottom bar. "继续扫" registers a product processor and opens the QR scanner, and each
 * successful scan result goes to the fragment and then notifies the picker. Cancel and back ask
 * for confirmation while the fragment holds real products, and otherwise finish with
 * RESULT_CANCELED after clearing the picker.
 */
package com.sybefen.plugin.crm.selectobject.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.qr.QrCodeScanArgs;
import com.mibetra.fs.qr.QrScanProcessorHolder;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.QrScanProductProcessor;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.product.controller.ScanProductPicker;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectScanProductFrag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：扫码选择产品(订单继续扫), 只操作 ScanProductPicker
 */

public class SelectScanProductAct extends BaseActivity implements IBarConfirm {
    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";
    private static final String KEY_CURRENT_SCAN_DATA = "key_current_scan_data";
    private static final String KEY_PRICE_BOOK_ID = "key_price_book_id";
    /**
     * Request code for the scanner activity; onActivityResult acts only on results that carry it.
     */
    private static final int GO_2_SCAN = 211;
    /**
     * Passed to the scanner as the result code for its back button. It is not RESULT_OK, so
     * onActivityResult ignores that exit.
     */
    private static final int SCAN_RESULT_CANCEL = 186;

    private SelectProductConfig mConfig;
    private ArrayList<SelectProductInfo> mCurrentScanDatas = new ArrayList<>(); //产品列表已经选择的结果
    private SelectProductBarFrag mBarFrag;

    private SelectScanProductFrag mProductFrag;
    private TextView mBottomTitle, mBottomText;
    private String mPriceBookId;



    /**
     * Returns null when context or config is null, so callers must check. initData reads the scan
     * list back as an ArrayList, so callers should pass an ArrayList.
     */
    public static Intent getIntent(Context context, SelectProductConfig config, List<SelectProductInfo> currentScanDatas,String priceBookId) {
        if (context == null || config == null) return null;
        Intent intent = new Intent(context, SelectScanProductAct.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        intent.putExtra(KEY_CURRENT_SCAN_DATA, (Serializable) currentScanDatas);
        intent.putExtra(KEY_PRICE_BOOK_ID, priceBookId);
        return intent;
    }

    /**
     * Confirm leaves ScanProductPicker's picks in place, while every cancel path clears them.
     */
    @Override
    public void onClickConfirm(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_scan_product);
        // The order matters: the layout must be inflated before initView looks up views, and
        // initData must fill mConfig and the scan list before initView builds the fragment from
        // them.
        initData(savedInstanceState);
        initTitle();
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mConfig = (SelectProductConfig) savedInstanceState.getSerializable(KEY_CRM_PD_CONFIG);
            mCurrentScanDatas = (ArrayList<SelectProductInfo>) savedInstanceState.getSerializable(KEY_CURRENT_SCAN_DATA);
            mPriceBookId = savedInstanceState.getString(KEY_PRICE_BOOK_ID);
        } else {
            mConfig = (SelectProductConfig) getIntent().getSerializableExtra(KEY_CRM_PD_CONFIG);
            mCurrentScanDatas = (ArrayList<SelectProductInfo>) getIntent().getSerializableExtra(KEY_CURRENT_SCAN_DATA);
            mPriceBookId = getIntent().getStringExtra(KEY_PRICE_BOOK_ID);
        }
        // A missing extra leaves the list null, which skips marking picks here.
        if (mCurrentScanDatas != null) {
            for (SelectProductInfo info : mCurrentScanDatas) {
                ScanProductPicker.setPicked(info, true, true);
            }
        }
    }

    private void initTitle() {
        initTitleEx();
        mCommonTitleView.setTitle("添加产品");
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment decides whether anything real was scanned; only then does leaving
                // need the discard confirmation.
                if (mProductFrag != null && mProductFrag.hasRealProduct()) {
                    showDialog();
                } else {

                    setResult(Activity.RESULT_CANCELED);
                    ScanProductPicker.clearAll();
                    finish();
                }
            }
        });
        mCommonTitleView.addRightAction("继续扫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBarScan();
            }
        });
    }

    private void showDialog() {
        DialogFragmentWrapper.showCustomConfirmDialog(this, "重要提示",
                "当前的产品还未添加至订单，确定放弃添加本次所扫的全部产品吗？",
                "取消", "确定", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Positive does the same as a plain cancel: cancelled result, cleared
                        // picker, finish.
                        setResult(Activity.RESULT_CANCELED);
                        ScanProductPicker.clearAll();
                        finish();
                    }
                });
    }

    private void initView() {
        // mConfig must be non-null here, since getIntent refuses a null config only on the launch
        // path.
        mProductFrag = SelectScanProductFrag.newInstance(mCurrentScanDatas, mConfig.mEditable, mConfig);
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mProductFrag).commitAllowingStateLoss();

        mBottomTitle = (TextView) findViewById(R.id.text_select_title);
        mBottomText = (TextView) findViewById(R.id.textView_selectrange_show);
        mBottomTitle.setTextColor(Color.parseColor("#999999"));
        mBottomText.setTextColor(Color.parseColor("#666666"));
    }

    private void startBarScan() {
        QrCodeScanArgs args = new QrCodeScanArgs.Builder().setScanType(1).setBackBtnActivityResult(SCAN_RESULT_CANCEL).build();
        Intent intent = QrCodeScanActivity.getIntent(mContext, args);
        // The processor with the current price book id is registered on the shared holder just
        // before the scanner starts, so the scanner can use it.
        QrScanProcessorHolder.getInstance().addProcessor(new QrScanProductProcessor(mPriceBookId));
        startActivityForResult(intent, GO_2_SCAN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CRM_PD_CONFIG, mConfig);
        // Saves the list field itself, so restoring gives back whatever it refers to at save time.
        outState.putSerializable(KEY_CURRENT_SCAN_DATA, mCurrentScanDatas);//修改过的选择结果
        outState.putString(KEY_PRICE_BOOK_ID, mPriceBookId);
    }


    @Override
    public void onBackPressed() {
        // Mirrors the title bar's cancel action, so the hardware back button follows the same
        // confirmation rule.
        if (mProductFrag != null && mProductFrag.hasRealProduct()) {
            showDialog();
        } else {
            setResult(Activity.RESULT_CANCELED);
            ScanProductPicker.clearAll();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Relies on initView having found mBottomText, so it must not be called before onCreate
     * finishes.
     */
    public void updateBottomView() {
        mBottomText.setText(ScanProductPicker.getPickedSummary());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 使用扫一扫选择条码时
        if ((resultCode == Activity.RESULT_OK) && (requestCode == GO_2_SCAN)) {
            if (data != null) {
                // The fragment handles the scan data first and then the picker is notified, so
                // anything listening sees the updated picks.
                mProductFrag.handleIntent(data);
                ScanProductPicker.notifyPickChanged();
            }
        }
    }
}
