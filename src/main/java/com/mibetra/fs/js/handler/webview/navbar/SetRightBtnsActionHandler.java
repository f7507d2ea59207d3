/*
 * Builds the right side of an activity's navigation bar from a page-supplied list of buttons, each
 * with an icon name, text and btnId. handle() clears the old buttons other than the more button
 * and installs a menu-click listener; 300 ms later setRightBtn() parses the list, rejects
 * duplicate btnIds, and sorts the items into listener maps for the bar and icon names for the
 * overflow menu. setRightActionByMap() turns the listener maps into views, and both bar clicks and
 * menu clicks end in callJSHandler(), which sends the btnId to the page. The state lives in fields
 * that each setRightBtn() call recreates and that processItemClick() reads later.
 */
package com.mibetra.fs.js.handler.webview.navbar;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.mibetra.fs.js.webview.OnRightButtonsMenuListener;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 设置导航栏右边按钮
 */
public class SetRightBtnsActionHandler extends BaseActionHandler {

    /**
     * Icon names a page may pass as item.icon; findIconByText maps Chinese labels onto the same
     * names.
     */
    public static final String FAV = "fav";
    public static final String ADD = "add";
    public static final String GROUP = "group";
    public static final String CALENDAR = "calendar";
    public static final String INDIVIDUAL = "individual";
    public static final String CHAT = "chat";
    public static final String SEARCH = "search";
    public static final String SETTING = "setting";
    public static final String DELETE = "delete";
    public static final String MORE = "more";
    public static final String EDIT = "edit";
    public static final String SCAN = "scan";
    public static final String STRUCTURE = "structure";

    /**
     * Title bar of the last activity handled, kept in fields so the delayed build and the click
     * listeners can reach it.
     */
    ICommonTitleView iCommonTitleView;
    CommonTitleView mCommonTitleView;

    /**
     * Keyed by the drawable id NavBarHelper returns for an item's icon; insertion order is kept
     * and read in reverse when the bar is built.
     */
    private Map<Integer, View.OnClickListener> mIconAndListenerMap;
    /**
     * Text buttons, used only for items that have text but no icon NavBarHelper resolves.
     */
    private Map<String, View.OnClickListener> mTextAndListenerMap;
    /**
     * btnId lookups used when a menu item is clicked, by item text and by icon name.
     */
    private Map<String, String> mTextAndIdMap;
    private Map<String, String> mIconAndIdMap;

    /**
     * Icon names sent to showFsMenu for the items that overflow the bar.
     */
    private List<String> menuList;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this handler.
     */
    Handler mHandler = new Handler();
    BaseJavascriptBridge mJsBridge;

    public SetRightBtnsActionHandler() {
    }

