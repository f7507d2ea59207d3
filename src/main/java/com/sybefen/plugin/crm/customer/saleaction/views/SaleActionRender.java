/*
 * Renders each sales stage of an opportunity as one node in a flow chart. createNode builds a
 * SaleActionNode, fills it through bindNode, and makes a tap on a middle stage open the stage
 * detail screen. The constructor keeps the stage list result and maps each stage ID to the stage
 * after it; bindNode uses that map to color the line below a node. bindNode first asks
 * SaleActionUtil for the flag of the opportunity's current stage. While that flag is 1, or
 * whenever the node itself is a middle stage, the numbered progress style is used; otherwise an
 * end node gets a banner chosen by that flag.
 */
package com.sybefen.plugin.crm.customer.saleaction.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.workflow.renders.BaseNodeRender;
import com.mibetra.fs.workflow.views.VDashLineView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.saleaction.SaleStageInfoAct;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.utils.SaleActionUtil;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

import java.util.HashMap;

/**
 * 销售流程下方流程图渲染器
 */
public class SaleActionRender extends BaseNodeRender<OpportunitySaleActionStageInfo, SaleActionNode> {

    // 颜色常量
    private final String whiteColor = "#ffffff";
    /**
     * Color of the stage number in the default style.
     */
    private final String grayColor = "#91989d";
    private final String darkTextColor = "#333333";
    private final String whiteTextColor = "#ffffff";
    private final String lightGrayTextColor = "#8a8f99";
    /**
     * Win-rate text color on the orange in-progress card.
     */
    private final String creamColor = "#fff2e1";
    private final String greenColor = "#7fc25d";
    private final String whiteLineColor = "#ffffff";

    // 特殊状态颜色
    private final String unfinishedTextColor = "#828A94";
    private final String unfinishedColor = "#828A94";
    /**
     * Appended to the int stageOrder to turn it into a String for setText, and used to clear the
     * status text.
     */
    private final String emptyText = "";

    // 阶段状态文字
    private final String notDoneText = "未完成";
    private final String goingText = "进行中";
    private final String doneText = "已完成";

    // 销售阶段信息
    private GetSaleActionStageListByIDResult stageListResult;
    // 阶段ID到下一个阶段的映射
    private HashMap<String, OpportunitySaleActionStageInfo> stageInfoMap = new HashMap<>();

    // 为1时显示赢率及停留天数
    private int showWeightMode;

    /**
     * With this constructor stageListResult stays null. bindNode then treats the current flag as
     * 1, hides the win rate because showWeightMode is 0, and never recolors lines because the
     * next-stage map is empty.
     */
    public SaleActionRender(final Context context) {
        super(context);
    }

    public SaleActionRender(final Context context, final GetSaleActionStageListByIDResult stageListResult, int showWeightMode) {
        super(context);
        this.stageListResult = stageListResult;
        this.showWeightMode = showWeightMode;

        // When there is no list or it is empty, the next-stage map stays empty.
        if (this.stageListResult == null || this.stageListResult.saleActionStageInfoList == null || this.stageListResult.saleActionStageInfoList.size() == 0) {
            return;
        }

        // Stops one short of the end, so every stage except the last maps to its successor. For
        // stages A, B, C the map gets A→B and B→C, and C has no entry. If two stages share an ID,
        // the later put wins.
        for (int i = 0; i < this.stageListResult.saleActionStageInfoList.size() - 1; i++) {
            stageInfoMap.put(this.stageListResult.saleActionStageInfoList.get(i).saleActionStageID, this.stageListResult.saleActionStageInfoList.get(i + 1));
        }
    }

