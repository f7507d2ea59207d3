// Stand-in for the host app's IContacts.
package com.mibetra.fs.pluginapi;

public interface IContacts {
    com.mibetra.fs.pluginapi.contact.beans.User getUniformUser(int a0);
    com.mibetra.fs.pluginapi.contact.beans.Organization getOrganization(int a0);
    void go2MyPage(android.content.Context a0, int a1);
    void go2UserInfoPage(android.content.Context a0, int a1);
    void selectEmpPage(android.app.Activity a0, int a1, String a2, boolean a3, boolean a4, boolean a5, int a6, String a7, java.util.Map<Integer,String> a8, int[] a9, java.util.ArrayList<Integer> a10, boolean a11, Object a12);
    java.util.List<com.mibetra.fs.pluginapi.contact.beans.User> getSelectedUser();
    void selectEmpPage(android.app.Activity a0, int a1, String a2, boolean a3, boolean a4, boolean a5, int a6, String a7, Object a8, Object a9, Object a10, boolean a11, Object a12);
    java.util.List<com.mibetra.fs.pluginapi.contact.beans.User> getUserByIds(java.util.Set<Integer> a0);
    java.util.List<com.mibetra.fs.pluginapi.contact.beans.Organization> getSelectedOrg();
    void selectEmpPage(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, String a2, boolean a3, boolean a4, boolean a5, int a6, String a7, java.util.Map<Integer,String> a8, int[] a9, java.util.ArrayList<Integer> a10, boolean a11, Object a12);
    void selectInDepLevel(android.app.Activity a0, int a1, com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig a2);
    void selectDepPage(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, String a2, java.util.Map<Integer,String> a3, java.util.ArrayList<Integer> a4, int a5);
    void selectEmpPage(android.app.Activity a0, int a1, String a2, boolean a3, boolean a4, boolean a5, int a6, String a7, Object a8, int[] a9, Object a10, boolean a11, Object a12);
    void selectEmpPage(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, String a2, boolean a3, boolean a4, boolean a5, int a6, String a7, Object a8, int[] a9, Object a10, boolean a11, Object a12);
    void selectUserPage(android.app.Activity a0, int a1, String a2, boolean a3, boolean a4, java.util.Map<Integer,String> a5, int[] a6);
    void selectRangeOnlyEmpAndDepPage(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, String a2, boolean a3, boolean a4, String a5, int a6, String a7, int[] a8, java.util.Map<Integer,String> a9, java.util.Map<Integer,String> a10);
    java.util.List<Integer> getSelectedUserId();
    java.util.List<Integer> getSelectedOrgId();
    java.util.List<com.mibetra.fs.pluginapi.contact.beans.User> getUniformUserByIds(java.util.List<Integer> a0);
    void goDepartmentPage(android.content.Context a0, String a1, String a2);
    void go2OutProfileUserInfoPage(android.content.Context a0, Object a1, Object a2);
    Object selectSendRangePage(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig a2);
}
