/*
 * Decides which home-page items, modules and template subassemblies the signed-in user sees, what
 * they are titled, and in what order the common functions appear. It reads one of two
 * configurations, depending on the page mode: the classic custom config, whose items and modules
 * are matched against the user's role, or the novelty template, whose areas are copied, filtered
 * per module by isSubassemblyShown, and for salers merged into one mySchool area. findSubassembly
 * searches the two lazily built template lists, and isItemShown, getItemTitle and
 * getCommonFunctions build on that search. The common-function order is kept per app, user and
 * admin/teach mode through ConfigStore. All results are held in static fields that this class
 * resets only in clearCache, so a change of configuration or user shows only after that call.
 */
package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainItemRoleType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the caches below are shared by all callers in the process and are not
 * guarded for use from several threads at once.
 */
public class MainPageConfigHelper {
    /**
     * ConfigStore store name under which the common-function order lists are persisted.
     */
    private static String cacheName = "MainDataHelper";
    /**
     * Suffixes only; getOrderCacheKey prefixes them with the app id and user id, so each user
     * keeps a separate admin order and teach order.
     */
    private static String adminFunctionOrderKey = "adminLocationCommonFunctionOrder_key";
    private static String teachFunctionOrderKey = "teachLocationCommonFunctionOrder_key";

    /**
     * Null means not built yet; getCommonFunctions fills it once and returns this same list
     * object, which clearCache empties and drops.
     */
    public static List<CommonFunctionBean> commonFunctionList;

    /**
     * May hold empty strings; getItemTitle treats an empty cached title as a miss and resolves it
     * again on each call.
     */
    private static Map<eMainItemActionType,String> itemTitleCache = new HashMap<>();
    /**
     * A lookup miss is stored as the fake item bean sentinel rather than null, so a repeated miss
     * costs one map read instead of another scan of the config.
     */
    private static Map<eMainItemActionType,CustomConfigResponse.ItemsBean> itemBeanCache = new HashMap<>();
    private static Map<eMainItemActionType,CustomConfigResponse.ModulesBean> moduleBeanCache = new HashMap<>();

    /**
     * Returns whether the given action type appears on the current main page, by looking in the
     * novelty template or in the classic config's items, then its modules.
     */
    public static boolean isItemShown(eMainItemActionType itemActionType){
        // Novelty pages are driven only by the template lists, so the classic item and module
        // caches are neither read nor filled in this mode.
        if (AppInitializer.appRuntime.isNoveltyMainPage()){
            return findSubassembly(itemActionType) != null;
        }

        CustomConfigResponse.ItemsBean itemsBean =
                itemBeanCache.get(itemActionType);
        // First call for this type: resolve it from the config and cache the result, real or fake.
        if (itemsBean == null){
            itemsBean = findItemBean(itemActionType);
            if (itemsBean == null){
                itemsBean = CustomConfigResponse.ItemsBean.getFakeItemBean();
            }
            itemBeanCache.put(itemActionType, itemsBean);
        }
        // No item matched this user's page type, so the type can still be shown as a whole module;
        // the module lookup is cached in the same way, with its own fake sentinel.
        if (itemsBean.isFakeItemBean()){
            // 找不到item  frame
            CustomConfigResponse.ModulesBean moduleBean =
                    moduleBeanCache.get(itemActionType);
            if (moduleBean == null){
                moduleBean = findModuleBean(itemActionType);
                if (moduleBean == null){
                    moduleBean = CustomConfigResponse.ModulesBean.getFakeModuleBean();
                }
                moduleBeanCache.put(itemActionType, moduleBean);
            }
            // A real module means the entry is shown; only the fake sentinel, stored when
            // findModuleBean returned null, yields false.
            if (!moduleBean.isFakeModuleBean()){
                return true;
            }else {
                return false;
            }
        }else {
            // 找到item
            return true;
        }
    }

    /**
     * Resolves a display title in this order: template subassembly title (novelty mode), or
     * classic item name then module name, and finally a built-in default string. The first
     * non-empty value wins and is cached per type.
     */
    public static String getItemTitle(eMainItemActionType itemActionType){
        String title = itemTitleCache.get(itemActionType);
        // A cached empty string also lands here, so types with no title anywhere are looked up
        // again each call rather than served from the cache.
        if (TextUtils.isEmpty(title)){
            CustomConfigResponse.ItemsBean itemsBean ;
            CustomConfigResponse.ModulesBean moduleBean;
            if (AppInitializer.appRuntime.isNoveltyMainPage()){
                // 从subassemblys中获取title
                SubassemblyBean subassembly = findSubassembly(itemActionType);
                if (subassembly != null){
                    //  找到了, 直接获取
                    title = subassembly.getItemTitle();
                }
            }else {
                // Unlike isItemShown, this path does not read itemBeanCache or moduleBeanCache; it
                // scans the config directly on each title miss.
                itemsBean = findItemBean(itemActionType);
                if (itemsBean !=null){
                    //  找到了, 直接获取
                    title = itemsBean.itemName;
                }else {
                    moduleBean = findModuleBean(itemActionType);
                    if (moduleBean != null){
                        title = moduleBean.moduleName;
                    }
                }
            }
            // For example, a workShow item whose config name is empty falls through to
            // getDefaultItemTitle and gets the online or offline resource string.
            if (TextUtils.isEmpty(title)){
                title = getDefaultItemTitle(itemActionType);
            }
            // Stored even when empty; see the isEmpty check above for how that entry is treated on
            // the next call.
            itemTitleCache.put(itemActionType, title);
        }
        return title;
    }

