/*
 * Answer of AppPagesService.getSubassemblies: a list of SubassemblyBean, null until set.
 */
package com.quanevan.service.apppages.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ManagerModuleSubDataResponse extends ServiceResult {
    public List<SubassemblyBean> subassemblys;
}
