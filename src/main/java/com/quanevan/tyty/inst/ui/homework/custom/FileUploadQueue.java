package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files waiting to be uploaded, one item per path: a path added twice is uploaded once, and the
 * answer of its upload goes to every listener and waiter added for it.
 */
public class FileUploadQueue {

    public static class Item {
        public final eUploadFileType fileType;
        public final String filePath;
        final List<FinishCallback> waiters = new ArrayList<>();
        final List<ResultCallback<String>> listeners = new ArrayList<>();

        Item(eUploadFileType fileType, String filePath) {
            this.fileType = fileType;
            this.filePath = filePath;
        }
    }

    private final Map<String, Item> items = new LinkedHashMap<>();

    public void add(eUploadFileType fileType, String filePath, FinishCallback waiter, ResultCallback<String> listener) {
        Item item = items.get(filePath);
        if (item == null) {
            item = new Item(fileType, filePath);
            items.put(filePath, item);
        }
        if (waiter != null) {
            item.waiters.add(waiter);
        }
        if (listener != null) {
            item.listeners.add(listener);
        }
    }

    public List<Item> allItems() {
        return new ArrayList<>(items.values());
    }

    /**
     * The listener to hand to the upload of this path: it tells every listener and waiter of it.
     */
    public com.quanevan.common.downloader.ResultCallback<String> getSameFileListener(String filePath) {
        return (success, url) -> {
            Item item = items.get(filePath);
            if (item == null) {
                return;
            }
            for (ResultCallback<String> listener : item.listeners) {
                listener.onFinish(success, url);
            }
            for (FinishCallback waiter : item.waiters) {
                waiter.onFinish(success);
            }
        };
    }
}
