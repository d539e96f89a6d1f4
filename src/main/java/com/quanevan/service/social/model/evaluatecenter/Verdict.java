/*
 * Holds one evaluation verdict with its images and tracks which image ids were dropped during an
 * edit. initTempMediaIds snapshots the ids, the caller then changes verdictImgs, and getRmMediaIds
 * leaves in the snapshot only the ids that are no longer present.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.util.ArrayList;
import java.util.List;

public class Verdict {
    public int verdictId;
    public int teacherId;
    public int reportId;
    public String evaluationContent;
    public int verdictScore;
    public int percentage;
    public int projectNum;
    public int duration;
    public List<VerdictImg> verdictImgs;

    /**
     * Returns a new list, empty when verdictImgs is null, keeping the images whose fileType equals
     * type in their original order.
     */
    public ArrayList<VerdictImg> getFile(String type){
        ArrayList<VerdictImg> fileList=new ArrayList<>();
        if(verdictImgs!=null){
            for(VerdictImg file:verdictImgs){
                if(file.fileType.equals(type)){
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }


    public List<String> tempMediaIds;

    public List<String> rmMediaIds;

    /**
     * When verdictImgs is null it returns before touching tempMediaIds, so any earlier snapshot is
     * kept.
     */
    public void initTempMediaIds() {
        if (verdictImgs != null) {
            tempMediaIds = new ArrayList<>();
        } else {
            return;
        }

        for (VerdictImg mVerdictImg : verdictImgs
        ) {
            tempMediaIds.add(mVerdictImg.imgId);
        }
    }
  /**
   * Does nothing unless initTempMediaIds ran first. Example: snapshot [a, b, c] and current images
   * [a, c] give rmMediaIds [b]. Each match removes only one occurrence, so snapshot [a, a] with
   * images [a] leaves [a]. Afterwards rmMediaIds is the same list object as tempMediaIds.
   */
  public void getRmMediaIds() {
        if (tempMediaIds == null) {
            return;
        }
        if(verdictImgs!=null){
            for (VerdictImg mVerdictImg : verdictImgs
            ) {
                if (tempMediaIds.contains(mVerdictImg.imgId)) {

                    tempMediaIds.remove(mVerdictImg.imgId);
                }

            }
        }

        rmMediaIds = tempMediaIds;


    }
}
