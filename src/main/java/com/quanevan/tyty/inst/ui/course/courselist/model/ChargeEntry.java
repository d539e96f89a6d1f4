package com.quanevan.tyty.inst.ui.course.courselist.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the sectioned price list (ChargeAdapter): a header for one charge type, or one price
 * with its place (position of size) in its type's table.
 */
public class ChargeEntry extends SectionEntity<ChargeEntry.Item> {

    public static class Item {
        public CoursePrice price;
        public ePeriodType type;
        public int position;
        public int size;

        public Item(CoursePrice price, ePeriodType type, int position, int size) {
            this.price = price;
            this.type = type;
            this.position = position;
            this.size = size;
        }
    }

    /** The charge type of a header row. */
    public ePeriodType type;

    public ChargeEntry(ePeriodType type) {
        super(true, type.name());
        this.type = type;
    }

    public ChargeEntry(Item item) {
        super(item);
        this.type = item.type;
    }

    /**
     * The prices grouped by type (per lesson, month, day), each group after its header; types
     * without prices are left out.
     */
    public static List<ChargeEntry> group(List<CoursePrice> prices) {
        List<ChargeEntry> entries = new ArrayList<>();
        if (prices == null) {
            return entries;
        }
        for (ePeriodType type : new ePeriodType[]{ePeriodType.ordinary, ePeriodType.month, ePeriodType.day}) {
            List<CoursePrice> ofType = new ArrayList<>();
            for (CoursePrice price : prices) {
                if (price.getPriceType() == type) {
                    ofType.add(price);
                }
            }
            if (ofType.isEmpty()) {
                continue;
            }
            entries.add(new ChargeEntry(type));
            for (int i = 0; i < ofType.size(); i++) {
                entries.add(new ChargeEntry(new Item(ofType.get(i), type, i, ofType.size())));
            }
        }
        return entries;
    }
}
