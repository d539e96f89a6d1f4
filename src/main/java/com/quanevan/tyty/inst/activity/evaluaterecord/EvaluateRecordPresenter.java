package com.quanevan.tyty.inst.activity.evaluaterecord;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.EvaluateSection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A stored speech evaluation of a lesson: how it was read (whole, by page or by point) and the
 * sections of the whole reading or of each page (keyed by page index). The record is its JSON, or
 * the address of that JSON, which load fetches.
 */
public class EvaluateRecordPresenter {
    private final String record;
    private Content content;

    /** The JSON form of a record. */
    private static class Content {
        eEvaluateType evaluateType;
        EvaluateSection[] wholeSections;
        Map<String, PageEvaluate> pageEvaluates;
    }

    public EvaluateRecordPresenter(String record) {
        this.record = record;
    }

    /** Reads the record (fetching it first when it is an address); reports whether it could. */
    public void load(FinishCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                String json = record.trim().startsWith("http") ? fetch(record.trim()) : record;
                content = new Gson().fromJson(json, Content.class);
                ok = content != null && content.evaluateType != null;
            } catch (Exception e) {
                ok = false;
            }
            final boolean loaded = ok;
            main.post(() -> callback.onFinish(loaded));
        }).start();
    }

    private static String fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public eEvaluateType getEvaluateType() {
        return content.evaluateType;
    }

    public EvaluateSection[] getWholeSections() {
        return content.wholeSections;
    }

    public Map<String, PageEvaluate> getPageEvaluates() {
        return content.pageEvaluates;
    }
}