    /**
     * 创建流程节点
     *
     * @param info 数据源
     * @return 返回底部流程图节点
     */
    public SaleActionNode createNode(final OpportunitySaleActionStageInfo info) {
        final SaleActionNode node = new SaleActionNode(context);
        bindNode(node, info);
        // 加入点击事件,只有中间阶段才有跳转
        node.getHeadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only middle stages (stageFlag 1) open SaleStageInfoAct, passing the opportunity
                // ID and this stage's ID. Taps on end nodes do nothing.
                if (info.stageFlag == 1) {
                    context.startActivity(SaleStageInfoAct.getIntent(context, stageListResult.opportunity.mOpportunityID
                            , info.saleActionStageID));
                }
            }
        });

        return node;
    }

    /**
     * 填充数据源
     *
     * @param node 底部流程图节点
     * @param info 数据源
     */
    public void bindNode(SaleActionNode node, OpportunitySaleActionStageInfo info) {
        // Child views are looked up again on every bind. The current stage flag below falls back
        // to 1 when there is no stage list, so such nodes always get the progress style.
        Holder holder = createHolder(node);
        // 当前阶段标记
        int currentStageFlag = stageListResult == null ? 1
                : SaleActionUtil.getStageFlag(stageListResult.saleActionStageInfoList, stageListResult.saleActionStageID);
        // 当前阶段标记为1或本节点为中间阶段时按流程样式显示
        if (currentStageFlag == 1 || info.stageFlag == 1) {
            // 如果是中间的阶段
            if (info.stageFlag == 1) {
                // 设置图标里面的数据
                holder.numberText.setText(info.stageOrder + emptyText);
                // 根据阶段状态设置图标
                switch (info.stageStatus) {
                    // Status 0, 1 and 2 pick a white, orange or green circle. Any other value
                    // leaves whatever icon the layout already has.
                    case 0:
                        holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_white);
                        break;
                    case 1:
                        holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_orange);
                        break;
                    case 2:
                        holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_green);
                        break;
                }
            } else { // 终结节点
                // 设置图标里面的数据
                holder.numberText.setText("终");
                // An end node drawn in progress style shows the character 终 in a white circle,
                // whatever its own flag is.
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_white);
            }

            // The same three status values pick the text and background style. A status outside
            // 0..2 applies no style at all.
            if (info.stageFlag == 1) {
                switch (info.stageStatus) {
                    case 0:
                        applyDefaultStyle(holder, info);
                        break;
                    case 1:
                        applyGoingStyle(holder, info);
                        break;
                    case 2:
                        applyDoneStyle(holder, info);
                        break;
                }
            } else {
                // Default style for the end node, with its arrow hidden because no stage follows
                // it.
                applyDefaultStyle(holder, info);
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            }

            // 设置阶段名称
            holder.stageNameText.setText(info.name);
            // 中间的阶段显示赢率和停留天数，其他只显示赢率
            if (info.stageFlag == 1) {
                // Fills the string resource with the weight and the number of days spent in the
                // stage.
                String winRateText = String.format(context.getResources().getString(R.string.salestage_weight_and_staydays), info.weight, info.stageStayDays);
                holder.winRateText.setText(winRateText);
            } else {
                // A weight of 60 produces "赢率 60%".
                holder.winRateText.setText("赢率 " + info.weight + "%");
            }
            // 根据显示模式调整赢率的可见性
            if (showWeightMode == 1) {
                // Only a mode of exactly 1 shows the win rate. Any other value removes the view
                // from the layout.
                holder.winRateText.setVisibility(View.VISIBLE);
            } else {
                holder.winRateText.setVisibility(View.GONE);
            }

            // 判断线的颜色
            OpportunitySaleActionStageInfo nextActionStageInfo = stageInfoMap.get(info.saleActionStageID);

            // A node with no successor, meaning the last stage or an unknown ID, keeps its line
            // color unchanged.
            if (nextActionStageInfo != null) {
                // The line only gets a progress color once this stage is done (status 2). Until
                // then it is gray #dfdfdf.
                if (info.stageStatus != 2) {
                    // 当前节点未完成时为灰色
                    holder.lineView.setLineColor(Color.parseColor("#dfdfdf"));
                } else {
                    // 下一个节点还是中间节点
                    if (nextActionStageInfo.stageFlag == 1) {
                        // The line follows the next middle stage's progress. For example, if this
                        // stage is done and the next one has status 1, the line turns orange
                        // #ffac38. A status outside 0..2 leaves the color unchanged.
                        switch (nextActionStageInfo.stageStatus) {
                            case 0:
                                holder.lineView.setLineColor(Color.parseColor("#dfdfdf"));
                                break;
                            case 1:
                                holder.lineView.setLineColor(Color.parseColor("#ffac38"));
                                break;
                            case 2:
                                holder.lineView.setLineColor(Color.parseColor("#7fc25d"));
                                break;
                        }
                    } else {
                        // 终结节点
                        // 当前节点是绿色的状态
                        if (info.stageStatus == 2) {
                            // The next node is an end node, and its flag picks the color: 2 gives
                            // green, 3 gives gray and 4 gives #f57a62. Other flags leave the color
                            // unchanged.
                            switch (nextActionStageInfo.stageFlag) {
                                case 2:
                                    holder.lineView.setLineColor(Color.parseColor("#7fc25d"));
                                    break;
                                case 3:
                                    holder.lineView.setLineColor(Color.parseColor("#dfdfdf"));
                                    break;
                                case 4:
                                    holder.lineView.setLineColor(Color.parseColor("#f57a62"));
                                    break;
                            }
                            // 当前节点不是绿色的状态
                        } else {
                            holder.lineView.setLineColor(Color.parseColor("#dfdfdf"));
                        }
                    }
                }
            }

        } else {
            // This branch is reached only when the current flag is not 1 and the node is not a
            // middle stage. Because a null stage list yields flag 1, stageListResult is non-null
            // here. The end node becomes a banner with white text.
            holder.stageNameText.setText(info.name);
            holder.winRateText.setText("赢率 " + info.weight + "%");
            holder.winRateText.setTextColor(Color.parseColor(whiteTextColor));

            // 如果是赢单的情况
            if (currentStageFlag == 2) {
                // Flag 2 uses the win icon and background. Flags other than 2, 3 and 4 keep the
                // layout's own icon and background.
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_win);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_win_bg);
            } else if (currentStageFlag == 3) {
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_uneffect);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_uneffect_bg);
            } else if (currentStageFlag == 4) {
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_circle_lose);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_lose_bg);
                // 如果输单原因不为空
                if (!TextUtils.isEmpty(stageListResult.opportunity.mLoseTypeName)) {
                    // Appends the lose type name after the rate. A weight of 0 with a name X gives
                    // "赢率 0% X".
                    holder.winRateText.setText("赢率 " + info.weight + "%" + " " + stageListResult.opportunity.mLoseTypeName);
                }
            }

            // 隐藏阶段数字
            holder.numberText.setVisibility(View.GONE);

            // 内容文字颜色
            holder.stageNameText.setTextColor(Color.parseColor(whiteTextColor));
            // 阶段状态
            holder.stageStatusText.setText(emptyText);

            // 隐藏箭头
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 默认状态下的样式
     *
     * @param holder Holder实例
     * @param info   数据源
     */
    private void applyDefaultStyle(Holder holder, OpportunitySaleActionStageInfo info) {
        // 数字颜色
        holder.numberText.setTextColor(Color.parseColor(grayColor));
        // Grey number and win-rate text on the default card, with the overtime marker hidden.
        holder.winRateText.setTextColor(Color.parseColor(lightGrayTextColor));

        // 箭头样式
        holder.arrowIcon.setImageResource(R.drawable.crm_saleprogress_arrow_default);

        // 整个节点的背景
        holder.background.setBackgroundResource(R.drawable.crm_saleprogress_default_bg);

        holder.overTimeIcon.setVisibility(View.GONE);
        // 如果阶段状态为0且机会状态为3或4，那么将阶段名称和阶段状态都显示为灰色，状态显示为未完成
        if (info.stageStatus == 0 && stageListResult != null && (stageListResult.opportunity.mStatus == 3 || stageListResult.opportunity.mStatus == 4)) {
            // A stage not yet started (status 0) while the opportunity status is 3 or 4 gets grey
            // name and status text reading 未完成. Otherwise the name is dark and the status text is
            // cleared.
            holder.stageNameText.setTextColor(Color.parseColor(unfinishedTextColor));
            holder.stageStatusText.setTextColor(Color.parseColor(unfinishedTextColor));
            // 状态值
            holder.stageStatusText.setText(notDoneText);
        } else {
            // 名字的颜色
            holder.stageNameText.setTextColor(Color.parseColor(darkTextColor));
            // 阶段状态颜色，默认为绿色
            holder.stageStatusText.setTextColor(Color.parseColor(greenColor));
            // 阶段状态
            holder.stageStatusText.setText(emptyText);
        }
    }

    /**
     * 正在进行中样式
     *
     * @param holder Holder
     * @param info   数据源
     */
    private void applyGoingStyle(Holder holder, OpportunitySaleActionStageInfo info) {
        // 数字颜色
        holder.numberText.setTextColor(Color.parseColor(whiteTextColor));
        // 字体颜色
        holder.stageNameText.setTextColor(Color.parseColor(whiteTextColor));
        // The in-progress card is orange, so all of its text is white or cream.
        holder.winRateText.setTextColor(Color.parseColor(creamColor));
        holder.stageStatusText.setTextColor(Color.parseColor(whiteTextColor));
        // 背景以及箭头样式
        holder.arrowIcon.setImageResource(R.drawable.crm_saleprogress_arrow_going);
        holder.background.setBackgroundResource(R.drawable.crm_saleprogress_going_bg);
        // 阶段状态
        holder.stageStatusText.setText(goingText);

        // Only an in-progress stage can show the overtime marker.
        if (info.isOverTime) {
            holder.overTimeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.overTimeIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 完成样式
     *
     * @param holder Holder
     * @param info   数据源
     */
    private void applyDoneStyle(Holder holder, OpportunitySaleActionStageInfo info) {
        // 先应用默认样式
        applyDefaultStyle(holder, info);
        // Must run after applyDefaultStyle. Reversing the order would turn the number grey again
        // and clear the 已完成 text.
        holder.numberText.setTextColor(Color.parseColor(whiteTextColor));
        holder.stageStatusText.setText(doneText);
        holder.overTimeIcon.setVisibility(View.GONE);
    }

    /**
     * 创建holder
     *
     * @param node，底部流程图节点
     * @return 返回Holder
     */

    private Holder createHolder(SaleActionNode node) {
        // The circle icon and number live in the name view, and the card's texts and icons in the
        // head view. The line cast relies on createDashLineView returning a VDashLineView.
        Holder holder = new Holder();
        // 圆圈的图标
        holder.statusIcon = (ImageView) node.getNameView().findViewById(R.id.iv_status);
        // 中间的数字
        holder.numberText = (TextView) node.getNameView().findViewById(R.id.tv_number_center);
        // 背景
        holder.background = (LinearLayout) node.getHeadView().findViewById(R.id.ll_bg);
        // 阶段名称
        holder.stageNameText = (TextView) node.getHeadView().findViewById(R.id.tv_stage_name);
        // 赢率
        holder.winRateText = (TextView) node.getHeadView().findViewById(R.id.tv_win_rate);
        // 阶段状态
        holder.stageStatusText = (TextView) node.getHeadView().findViewById(R.id.tv_stage_status);
        // 超期图标
        holder.overTimeIcon = (ImageView) node.getHeadView().findViewById(R.id.iv_over_time);
        // 箭头
        holder.arrowIcon = (ImageView) node.getHeadView().findViewById(R.id.iv_arrow);
        // 线
        holder.lineView = (VDashLineView) node.getDashLineView();
        return holder;
    }

    /**
     * 内部控件缓存 Holder
     */

    class Holder {
        /**
         * Views of one node, valid for the bind that found them.
         */
        ImageView statusIcon;
        LinearLayout background;
        TextView numberText;
        TextView stageNameText;
        TextView winRateText;
        TextView stageStatusText;
        ImageView arrowIcon;
        ImageView overTimeIcon;
        VDashLineView lineView;
    }
}