    public SetRightBtnsActionHandler(BaseJavascriptBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    /**
     * The buttons are built, and success answered, 300 ms after handle() returns, so the callback
     * stays open.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterActivityResult() {
        return false;
    }


    @Override
    public void handle(Activity activity, String action, final JSONObject jsonParam, int handlerType, final BaseJavascriptBridge.WVJBResponseCallback callback) {
        if (activity instanceof ICommonTitleView) {
            iCommonTitleView = (ICommonTitleView) activity;
        }
        if (iCommonTitleView == null) {
            sendCallbackOfUnknown();
            return;
        }
        mCommonTitleView = iCommonTitleView.getCommonTitleView();
        // The old buttons go now; the new ones are added only after the delay below.
        mCommonTitleView.removeRightActionsExceptMoreBtn();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRightBtn(jsonParam, callback);
            }
        }, 300);
        // Each handle() call replaces the menu-click listener; a click resolves its title to a
        // btnId through the maps left by the latest build.
        iCommonTitleView.setOnRightButtonsMenuListener(new OnRightButtonsMenuListener() {
            @Override
            public void onRightBtnsMenuItemClick(String menuItemTitle) {
                processItemClick(menuItemTitle);
            }
        });

    }


    /**
     * Tries the title as button text first, then as a label that findIconByText turns into an icon
     * name. For "收藏" on an icon-only button, the text map misses, findIconByText gives "fav" and
     * mIconAndIdMap gives that item's btnId. If neither lookup finds a btnId, a toast is shown and
     * the page is not called.
     */
    private void processItemClick(String menuItemTitle) {
        if (TextUtils.isEmpty(menuItemTitle)) {
            return;
        }
        String idByText = mTextAndIdMap.get(menuItemTitle);
        String iconByText = findIconByText(menuItemTitle);
        String idByIcon = mIconAndIdMap.get(iconByText);
        if (!TextUtils.isEmpty(idByText)) {
            callJSHandler(idByText);
        } else if (!TextUtils.isEmpty(idByIcon)) {
            callJSHandler(idByIcon);
        } else {
            ToastUtils.show("参数错误");
        }
    }


    private void setRightBtn(JSONObject jsonParam, BaseJavascriptBridge.WVJBResponseCallback callback) {
        SetRightBtnModel setRightBtnModel = null;
        try {
            setRightBtnModel = JSONObject.toJavaObject(jsonParam, SetRightBtnModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            sendCallbackOfInvalidParameter();
            return;
        }
        if (setRightBtnModel == null || setRightBtnModel.items == null || setRightBtnModel.items.size() == 0) {
            sendCallbackOfInvalidParameter();
            return;
        } else {
            List<SetRightBtnModel.BtnItemModel> items = setRightBtnModel.items;
            // Compares every ordered pair, so any two items with equal btnIds, including two
            // missing ones, reject the whole list before anything is built.
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    if (i != j && TextUtils.equals(items.get(i).btnId, items.get(j).btnId)) {
                        sendCallbackOfInvalidParameter();
                        return;//btnId重复
                    }
                }
            }

            // Fresh maps on each call drop the buttons and ids of any earlier build.
            menuList = new ArrayList<>();
            mTextAndIdMap = new HashMap<>();
            mIconAndIdMap = new HashMap<>();
            mIconAndListenerMap = new LinkedHashMap<>();
            mTextAndListenerMap = new LinkedHashMap<>();

            // Once hasSend2Menu is set it stays set for the rest of the list; prevInMenu records
            // that the previous item has already gone to the menu.
            boolean hasSend2Menu = false;
            boolean shouldAddtoMap = true;
            boolean prevInMenu = false;

            int iconBtnCount = 0;
            int textBtnCount = 0;

            for (int i = 0; i < items.size(); i++) {

                shouldAddtoMap = true;
                final SetRightBtnModel.BtnItemModel item = items.get(i);

                if (-1 != NavBarHelper.getIconDrawable(item.icon) || !TextUtils.isEmpty(item.text)) {
                    // 做这么一个判定，对于图标和文字都为空，或者动图标为空文字不被映射表识别的情况不加入map
                    shouldAddtoMap = true;
                } else {
                    shouldAddtoMap = false;
                }

                // With a more button already on the bar, the loop stops once one icon or one text
                // button has been counted, so only the first such item is placed. Without it, once
                // two icons or two texts have been counted, the next item and every later one take
                // the menu path.
                if (mCommonTitleView.getMoreBtn() != null) {
                    if (iconBtnCount >= 1) {
                        break;
                    }
                    if (textBtnCount >= 1) {
                        break;
                    }
                }
                else {
                    if (iconBtnCount >= 2) {
                        hasSend2Menu = true;
                    }
                    if (textBtnCount >= 2) {
                        hasSend2Menu = true;
                    }
                }

                // An item without a btnId gets no button and no id entry, and the loop goes on
                // with the next item.
                if (TextUtils.isEmpty(item.btnId)) {
                    sendCallbackOfInvalidParameter();

                } else {
                    boolean isIcon = false;
                    boolean isText = false;

                    // An item with both a resolvable icon and text raises both counts, but only
                    // its icon becomes a button.
                    if (-1 != NavBarHelper.getIconDrawable(item.icon)) {
                        isIcon = true;
                        iconBtnCount++;
                    }
                    if (!TextUtils.isEmpty(item.text)) {
                        isText = true;
                        textBtnCount++;
                    }

                    // Items past the second icon or second text get no listener here; by then they
                    // are already on the menu path.
                    if (isIcon && iconBtnCount <= 2) {
                        //有图标则不显示文字按钮
                        mIconAndListenerMap.put(NavBarHelper.getIconDrawable(item.icon), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callJSHandler(item.btnId);
                            }
                        });
                    }
                    if (isText && -1 == NavBarHelper.getIconDrawable(item.icon) && textBtnCount <= 2) {
                        mTextAndListenerMap.put(item.text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callJSHandler(item.btnId);
                            }
                        });
                    }

                    if (hasSend2Menu) {

                        // i is at least 1 here, since menu mode needs two earlier counted items.
                        // The previous item, the last to reach the bar, is pulled off it and moved
                        // to the menu under its icon name or the icon name its text maps to. If it
                        // has neither, its ids are dropped.
                        SetRightBtnModel.BtnItemModel prevItem = items.get(i - 1);//把上一个塞入
                        mTextAndListenerMap.remove(prevItem.text);
                        mIconAndListenerMap.remove(NavBarHelper.getIconDrawable(prevItem.icon));

                        if (!prevInMenu && -1 != NavBarHelper.getIconDrawable(prevItem.icon)) {
                            menuList.add(prevItem.icon);

                        } else if (!prevInMenu) {
                            if (!TextUtils.isEmpty(prevItem.text)) {
                                String icon = findIconByText(prevItem.text);
                                if (!TextUtils.isEmpty(icon)) {
                                    menuList.add(icon);

                                } else {
                                    mTextAndIdMap.remove(prevItem.text);
                                    mIconAndIdMap.remove(prevItem.icon);
                                }
                            }
                        }
                        prevInMenu = true;

                        // The current item joins the menu the same way; with no icon name it is
                        // left out and its ids are not recorded.
                        if (-1 != NavBarHelper.getIconDrawable(item.icon)) {
                            menuList.add(item.icon);
                        } else {
                            if (!TextUtils.isEmpty(item.text)) {
                                String icon = findIconByText(item.text);

                                if (!TextUtils.isEmpty(icon)) {
                                    menuList.add(icon);
                                } else {
                                    shouldAddtoMap = false;
                                }
                            } else {
                                shouldAddtoMap = false;
                            }
                        }


                        // Take four items whose icons NavBarHelper resolves, with no more button.
                        // Items 1 and 2 go to the bar, item 3 turns on menu mode and moves item 2
                        // to the menu, and item 4 follows. At this last step the menu gets the
                        // icons of items 2, 3 and 4, and the bar is rebuilt with item 1 alone.
                        if (i == items.size() - 1) {// 直到最后一个btn被遍历，塞入菜单，并且把剩余的放在nav上
                            iCommonTitleView.showFsMenu(menuList);
                            setRightActionByMap();
                        }
                    } else {
                        // Outside menu mode the bar is rebuilt after each item, so it always shows
                        // the maps built so far.
                        setRightActionByMap();
                    }

