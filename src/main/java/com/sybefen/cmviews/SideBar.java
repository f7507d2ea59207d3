/*
 * Vertical index bar that draws a column of characters and, when touched, moves a ListView to the
 * section for the touched character. setListView or attachScrollListener supply the list and find
 * its SectionIndexer, unwrapping a header adapter. While a touch lasts, the character is shown in
 * a text view passed to setTextView or created by getDialogText as an overlay window. onDraw
 * computes the row height that onTouchEvent relies on, so touches before the first draw do
 * nothing. When a character collection is set, touches on characters outside it are skipped.
 */
package com.sybefen.cmviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

public class SideBar extends View {

    //List character
    private char[] indexChars = new char[] {
            '★','我','#', 'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O'
            ,'P','Q','R','S','T','U','V','W','X','Y','Z'};
    /**
     * Highlighted by onDraw; set by touches and by the scroll listener, and may become -1 when
     * indexOfChar finds no match, in which case nothing is highlighted.
     */
    public int selectedIndex = 0; //选中字母的位置
    private SectionIndexer indexer = null;
    private ListView listView = null;
    private TextView dialogText = null;
    /**
     * Only a view created by getDialogText sets this, so dismissDialog removes that view once and
     * leaves a view given through setTextView alone.
     */
    private boolean dialogAdded = false; //dialogText 已加入 window manager
    public char defaultChar = '#';

    private Collection<Character> charCollection = null; //目标选中列表

    /**
     * When true, the list position chosen on touch is one past the indexer's result.
     */
    private boolean incrementPosition = false; //向前滚动一位
    protected Context context;
    private Paint paint;
    /**
     * Both stay 0 until the first onDraw, and a 0 touchItemHeight makes onTouchEvent ignore the
     * event.
     */
    private float itemHeight = 0;
    private float touchItemHeight = 0;
    private int topOffset;//头部留白
    private int bottomOffset;

    /**
     * Static, so one computed size is shared by every SideBar; -1 means not yet computed.
     */
    public static float cachedTextSize = -1;

