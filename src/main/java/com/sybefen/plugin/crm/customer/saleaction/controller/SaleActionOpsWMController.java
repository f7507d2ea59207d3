/*
 * Defines the menu items for sale action operations and the handlers they name. A static block
 * builds nine items once, when the class loads, into public static fields, so every subclass and
 * caller shares the same item objects. Each item carries an icon, a label and a handler name, and
 * subclasses supply the nine abstract handlers whose names those strings match.
 */
package com.sybefen.plugin.crm.customer.saleaction.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class SaleActionOpsWMController {
    public static WebMenuItem2 passItem = null;
    public static WebMenuItem2 rejectItem = null;
    public static WebMenuItem2 cancelItem = null;
    public static WebMenuItem2 winItem = null;
    public static WebMenuItem2 lossItem = null;
    public static WebMenuItem2 unEffectItem = null;
    public static WebMenuItem2 writeFeedBackItem = null;
    public static WebMenuItem2 nextStageItem = null;
    public static WebMenuItem2 stageFinishItem = null;
    static {
        // The last argument of each item is the name of one abstract method below, so renaming a
        // handler means changing its string here too. Some icons are shared: pass and win both use
        // the yes icon, and next stage and finish both use the next-stage icon.
        passItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_yes, "确认", "onPass");
        rejectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_no, "驳回", "onReject");
        cancelItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_other, "撤回", "onCancel");
        winItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_yes, "赢单", "onWin");
        lossItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_no, "输单", "onLoss");
        unEffectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_other, "无效", "onUnEffect");
        writeFeedBackItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_write_feedback, "填写阶段反馈", "onWriteFeedBack");
        nextStageItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_next_stage, "进入下一阶段", "onNextStage");
        stageFinishItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_next_stage, "完成", "onStageFinish");
    }

    @NoProguard
    public abstract void onPass();

    @NoProguard
    public abstract void onReject();

    @NoProguard
    public abstract void onCancel();

    @NoProguard
    public abstract void onWin();

    @NoProguard
    public abstract void onLoss();

    @NoProguard
    public abstract void onUnEffect();

    @NoProguard
    public abstract void onWriteFeedBack();

    @NoProguard
    public abstract void onNextStage();

    @NoProguard
    public abstract void onStageFinish();
}
