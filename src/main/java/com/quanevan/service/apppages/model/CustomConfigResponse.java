/*
 * Holds the items and modules lists of the page-configuration answer. It also holds placeholder
 * beans and a builder that turns a SubassemblyBean into a ModulesBean. Placeholders are marked by
 * a transient flag. Java serialization drops that flag, so a placeholder that goes through it
 * comes back as a real bean.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The institution's home-page configuration: the items and modules it shows, by action type.
 */
public class CustomConfigResponse extends ServiceResult {
    /**
     * Both lists stay null until set; the class gives them no default value.
     */
    public List<ItemsBean> items;
    public List<ModulesBean> modules;

    public static class ItemsBean implements java.io.Serializable {
        public String itemName;
        public eMainItemActionType itemActionType;
        public eMainItemRoleType pageType;
        public String itemIconUrl;
        private transient boolean fake;

        /** A placeholder that stands for "no item configured". */
        public static ItemsBean getFakeItemBean() {
            ItemsBean bean = new ItemsBean();
            // Only this factory sets fake; every other field of the placeholder stays null.
            bean.fake = true;
            return bean;
        }

        public boolean isFakeItemBean() {
            return fake;
        }
    }

    public static class ModulesBean implements java.io.Serializable {
        public String moduleName;
        public eMainItemActionType moduleActionType;
        public eMainModuleRoleType moduleType;
        public eMainModuleRangeType moduleRangeType;
        public eSourceType sourceType;
        public String moduleLogUrl;
        public String moduleId;
        public eApplyType moduleApplyType;
        private transient boolean fake;

        /** A placeholder that stands for "no module configured". */
        public static ModulesBean getFakeModuleBean() {
            ModulesBean bean = new ModulesBean();
            // Only this factory sets fake; all other fields stay null.
            bean.fake = true;
            return bean;
        }

        public boolean isFakeModuleBean() {
            return fake;
        }

        /** The module a home-page subassembly of the new UI stands for. */
        public static ModulesBean createEduCenterDataWithNewUiData(SubassemblyBean subassembly, eMainModuleRangeType rangeType) {
            // Copies each module field from the subassembly except moduleRangeType, which the
            // caller passes in, and fake stays false. A null subassembly throws
            // NullPointerException at the first read.
            ModulesBean bean = new ModulesBean();
            bean.moduleName = subassembly.getItemTitle();
            bean.moduleActionType = subassembly.moduleActionType;
            bean.moduleType = subassembly.toModuleType();
            bean.moduleRangeType = rangeType;
            bean.sourceType = subassembly.sourceType;
            bean.moduleLogUrl = subassembly.getModuleIconUrl();
            bean.moduleId = subassembly.moduleId;
            bean.moduleApplyType = subassembly.moduleApplyType;
            return bean;
        }
    }
}