                    if (shouldAddtoMap) { //加入Map
                        mTextAndIdMap.put(item.text, item.btnId);
                        mIconAndIdMap.put(item.icon, item.btnId);
                    }
                }
            }
            // Success is answered once any item has counted as an icon or a text, even if later
            // items were dropped.
            if (iconBtnCount == 0 && textBtnCount == 0) {
                sendCallbackOfInvalidParameter();
            } else {
                sendCallbackOfSuccess();
            }
        }
    }

    /**
     * Rebuilds the bar from scratch: icons first, as 30 dp ImageViews, then text buttons, each
     * group walked from its last inserted entry back to its first.
     */
    private void setRightActionByMap() {
        mCommonTitleView.removeRightActionsExceptMoreBtn();
        List<Map.Entry<Integer, View.OnClickListener>> entries = new ArrayList<>(mIconAndListenerMap.entrySet());
        ListIterator<Map.Entry<Integer, View.OnClickListener>> iterator = entries.listIterator(mIconAndListenerMap.size());
        while (iterator.hasPrevious()) {
            Integer icon = iterator.previous().getKey();
            ImageView iv = new ImageView(mCommonTitleView.getContext());
            iv.setImageResource(icon);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setMaxHeight(FSScreen.dip2px(30));
            iv.setMaxWidth(FSScreen.dip2px(30));

            mCommonTitleView.addRightAction(iv, mIconAndListenerMap.get(icon), FSScreen.dip2px(30), FSScreen.dip2px(30));

        }

        List<Map.Entry<String, View.OnClickListener>> textEntries = new ArrayList<>(mTextAndListenerMap.entrySet());
        ListIterator<Map.Entry<String, View.OnClickListener>> textIterator = textEntries.listIterator(mTextAndListenerMap.size());
        while (textIterator.hasPrevious()) {
            String text = textIterator.previous().getKey();
            mCommonTitleView.addRightAction(text, mTextAndListenerMap.get(text));
        }
    }


    /**
     * Maps a Chinese button label to the icon name with the same meaning, for example "搜索" to
     * "search"; any other label gives an empty string, which callers treat as no icon.
     */
    private String findIconByText(String menuItemTitle) {
        if (TextUtils.equals("收藏", menuItemTitle)) {
            return FAV;

        } else if (TextUtils.equals("添加", menuItemTitle)) {
            return ADD;

        } else if (TextUtils.equals("日历", menuItemTitle)) {
            return CALENDAR;

        } else if (TextUtils.equals("搜索", menuItemTitle)) {
            return SEARCH;

        } else if (TextUtils.equals("删除", menuItemTitle)) {
            return DELETE;

        } else if (TextUtils.equals("扫描", menuItemTitle)) {
            return SCAN;

        } else if (TextUtils.equals("架构", menuItemTitle)) {
            return STRUCTURE;

        } else if (TextUtils.equals("编辑", menuItemTitle)) {
            return EDIT;

        } else if (TextUtils.equals("群组", menuItemTitle)) {
            return GROUP;

        } else if (TextUtils.equals("个人", menuItemTitle)) {
            return INDIVIDUAL;

        } else if (TextUtils.equals("更多", menuItemTitle)) {
            return MORE;

        } else if (TextUtils.equals("设置", menuItemTitle)) {
            return SETTING;

        } else if (TextUtils.equals("聊天", menuItemTitle)) {
            return CHAT;

        }
        return "";
    }


    /**
     * Sends {"btnId": id} as a JSON string to the page's "rightBtnClickHandler", for bar clicks
     * and menu clicks alike.
     */
    private void callJSHandler(String btnId) {
        Map<String, String> map = new HashMap<>();
        map.put("btnId", btnId);
        String callBackString = JSONObject.toJSONString(map);
        mJsBridge.callHandler("rightBtnClickHandler", callBackString);
    }


    /**
     * Target of the fastjson conversion of the page's parameters; each item names an optional
     * icon, optional text and a btnId that must be unique in the list.
     */
    public static class SetRightBtnModel {
        @NoProguard
        public List<BtnItemModel> items;

        public static class BtnItemModel {
            @NoProguard
            public String icon;
            @NoProguard
            public String text;
            @NoProguard
            public String btnId;
        }
    }

}