    /**
     * Maps the session role to the item page types that role may see: students see studentPage,
     * managers see managementPage and teacherPage, salers see salerPage, and everyone else sees
     * teacherPage.
     */
    private static boolean isRoleMatchPage(eMainItemRoleType roleType){
        // The checks run in this order, so a session reporting several roles is matched by the
        // first one that is true; a student who is also a manager only sees studentPage items.
        if (AppInitializer.userSession.isStudent()){
            return roleType == eMainItemRoleType.studentPage;
        }else if (AppInitializer.userSession.isManager()){
            return roleType == eMainItemRoleType.managementPage
                    || roleType == eMainItemRoleType.teacherPage;
        }else if (AppInitializer.userSession.isSaler()){
            return roleType == eMainItemRoleType.salerPage;
        }else {
            return roleType == eMainItemRoleType.teacherPage;
        }
    }

    /**
     * Returns the first item in config order whose action type matches and whose page type fits
     * the user's role, or null when the config or its item list is absent or nothing matches.
     */
    private static CustomConfigResponse.ItemsBean findItemBean(eMainItemActionType itemActionType){
        if (AppInitializer.appRuntime.customConfig != null
                && AppInitializer.appRuntime.customConfig.items != null){
            for (CustomConfigResponse.ItemsBean itemsBean :AppInitializer.appRuntime.customConfig.items) {
                if (itemsBean.itemActionType == itemActionType
                        && isRoleMatchPage(itemsBean.pageType)){
                    return itemsBean;
                }
            }
        }
        return null;
    }

    /**
     * Module roles have no saler case, so salers, like every role other than student and manager,
     * match teacher modules.
     */
    private static boolean isModuleRoleMatch(eMainModuleRoleType roleType){
        if (AppInitializer.userSession.isStudent()){
            return roleType == eMainModuleRoleType.student;
        }else if (AppInitializer.userSession.isManager()){
            return roleType == eMainModuleRoleType.manage;
        }else {
            return roleType == eMainModuleRoleType.teacher;
        }
    }

    /**
     * Same first-match scan as findItemBean, over the classic config's modules and using the
     * module role rule.
     */
    private static CustomConfigResponse.ModulesBean findModuleBean(eMainItemActionType itemActionType){
        if (AppInitializer.appRuntime.customConfig != null
                && AppInitializer.appRuntime.customConfig.modules != null){
            for (CustomConfigResponse.ModulesBean modulesBean :AppInitializer.appRuntime.customConfig.modules) {
                if (modulesBean.moduleActionType == itemActionType
                        && isModuleRoleMatch(modulesBean.moduleType)){
                    return modulesBean;
                }
            }
        }
        return null;
    }

    /**
     * Built-in fallback titles for a few action types; any other type gets an empty string.
     */
    private static String getDefaultItemTitle(eMainItemActionType itemActionType){
        String title ="";
        // Switching on a null enum throws NullPointerException, so the type passed in here must be
        // non-null.
        switch (itemActionType){
            case workShow:
                // workShow is titled by the online/offline mode of the app config; the other two
                // cases use fixed resources.
                title = AppInitializer.commonAppConfig.isOnline()
                        ?  solid.ren.skinlibrary.b.g.c(R.string.description_record_show_online)
                        :  solid.ren.skinlibrary.b.g.c(R.string.description_zpx);
                break;
            case instMoment:
                title = solid.ren.skinlibrary.b.g.c(R.string.title_school_moment);
                break;

            case seriesCourses:
                title = solid.ren.skinlibrary.b.g.c(R.string.title_series_zhkt);
                break;
        }
        return title;
    }

