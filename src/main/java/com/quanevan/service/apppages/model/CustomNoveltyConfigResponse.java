/*
 * Server response for the home page custom configuration: splash and header image addresses, the
 * logo click target, and a MainPageTemplate that lists the page's areas. It extends ServiceResult
 * and implements iMainCustomConfigInterface.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.eSubjectType;

import java.util.List;

public class CustomNoveltyConfigResponse extends ServiceResult implements iMainCustomConfigInterface {

    /**
     * 开屏广告地址
     */
    public String startImageUrl;

    /**
     * logo点击地址类型
     */
    public String logoClickType;
    /**
     * logo点击地址路径
     */
    public String logoClickUrl;

    /**
     * 主页头部图片地址
     */
    public String homeImageUrl;

    public MainPageTemplate template;

    public static class MainPageTemplate {
        /**
         * 模板类型
         */
        public String templateType;

        public List<AreasModel> areas;

        private String instName;

        public void setInstName(String instName) {
            this.instName = instName;
        }

        public String getInstName() {
            return instName;
        }

        private int instId;
        private eSubjectType courseType;
        private String title;
        private String defaultTemplateId;

        /**
         * 根据类型找出对应的子组件
         */
        public List<SubassemblyBean> getSubassemblyListByAreaType(eAreaType areaType) {
            // Linear scan in list order. The first area whose areaType equals the argument gives
            // its subassemblys. No match gives null, and a null areas list throws
            // NullPointerException.
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).areaType == areaType)
                    return areas.get(i).subassemblys;
            }
            return null;
        }

    }
}
