/*
 * Draws a horizontal sales-stage progress bar. A start node labeled with startStage sits at the
 * left edge, and an end node labeled with totalStages sits at the right edge. A middle node sits
 * at a position interpolated from currentStage, with a rounded bubble holding the stage text above
 * it. The track is colored as done up to the current node and as pending after it. setStage stores
 * the numbers and label, decodes all four bitmaps and invalidates, and onDraw draws nothing until
 * those bitmaps exist. onMeasure stores viewWidth and viewHeight, and onDraw computes currentNodeX
 * and nodeCenterY, which every draw helper then reads.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;

/**
 * 销售阶段组件
 */
public class SaleStageView extends View {

    /**
     * One Paint is shared by every draw helper, so each helper sets its own color, size and
     * alignment before drawing.
     */
    private Paint paint;
    /**
     * Kept so that setStage can load drawables.
     */
    private Context context;
    /**
     * All four bitmaps stay null until setStage runs, and this keeps onDraw idle.
     */
    private Bitmap bitmapStartNode;
    private Bitmap bitmapMiddleNode;
    private Bitmap bitmapEndNode;
    private Bitmap bitmapBubbleTip;
    /**
     * Computed at the start of each onDraw and read by the node, label and track helpers.
     */
    private float nodeCenterY;
    private float currentNodeX;
    /**
     * Set only by the measure helpers, so both are zero before the first measure pass.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * The bubble text, which setStage may prefix and truncate.
     */
    private String stageText;

    /**
     * startStage holds the first node's number, and currentStage holds the stage that is
     * highlighted.
     */
    private int startStage;
    /**
     * The number drawn on the end node and the stage at the right edge of the bar.
     */
    private int totalStages;
    private int currentStage;

    // color value for Stage view
    private static final int colorTrackActive = Color.parseColor("#D0E7EA");
    private static final int colorTrackInactive = Color.parseColor("#EFF0F2");
    private static final int colorBubble = Color.parseColor("#59A9B3");
    private static final int colorNodeText = Color.parseColor("#FFFFFF");
    private static final int colorLabelText = Color.parseColor("#FFFFFF");

    /**
     * Gray marks the number on whichever node is current, and light gray marks the end number
     * while it is not yet reached.
     */
    private static final int colorTextGray = Color.parseColor("#999999");
    private static final int colorTextLightGray = Color.parseColor("#B2B2B2");

    // define the dimension for drawing view.
    private static final float textSizeNode = FSScreen.dip2px(10);
    private static final float textSizeLabel = FSScreen.dip2px(12);

    /**
     * Also the track thickness, and the track ends are capped with circles of half this width.
     */
    private static final float strokeWidth = FSScreen.dip2px(3);
    private static final float bubbleRadius = FSScreen.dip2px(3);
    /**
     * Serves two purposes: it is the minimum gap between the label text and each view edge, and it
     * is the bubble's inner padding on each side. As a result, a bubble clamped at the left starts
     * exactly at x 0.
     */
    private static final float horizontalPadding = FSScreen.dip2px(10);
    /**
     * Space above and below the label text inside the bubble.
     */
    private static final float verticalPadding = FSScreen.dip2px(6);
    /**
     * Gap between the node center and the bottom of the bubble tip.
     */
    private static final float bubbleOffset = FSScreen.dip2px(14);
    /**
     * Gap kept between the track and the node bitmaps.
     */
    private static final int trackInset = FSScreen.dip2px(2);

    /**
     * Used when the view is built in code, while the next constructor serves layout inflation, and
     * both share init.
     */
    public SaleStageView(Context context) {
        super(context);
        init(context);
    }

    public SaleStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化参数
    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        // init Paint Style
        paint.setStrokeWidth(strokeWidth);

