/*
 * A compound search bar inflates its own layout and keeps two controls in step with the input
 * text. The right-hand text button shows the cancel label while the trimmed text is empty and the
 * search label otherwise. The icon button shows a voice icon when voice is enabled and the field
 * is empty, and a clear icon otherwise. A text watcher makes these swaps. Clicks are routed to an
 * optional FCSearchListener, and the right button's current label decides whether a click means
 * search or cancel.
 */
package com.sybefen.fscommon_res.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.fscommon_res.R;

public class FCSearchBar extends LinearLayout implements View.OnClickListener{

    /**
     * Drawable shown on the icon button when voice input is enabled and the field is empty;
     * clicking it in that state calls onVoiceClick.
     */
    static final int voiceIconRes = R.drawable.searchbar_btn_voice;
    static final int clearIconRes = R.drawable.del;

    FCSearchListener listener;

    EditText editText;
    TextView cancelButton;
    ImageView delOrVoiceBtn;

    private TextView moreButton;
    private View leftMargin;
    View rightMargin;
    private View divider;

    boolean showVoiceButton = false;
    boolean showCancelButton = true;
    boolean showClearButton = true;
    boolean showSearchButton = true;
    boolean localSearchMode = false;

    /**
     * Label strings for the right-hand button; onClick compares the button's current label with
     * searchText to pick between onSearch and onCancel.
     */
    String cancelText;
    String searchText;

    public FCSearchBar(Context context) {
        super(context);
        init(context,null);
    }

    public FCSearchBar(Context context,AttributeSet attrs){
        super(context, attrs);
        init(context,attrs);
    }

    public FCSearchBar(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    @TargetApi(21)
    public FCSearchBar(Context context,AttributeSet attrs,int defStyle,int defStyleRes){
        super(context, attrs, defStyle,defStyleRes);
        init(context,attrs);
    }


    /**
     * Child views must be inflated before the attribute setters run, because each setter touches
     * them. Listeners are attached last.
     */
    private void init(Context context,AttributeSet attrs){
        bindViews();
        
        // Resource defaults, replaced below only by non-empty attribute values.
        cancelText = getResources().getString(R.string.cancel);
        searchText = getResources().getString(R.string.search);

        // The one-argument constructor passes null, so the field defaults stay and the views keep
        // the visibility set in the layout.
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FCSearchBar);

            setShowVoiceButton(a.getBoolean(R.styleable.FCSearchBar_showVoiceButton,false));
            setShowMoreButton(a.getBoolean(R.styleable.FCSearchBar_showMoreButton,false));
            setShowCancelButton(a.getBoolean(R.styleable.FCSearchBar_showCancelButton,true));
            setShowClearButton(a.getBoolean(R.styleable.FCSearchBar_showClearButton,true));
            setShowSearchButton(a.getBoolean(R.styleable.FCSearchBar_showSearchButton,true));
            setShowDivider(a.getBoolean(R.styleable.FCSearchBar_showDivider,true));
            setLocaleSearchMode(a.getBoolean(R.styleable.FCSearchBar_localSearchMode,false));
            setBackgroundColor(a.getColor(R.styleable.FCSearchBar_backgroundColor,getResources().getColor(R.color.search_bar_background)));

            String hint = a.getString(R.styleable.FCSearchBar_hint);
            if(hint != null && !TextUtils.isEmpty(hint)){
                setSearchHintText(hint);
            }

            // This local shadows the field, hence the explicit this. assignment.
            String cancelText = a.getString(R.styleable.FCSearchBar_cancelText);
            if(cancelText != null && !TextUtils.isEmpty(cancelText)){
                this.cancelText = cancelText;
                setCancelText(cancelText);
            }

            String searchText = a.getString(R.styleable.FCSearchBar_searchText);
            if(searchText != null && !TextUtils.isEmpty(searchText)){
                this.searchText = searchText;
                setSearchText(searchText);
            }

            // The TypedArray is released only after every attribute has been read.
            a.recycle();
        }

