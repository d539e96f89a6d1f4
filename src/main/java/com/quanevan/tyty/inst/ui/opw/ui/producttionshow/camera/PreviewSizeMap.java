/*
 * Groups camera sizes by aspect ratio, each group a sorted set without duplicates, and looks up a
 * group by ratio, falling back to the nearest ratio. CameraPreview clears it and refills it with
 * every supported size before asking for the 9:16 group.
 */
package com.quanevan.tyty.inst.ui.opw.ui.producttionshow.camera;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class PreviewSizeMap {
    private final ArrayMap<AspectRatio, SortedSet<Size>> sizesByRatio = new ArrayMap<>();

    /**
     * A size goes into the first stored ratio that matches it; the method returns false only when
     * that group already holds an equal size.
     */
    public boolean addSize(Size size) {
        for (AspectRatio ratio : sizesByRatio.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = sizesByRatio.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // 没有匹配的宽高比时,以该尺寸的宽高比新建一组
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        sizesByRatio.put(AspectRatio.of(size.first(), size.second()), sizes);
        return true;
    }


    Set<AspectRatio> getRatios() {
        return sizesByRatio.keySet();
    }

    /**
     * 根据指定宽高比获取尺寸列表,如果该宽高比没有尺寸,则返回最接近的宽高比的尺寸列表
     */
    SortedSet<Size> getSizesForRatio(AspectRatio ratio) {
        // When no group matches exactly, this takes the ratio whose value is closest and less than
        // 1 away; if none is that close, goal stays the requested ratio and null is returned.
        if(sizesByRatio.get(ratio)!=null){
            return sizesByRatio.get(ratio);
        }else {
            float valueOf=1;
            AspectRatio goal=ratio;
            for (AspectRatio r : getRatios()) {
                if(Math.abs(ratio.value()-r.value())<valueOf){
                    valueOf=Math.abs(ratio.value()-r.value());
                    goal=r;
                }
            }
            return sizesByRatio.get(goal);
        }
    }

    void clear() {
        sizesByRatio.clear();
    }
}
