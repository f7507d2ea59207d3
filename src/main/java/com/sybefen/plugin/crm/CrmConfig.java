/*
 * Holds one shared, replaceable view-controller provider, which defaults to
 * DefaultViewControllerProvider.
 */
package com.sybefen.plugin.crm;

public class CrmConfig {
    public static IViewControllerProvider viewControllerProvider = new DefaultViewControllerProvider();
}
