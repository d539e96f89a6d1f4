/*
 * One item of a home page area, used as an entry in a multi-type list adapter. getItemType maps
 * the shape to one of four view types, and a null shape marks an area title row. The bean also
 * resolves its card picture, falling back to a default logo, and takes its display title from the
 * first subassemblyTitle entry. toModuleType maps moduleType to the matching role type.
 */
package com.quanevan.service.apppages.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SubassemblyBean implements MultiItemEntity {
    /**
     * View type values that getItemType returns. A MultiItemEntity adapter chooses a layout for
     * each value.
     */
    public static final int TYPE_SQUARE = 1;//正方形应用
    public static final int TYPE_V_RECTANGLE = 2;//纵向应用
    public static final int TYPE_H_RECTANGLE = 3; //横向应用
    public static final int TYPE_AREA_TIEL = 4;//版块标题

    public String areaId;
    /**
     * 可见app类型
     */
    public eModuleType moduleType;

    public eModuleShapeType moduleShapeType;
    /**
     * 组件id
     */
    public String id;

    public String moduleId;
    public String pageId;

    /**
     * 图标外链
     */
    private String logoUrl;

    public eMainItemActionType moduleActionType;

    /**
     * 绑定app的链接地址
     */
    public String moduleLinkUrl;
    /**
     * 可为空
     */
    public String defaultSubassemblyId;

    public eApplyType moduleApplyType;

    /**
     * 和图标图片对应的标题，默认名和自定义名
     */
    public List<SubassemblyTitles> subassemblyTitle;

    /**
     * 是否隐藏版块，可为null
     */
    public Boolean hasHide;

    /**
     * 是否拥有隐藏按钮，可为null
     */
    public Boolean hasHideButton;

    public String instId;

    public eSourceType sourceType;

    /**
     * 是否删除
     */
    public Boolean deleted;

    /**
     * 是否更换过封面
     */
    public Boolean hasChangeCover;

    public Boolean hasChangeIcon;

    /**
     * 排序
     */
    public String sortWeight;

    public String courseType;

    private String iconUrl;
    /**
     * 默认图标地址
     */
    private String defaultLogoUrl;

    /**
     * 是否能够移动，可为null
     */
    public Boolean hasMove;

    /**
     * The only constructor, and it sets just the action type. Every other field stays null until
     * assigned.
     */
    public SubassemblyBean(eMainItemActionType actionType) {
        moduleActionType = actionType;
    }

    /**
     * student, teacher and manage map to the role type of the same name. Any other moduleType, or
     * null, gives null.
     */
    public eMainModuleRoleType toModuleType() {
        if (moduleType == eModuleType.student) {
            return eMainModuleRoleType.student;
        } else if (moduleType == eModuleType.teacher) {
            return eMainModuleRoleType.teacher;
        } else if (moduleType == eModuleType.manage) {
            return eMainModuleRoleType.manage;
        }
        return null;
    }

    @Override
    public int getItemType() {
        // A bean without a shape counts as an area title row, not as an app tile.
        if (moduleShapeType == null) {
            return TYPE_AREA_TIEL;
        } else {
            if (moduleShapeType == eModuleShapeType.square) {
                return TYPE_SQUARE;
            } else if (moduleShapeType == eModuleShapeType.horizontalRectangle) {
                return TYPE_H_RECTANGLE;
            } else if (moduleShapeType == eModuleShapeType.verticalRectangle) {
                return TYPE_V_RECTANGLE;
            }
        }
        // Reached only by a non-null shape that none of the three checks matched. Such a shape
        // falls back to the square type.
        return TYPE_SQUARE;
    }

    public String getModuleCardPictureUrl() {
        // A null or empty logoUrl falls back to defaultLogoUrl, which may itself be null.
        if (TextUtils.isEmpty(logoUrl)) {
            return defaultLogoUrl;
        }
        return logoUrl;
    }

    public String getModuleIconUrl() {
        return iconUrl;
    }

    public String getItemTitle() {
        // A null or empty list gives "". Only entry 0 is read: its custom title if that is
        // non-empty, otherwise its defaultTitle. For example, title "" with defaultTitle
        // "Homework" returns "Homework".
        if (subassemblyTitle == null || subassemblyTitle.size() == 0) {
            return "";
        }
        if (TextUtils.isEmpty(subassemblyTitle.get(0).title)) {
            return subassemblyTitle.get(0).defaultTitle;
        }
        return subassemblyTitle.get(0).title;
    }

    /**
     * This appends a new entry rather than replacing one. If the list already holds entries,
     * getItemTitle still reads entry 0. The new title shows only when the list was null or empty
     * before the call.
     */
    public void setItemTitle(String title) {
        SubassemblyTitles titles = new SubassemblyTitles();
        titles.title = title;
        if (subassemblyTitle == null) {
            subassemblyTitle = new ArrayList<>();
        }
        subassemblyTitle.add(titles);
    }

    /**
     * Title pair for one item: title is the custom name, and defaultTitle is used when title is
     * empty.
     */
    public static class SubassemblyTitles {
        public String title;
        public String defaultTitle;
        private String subassemblyId;
        private eModuleType moduleType;
    }


}