        // Placeholder stage numbers, and nothing appears until setStage loads the bitmaps.
        this.startStage = 1;
        this.totalStages = 20;
        this.currentStage = 10;
        this.stageText = " ";

    }

    /**
     * startStage becomes the first node, currentStage the highlighted node,
     * and totalStage the last node. With bool true the label is prefixed with the
     * stage number.
     */
    public void setStage(int startStage, int currentStage, int totalStage, String stagetext,
                         boolean bool) {
        // Values are stored as given, so a currentStage outside startStage to totalStage makes the
        // interpolation in onDraw extrapolate past the ends.
        this.startStage = startStage;
        this.totalStages = totalStage;
        this.currentStage = currentStage;
        if (!bool) {
            this.stageText = stagetext;
        } else {
            // For example, currentStage 3 with text Visit gives 第 3 阶段 - Visit.
            this.stageText = "第 " + currentStage + " 阶段 - " + stagetext;
        }
        // truncate long labels
        if (this.stageText.length() > 22) {
            // A label over 22 characters keeps its first 22 plus three dots, so a 30-character
            // label becomes 25 characters.
            this.stageText = this.stageText.substring(0, 22) + "...";
        }
        // assign the value we gotten by Bitmap
        bitmapBubbleTip = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_bubble_tip);
        // The start node shows the present image when the bar is at its first stage and the
        // complete image otherwise.
        if (startStage == currentStage) {
            bitmapStartNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_node_present);

        } else {
            bitmapStartNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_node_complete);
        }
        // The lengthened middle image is used from stage 10 upward.
        if (currentStage > 9) {
            bitmapMiddleNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_lengthen_node_present);
        } else {
            bitmapMiddleNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_node_present);
        }
        // The end node shows the present image at the last stage and the incomplete image
        // otherwise, and its lengthened image is used only when totalStage is above 10.
        if (totalStage == currentStage) {
            if (totalStage > 10) {
                bitmapEndNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_lengthen_node_present);

            } else {
                bitmapEndNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_node_present);
            }
        } else {
            if (totalStage > 10) {
                bitmapEndNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_lengthen_node_incomplete);

            } else {
                bitmapEndNode = BitmapFactory.decodeResource(context.getResources(), R.drawable.fcrm_cards_node_incomplete);
            }
        }


        // Schedules onDraw with the new state.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isReady()) {
            // This is the view width less half of both end nodes. The int sum is halved before
            // subtracting, so 300 - (20 + 30) / 2 = 275.
            float realWidth = viewWidth - ((bitmapStartNode.getWidth() + bitmapEndNode.getWidth())) / 2;
            // 弹出气泡显示在开始部分以及结束部分
            float bubbleVirtualWidth = realWidth * 0.86f;
            // Middle positions span from 7% to 93% of realWidth, measured past the start node's
            // center. For example, realWidth 275, start width 20 and stages 1, 3 and 5 give 19.25
            // + 10 + 2/4 × 236.5 = 147.5.
            float stageIgnoreWidth = realWidth * 0.07f;
            //中间阶段
            currentNodeX = stageIgnoreWidth + bitmapStartNode.getWidth() / 2
                    + 1f * (this.currentStage - this.startStage) / (this.totalStages - this.startStage) * (bubbleVirtualWidth);
            // Integer halving, so an odd viewHeight of 75 gives 37.
            nodeCenterY = viewHeight / 2;
            //开始阶段
            if (this.currentStage == this.startStage) {
                // At the first or last stage, the node center is pinned to that end bitmap's
                // center instead of the interpolated x.
                currentNodeX = bitmapStartNode.getWidth() / 2;
            }
            //结束阶段
            if (this.currentStage == this.totalStages) {
                currentNodeX = viewWidth - bitmapEndNode.getWidth() / 2;
            }
            // The helpers run after currentNodeX and nodeCenterY are set, and the track is drawn
            // last.
            drawStartNode(canvas);
            drawEndNode(canvas);
            drawCurrentNode(canvas);
            drawStageLabel(canvas);
            drawTrack(canvas);

        }
    }

    /**
     * draw start node
     */
    private void drawStartNode(Canvas canvas) {
        float left = 0;
        // The bitmap is vertically centered on viewHeight / 2.
        float top = viewHeight / 2 - bitmapStartNode.getHeight() / 2;
        canvas.drawBitmap(bitmapStartNode, left, top, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSizeNode);
        //初始阶段
        if (this.startStage == this.currentStage) {
            // The text is gray on the present image at the first stage and white on the complete
            // image otherwise.
            paint.setColor(colorTextGray);
        } else {
            paint.setColor(colorNodeText);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float x = bitmapStartNode.getWidth() / 2;
        // Adding half of the absolute value of top + bottom to the center line moves the baseline
        // so the digits sit centered on the node.
        float y = viewHeight / 2 + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2;
        canvas.drawText(this.startStage + "", x, y, paint);

    }

    /**
     * draw end node
     */
    private void drawEndNode(Canvas canvas) {
        float left = viewWidth - bitmapEndNode.getWidth();
        // The top uses the start bitmap's height, as the middle node does, so all nodes share one
        // vertical placement.
        float top = viewHeight / 2 - bitmapStartNode.getHeight() / 2;
        canvas.drawBitmap(bitmapEndNode, left, top, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSizeNode);
        //最后阶段
        if (this.totalStages == this.currentStage) {
            paint.setColor(colorTextGray);
        } else {
            paint.setColor(colorTextLightGray);
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float x = viewWidth - bitmapEndNode.getWidth() / 2;
        float y = viewHeight / 2 + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2;
        canvas.drawText(this.totalStages + "", x, y, paint);
    }

    /**
     * draw current node
     */
    private void drawCurrentNode(Canvas canvas) {
        //不是开始节点 也不是结尾节点
        if (this.currentStage != this.startStage && this.currentStage != this.totalStages) {
            // Drawn only strictly between the ends, because at an end that end's node already
            // shows the current stage.
            float left = currentNodeX - bitmapMiddleNode.getWidth() / 2;
            float top = nodeCenterY - bitmapStartNode.getHeight() / 2;
            canvas.drawBitmap(bitmapMiddleNode, left, top, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSizeNode);
            // The current number is always gray here.
            paint.setColor(colorTextGray);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float x = currentNodeX;
            float y = viewHeight / 2 + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2;
            canvas.drawText(this.currentStage + "", x, y, paint);
        }

    }

    /**
     * draw track line
     */
    private void drawTrack(Canvas canvas) {

        // trackLeft and trackRight sit trackInset outside the end nodes. trackCurrentLeft and
        // trackCurrentRight leave half the middle node's width plus trackInset on each side of
        // currentNodeX. For example, start width 20 and an inset of 4 give trackLeft 24.
        int trackLeft = bitmapStartNode.getWidth() + trackInset;
        int trackCurrentLeft = (int) (currentNodeX - bitmapMiddleNode.getWidth() / 2) - trackInset;
        int trackCurrentRight = (int) (currentNodeX + bitmapMiddleNode.getWidth() / 2) + trackInset;
        int trackRight = viewWidth - bitmapEndNode.getWidth() - trackInset;
        //在第一步
        if (this.currentStage == this.startStage) {
            // At the first stage the whole track uses the pending color.
            paint.setColor(colorTrackInactive);
            canvas.drawLine(trackLeft, viewHeight / 2, trackRight, viewHeight / 2, paint);
            // The circles at both ends round off the line caps.
            canvas.drawCircle(trackLeft, viewHeight / 2, strokeWidth / 2, paint);
            canvas.drawCircle(trackRight, viewHeight / 2, strokeWidth / 2, paint);
            return;
        }
        //最后一步
        if (this.currentStage == this.totalStages) {
            // At the last stage the whole track uses the done color.
            paint.setColor(colorTrackActive);
            canvas.drawLine(trackLeft, viewHeight / 2, trackRight, viewHeight / 2, paint);
            canvas.drawCircle(trackLeft, viewHeight / 2, strokeWidth / 2, paint);
            canvas.drawCircle(trackRight, viewHeight / 2, strokeWidth / 2, paint);
            return;
        }
        // 中间阶段（在开始阶段和和结束阶段中间）
        paint.setColor(colorTrackActive);
        // Between the ends, the done color runs up to the middle node and the pending color runs
        // after it, with a gap where the node sits.
        canvas.drawLine(trackLeft, viewHeight / 2, trackCurrentLeft, viewHeight / 2, paint);
        canvas.drawCircle(trackLeft, viewHeight / 2, strokeWidth / 2, paint);
        canvas.drawCircle(trackCurrentLeft, viewHeight / 2, strokeWidth / 2, paint);
        paint.setColor(colorTrackInactive);
        canvas.drawLine(trackCurrentRight, viewHeight / 2, trackRight, viewHeight / 2, paint);
        canvas.drawCircle(trackCurrentRight, viewHeight / 2, strokeWidth / 2, paint);
        canvas.drawCircle(trackRight, viewHeight / 2, strokeWidth / 2, paint);
    }


    /**
     * draw stage label
     */
    private void drawStageLabel(Canvas canvas) {

        // The size must be set before measureText so that the width matches the drawn label.
        paint.setTextSize(textSizeLabel);
        float Wdith = paint.measureText(stageText);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height, used for the bubble's height.
        float height = fontMetrics.bottom - fontMetrics.top;
        float textX = currentNodeX;
        // The baseline is placed so the descent ends verticalPadding above the bubble bottom,
        // which lies bubbleOffset plus the tip height above nodeCenterY.
        float textY = nodeCenterY - bubbleOffset - bitmapBubbleTip.getHeight()
                - verticalPadding - fontMetrics.descent;
        // The label is centered on the node and then clamped. For example, currentNodeX 10, width
        // 60 and padding 20 give rectLeft -20, which is clamped to 20 with textX 50.
        float rectLeft = currentNodeX - Wdith / 2;
        // keep the bubble inside the horizontal padding
        if (rectLeft < horizontalPadding) {
            rectLeft = horizontalPadding;
            textX = rectLeft + Wdith / 2 ;
        }
        // Checked after the left clamp, so a label wider than viewWidth minus both paddings ends
        // up right-aligned and starts left of the padding.
        if (rectLeft + Wdith > viewWidth - horizontalPadding) {
            rectLeft = viewWidth - Wdith - horizontalPadding;
            textX = rectLeft + Wdith/ 2;
        }
        paint.setColor(colorBubble);
        // The bubble spans the text plus horizontalPadding on each side. Vertically it runs from
        // the tip's top upward by the text height plus two vertical paddings.
        RectF rectF = new RectF(rectLeft - horizontalPadding, nodeCenterY - bitmapBubbleTip.getHeight()
                - bubbleOffset - height - verticalPadding * 2,
                rectLeft + Wdith + horizontalPadding,
                nodeCenterY - bubbleOffset - bitmapBubbleTip.getHeight());
        canvas.drawRoundRect(rectF, bubbleRadius, bubbleRadius, paint);
        // The tip stays centered on the node even when the bubble was shifted.
        canvas.drawBitmap(bitmapBubbleTip, currentNodeX - bitmapBubbleTip.getWidth() / 2,
                nodeCenterY - bubbleOffset - bitmapBubbleTip.getHeight(), paint);
        paint.setColor(colorLabelText);
        canvas.drawText(stageText, textX, textY, paint);
    }

    /**
     * measure the width of this view
     *
     * @param widthMeasureSpec
     * @return the width of this view in the unit of pixel
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // Really specific width
            result = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                // Take the minimum of the specific size and preset size
                result = Math.min(100, widthSize);
            } else {
                // Unspecified The most I can get
                result = 100;
            }
        }
        // Stored so that onDraw uses the measured width.
        viewWidth = result;
        return result;
    }

    /**
     * measure the height of this view
     *
     * @param heightMeasureSpec
     * @return the height of this view in the unit of pixel
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // Really specific height
            result = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                // Take the minimum of the specific size and preset size
                result = Math.min(100, heightSize);
            } else {
                // Unspecified The most I can get
                result = 100;
            }
        }
        // The drawing height differs from the measured size. A measured 100 px with dip2px(24) =
        // 48 gives viewHeight 152 and a node center of 76.
        viewHeight = result * 2 - FSScreen.dip2px(24);
        return result;
    }

    /*
     * Get the width and height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Arguments evaluate left to right, so viewWidth is set before viewHeight.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /*
     * Check if all bitmap objects are ready
     */
    private boolean isReady() {
        // True only after setStage has decoded all four bitmaps.
        return bitmapStartNode != null
                && bitmapMiddleNode != null
                && bitmapEndNode != null
                && bitmapBubbleTip != null;
    }


}
