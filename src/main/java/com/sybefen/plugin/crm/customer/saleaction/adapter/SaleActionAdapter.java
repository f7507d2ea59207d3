/*
 * Renders a list of sale-action stages as progress rows, each showing a status icon, order number,
 * name, win rate and a status label. setStageList stores the result, finds the current stage's
 * order by matching IDs, and refreshes the list. getView reuses a cached Holder and calls
 * bindStage, which picks a status for the row from its position, the current order, the mode and,
 * in mode 1, the opportunity status. That status goes to one of four bind methods by row position
 * (first, middle, second-last, last). Those methods call shared style helpers that reset colours,
 * backgrounds and labels on the recycled row.
 */
package com.sybefen.plugin.crm.customer.saleaction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

public class SaleActionAdapter extends BaseAdapter {
    /**
     * Status codes used by bindStage and the bind methods; 2 to 4 are also the terminal values of
     * the opportunity's mStatus, which is copied straight into status.
     */
    private static final int WIN = 2;
    private static final int LOSE = 4;
    private static final int EFFECTLESS = 3;
    private static final int DONE = 1;
    private static final int DOING = 0;
    private static final int UNDONE = -1;
    private static final String EMPTY = "";
    private static final String WON_ORDER = "赢单";
    private static final String LOST_ORDER = "输单";
    private static final String INVALID_ORDER = "无效";
    private static final String DID = "已完成";
    private static final String IN_PROGRESS = "进行中";
    private int mode;//1.正常模式;2.售后模式
    private int stageType;
    private GetSaleActionStageListByIDResult stageList;
    /**
     * Starts at Integer.MAX_VALUE, so if no stage ID matches, every row compares as already passed
     * and is drawn as done unless another rule overrides it.
     */
    private int currentStageOrder = Integer.MAX_VALUE;//商机当前阶段排序值

    /**
     * Hex colour strings that the style helpers parse with Color.parseColor on each bind.
     */
    private final String colorWhite = "#ffffff";
    private final String colorGrayNumber = "#91989d";
    private final String colorDarkName = "#333333";
    private final String colorWhiteName = "#ffffff";
    private final String colorGrayRate = "#8a8f99";
    private final String colorGoingRate = "#fff2e1";
    private final String colorGreenStatus = "#7fc25d";
    private final String colorWhiteStatus = "#ffffff";
    private Context context;

    public SaleActionAdapter(Context context, int mode, int stageType) {
        this.context = context;
        this.mode = mode;
        this.stageType = stageType;
    }