    /**
     * Looks up a subassembly by action type, searching the middle areas first and then the top
     * list and returning the first match. Both lists are already filtered by isSubassemblyShown,
     * so a module the user may not see is reported as absent.
     */
    private static SubassemblyBean findSubassembly(eMainItemActionType actionType){
        if (actionType == null){
            return null;
        }
        // Calling this builds the middle-area cache on first use; for salers the lookup therefore
        // searches the single merged mySchool area.
        List<AreasModel> areas = getMiddleAreas();
        if (areas != null){
            for (AreasModel area : areas) {
                if (area.subassemblys != null){
                    for (SubassemblyBean subassembly : area.subassemblys) {
                        if (actionType == subassembly.moduleActionType){
                            return subassembly;
                        }
                    }
                }
            }
        }
        // Only reached when no middle area holds the type; a type present in both places resolves
        // to the middle-area entry.
        List<SubassemblyBean> topList = getTopSubassemblies();
        if (topList != null){
            for (SubassemblyBean subassembly : topList) {
                if (subassembly.moduleActionType == actionType){
                    return subassembly;
                }
            }
        }
        return null;
    }

    /**
     * Cached result of getMiddleAreas; null means not built, while an empty list is a built result
     * and is returned as is.
     */
    private static List<AreasModel> middleAreas;
    public static List<AreasModel> getMiddleAreas(){
        // Built once per cache lifetime; later calls return the same list object without reading
        // the config again.
        if (middleAreas == null){
            // Assigned before the config checks, so if the template is missing on the first call
            // an empty list is cached and stays until clearCache, even if the config arrives
            // later.
            middleAreas = new ArrayList<>();
            if (AppInitializer.appRuntime.customNoveltyConfig != null
                    && AppInitializer.appRuntime.customNoveltyConfig.template != null){
                CustomNoveltyConfigResponse.MainPageTemplate config = AppInitializer.appRuntime.customNoveltyConfig.template;
                // 有区域时,显示区域!
                List<AreasModel> areas = copyAreas(config.areas);
                AreasModel schoolAreas = null;
                // Handles a null or empty copied list by skipping the scan, which leaves
                // middleAreas empty.
                if (areas != null && areas.size() != 0){
                    for (int i = 0; i < areas.size(); i++){
                        AreasModel area = areas.get(i);
                        // An area is kept only when it has a type, at least one subassembly, and
                        // reports itself as a middle area; areas with empty subassembly lists are
                        // dropped here.
                        if (area.areaType != null
                                && area.subassemblys != null && area.subassemblys.size() > 0 ){
                            if (area.isMiddleArea()){
                                middleAreas.add(area);
                            }
                        }
                        // Tracked separately from the filter above, so a mySchool area is
                        // remembered even when it was not kept; with several mySchool areas the
                        // last one in config order wins.
                        if (area.areaType == eAreaType.mySchool){
                            schoolAreas = area;
                        }
                    }
                }

                // 所有中间区域汇总显示在「我的学校」
                // 逻辑：
                // 1. 取 areaType == mySchool 的区域
                // 2. 所有其他中间区域的 subassemblys 追加到mySchool区域
                // 3. 最终只保留一个mySchool区域显示
                if (AppInitializer.userSession.isSaler()) {
                    // 如果不存在mySchool区域，创建一个
                    if (schoolAreas == null) {
                        // A saler with no mySchool area in the template gets a new one, which then
                        // receives all merged subassemblies.
                        schoolAreas = new AreasModel();
                        schoolAreas.areaType = eAreaType.mySchool;
                    }
                    // 确保mySchool区域的subassemblys不为null
                    if (schoolAreas.subassemblys == null) {
                        // The areas here are copies of the configuration, so the merge and the
                        // shape change below leave the configuration objects as they were loaded.
                        schoolAreas.subassemblys = new ArrayList<SubassemblyBean>();
                    }
                    // 将其他中间区域的subassemblys追加到schoolAreas
                    for (int i = 0; i < middleAreas.size(); i++) {
                        // The mySchool area is the merge target, so its own subassemblies are
                        // already in place and are not appended a second time.
                        if (middleAreas.get(i).areaType != eAreaType.mySchool) {
                            // 子单位管理区域(schoolManagement)要放在最前面
                            if (middleAreas.get(i).areaType == eAreaType.schoolManagement) {
                                // Inserting at index 0 keeps management modules first whatever the
                                // area order. Example: mySchool [A], course area [B, C],
                                // schoolManagement [D] gives [A, B, C] after the append, then [D,
                                // A, B, C]; with several schoolManagement areas, the later one
                                // ends up in front.
                                schoolAreas.subassemblys.addAll(0,middleAreas.get(i).subassemblys);
                            } else {
                                // Other middle areas are appended in their config order after what
                                // is already there.
                                schoolAreas.subassemblys.addAll(middleAreas.get(i).subassemblys);
                            }
                        }

                    }
                    // 强制所有模块显示为verticalRectangle（竖向长方形），不使用原始配置
                    for (SubassemblyBean subassembly : schoolAreas.subassemblys) {
                        // Applied after the merge, so subassemblies brought in from other areas
                        // are reshaped as well.
                        if (subassembly.moduleShapeType != eModuleShapeType.verticalRectangle){
                            subassembly.moduleShapeType = eModuleShapeType.verticalRectangle;
                        }
                    }

                    // 清空middleAreas，只保留mySchool区域
                    middleAreas.clear();
                    // From here on a saler's middle areas consist of this one area only, and the
                    // permission pass below works on its merged list.
                    middleAreas.add(schoolAreas);
                }

                // This also applies to non-salers, even when the mySchool area was filtered out
                // above. The title is written onto the copied area.
                if (schoolAreas != null && TextUtils.isEmpty(schoolAreas.areaTitle)){
                    // 若我的学校区域无title, 优先显示机构名称
                    schoolAreas.areaTitle = config.getInstName();
                }
                // 对middleAreas中每个区域的subassemblys进行权限过滤，移除无权限的模块
                if (middleAreas.size() > 0) {
                    // For non-salers this runs over each kept area; for salers, over the merged
                    // mySchool area.
                    for (int i = 0; i < middleAreas.size(); i++) {
                        AreasModel area = middleAreas.get(i);
                        List<SubassemblyBean> subassemblys = area.subassemblys;
                        if (subassemblys != null) {
                            // Iterates from the end so that removing index j does not shift the
                            // entries still to be checked; a forward loop would skip the element
                            // after each removal.
                            for (int j = subassemblys.size() - 1; j >= 0; j--) {
                                SubassemblyBean subassembly = subassemblys.get(j);
                                if (!isSubassemblyShown(subassembly)) {
                                    // An area whose subassemblies are all removed stays in the
                                    // list with an empty subassembly list, because this pass never
                                    // removes areas.
                                    subassemblys.remove(j);
                                }
                            }
                        }
                    }
                }
            }
        }
        return middleAreas;
    }


