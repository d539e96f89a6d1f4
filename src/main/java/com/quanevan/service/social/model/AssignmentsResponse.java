/*
 * Service response holding a page of assignments plus paging counters; isValidResponse accepts it
 * only if each listed assignment reports itself valid.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class AssignmentsResponse extends ServiceResult {

    // 总记录数
    public int total;
    public int count;
    // 首返回任务索引
    public int startPos;
    public int days;
    //需要催工作单的最小日期
    public String urgeWorkcellDate;

    public List<SAssignment> assignments;

    @Override
    public boolean isValidResponse() {
        // A null list counts as valid; the first invalid assignment stops the scan with false.
        if(assignments!=null){
            for (SAssignment assignment:assignments){
                if (!assignment.isValid()){
                    return false;
                }
            }
        }
        return true;
    }
}
