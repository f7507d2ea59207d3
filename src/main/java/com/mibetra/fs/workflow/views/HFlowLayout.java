/*
 * Custom ViewGroup that places flow nodes in a single horizontal row. Each node has a main view,
 * an optional sub view centred in a band below it, and an optional tag view just to its right.
 * addNode wraps each node in a NodeModel and adds its views as children; onMeasure measures each
 * model, records the tallest main and sub heights in shared fields and sums the slot widths;
 * onLayout reads those fields, so it depends on a measure pass having run first. Padding values
 * are kept in dp and converted with FSScreen.dp2px when used.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.nodes.IFlowNode;

import java.util.ArrayList;

public class HFlowLayout extends ViewGroup {

    /**
     * Kept in step with nodeModels: addNode appends to both lists and clearNodes empties both.
     */
    private ArrayList<IFlowNode>  nodeList = new ArrayList<>();
    private ArrayList<NodeModel> nodeModels = new ArrayList<>();
    /**
     * These are dp values from setHorizontalPadding. They are summed before conversion in
     * onMeasure and converted separately in onLayout.
     */
    int paddingStart, paddingEnd;



    public HFlowLayout(Context context) {
        super(context);

    }

    public HFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Every child is measured with the parent's own specs before the row sizes below are
        // worked out.
        for (NodeModel nodeModel : nodeModels) {
            nodeModel.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // These fields are reset on each measure and become the tallest main height and the
        // tallest sub height. onLayout uses them to position both bands.
        topHeight = 0;
        bottomHeight = 0;
        for (NodeModel nodeModel : nodeModels) {
            int mHeight = nodeModel.getMainHeight();
            int sHeight = nodeModel.getSubHeight();

            if (mHeight > topHeight) {
                topHeight = mHeight;
            }

            if (sHeight > bottomHeight) {
                bottomHeight = sHeight;
            }
        }

        int sumHeight = topHeight + bottomHeight;

        // Start and end paddings are added in dp first and then converted once.
        int paddingHor  = FSScreen.dp2px(paddingStart + paddingEnd);

        int mesureWidth = 0;
        // Each slot is the main width plus the reserved tag width. The last node drops its tag
        // slot only when its tagView is null. Example: two nodes with main width 40px and tagWidth
        // 30px, where the last has no tag: 40 + 30 + 40 = 110px before padding.
        for (int i = 0; i < nodeModels.size(); i++) {
            if (i < nodeModels.size() - 1){
                int layoutWidth = nodeModels.get(i).getLayoutWidth();
                mesureWidth = mesureWidth + layoutWidth + nodeModels.get(i).getTagWidth();
            }else {
                if (nodeModels.get(i).tagView != null) {
                    int layoutWidth = nodeModels.get(i).getLayoutWidth();
                    mesureWidth = mesureWidth + layoutWidth + nodeModels.get(i).getTagWidth();
                } else{
                    mesureWidth = mesureWidth + nodeModels.get(i).getLayoutWidth();
                }
            }
        }

        mesureWidth = mesureWidth + paddingHor;

        // Room for the right shift applied to the first node in onLayout.
        if (nodeModels.size() > 0){
            NodeModel firstNode = nodeModels.get(0);
            // If the first node's sub view is wider than its main width minus 12dp, half of the
            // difference is added. Example with dp2px mapping 1dp to 2px: main 40px and sub 50px
            // give 50 - (40 - 24) = 34, so 17px. onLayout applies the same shift, so the two
            // formulas must stay in step.
            mesureWidth = mesureWidth + (firstNode.getSubWidth() > firstNode.getMainWidth() - FSScreen.dp2px(12) ? (firstNode.getSubWidth() - (firstNode.getMainWidth() - FSScreen.dp2px(12))) / 2 : 0);
        }



        // Height is the top padding, plus the tallest main view, plus the tallest sub view.
        setMeasuredDimension(mesureWidth,FSScreen.dp2px(paddingTop) + sumHeight);
    }

    /**
     * Given in dp, like the horizontal paddings, and converted wherever it is used.
     */
    int paddingTop = 0;

    int topHeight, bottomHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nt = 0;
        int left = FSScreen.dp2px(paddingStart);

        if (nodeModels.size() > 0){
            NodeModel firstNode = nodeModels.get(0);
            int extLen = firstNode.getSubWidth() > firstNode.getMainWidth() - FSScreen.dp2px(12) ? (firstNode.getSubWidth() - (firstNode.getMainWidth() - FSScreen.dp2px(12))) / 2 : 0;
            left = left + extLen;
        }

        // Main views are centred halfway down the top band. Sub views are centred halfway down the
        // bottom band, which begins at topHeight.
        nt = topHeight / 2 + FSScreen.dp2px(paddingTop);
        int nbt = topHeight + bottomHeight / 2 + FSScreen.dp2px(paddingTop);

        for (NodeModel nodeModel : nodeModels) {
            nodeModel.layoutAt(left, nt, nbt);
            // Advances by the same slot width that onMeasure summed, so node positions match the
            // measured width.
            left = left + nodeModel.getLayoutWidth() + nodeModel.getTagWidth();
        }
    }

    public void setHorizontalPadding(int ps, int pe) {
        paddingStart = ps;
        paddingEnd = pe;
    }

    /**
     * Holds one node's three views together with their measured sizes and laid-out centres.
     * tagView is public and can be set to null after construction; the width sum in onMeasure then
     * skips the last node's tag slot.
     */
    public static class NodeModel {
        public View mainView;
        public View subView;
        public View tagView;
        int mainWidth, mainHeight;
        int subWidth, subHeight;
        int tagWidth, tagHeight;

        int centerX, centerY;
        int subCenterX, subCenterY;
        int tagCenterX, tagCenterY;

        /**
         * tagWidth is flowNode.getDashLineWidth() converted from dp, so it holds a tag slot even before
         * the tag is measured.
         */
        public NodeModel(IFlowNode flowNode) {
            mainView = flowNode.getHeadView();
            subView = flowNode.getNameView();
            tagView = flowNode.getDashLineView();
            tagWidth = FSScreen.dp2px(flowNode.getDashLineWidth());
        }

        /**
         * The main view is always measured; the sub and tag views only when present. The tag is
         * measured AT_MOST its reserved tagWidth, so it cannot grow past its slot. Only its
         * measured height is read back.
         */
        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            mainView.measure(widthMeasureSpec,heightMeasureSpec);
            mainHeight = mainView.getMeasuredHeight();
            mainWidth = mainView.getMeasuredWidth();

            if(subView != null){
                subView.measure(widthMeasureSpec,heightMeasureSpec);
                subHeight = subView.getMeasuredHeight();
                subWidth = subView.getMeasuredWidth();
            }

            if (tagView != null){
                int twSpec = MeasureSpec.makeMeasureSpec(tagWidth, MeasureSpec.AT_MOST);
                tagView.measure(twSpec,heightMeasureSpec);
                tagHeight = tagView.getMeasuredHeight();
            }
        }

        public int getMainHeight() {
            return mainHeight;
        }

        public int getMainWidth() {
            return mainWidth;
        }

        public int getSubHeight() {
            return subHeight;
        }

        public int getSubWidth() {
            return subWidth;
        }

        public int getTagWidth() {
            return tagWidth;
        }

        /**
         * The main view is centred in a slot as wide as itself. The sub view is centred on the
         * same x, so a wider sub view spills past the slot on both sides. The tag view starts at
         * the main view's right edge and shares its vertical centre.
         */
        public void layoutAt(int left, int nt, int nbt) {

            centerY = nt;
            centerX = left + getLayoutWidth() / 2;
            mainView.layout(centerX - mainWidth / 2, centerY - mainHeight / 2, centerX + mainWidth / 2, centerY + mainHeight / 2);

            if (subView != null) {
                subCenterX = left + getLayoutWidth() / 2;
                subCenterY = nbt;
                subView.layout(subCenterX - subWidth / 2, subCenterY - subHeight / 2, subCenterX + subWidth / 2, subCenterY + subHeight / 2);
            }

            if (tagView != null ) {
                tagCenterX = centerX + (mainWidth / 2) + tagWidth / 2;
                tagCenterY = centerY;
                tagView.layout(tagCenterX - tagWidth / 2, tagCenterY - tagHeight / 2, tagCenterX + tagWidth / 2, tagCenterY + tagHeight / 2);
            }


        }

        /**
         * A slot's width comes from the main view alone; a wider sub view does not widen it.
         */
        public int getLayoutWidth() {
            return mainWidth;
        }
    }


    /**
     * Removes every model's child views before emptying both lists, so no views remain attached
     * after the lists are cleared.
     */
    public void clearNodes() {
        if (nodeModels.size() != 0) {
            for (NodeModel nodeModel : nodeModels) {
                removeView(nodeModel.mainView);
                if (nodeModel.subView != null) {
                    removeView(nodeModel.subView);
                }
                if (nodeModel.tagView != null) {
                    removeView(nodeModel.tagView);
                }
            }
        }
        nodeList.clear();
        nodeModels.clear();
    }

    /**
     * Children are added in the order main, sub, tag. The model is returned so the caller can
     * still adjust it, for example by detaching the tag.
     */
    public NodeModel addNode(IFlowNode node) {
        nodeList.add(node);
        NodeModel nodeModel = new NodeModel(node);
        nodeModels.add(nodeModel);

        addView(nodeModel.mainView);
        if (nodeModel.subView != null){
            addView(nodeModel.subView);
        }

        if (nodeModel.tagView  != null){
            addView(nodeModel.tagView);
        }

        return nodeModel;
    }

    public boolean isEmpty() {
        return nodeModels.size() == 0;
    }


    /**
     * Returns 0 for any index outside the list. The centre is only set by layoutAt, so it is also
     * 0 before the first layout pass.
     */
    public int getNodeCenterX(int position){
        if(position >= 0 && position <= nodeModels.size() - 1){
            return nodeModels.get(position).centerX;
        }
        return 0;
    }

}
