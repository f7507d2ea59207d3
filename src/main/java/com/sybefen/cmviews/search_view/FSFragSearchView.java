/*
 * Search bar view that inflates a fixed layout holding a text field, cancel and delete buttons, a
 * no-content view and a fragment container, and forwards user actions to a SearchListener. Each
 * text change toggles the delete button and passes the text on; cancel goes to the listener, while
 * delete just clears the field. A fragment placed with replaceFragment is remembered, so
 * showFragment and hideFragment can toggle its visibility.
 */
package com.sybefen.cmviews.search_view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.view.NoContentView;

public class FSFragSearchView extends LinearLayout implements View.OnClickListener{

	public EditText searchEditText;
	private View cancelButton;
	public NoContentView noContentView;
	private View deleteButton;
	private Fragment fragment;
	private SearchListener listener;

	public FSFragSearchView(Context context) {
		super(context);
		init(context, null);
	}

	public FSFragSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public void init(Context context, AttributeSet attrs) {
		// Inflated with no parent, so match-parent params are set by hand before the root is added
		// as this layout's child.
		View root = LayoutInflater.from(context).inflate(R.layout.base_search_frag_layout, null);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bindViews(root);
		addView(root);
	}

	protected void bindViews(View root) {
		searchEditText = (EditText)root.findViewById(R.id.searchbar_content);
		cancelButton = root.findViewById(R.id.searchbar_cancel);
		cancelButton.setOnClickListener(this);
		deleteButton = root.findViewById(R.id.searchbar_del);
		deleteButton.setOnClickListener(this);
		noContentView = (NoContentView)root.findViewById(R.id.no_content_view);
		// The watcher also fires for setEditText and the delete button, so those calls reach the
		// listener as well.
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					deleteButton.setVisibility(View.GONE);
				} else {
					deleteButton.setVisibility(View.VISIBLE);
				}
				// The listener is called without a null check, so setListener must run before any
				// text change or cancel click.
				dispatchTextChanged(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	public void replaceFragment(Fragment frag, FragmentManager fm) {
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.frag_layout, frag);
		// The fragment is kept for show and hide. commitAllowingStateLoss lets this run after
		// state is saved, at the cost that the change may be lost on restore.
		this.fragment = frag;
		transaction.commitAllowingStateLoss();
	}

	public void showFragment(FragmentManager fm){
		// Does nothing when no fragment was placed or it is already visible; hideFragment mirrors
		// this for hidden fragments.
		if(fragment!=null&&fragment.isHidden()){
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	public void hideFragment(FragmentManager fm){
		if(fragment!=null&&!fragment.isHidden()){
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(fragment);
			ft.commitAllowingStateLoss();
		}
	}
	
	public void setNoContentStr(CharSequence str) {
		noContentView.setText(str);
		
	}
	
	public void setNoContentImgageRes(int rId) {
		noContentView.setImageResource(rId);
	}
	
	public void setEditHint(String str){
		searchEditText.setHint(str);
	}
	
	public void setEditText(CharSequence str){
		searchEditText.setText(str);
	}
	
	public void setListener(SearchListener listener) {
		this.listener = listener;
	}
	
	private void dispatchTextChanged(CharSequence text) {
		listener.onTextChanged(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.searchbar_cancel) {
			listener.onCancel();
		} else if (v.getId() == R.id.searchbar_del) {
			// Clearing the text fires onTextChanged with empty text, which hides this button and
			// sends an empty string to the listener.
			searchEditText.setText("");
		}
	}
}