    private static List<AreasModel> copyAreas(List<AreasModel> source){
        // Works on a copy so the configuration lists stay as loaded between rebuilds.
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AreasModel>>(){}.getType();
        // The copy is a JSON round trip through Gson, so it produces new objects and carries only
        // the fields that Gson serializes.
        return gson.fromJson(gson.toJson(source), type);
    }

    private static List<SubassemblyBean> topSubassemblies;
    /**
     * Returns the top-area subassemblies that pass isSubassemblyShown, built once and cached like
     * the middle areas.
     */
    public static List<SubassemblyBean> getTopSubassemblies(){
        if (topSubassemblies == null){
            // As with middleAreas, a missing template on first call caches an empty list until
            // clearCache.
            topSubassemblies = new ArrayList<>();
            if (AppInitializer.appRuntime.customNoveltyConfig != null
                    && AppInitializer.appRuntime.customNoveltyConfig.template != null){
                // These are not copied, so the cached list holds the template's own bean objects;
                // only the list itself is new.
                List<SubassemblyBean> list = AppInitializer.appRuntime.customNoveltyConfig.template.getSubassemblyListByAreaType(eAreaType.top);
                if (list != null && list.size() > 0){
                    // 逐条过滤无权限的顶部子组件
                    for (SubassemblyBean bean : list) {
                        // Filters entry by entry while keeping template order.
                        if (isSubassemblyShown(bean)) {
                            topSubassemblies.add(bean);
                        }
                    }
                }
            }
        }
        return topSubassemblies;
    }


    /**
     * In-memory copies of the persisted function orders, one per mode; getFunctionOrder loads each
     * on first use and returns the live list.
     */
    private static LinkedList<eMainItemActionType> adminFunctionOrder;
    private static LinkedList<eMainItemActionType> teachFunctionOrder;
    /**
     * Builds the user's common-function list once: takes the admin or teach function set, keeps
     * functions whose parent module is on the page and that pass isFunctionAllowed, and orders
     * them by the saved order. Example: saved [C, A], allowed functions A, B, C give order [C, A,
     * B] and result [C, A, B]; if C is later disallowed, the result is [A, B].
     */
    public static List<CommonFunctionBean> getCommonFunctions(Context context){
        // 您当前的所有常用设置 module
        if (commonFunctionList == null){
            commonFunctionList = new ArrayList<>();
            // Keyed by action type, so when two beans share a type the later one in config order
            // replaces the earlier.
            Map<eMainItemActionType,CommonFunctionBean> countMap = new HashMap<>();
            if (AppInitializer.appRuntime.commonFunctionConfig != null && AppInitializer.userSession.hasCommonFunctions()){
                // 管理员使用adminFuncs，其他角色使用teachFuncs
                List<CommonFunctionBean> functions = null;
                // The mode decides both which function set is read here and which order list and
                // storage key getFunctionOrder uses.
                if (isAdminMode()) {
                    functions = AppInitializer.appRuntime.commonFunctionConfig.adminFuncs;
                } else {
                    functions = AppInitializer.appRuntime.commonFunctionConfig.teachFuncs;
                }
                // This is the live cached order list, so the appends below change the cached
                // order.
                LinkedList<eMainItemActionType> cacheList = getFunctionOrder(context);
                if (functions != null && functions.size() > 0){
                    for (CommonFunctionBean bean : functions) {
                        // A function is offered only when its superModuleType is found by
                        // findSubassembly; this builds the template caches on first use, and a
                        // null superModuleType never matches.
                        if (findSubassembly(bean.superModuleType) != null && isFunctionAllowed(bean.moduleActionType)) {
                            // A newly allowed type not yet in the saved order goes to the end,
                            // after every type the user has already ordered.
                            if (!cacheList.contains(bean.moduleActionType)){
                                // 若有新增,直接添加到末尾
                                cacheList.add(bean.moduleActionType);
                            }
                            countMap.put(bean.moduleActionType, bean);
                        }
                    }
                }
                // Walking the saved order rather than the config gives the user's arrangement;
                // saved types missing from countMap are no longer allowed or configured and are
                // skipped.
                for (eMainItemActionType actionType : cacheList) {
                    CommonFunctionBean countHomeBean = countMap.get(actionType);
                    if (countHomeBean != null){
                        commonFunctionList.add(countHomeBean);
                    }
                }
            }
        }
        return commonFunctionList;
    }