    public SideBar(Context context) {
        super(context);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The new characters are used from the next draw and touch on.
     */
    public void setCharIndex(char[] indexCharIn){
        this.indexChars=indexCharIn;
    }

    private void init(Context context) {
        topOffset = (int) context.getResources().getDimension(R.dimen.sidebar_top);
        bottomOffset=(int)context.getResources().getDimension(R.dimen.sidebar_top);
        this.context=context;
        paint=new Paint();
        paint.setColor(0xff595c61);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The adapter must already be set, and it, or the adapter wrapped by a HeaderViewListAdapter,
     * must implement SectionIndexer because the cast here is unchecked.
     */
    public void setListView(ListView _listView) {
        listView = _listView;
        ListAdapter adapter = listView.getAdapter();
        if(adapter instanceof HeaderViewListAdapter){
            indexer = (SectionIndexer) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }else{
            indexer = (SectionIndexer) adapter;
        }
    }

    public void setCharCollection(Collection<Character> indexChars){
        charCollection = indexChars;
    }

    public void setTextView(TextView mDialogText) {
        this.dialogText = mDialogText;
    }

    /**
     * Created lazily: inflated, hidden, and added to the window manager as an overlay that takes
     * neither touches nor focus.
     */
    public TextView getDialogText(){
        if(this.dialogText != null) return this.dialogText;

        dialogText = (TextView)LayoutInflater.from(context).inflate(R.layout.list_position, null);
        dialogText.setVisibility(INVISIBLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dialogText, lp);
        dialogAdded = true;

        return dialogText;
    }

    /**
     * Skips removal while the activity is finishing.
     */
    public void dismissDialog(Activity activity){
        if(context == null || activity ==null) return;

        if(activity.isFinishing()) return;

        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(dialogText !=null && dialogAdded){
            windowManager.removeView(dialogText);
            dialogAdded = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if(touchItemHeight != 0){
            // Maps y to a row; e.g. topOffset 20, row height 30 and y = 95 give (95 - 20) / 30 =
            // 2, the third character, and touches above or below the bar are clamped to the first
            // or last row.
            int index = (int)((event.getY()-topOffset) / touchItemHeight);
            if (index >= indexChars.length) {
                index = indexChars.length-1;
            } else if (index < 0) {
                index = 0;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() ==  MotionEvent.ACTION_MOVE) {
                setPressed(true);

                // Falls back to the list's own adapter when no indexer was found, so a list must
                // have been set before the first touch.
                if(indexer == null)
                {
                    if(listView.getAdapter() instanceof SectionIndexer)
                    {
                        SectionIndexer sectionIndexer = (SectionIndexer) listView.getAdapter();
                        indexer = sectionIndexer;
                    }
                }
                // Characters outside the collection consume the touch without moving the list or
                // the highlight.
                if(charCollection != null){
                    if(!containsChar(indexChars[index])){
                        return true;
                    }
                }
                if (indexer != null) {
                    dialogText.setVisibility(View.VISIBLE);
                    dialogText.setText(String.valueOf(indexChars[index]));
                    // The character's code is passed as the section number, so the indexer has to
                    // number its sections by character code.
                    int position = indexer.getPositionForSection(indexChars[index]);
                    if(incrementPosition){
                        position = position + 1;
                    }
                    if(position == -1 && charCollection != null && containsChar(indexChars[index]))
                    {
                        listView.setSelection(0);
                    }
                    listView.setSelection(position);
                }

                selectedIndex = index ;
                invalidate();
            } else {
                if(!listView.isSmoothScrollbarEnabled()){
                    setPressed(false);
                }
                dialogText.setVisibility(View.INVISIBLE);
            }
        }

        // Always returns true so the bar keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width_center=getMeasuredWidth()/2;
        int height=getMeasuredHeight()-topOffset-bottomOffset;
        // Usable height is split evenly; e.g. 600 px minus 40 and 40 of offsets over the 29
        // default characters gives about 17.9 px per row.
        itemHeight=(float)height/indexChars.length;
        touchItemHeight=(float)height/indexChars.length;

        int defaultColor=getContext().getResources().getColor(R.color.contacts_side_indexbar_font);
        int selectColor=getContext().getResources().getColor(R.color.contacts_side_indexbar_middle_font_new);

        // Because computeTextSize caches its first result across all instances, later changes in
        // width or row height do not change the text size.
        paint.setTextSize(computeTextSize(width_center, itemHeight*1));
        Rect bounds=new Rect();
        String text;

        for(int i=0;i<indexChars.length;i++){

            // Without a collection the paint keeps the color from init, since the selected branch
            // restores the previous color after drawing.
            if(charCollection!=null){
                paint.setColor(defaultColor);
            }

            text=String.valueOf(indexChars[i]);

            paint.getTextBounds(text, 0, text.length(), bounds);
            // The baseline sits padding above the row bottom, which centers the text bounds; e.g.
            // a row of 18 and text 10 high give padding 4 and a baseline 14 below the row top.
            float padding=(itemHeight-bounds.height())/2;
            if(selectedIndex!=i){
                canvas.drawText(text, width_center, topOffset+(itemHeight-padding)+i*itemHeight, paint);
            }else{
                int previousColor=paint.getColor();
                paint.setColor(selectColor);
                canvas.drawText(text, width_center, topOffset+(itemHeight-padding)+i*itemHeight, paint);
                paint.setColor(previousColor);
            }
        }
        super.onDraw(canvas);
    }

    //是否在可选字符集合中
    public  boolean containsChar(char fc){
        return charCollection!=null&&charCollection.contains(fc);
    }

    /**
     * 根据宽高计算字体大小，首次计算后缓存
     */
    public static float computeTextSize(float width,float height){

        if(SideBar.cachedTextSize != -1){
            return SideBar.cachedTextSize;
        }

        //对角线长度
        double egde=Math.pow(Math.pow(width, 2)+Math.pow(height, 2), 0.5);
        // e.g. width 40 and height 30 give a diagonal of 50 and a size of 50 / 1.5 - 2 ≈ 31.3.
        float float_cut=(float) egde/1.5f-2;
        SideBar.cachedTextSize = float_cut;
        return float_cut;
    }

    /**
     * Scans the whole array, so a repeated character yields its last position; -1 when absent.
     */
    public int indexOfChar(char c){
        int index=-1;
        for(int i=0;i<indexChars.length;i++){
            if(indexChars[i]==c){
                index=i;
            }
        }
        return index;
    }

    /**
     * Replaces any scroll listener already on the list; onScroll maps the first visible position
     * to its section, treats that number as a character code and highlights it, but does nothing
     * while the bar is pressed.
     */
    public void attachScrollListener(ListView contactListView, final List items){
        setListView(contactListView);
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                setPressed(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if(isPressed()){
                    return;
                }
                if(items!=null && items.size()>0 && indexer!=null){
                    final int section=indexer.getSectionForPosition(firstVisibleItem);
                    selectedIndex=indexOfChar((char)section);
                    invalidate();
                }
            }
        });
    }

}
