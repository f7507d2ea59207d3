/*
 * Shows the detail of one RemindRecordInfo: its title, its content, a second line built from
 * content2 JSON, and the formatted creation time. The record is taken from the saved state if
 * there is one, otherwise from the intent, and is saved again on state save so a recreated
 * activity can rebuild the same screen. In the second line the title from the second JSON element
 * becomes a link that opens a user profile.
 */
package com.sybefen.plugin.crm.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.remind.beans.RemindContent;
import com.sybefen.plugin.crm.remind.beans.RemindRecordInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.ArrayList;

public class RemindInfoAct extends BaseActivity {

    public static final String KEY_REMIND_INFO = "remind_info";

    /**
     * Puts the record into the launch intent as a serializable extra; parseIntent reads it back
     * under the same key.
     */
    public static Intent getIntent(Context context, RemindRecordInfo item) {
        Intent intent = new Intent(context, RemindInfoAct.class);
        intent.putExtra(KEY_REMIND_INFO, item);
        return intent;
    }

    private RemindRecordInfo mRemindItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_remind_detail);

        // Reads the record before the title and views are built, because both read its fields.
        parseIntent(savedInstanceState);

        initTitleEx();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the record lets a recreated activity restore it from the bundle instead of the
        // intent.
        outState.putSerializable(KEY_REMIND_INFO, mRemindItem);
    }

    private void parseIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A saved bundle wins over the intent. A missing record is reported, but onCreate carries
        // on.
        if (savedInstanceState != null) {
            mRemindItem = (RemindRecordInfo) savedInstanceState.getSerializable(KEY_REMIND_INFO);
        } else if (intent != null) {
            mRemindItem = (RemindRecordInfo) intent.getSerializableExtra(KEY_REMIND_INFO);
        }
        if (mRemindItem == null) {
            RunTimeParamCheckUtil.reportIllegalParam(this, "mRemindItem not found.");
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mRemindItem.title);
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    TextView tv_remind_content, tv_remind_content2, tv_remind_time;

    private void initView() {
        tv_remind_content = (TextView) findViewById(R.id.tv_remind_content);
        tv_remind_content2 = (TextView) findViewById(R.id.tv_remind_content2);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);

        tv_remind_content.setText(mRemindItem.content);

        ArrayList<RemindContent> remindContents = null;
        try {
            // content2 holds a JSON array: the first element supplies the leading text, and the
            // second supplies the title and id used for the link.
            remindContents = JsonHelper.fromJsonString(mRemindItem.content2, new TypeReference<ArrayList<RemindContent>>() {
            });

            String str = remindContents.get(0).text + remindContents.get(1).dataTitle;

            // The link covers only the second element's title: with 12 characters of leading text
            // and a title of "abc", the span runs from 12 to 15.
            int beginIndex = remindContents.get(0).text.length();
            int endIndex = str.length();
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            final String dataId = remindContents.get(1).dataID;
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap parses dataID as an int and opens that user profile.
                    Shell.go2UserProfile((Context) mContext, Integer.valueOf(dataId).intValue());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link drawing but removes the underline; the color comes
                    // from the ForegroundColorSpan.
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(new ForegroundColorSpan(0xff0000ff), beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(click, beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tv_remind_content2.setMovementMethod(LinkMovementMethod.getInstance());
            tv_remind_content2.setText(style);
        } catch (Exception e) {
            // If anything fails while parsing or building the link, the line is hidden when no
            // list was parsed; otherwise only the first element's text is shown.
            if (remindContents == null) {
                tv_remind_content2.setVisibility(View.GONE);
            } else {
                tv_remind_content2.setText(remindContents.get(0).text);
            }
        }


        // createTime is converted to a date and formatted, then shown after a fixed label.
        tv_remind_time.setText("操作时间：" + DateTimeUtils.formatSpaceDate(DateTimeUtils.toDate(mRemindItem.createTime)));
    }

}
