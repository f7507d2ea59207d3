// Stand-in for the host app's FeedDraftSaveEvent.
package com.mibetra.fs.pluginapi.feed.beans;

public class FeedDraftSaveEvent {
}
