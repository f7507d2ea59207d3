/*
 * Converts an object into the text shown as its label in a choice list.
 */
package com.mibetra.fs.metadata.actions.item_choice;

public interface IObjToCharSequence<T> {
  CharSequence toCharSequence(T obj);
}
