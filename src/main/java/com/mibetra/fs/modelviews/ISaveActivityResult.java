package com.mibetra.fs.modelviews;

/**
 * State that must outlive the host while a started activity is open.
 */
public interface ISaveActivityResult extends ISaveInstanceState {
}
