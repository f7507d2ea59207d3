// Stand-in for the host app's VisitFormRelationInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitFormRelationInfo {
}