    /**
     * Returns false for the four course-related action types when the session cannot manage
     * courses; any other type, or null, is allowed.
     */
    public static boolean isFunctionAllowed(eMainItemActionType actionType) {
        // A null type skips the switch and is allowed.
        if (actionType != null) {
            switch (actionType) {
                case arrange_course:
                case course_progress:
                    if (!AppInitializer.userSession.canManageCourses()) {
                        return false;
                    }
                    break;
                // The lecture_remark and member_period cases test the same condition as
                // arrange_course and give the same result.
                case lecture_remark:
                    if (!AppInitializer.userSession.canManageCourses()) {
                        return false;
                    }
                case member_period:
                    if (!AppInitializer.userSession.canManageCourses()) {
                        return false;
                    }
                default:
                    break;
            }
        }
        return true;
    }


    /**
     * Admin mode selects adminFuncs, the admin order list and the admin storage key; every other
     * role uses the teach counterparts.
     */
    private static boolean isAdminMode() {
        return AppInitializer.userSession.isAdmin();
    }

    private static String getOrderCacheKey() {
        String cacheKey = isAdminMode() ? adminFunctionOrderKey : teachFunctionOrderKey;
        // Example shape: appId "a", user id 7, admin mode gives
        // "a_7_adminLocationCommonFunctionOrder_key". The session's account is read here without a
        // null check, so a signed-in account is required.
        return AppInitializer.appRuntime.appId + "_" + AppInitializer.userSession.account.userId + "_" + cacheKey;
    }

    /**
     * Returns the cached order list for the current mode, loading it from ConfigStore on first
     * use; callers receive the live list and may change it.
     */
    private static LinkedList<eMainItemActionType> getFunctionOrder(Context context){
        // The mode is read on each call, so if the user's admin status changes, the other mode's
        // list is used without a reload.
        LinkedList<eMainItemActionType> cacheList = isAdminMode() ? adminFunctionOrder : teachFunctionOrder;
        if (cacheList == null) {
            String string = ConfigStore.getString(context, cacheName, getOrderCacheKey());
            if (!TextUtils.isEmpty(string)){
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<LinkedList<eMainItemActionType>>(){}.getType();
                // The stored value is a JSON array of enum names written by saveFunctionOrder.
                cacheList = gson.fromJson(string, type);
            }else {
                cacheList = new LinkedList<>();
            }
            if (isAdminMode()) {
                adminFunctionOrder = cacheList;
            } else {
                teachFunctionOrder = cacheList;
            }
            // Writes the freshly loaded list straight back under the same key.
            saveFunctionOrder(context);
        }
        return cacheList;
    }

    /**
     * Persists the current mode's in-memory order under the per-user key.
     */
    private static void saveFunctionOrder(Context context){
        LinkedList<eMainItemActionType> cacheList = isAdminMode() ? adminFunctionOrder : teachFunctionOrder;
        ConfigStore.putString(context,cacheName,getOrderCacheKey(),JsonUtils.toJson(cacheList));
    }

    /**
     * Replaces the saved order with the action types of the given list, in its order.
     */
    public static void updateFunctionOrder(Context context, List<CommonFunctionBean> functionBeanList){
        LinkedList<eMainItemActionType> cacheList = getFunctionOrder(context);
        // Clears the shared live list, so readers holding it see the change at once;
        // commonFunctionList itself is not rebuilt until clearCache.
        cacheList.clear();
        // On null or empty input the in-memory order is emptied but nothing is written, so the
        // previously stored order is read back after the next clearCache.
        if (functionBeanList != null && functionBeanList.size() > 0){
            for (CommonFunctionBean functionBean : functionBeanList) {
                cacheList.add(functionBean.moduleActionType);
            }
            saveFunctionOrder(context);
        }
    }

