/*
 * Stacks a vertical sequence of nodes, each made of a main view, an optional side view in a left
 * column and an optional connector view that joins the side views of consecutive nodes. addNode
 * wraps each node in a NodeModel and adds its views as children. onMeasure measures the side views
 * first, so that the widest one fixes the left column, then measures the main views at the
 * remaining width and sums their heights with dividers. onLayout depends on the values onMeasure
 * leaves in maxSideWidth, contentWidth and each model. It places the main views top to bottom,
 * centers each side view in the column, then stretches connectors between neighbours.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.nodes.IFlowNode;

import java.util.ArrayList;

public class VFlowLayout extends ViewGroup{
    
    /**
     * Kept alongside nodeModels and cleared with it; only nodeModels drives measuring and layout.
     */
    private ArrayList<IFlowNode> nodes = new ArrayList<>();
    private ArrayList<NodeModel> nodeModels = new ArrayList<>();
    
    /**
     * Holds one node's three views, fetched once at construction, plus the sizes and centers
     * computed for them, so that a model can read its neighbour's side-view position when placing
     * a connector.
     */
    public static class NodeModel{
        public View mainView;
        public View auxView;
        public View connectorView;
        
        int centerX = 0;
        int centerY = 0;
        int mainHeight = 0;
        int mainWidth = 0;
        
        int auxCenterX = 0;
        int auxCenterY = 0;
        int auxHeight = 0;
        int auxWidth = 0;
        
        int connectorX = 0;
        int connectorMidY = 0;
        int connectorHeight = 0;
        int connectorWidth = 0;
        
        public NodeModel(IFlowNode node) {
            mainView = node.getHeadView();
            auxView = node.getNameView();
            connectorView = node.getDashLineView();
        }
        
        /**
         * The stored width may be reduced later by layoutMain, so getMainWidth reflects the
         * laid-out width after layout.
         */
        public void measureMain(int widthMeasureSpec, int heightMeasureSpec){
            mainView.measure(widthMeasureSpec, heightMeasureSpec);
            mainHeight = mainView.getMeasuredHeight();
            mainWidth = mainView.getMeasuredWidth();
        }
        
        /**
         * With no side view the aux sizes stay 0, so the node adds nothing to maxSideWidth or to
         * the connector gap subtraction.
         */
        public void measureAux(int widthMeasureSpec, int heightMeasureSpec){
            if(auxView != null){
                auxView.measure(widthMeasureSpec, heightMeasureSpec);
                auxHeight = auxView.getMeasuredHeight();
                auxWidth = auxView.getMeasuredWidth();
            }
        }
        
        public int getMainHeight(){
            return mainHeight;
        }
        
        public int getMainWidth(){
            return mainWidth;
        }
        
        public int getAuxWidth(){
            return auxWidth;
        }
        
        public void layoutMain(int left, int top, int width, int innerLeft){
            // Clamps a main view that measured wider than the content column, and overwrites
            // mainWidth so every later read uses the clamped value.
            if (getMainWidth() > width) {
                mainWidth = width;
            }
            centerX = left + getMainWidth() / 2;
            centerY = top + getMainHeight() / 2; 
            
            mainView.layout(left, top, left + getMainWidth(), top + getMainHeight());
            
            // innerLeft is the side column width, so the side view is centered in the column just
            // left of the main view; for example left = 130 and a column of 100 give auxCenterX =
            // 80, the middle of 30..130.
            auxCenterX = left - innerLeft / 2;
            auxCenterY = centerY;
            if(auxView != null){
                auxView.layout(auxCenterX - auxWidth / 2, auxCenterY - auxHeight / 2, auxCenterX + auxWidth / 2, auxCenterY + auxHeight / 2);
            }            
        }
        
        /**
         * Must run after layoutMain has been called on both this model and nextModel, because it
         * reads both auxCenterY values; e.g. centers 50 and 250 with side heights 40 and 40 give
         * connectorHeight 200 - 40 = 160, midY 150, spanning 70..230.
         */
        public void layoutConnector(NodeModel nextModel, int innerWidth){
            connectorX = auxCenterX;
            connectorMidY = (auxCenterY + nextModel.auxCenterY) / 2;
            connectorHeight = nextModel.auxCenterY - auxCenterY - (auxHeight + nextModel.auxHeight) / 2;
            // When the side views touch or overlap the gap is not positive, and the connector gets
            // no measure or layout call in this pass.
            if(connectorHeight > 0 && connectorView != null){
                // The connector may be at most the side column width wide but must fill the gap
                // height exactly.
                connectorView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(connectorHeight, MeasureSpec.EXACTLY));
                connectorWidth = connectorView.getMeasuredWidth();
                connectorView.layout(connectorX - connectorWidth / 2, 
                        connectorMidY - connectorHeight / 2, 
                        connectorX + connectorWidth / 2, 
                        connectorMidY + connectorHeight / 2);
            }
        }
    }
    
    /**
     * Margins and the divider are held in dp and converted with FSScreen.dp2px wherever they are
     * used.
     */
    int marginLeft = 0;
    int marginRight = 0;
    int marginTop = 0;
    int marginBottom = 0;
    int dividerDp = 0;
    int maxSideWidth;   // 两边去除的宽度
    /**
     * Set in onMeasure and reused by onLayout as the width limit for main views.
     */
    int contentWidth;
    
    public VFlowLayout(Context context) {
        super(context);
    }

    public VFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = 0;
        int measureHeight = 0;
        int screenWidth = FSScreen.getScreenWidth();
        int screenHeight = FSScreen.getScreenHeight();
        
        // Side views are measured AT_MOST against the screen size, regardless of the spec the
        // parent passed in.
        int widthSixe = View.MeasureSpec.getSize(screenWidth);
        int widthMode = MeasureSpec.AT_MOST;
        int heightSize = View.MeasureSpec.getSize(screenHeight);
        int heightMode = MeasureSpec.AT_MOST;
        
        int widthMeasurePass = MeasureSpec.makeMeasureSpec(widthSixe, widthMode);
        int heightMeasurePass = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        
        for(NodeModel nodeModel : nodeModels){
            nodeModel.measureAux(widthMeasurePass, heightMeasurePass);
        }
        
        // Reset on every pass; stays 0 when no node has a side view.
        maxSideWidth = 0;
        for(NodeModel nodeModel : nodeModels){
            int auxWidth = nodeModel.getAuxWidth();
            if(auxWidth > maxSideWidth){
                maxSideWidth = auxWidth;
            }
        }
        
        // here we should make width screen width
        measureWidth = getDefaultSize(FSScreen.getScreenWidth(), widthMeasureSpec);
        
        // measure the width of main
        contentWidth = measureWidth - maxSideWidth - FSScreen.dp2px(marginLeft + marginRight);
        // Main views are forced to exactly the content width; e.g. a 1080 px width, a 200 px side
        // column and 32 dp of side margins at 3 px per dp give 1080 - 200 - 96 = 784.
        int mainWidthMode = MeasureSpec.EXACTLY;
        int mainWidthMeasurePass = MeasureSpec.makeMeasureSpec(contentWidth, mainWidthMode);
        for(NodeModel nodeModel : nodeModels){
            // set main size measureSpec
            nodeModel.measureMain(mainWidthMeasurePass, heightMeasureSpec);
        }
        
        //measure height with all items to set the total height
        measureHeight = marginTop + marginBottom;
        measureHeight = FSScreen.dp2px(measureHeight);
        // Dividers go only between nodes, so n nodes add n - 1 dividers; three 100 px nodes with a
        // 10 dp divider at 3 px per dp give 300 + 60 plus margins, and no nodes leave just the
        // margins.
        for(int m = 0; m < nodeModels.size(); m++){
            if(m < nodeModels.size() - 1){
                measureHeight += nodeModels.get(m).getMainHeight() + FSScreen.dp2px(dividerDp);
            }else{
                measureHeight += nodeModels.get(m).getMainHeight();
            }
        }
        
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = FSScreen.dp2px(marginTop);
        // The main column begins after the left margin plus the full side column.
        int left = FSScreen.dp2px(marginLeft) + maxSideWidth;
        int dividerPx = FSScreen.dp2px(dividerDp);
        if(nodeModels.size() > 0){
            for(NodeModel model : nodeModels){
                model.layoutMain(left, top, contentWidth, 
                        maxSideWidth);
                
                // Advances by the same height and divider that onMeasure summed, so the stacked
                // views fit the measured height.
                top += model.getMainHeight() + dividerPx; 
            }
            // Runs as a second loop because each connector needs the next model's side-view
            // center, which exists only after every layoutMain call; the last node gets no
            // connector.
            for(int i = 0; i < nodeModels.size() - 1; i++){
                NodeModel nowModel = nodeModels.get(i);
                NodeModel nextModel = nodeModels.get(i + 1);
                nowModel.layoutConnector(nextModel, maxSideWidth);
            }
        }
    }
    
    /**
     * Values are dp; requestLayout makes the new margins take effect in the next measure and
     * layout.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        this.requestLayout();
    }
    
    public void setDividerDp(int dividerDp) {
        this.dividerDp = dividerDp;
        this.requestLayout();;
    }
    
    /**
     * Detaches every view of every model from this group before both lists are emptied.
     */
    public void clearNodes(){
        if(nodeModels.size() != 0){
            for(NodeModel model : nodeModels){
                removeView(model.mainView);
                if(model.auxView != null){
                    removeView(model.auxView);
                }
                if(model.connectorView != null){
                    removeView(model.connectorView);
                }
            }
        }
        nodes.clear();
        nodeModels.clear();
    }
    
    /**
     * Adds the views in the order main, side, connector, and returns the model so the caller can
     * reach them.
     */
    public NodeModel addNode(IFlowNode node){
        nodes.add(node);
        NodeModel model = new NodeModel(node);
        nodeModels.add(model);
        addView(model.mainView);
        if(model.auxView != null){
            addView(model.auxView);
        }
        if(model.connectorView != null){
            addView(model.connectorView);
        }
        return model;
    }
    
    public boolean isEmpty(){
        return nodeModels.size() == 0;
    }
}