        bindListeners();
    }

    /**
     * 布局显示
     */
    private void bindViews(){
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.fc_search_bar, this, true);

        moreButton = (TextView) findViewById(R.id.search_more);
        editText = (EditText) findViewById(R.id.search_edit_text);
        cancelButton = (TextView) findViewById(R.id.search_or_cancel);
        delOrVoiceBtn = (ImageView) findViewById(R.id.search_del_or_voice);
        leftMargin = findViewById(R.id.search_left_margin);
        rightMargin = findViewById(R.id.search_right_margin);
        divider = findViewById(R.id.divider);
    }

    private void bindListeners(){
        moreButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        delOrVoiceBtn.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is forwarded, with trimmed text. Returning
                // false leaves the event unconsumed, so the default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH && listener != null){
                    listener.onSearch(editText.getText().toString().trim());
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "  " still shows the
                // cancel label.
                String searchStr = s.toString().trim();
                if(TextUtils.isEmpty(searchStr)){
                    cancelButton.setText(cancelText);

                    if(showVoiceButton){
                        delOrVoiceBtn.setImageResource(voiceIconRes);
                        delOrVoiceBtn.setVisibility(VISIBLE);
                    }else{
                        delOrVoiceBtn.setImageResource(clearIconRes);
                        delOrVoiceBtn.setVisibility(INVISIBLE);
                    }
                }else{

                    // With the search button disabled, the label keeps the cancel text. For
                    // example, typing "abc" leaves it at cancelText, and a click then fires
                    // onCancel.
                    if(showSearchButton) {
                        cancelButton.setText(searchText);
                    }
                    delOrVoiceBtn.setImageResource(clearIconRes);
                    delOrVoiceBtn.setVisibility(VISIBLE);
                }
                // The listener gets the raw Editable, untrimmed, after the button states are
                // updated.
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }
        });
    }

    public void setFCSearchListener(FCSearchListener listener){
        this.listener = listener;
    }

    /**
     * The more button and the left spacer are mutually exclusive, so one of them always takes the
     * left slot.
     */
    public void setShowMoreButton(boolean show){
        if(show){
            moreButton.setVisibility(VISIBLE);
            leftMargin.setVisibility(GONE);
        }else{
            moreButton.setVisibility(GONE);
            leftMargin.setVisibility(VISIBLE);
        }
    }

    /**
     * The icon is set here without checking the current text; the next text change applies the
     * rule from afterTextChanged again.
     */
    public void setShowVoiceButton(boolean show){
        this.showVoiceButton = show;
        if(show){
            delOrVoiceBtn.setImageResource(voiceIconRes);
            delOrVoiceBtn.setVisibility(VISIBLE);
        }else{
            delOrVoiceBtn.setImageResource(clearIconRes);
            delOrVoiceBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * The right spacer replaces the cancel button when it is hidden.
     */
    public void setShowCancelButton(boolean show){
        this.showCancelButton = show;
        if(showCancelButton){
            cancelButton.setVisibility(VISIBLE);
            rightMargin.setVisibility(GONE);
        }else{
            cancelButton.setVisibility(GONE);
            rightMargin.setVisibility(VISIBLE);
        }
    }

    public void setShowClearButton(boolean show){
        this.showClearButton = show;
    }

    public void setShowSearchButton(boolean show){
        this.showSearchButton = show;
    }

    public void setLocaleSearchMode(boolean localSearchMode) {
        this.localSearchMode = localSearchMode;
    }

    public EditText getSearchEditTextView(){
        return editText;
    }

    public TextView getSearchOrCancelBtn(){
        return cancelButton;
    }

    public String getText(){
        return editText.getText().toString().trim();
    }

    /**
     * Setting the text fires afterTextChanged, which updates the labels and icon. The cursor is
     * then moved to the end of what the field actually holds.
     */
    public void setText(String text) {
         editText.setText(text);
        String currentText = editText.getText().toString();
        editText.setSelection(currentText.length());
    }
    public void setShowDivider(boolean show){
        if(show){
            divider.setVisibility(VISIBLE);
        }else{
            divider.setVisibility(GONE);
        }
    }

    public void setSearchHintText(String text){
        editText.setHint(text);
    }

    /**
     * 检索
     * @param text
     */
    public void setSearchText(String text){
        // The label changes at once only if the field has text; otherwise the new string is used
        // on the next non-empty text change.
        this.searchText = text;
        String searchStr = getText();
        if(!TextUtils.isEmpty(searchStr)){
            cancelButton.setText(searchText);
        }
    }

    /**
     * 返回，取消
     * @param text
     */
    public void setCancelText(String text){
        // Mirror of setSearchText: the label changes at once only while the trimmed field is
        // empty.
        this.cancelText = text;
        String searchStr = getText();
        if(TextUtils.isEmpty(searchStr)){
            cancelButton.setText(cancelText);
        }
    }

    /**
     * 显示/隐藏软件盘
     * @param show
     */
    public void setShowSoftInput(boolean show){
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(show){
            imm.showSoftInput(editText,0);
        }else{
            // Hiding needs a window token, which exists only while the view is attached, so a
            // detached bar skips the call.
            if(editText.getWindowToken() != null){
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is dispatched by the id of the clicked child view.
        int id = v.getId();
        if(id == R.id.search_more){
            if(listener != null){
                listener.onMoreClick();
            }
        }else if(id == R.id.search_del_or_voice){
            // This check uses the untrimmed text. A field holding only spaces is therefore
            // cleared, and onClear fires even though the voice icon is showing.
            if(showVoiceButton && TextUtils.isEmpty(editText.getText())){
                if(listener != null){
                    listener.onVoiceClick();
                }
            }else{
                // Clearing fires afterTextChanged first, restoring the cancel label and icon, and
                // calls onTextChanged before onClear.
                editText.setText("");
                if(listener != null){
                    listener.onClear();
                }
            }
        }else if(id == R.id.search_or_cancel){
            if(listener != null){
                CharSequence btnText = cancelButton.getText();
                // The action follows the label. For example, after typing "abc" with the search
                // button enabled, the label equals searchText, so onSearch("abc") is called. With
                // an empty field the label is cancelText, so onCancel is called.
                if(TextUtils.equals(btnText,searchText)){
                    listener.onSearch(editText.getText().toString().trim());
                }else{
                    listener.onCancel();
                }
            }
        }
    }
}
