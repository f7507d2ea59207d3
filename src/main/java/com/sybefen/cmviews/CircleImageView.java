package com.sybefen.cmviews;

public class CircleImageView extends android.widget.ImageView { public CircleImageView(android.content.Context c){super(c);} public CircleImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
