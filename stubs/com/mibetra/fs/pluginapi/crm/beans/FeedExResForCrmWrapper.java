// Stand-in for the host app's FeedExResForCrmWrapper.
package com.mibetra.fs.pluginapi.crm.beans;

public class FeedExResForCrmWrapper {
}
