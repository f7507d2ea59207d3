/*
 * Lets the user pick one of the two invoice types and returns it to the caller. initData builds a
 * two-entry list, Person then Company, marking the one passed in the intent or kept in saved
 * state. initView builds the title actions and hands that list to the adapter. Save reads the
 * isSelected flags of the two entries and returns the matching type with RESULT_OK, while back
 * returns RESULT_CANCELED with no data. onSaveInstanceState reads the flags the same way, so a
 * recreated screen keeps the choice.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.SelectInvoiceTypeAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceTypeData;

import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceTypeAct extends BaseActivity {
    /**
     * One key serves the starting intent, the saved state and the result intent.
     */
    public static String SELECTED_INVOICE_TYPE = "selected_invoice_type";
    public static int REQUEST_CODE = 8193;
    private SelectInvoiceTypeAdapter mAdapter;
    private ListView mListView;
    /**
     * Holds exactly two entries, Person at index 0 and Company at index 1; saving and state saving
     * read them by these indices.
     */
    private List<SelectInvoiceTypeData> mDataList = new ArrayList<>();
    private InvoiceInfoUtils.InvoiceType selectedInvoiceType;

    /**
     * A null type is allowed and leaves both entries unselected.
     */
    public static Intent getIntent(Context context, InvoiceInfoUtils.InvoiceType selectedInvoiceType) {
        Intent intent = new Intent(context, SelectInvoiceTypeAct.class);
        intent.putExtra(SELECTED_INVOICE_TYPE, selectedInvoiceType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_invoicetype_main);
        // initData has to fill mDataList before initView passes it to the adapter.
        initData(savedInstanceState);
        initView();

    }

    public void initData(Bundle savedInstanceState) {
        // After recreation the saved choice wins over the original extra, so a selection made
        // before, for example, a rotation is kept.
        if (savedInstanceState == null) {
            selectedInvoiceType = (InvoiceInfoUtils.InvoiceType) (getIntent().getSerializableExtra(SELECTED_INVOICE_TYPE));
        } else {
            selectedInvoiceType = (InvoiceInfoUtils.InvoiceType) savedInstanceState.getSerializable(SELECTED_INVOICE_TYPE);
        }
        SelectInvoiceTypeData typePerson = new SelectInvoiceTypeData();
        typePerson.invoiceType = InvoiceInfoUtils.InvoiceType.Person;

        SelectInvoiceTypeData typeCompany = new SelectInvoiceTypeData();
        typeCompany.invoiceType = InvoiceInfoUtils.InvoiceType.Company;

        // Any non-null type other than Person marks Company.
        if (selectedInvoiceType != null) {
            if (selectedInvoiceType == InvoiceInfoUtils.InvoiceType.Person) {
                typePerson.isSelected = true;
            } else {
                typeCompany.isSelected = true;
            }
        }
        mDataList.add(typePerson);
        mDataList.add(typeCompany);

    }

    public void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("选择发票类型");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });

        mAdapter = new SelectInvoiceTypeAdapter(this, mDataList);
        mListView = (ListView) findViewById(R.id.itemlist);
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InvoiceInfoUtils.InvoiceType invoiceType = null;
        // Person is checked first, so if both flags were set Person is stored; with neither set,
        // null is stored.
        if (mDataList.get(0).isSelected) {
            invoiceType = InvoiceInfoUtils.InvoiceType.Person;
        } else if (mDataList.get(1).isSelected) {
            invoiceType = InvoiceInfoUtils.InvoiceType.Company;
        }
        outState.putSerializable(SELECTED_INVOICE_TYPE, invoiceType);
    }

    public void onSaveClick() {
        Intent intent = new Intent();
        InvoiceInfoUtils.InvoiceType invoiceType = null;
        // With nothing selected the result still has RESULT_OK, carrying a null type.
        if (mDataList.get(0).isSelected) {
            invoiceType = InvoiceInfoUtils.InvoiceType.Person;
        } else if (mDataList.get(1).isSelected) {
            invoiceType = InvoiceInfoUtils.InvoiceType.Company;
        }
        intent.putExtra(SelectInvoiceTypeAct.SELECTED_INVOICE_TYPE, invoiceType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
