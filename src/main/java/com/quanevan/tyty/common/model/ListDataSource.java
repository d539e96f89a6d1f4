package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * A list that is at hand whole: it gives every item as the one page a DataRequester asks for.
 */
public interface ListDataSource<T> extends DataRequester<T> {
    List<T> getItems();

    @Override
    default void onRequesterData(int start, int count, ArrayReceiver<T> receiver) {
        receiver.receiveArray(getItems(), null);
    }
}