    public void setStageList(GetSaleActionStageListByIDResult stageList) {
        this.stageList = stageList;
        if (this.stageList != null) {//这里取当前阶段的排序值
            // Scans the whole list: if several entries share the current ID the last one wins, and
            // if none match the previous value is kept.
            for (OpportunitySaleActionStageInfo stageInfo : this.stageList.saleActionStageInfoList) {
                if (stageInfo.saleActionStageID.equals(this.stageList.saleActionStageID)) {
                    currentStageOrder = stageInfo.stageOrder;
                }
            }
        }
        // Makes the list call getCount and getView again so rows pick up the new list and current
        // order.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return stageList == null ? 0 : stageList.saleActionStageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return stageList == null ? null : stageList.saleActionStageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The stage order, not the position, serves as the row ID.
        return stageList == null ? -1 : stageList.saleActionStageInfoList.get(position).stageOrder;//用排序值
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // View-holder pattern: a new row is inflated and its child views looked up once, and
        // reused rows fetch them from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_saleaction, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Relies on stageList being set; the list only asks for positions below getCount, which is
        // zero while stageList is null.
        bindStage(position, holder, stageList.saleActionStageInfoList.get(position));
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    private void bindStage(int position, Holder holder, OpportunitySaleActionStageInfo stage) {
        int status = UNDONE;
        // In mode 2, before after-sale has started, the shared order is forced to -1, which makes
        // every branch below yield UNDONE; it stays -1 until setStageList recomputes it.
        if (mode == 2 && !stageList.isStartAfterSale) {
            currentStageOrder = -1;
        }
        // Rows are recycled and the terminal branch of bindLastStage hides these two views, so
        // they are made visible again before every bind.
        holder.numberText.setVisibility(View.VISIBLE);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        // Position 0 is checked first, so in a one- or two-row list the first row is always bound
        // as the first stage, never as last or second-last.
        if (position == 0) {
            //第一个节点
            if (currentStageOrder == -1) {
                status = UNDONE;
            } else if (currentStageOrder == 1) {
                // Orders are treated as 1-based, so current order 1 means the first row is in
                // progress and any other positive order means it is passed.
                status = DOING;
            } else {
                status = DONE;
            }
            bindFirstStage(status, holder, stage);
        } else if (position == getCount() - 2) {
            //倒数第二个节点
            if (mode == 1) {
                //正常模式下能获取到商机当前的状态
                if (stageList.opportunity.mStatus >= 2 && stageList.opportunity.mStatus <= 4) {
                    // In mode 1 a terminal opportunity status (2 win, 3 invalid, 4 lose) overrides
                    // the order comparison.
                    status = stageList.opportunity.mStatus;
                } else if (currentStageOrder < position + 1) {
                    // Compares against position + 1: with current order 3, row 1 (order 2) is
                    // DONE, row 2 is DOING and row 3 is UNDONE.
                    status = UNDONE;
                } else if (currentStageOrder == position + 1) {
                    status = DOING;
                } else {
                    status = DONE;
                }
            } else {
                //非正常模式下只能根据排序值判断
                if (currentStageOrder < position + 1) {
                    status = UNDONE;
                } else if (currentStageOrder == position + 1) {
                    status = DOING;
                } else {
                    status = DONE;
                }
            }
            bindSecondLastStage(status, holder, stage);
        } else if (position == getCount() - 1) {
            //最后一个节点
            if (mode == 1) {
                //正常模式下能获取到商机当前的状态
                if (stageList.opportunity.mStatus >= 2 && stageList.opportunity.mStatus <= 4) {
                    status = stageList.opportunity.mStatus;
                } else if (currentStageOrder < position + 1) {
                    status = UNDONE;
                } else if (currentStageOrder == position + 1 && stage.stageStatus != 2) {
                    // The current last stage shows as doing unless its stageStatus is 2, in which
                    // case it falls through to DONE.
                    status = DOING;
                } else {
                    status = DONE;
                }
            } else {
                //非正常模式下只能根据排序值判断
                if (currentStageOrder < position + 1) {
                    status = UNDONE;
                } else if (currentStageOrder == position + 1) {
                    // Derives status from the stage itself: stageStatus 1 gives 0 (DOING), 2 gives
                    // 1 (DONE), and 3 gives 2, which bindLastStage draws as a win.
                    status = stage.stageStatus - 1;
                } else {
                    status = DONE;
                }
            }
            bindLastStage(status, holder, stage);
        } else {
            //中间节点
            if (currentStageOrder < position + 1) {
                status = UNDONE;
            } else if (currentStageOrder == position + 1) {
                status = DOING;
            } else {
                status = DONE;
            }
            bindMiddleStage(status, holder, stage);
        }
    }

    /**
     * Uses the top and start variants of the status icons; number, name and win rate are filled as
     * for a middle stage, with win rate shown only in mode 1.
     */
    private void bindFirstStage(int status, Holder holder, OpportunitySaleActionStageInfo stage) {
        if (status == -1) {
            //未开始
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_undone_start);
            applyUndoneStyle(holder);
        } else if (status == 0) {
            //进行中
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_going_top);
            applyGoingStyle(holder);
            // applyGoingStyle leaves the overtime icon untouched, so the going branch sets it
            // explicitly for recycled rows.
            if (stage.isOverTime) {
                holder.overTimeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.overTimeIcon.setVisibility(View.GONE);
            }
        } else {
            //已完成
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done_top);
            applyDoneStyle(holder);
        }
        holder.numberText.setText("" + stage.stageOrder);
        holder.stageNameText.setText(stage.name);
        // Win-rate text is built from the stage weight; for example, weight 60 gives "赢率 60%".
        holder.winRateText.setText("赢率 " + stage.weight + "%");
        if (mode == 1) {
            holder.winRateText.setVisibility(View.VISIBLE);
        } else {
            holder.winRateText.setVisibility(View.GONE);
        }
    }

    private void bindMiddleStage(int status, Holder holder, OpportunitySaleActionStageInfo stage) {
        if (status == -1) {
            //未开始
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_undone);
            applyUndoneStyle(holder);
        } else if (status == 0) {
            //进行中
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_going);
            applyGoingStyle(holder);
            if (stage.isOverTime) {
                holder.overTimeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.overTimeIcon.setVisibility(View.GONE);
            }
        } else {
            //已完成
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done);
            applyDoneStyle(holder);
        }
        holder.numberText.setText("" + stage.stageOrder);
        holder.stageNameText.setText(stage.name);
        holder.winRateText.setText("赢率 " + stage.weight + "%");
        if (mode == 1) {
            holder.winRateText.setVisibility(View.VISIBLE);
        } else {
            holder.winRateText.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the three order-based states, accepts the terminal opportunity statuses from mode 1:
     * WIN reuses the done icon, while EFFECTLESS and LOSE get their own icons, all with the done
     * style.
     */
    private void bindSecondLastStage(int status, Holder holder, OpportunitySaleActionStageInfo stage) {
        if (status == UNDONE) {
            //未开始
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_undone);
            applyUndoneStyle(holder);
        } else if (status == DOING) {
            //进行中
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_going);
            applyGoingStyle(holder);
            if (stage.isOverTime) {
                holder.overTimeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.overTimeIcon.setVisibility(View.GONE);
            }
        } else if (status == DONE || status == WIN) {
            //已完成 or 赢单
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done);
            applyDoneStyle(holder);
        } else if (status == EFFECTLESS) {
            //无效
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done_uneffect);
            applyDoneStyle(holder);
        } else if (status == LOSE) {
            //输单
            holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done_lose);
            applyDoneStyle(holder);
        }
        holder.numberText.setText("" + stage.stageOrder);
        holder.stageNameText.setText(stage.name);
        holder.winRateText.setText("赢率 " + stage.weight + "%");
        if (mode == 1) {
            holder.winRateText.setVisibility(View.VISIBLE);
        } else {
            holder.winRateText.setVisibility(View.GONE);
        }
    }

    private void bindLastStage(int status, Holder holder, OpportunitySaleActionStageInfo stage) {
        // Statuses above DONE are terminal outcomes: the row loses its number and arrow and shows
        // the outcome label in place of the stage name.
        if (status > 1) {
            if (status == 2) {
                //赢单
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_win_end);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_win_bg);
                holder.stageNameText.setText(WON_ORDER);
                holder.winRateText.setVisibility(View.GONE);
            } else if (status == 3) {
                //无效
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_uneffect_end);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_uneffect_bg);
                holder.stageNameText.setText(INVALID_ORDER);
                holder.winRateText.setVisibility(View.GONE);
            } else if (status == 4) {
                //输单
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_lose_end);
                holder.background.setBackgroundResource(R.drawable.crm_saleprogress_lose_bg);
                holder.stageNameText.setText(LOST_ORDER);
                holder.winRateText.setVisibility(View.VISIBLE);
                // For a lost opportunity the win-rate line is reused for the loss type name, and
                // it is hidden if that name is empty or null.
                if (!TextUtils.isEmpty(stageList.opportunity.mLoseTypeName)) {
                    holder.winRateText.setVisibility(View.VISIBLE);
                    holder.winRateText.setText(stageList.opportunity.mLoseTypeName);
                    holder.winRateText.setTextColor(Color.parseColor(colorWhiteName));
                } else {
                    holder.winRateText.setVisibility(View.GONE);
                }
            }
            holder.numberText.setVisibility(View.GONE);
            // Applied after the branch so every terminal outcome has white name text and an empty
            // status label.
            holder.stageNameText.setTextColor(Color.parseColor(colorWhiteName));
            holder.stageStatusText.setText(EMPTY);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            if (status == -1) {
                //未开始
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_undone_end);
                applyUndoneStyle(holder);
            } else if (status == 0) {
                //进行中
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_going_end);
                applyGoingStyle(holder);
                if (stage.isOverTime) {
                    holder.overTimeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.overTimeIcon.setVisibility(View.GONE);
                }
            } else {
                //已完成
                holder.statusIcon.setImageResource(R.drawable.crm_saleprogress_done_end);
                applyDoneStyle(holder);
            }
            holder.numberText.setText("" + stage.stageOrder);
            holder.stageNameText.setText(stage.name);
            holder.winRateText.setText("赢率 " + stage.weight + "%");
            if (mode == 1) {
                holder.winRateText.setVisibility(View.VISIBLE);
            } else {
                holder.winRateText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets each styled property a recycled row may carry, including hiding the overtime icon and
     * clearing the status label.
     */
    private void applyUndoneStyle(Holder holder) {
        holder.numberText.setTextColor(Color.parseColor(colorGrayNumber));
        holder.stageNameText.setTextColor(Color.parseColor(colorDarkName));
        holder.winRateText.setTextColor(Color.parseColor(colorGrayRate));
        holder.stageStatusText.setTextColor(Color.parseColor(colorGreenStatus));
        holder.arrowIcon.setImageResource(R.drawable.crm_saleprogress_arrow_default);
        holder.background.setBackgroundResource(R.drawable.crm_saleprogress_default_bg);
        holder.stageStatusText.setText(EMPTY);
        holder.overTimeIcon.setVisibility(View.GONE);
    }

    /**
     * Leaves overTimeIcon as it was; each caller sets it from isOverTime.
     */
    private void applyGoingStyle(Holder holder) {
        holder.numberText.setTextColor(Color.parseColor(colorWhite));
        holder.stageNameText.setTextColor(Color.parseColor(colorWhite));
        holder.winRateText.setTextColor(Color.parseColor(colorGoingRate));
        holder.stageStatusText.setTextColor(Color.parseColor(colorWhite));
        holder.arrowIcon.setImageResource(R.drawable.crm_saleprogress_arrow_going);
        holder.background.setBackgroundResource(R.drawable.crm_saleprogress_going_bg);
        holder.stageStatusText.setText(IN_PROGRESS);
    }

    private void applyDoneStyle(Holder holder) {
        // Starts from the undone style so all properties are reset, then overrides the number
        // colour and the label.
        applyUndoneStyle(holder);
        holder.numberText.setTextColor(Color.parseColor(colorWhite));
        holder.stageStatusText.setText(DID);
        holder.overTimeIcon.setVisibility(View.GONE);
    }

    /**
     * Looks up the row's child views by ID; any ID missing from the layout leaves that field null.
     */
    private Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.statusIcon = (ImageView) view.findViewById(R.id.iv_status);
        holder.background = (LinearLayout) view.findViewById(R.id.ll_bg);
        holder.numberText = (TextView) view.findViewById(R.id.tv_number_center);
        holder.stageNameText = (TextView) view.findViewById(R.id.tv_stage_name);
        holder.winRateText = (TextView) view.findViewById(R.id.tv_win_rate);
        holder.stageStatusText = (TextView) view.findViewById(R.id.tv_stage_status);
        holder.overTimeIcon = (ImageView) view.findViewById(R.id.iv_over_time);
        holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        return holder;
    }

    class Holder {
        ImageView statusIcon;
        LinearLayout background;
        TextView numberText;
        TextView stageNameText;
        TextView winRateText;
        TextView stageStatusText;
        ImageView arrowIcon;
        ImageView overTimeIcon;
    }
}
