/*
 * Shows an error message inside an inflated layout. The title and error text are passed as
 * arguments, read in onCreateView, and the error text is set in onViewCreated.
 */
package com.mibetra.fs.workflow.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.sybefen.cmviews.custom_fragment.FsFragment;

public class ErrorShowFrag extends FsFragment {

    private String title;
    private String error;
    private TextView errorView;

    public static ErrorShowFrag newInstance(String title, String error) {
        ErrorShowFrag frag = new ErrorShowFrag();
        Bundle args = new Bundle();
        args.putString("key_title", title);
        // The error is stored with putSerializable but read with getString, which still returns it
        // because the stored value is a String.
        args.putSerializable("key_error", error);
        frag.setArguments(args);
        return frag;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments both fields stay null, and the error view shows empty text.
        if (args != null) {
            title = args.getString("key_title");
            error = args.getString("key_error");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        return inflater.inflate(R.layout.layout_node_error_frag, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        errorView = (TextView) view.findViewById(R.id.error);
        errorView.setText(error);

    }


}