    // 根据moduleActionType判断模块是否应显示（含权限校验）
    public static boolean isSubassemblyShown(SubassemblyBean subassembly) {
        // Decides per subassembly whether the current user sees it, from the session role, school
        // settings and subject feature flags; template lists and the permission pass call this for
        // each entry.
        eMainItemActionType actionType = subassembly.moduleActionType;
        // Modules without an action type are shown only when they come from a custom source.
        if (actionType == null) {
            return subassembly.sourceType == eSourceType.custom;
        }
        // 按eMainItemActionType的序号区分模块
        switch (actionType.ordinal()) {
            // Cases are ordinal positions of eMainItemActionType, so each rule is tied to the
            // enum's declaration order; inserting or reordering constants moves types onto
            // different rules. Many cases test the same role pattern: not manager and not
            // supervisor, then teacher versus other roles, and otherwise the manager/supervisor
            // rule.
            case 0:
            case 1:
            case 72:
            case 73:
                // In this group, roles other than manager and supervisor always see the module;
                // managers and supervisors need admin or assistant.
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return true;
                    }
                    return true;
                }
                // Example: a supervisor who is neither admin nor assistant is refused here, while
                // a plain teacher was allowed above.
                return AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isAssistant();
            case 2:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return true;
                    }
                    return true;
                }
                return AppInitializer.userSession.isAdmin();
            case 3:
                return true;
            case 4:
                // Depends only on the feature flag, whatever the role.
                return AppInitializer.subjectModelConfig.hasListenMusic;
            case 5:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasContour;
                    }
                    return AppInitializer.subjectModelConfig.hasContour;
                }
                // Managers and supervisors also need a privileged role; a supervisor always
                // qualifies because isOperatorRole counts supervisors, while a manager needs
                // principal or operator.
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasContour;
            case 6:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasPalette();
                    }
                    return AppInitializer.subjectModelConfig.hasPalette();
                }
                return AppInitializer.subjectModelConfig.hasPalette();
            case 7:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasMetronome;
                    }
                    return AppInitializer.subjectModelConfig.hasMetronome;
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasMetronome;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return true;
            // Hidden outright when the AI Chinese feature is on; otherwise it falls into the rule
            // for case 14.
            case 20:
                if (AppInitializer.subjectModelConfig.hasAiChinese()) {
                    return false;
                }
                // fall through
            case 14:
                // Shown only to managers, supervisors and assistants; every other role, parents
                // included, gets false.
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()
                        && !AppInitializer.userSession.isAssistant()) {
                    if (AppInitializer.userSession.isParent()) {
                        return false;
                    }
                    return false;
                }
                return true;
            // Hidden when the AI Chinese feature is on; otherwise it shares the rule of 18 and 29
            // to 31.
            case 19:
                if (AppInitializer.subjectModelConfig.hasAiChinese()) {
                    return false;
                }
                // fall through
            case 18:
            case 29:
            case 30:
            case 31:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()
                        && !AppInitializer.userSession.isAssistant()) {
                    // Salers are the one role outside manager, supervisor and assistant that sees
                    // this group.
                    if (AppInitializer.userSession.isSaler()) {
                        return true;
                    }
                    if (AppInitializer.userSession.isParent()) {
                        return false;
                    }
                    return false;
                }
                return true;
            // Shown to teachers and to managers/supervisors, but never to a session that is also a
            // saler.
            case 15:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return !AppInitializer.userSession.isSaler();
                    }
                    return false;
                }
                return !AppInitializer.userSession.isSaler();
            case 16:
                return true;
            // Only managers and supervisors can see this, and then only when isTeachingOnly holds,
            // which excludes principals.
            case 22:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return false;
                    }
                    return false;
                }
                return isTeachingOnly();
            case 23:
                return true;
            case 27:
                return true;
            case 28:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return false;
                    }
                    return false;
                }
                return true;
            // Needs both the subject flag and the school setting; managers and supervisors also
            // need a privileged role.
            case 32:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasReciteWords
                                && AppInitializer.userSession.schoolSettings.supportRememberWord;
                    }
                    return AppInitializer.subjectModelConfig.hasReciteWords
                            && AppInitializer.userSession.schoolSettings.supportRememberWord;
                }
                return isPrivilegedRole()
                        && AppInitializer.subjectModelConfig.hasReciteWords
                        && AppInitializer.userSession.schoolSettings.supportRememberWord;
            case 33:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasDubbing();
                    }
                    return AppInitializer.subjectModelConfig.hasDubbing();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasDubbing();
            // Teachers need the AI school setting and the feature flag; roles outside teacher,
            // manager and supervisor are shown it without any flag check.
            case 34:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.userSession.schoolSettings.showAi && AppInitializer.subjectModelConfig.hasRealDialogue;
                    }
                    return true;
                }
                return isPrivilegedRole() && AppInitializer.userSession.schoolSettings.showAi
                        && AppInitializer.subjectModelConfig.hasRealDialogue;
            case 35:
                return AppInitializer.subjectModelConfig.hasExaminationPaper();
            case 36:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.userSession.schoolSettings.supportRaz
                                && AppInitializer.subjectModelConfig.hasRAZ;
                    }
                    return AppInitializer.userSession.schoolSettings.supportRaz
                            && AppInitializer.subjectModelConfig.hasRAZ;
                }
                return isPrivilegedRole()
                        && AppInitializer.userSession.schoolSettings.supportRaz
                        && AppInitializer.subjectModelConfig.hasRAZ;
            case 37:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasNGBook();
                    }
                    return AppInitializer.subjectModelConfig.hasNGBook();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasNGBook();
            case 38:
                return AppInitializer.subjectModelConfig.hasAiReadTogether();
            case 39:
                return true;
            case 40:
            case 74:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasReadContent;
                    }
                    return AppInitializer.subjectModelConfig.hasReadContent;
                }
                return AppInitializer.subjectModelConfig.hasReadContent;
            case 41:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasPublicContent();
                    }
                    // Roles outside teacher, manager and supervisor also require content not to be
                    // hidden; teachers and privileged managers only need public content.
                    return AppInitializer.subjectModelConfig.hasPublicContent() && !AppInitializer.isContentHidden();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasPublicContent();
            case 42:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return true;
                    }
                    return AppInitializer.subjectModelConfig.hasPublicContent() && !AppInitializer.isContentHidden();
                }
                return true;
            case 43:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        // Teachers need content visible, all-content on and teacher material
                        // access; managers and supervisors need the first two plus hasFullAccess;
                        // other roles are always shown.
                        return !AppInitializer.isContentHidden() && AppInitializer.subjectModelConfig.hasAllContent
                                && AppInitializer.subjectModelConfig.isTeacherHasAllMaterical();
                    }
                    return true;
                }
                return !AppInitializer.isContentHidden() && AppInitializer.subjectModelConfig.hasAllContent && hasFullAccess();
            case 44:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasDictation();
                    }
                    return AppInitializer.subjectModelConfig.hasDictation();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasDictation();
            case 45:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasChampionBook();
                    }
                    return AppInitializer.subjectModelConfig.hasChampionBook();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasChampionBook();
            case 46:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.isHasHulala();
                    }
                    return AppInitializer.subjectModelConfig.isHasHulala();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.isHasHulala();
            case 47:
                return true;
            // Cases 48 and 49 test myMaterialLibrary in opposite ways, so for teachers, managers
            // and supervisors exactly one of the two is shown.
            case 48:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    return AppInitializer.userSession.isTeacher()
                            && AppInitializer.subjectModelConfig.myMaterialLibrary == null;
                }
                return AppInitializer.subjectModelConfig.myMaterialLibrary == null;
            // Roles outside teacher, manager and supervisor see 49 unconditionally, whereas they
            // never see 48.
            case 49:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.myMaterialLibrary != null;
                    }
                    return true;
                }
                return AppInitializer.subjectModelConfig.myMaterialLibrary != null;
            // Teachers and managers need a non-empty material library; other roles depend on the
            // song library flag instead.
            case 50:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.myMaterialLibrary != null
                                && !AppInitializer.subjectModelConfig.myMaterialLibrary.isEmpty();
                    }
                    return AppInitializer.subjectModelConfig.hasSongLibrary;
                }
                return AppInitializer.subjectModelConfig.myMaterialLibrary != null
                        && !AppInitializer.subjectModelConfig.myMaterialLibrary.isEmpty();
            case 51:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasSchoolCourseWare;
                    }
                    return false;
                }
                return AppInitializer.subjectModelConfig.hasSchoolCourseWare;
            // Only roles outside teacher, manager and supervisor can see this, and only when both
            // the subject and school level-test flags are on.
            case 52:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return false;
                    }
                    return AppInitializer.subjectModelConfig.hasLevelTest && AppInitializer.userSession.schoolSettings.hasLevelTest;
                }
                return false;
            case 53:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasHaiMa();
                    }
                    return AppInitializer.subjectModelConfig.hasHaiMa();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasHaiMa();
            case 54:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasChinese();
                    }
                    return AppInitializer.subjectModelConfig.hasChinese();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasChinese();
            case 55:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasMathematical();
                    }
                    return AppInitializer.subjectModelConfig.hasMathematical();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasMathematical();
            case 56:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasEnglish();
                    }
                    return AppInitializer.subjectModelConfig.hasEnglish();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasEnglish();
            case 57:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasMentalarithmetic();
                    }
                    return AppInitializer.subjectModelConfig.hasMentalarithmetic();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasMentalarithmetic();
            case 58:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasSeriesCourses();
                    }
                    return false;
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasSeriesCourses();
            case 59:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasAmuseLearn();
                    }
                    return AppInitializer.subjectModelConfig.hasAmuseLearn();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasAmuseLearn();
            case 60: // bigCat
            case 62:
                // 60 and 62 share the big-cat flag check, with the privileged-role requirement for
                // managers and supervisors.
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasBigCat();
                    }
                    return AppInitializer.subjectModelConfig.hasBigCat();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasBigCat();
            case 63:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasMeasureCenter();
                    }
                    return AppInitializer.subjectModelConfig.hasMeasureCenter();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasMeasureCenter();
            case 64:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasLoveWithWord();
                    }
                    return AppInitializer.subjectModelConfig.hasLoveWithWord();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasLoveWithWord();
            case 65:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasAttainment();
                    }
                    return AppInitializer.subjectModelConfig.hasAttainment();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasAttainment();
            case 66:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return AppInitializer.subjectModelConfig.hasGreatPicture();
                    }
                    return AppInitializer.subjectModelConfig.hasGreatPicture();
                }
                return isPrivilegedRole() && AppInitializer.subjectModelConfig.hasGreatPicture();
            // Shown to teachers, managers and supervisors; hidden from any other role.
            case 67:
            case 68:
            case 69:
            case 70:
                if (!AppInitializer.userSession.isManager() && !AppInitializer.userSession.isSupervisor()) {
                    if (AppInitializer.userSession.isTeacher()) {
                        return true;
                    }
                    return false;
                }
                return true;
            case 71:
                return true;
            // Ordinals with no case, such as 13, 17, 21, 24 to 26, 61, and anything above 74, are
            // hidden.
            default:
                return false;
        }
    }

    // 角色判定辅助方法
    private static boolean isTeachingOnly() {
        // True for managers, assistants and supervisors who are not principals.
        return isStaffRole() && !AppInitializer.userSession.isPrincipal();
    }

    private static boolean isStaffRole() {
        // Staff here means manager, assistant or supervisor; teachers and salers are not included.
        return AppInitializer.userSession.isManager() || AppInitializer.userSession.isAssistant() || AppInitializer.userSession.isSupervisor();
    }

    private static boolean isPrivilegedRole() {
        // Principal, operator or supervisor; isPrivilegedRole returns false for a manager who is
        // none of these.
        return isPrincipalRole() || isOperatorRole();
    }

    private static boolean isPrincipalRole() {
        return AppInitializer.userSession.isPrincipal();
    }

    private static boolean isOperatorRole() {
        // Counts supervisors as operators, which is why supervisors pass every isPrivilegedRole
        // check in isSubassemblyShown.
        return AppInitializer.userSession.isOperator() || AppInitializer.userSession.isSupervisor();
    }

    private static boolean hasFullAccess() {
        // Accepts exactly the same roles as isPrivilegedRole.
        return isPrincipalRole() || AppInitializer.userSession.isOperator() || AppInitializer.userSession.isSupervisor();
    }
    /**
     * 清理缓存
     */
    public static void clearCache() {
        // Resets every cache this class builds, so the next calls re-read the configuration,
        // session and stored order.
        if (middleAreas != null) {
            // The lists are emptied before being dropped, and since the getters hand out these
            // same objects, any caller still holding one sees it become empty.
            middleAreas.clear();
            middleAreas = null;
        }
        if (topSubassemblies != null) {
            topSubassemblies.clear();
            topSubassemblies = null;
        }
        if (commonFunctionList != null) {
            commonFunctionList.clear();
            commonFunctionList = null;
        }
        if (adminFunctionOrder != null) {
            adminFunctionOrder.clear();
            adminFunctionOrder = null;
        }
        if (teachFunctionOrder != null) {
            teachFunctionOrder.clear();
            teachFunctionOrder = null;
        }

        // Also drops the fake sentinels, so lookups that missed before are retried against the
        // current config.
        itemTitleCache.clear();
        itemBeanCache.clear();
        moduleBeanCache.clear();

    }

    /**
     * Same result and same title cache as getItemTitle.
     */
    public static String getActionTitle(eMainItemActionType itemActionType) {
        return getItemTitle(itemActionType);
    }

    /**
     * Another direct alias of getItemTitle; both share its cache and fallback order.
     */
    public static String getActionTypeTitle(eMainItemActionType itemActionType) {
        return getItemTitle(itemActionType);
    }
}
