/*
 * Runs the employee sales-goal screen against canned server answers registered with answer. It
 * then reads what the screen shows and sends through the ServerScreenTest helpers settle, sent and
 * calls. The first test follows load, display and save. The second checks the input rules of the
 * month edit fields. The third binds the home page's month-target card directly, with no activity
 * or server call, and measures the height of one bar.
 */
package com.sybefen.plugin.crm.crm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.view.ViewGroup;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.cards.MonthTargetCard;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home's target card opens the yearly goal screen of an employee: it loads the fiscal years,
 * then the goals of the current one, and "保存" sends the twelve months back.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleGoalScreenTest extends ServerScreenTest {

    @Test
    public void showsTheFiscalYearsGoalsAndSavesThem() throws Exception {
        // The fiscal-year list answers first, and the screen then asks for the goals of that year.
        answer("FHE/EM1ACRM/SaleGoal/GetSaleGoalFiscalYearList", "{\"M1\":[\"2026-1～2026-12\"],\"M2\":0}");
        // Goals are keyed by month fields, here the first and third months, so the yearly total
        // shown is 1200 + 3400 = 4600.
        answer("FHE/EM1ACRM/SaleGoal/GetEmployeeSaleGoalByID", "{\"M1\":{\"M1\":\"1200\",\"M3\":\"3400\"}}");
        // getIntent carries the employee id 1001 and the LOWER home-page type.
        CrmEmployeeSaleGoalActivity act = Robolectric.buildActivity(CrmEmployeeSaleGoalActivity.class,
                CrmEmployeeSaleGoalActivity.getIntent(RuntimeEnvironment.getApplication(), 1001, HomePageType.LOWER)).setup().get();
        List<String> texts = settle(act);
        String asked = sent("FHE/EM1ACRM", "SaleGoal/GetEmployeeSaleGoalByID");
        assertNotNull(calls().toString(), asked);
        // The request must carry the year taken from the fiscal-year string and the employee id
        // passed in the intent.
        assertTrue(asked, asked.contains("\"M2\":2026") && asked.contains("\"M3\":1001"));
        // The fiscal-year label is shown with a two-digit month, the month goal with digit
        // grouping and two decimals, and the total with grouping only.
        assertTrue(texts.toString(), texts.contains("2026-01～2026-12") && texts.contains("1,200.00元") && texts.contains("4,600元"));

        // Saving must send the months back with the loaded values among them.
        click(act.getWindow().getDecorView(), "保存");
        settle(act);
        String saved = sent("FHE/EM1ACRM", "SaleGoal/BatchSetSaleGoal");
        assertNotNull(calls().toString(), saved);
        assertTrue(saved, saved.contains("1200") && saved.contains("3400"));
    }

    @Test
    public void monthEditKeepsADecimalGoalAndRefusesAMinusSign() throws Exception {
        answer("FHE/EM1ACRM/SaleGoal/GetSaleGoalFiscalYearList", "{\"M1\":[\"2026-1～2026-12\"],\"M2\":0}");
        answer("FHE/EM1ACRM/SaleGoal/GetEmployeeSaleGoalByID", "{\"M1\":{\"M1\":\"1200.5\"}}");
        CrmEmployeeSaleGoalActivity act = Robolectric.buildActivity(CrmEmployeeSaleGoalActivity.class,
                CrmEmployeeSaleGoalActivity.getIntent(RuntimeEnvironment.getApplication(), 1001, HomePageType.LOWER)).setup().get();
        settle(act);
        ViewGroup months = (ViewGroup) act.findViewById(R.id.ll_month_goal_display);
        // Month rows are the children of ll_month_goal_display in order, so child 0 holds the
        // first month's edit field and child 1 the second's.
        EditText january = find(months.getChildAt(0), EditText.class);
        EditText february = find(months.getChildAt(1), EditText.class);
        // A decimal goal from the server is shown exactly as given, not rounded.
        assertEquals("1200.5", january.getText().toString());

        // Appending through the Editable passes through the field's input filters, so a lone minus
        // sign is dropped and the field stays empty.
        february.getText().append("-");
        assertEquals("", february.getText().toString());
    }

    @Test
    public void monthCardWithoutServerTimeKeepsTheBarsWithinTheirHeight() {
        // The target is the largest value, and the forecast is above the payment.
        MonthTargetCard card = new MonthTargetCard(HomePageType.DEFAULT, SmartCardType.MONTH_TARGET, CrmLayoutRightCode.CurrentMonth);
        // The card is bound from a result built in place; with these amounts the target is the
        // largest value and the forecast is above the payment.
        card.setData(new GetSaleInfoResult("1000", "500", "0", "100", "", "", -1));
        SCViewBase view = card.createView(RuntimeEnvironment.getApplication());
        view.bindData(card);
        int forecast = view.getRootView().findViewById(R.id.tv_forecast_percent_height).getLayoutParams().height;
        // The forecast bar's height must come out at exactly dip2px(170f) pixels and no more.
        assertEquals(FSScreen.dip2px(170f), forecast);
    }
}
