/*
 * Builds SpeechRequest objects from a lesson id, category and recording path, singly or as a batch
 * from lists that go together by index. It also hands out ResultCollector instances from the
 * InstanceCreator given at construction. Each request takes the recording path as its audio id and
 * wraps it in an AudioSource.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

import com.quanevan.common.Utils.InstanceCreator;
import com.quanevan.common.callback.RequestCallback;
import com.quanevan.tyty.common.model.speech.SpeechProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes speech requests for an assessor (its result collectors come from the given creator).
 */
public class SpeechRequestFactory {
    /**
     * Asked on every createCollector call; set once in the constructor.
     */
    private final InstanceCreator<? extends ResultCollector> collectorCreator;

    public SpeechRequestFactory(InstanceCreator<? extends ResultCollector> collectorCreator) {
        this.collectorCreator = collectorCreator;
    }

    public ResultCollector createCollector() {
        return collectorCreator.create();
    }

    /**
     * A request for the text, with the recording at speechFile.
     */
    public SpeechRequest createRequest(String lessonId, String category, String speechFile, SpeechProgress progress) {
        // Delegates with no client folder.
        return createRequest(lessonId, category, speechFile, null, progress);
    }

    public SpeechRequest createRequest(String lessonId, String category, String speechFile, String clientFolder, SpeechProgress progress) {
        SpeechRequest request = new SpeechRequest();
        request.lessonId = lessonId;
        request.category = category;
        request.text = speechFile;
        request.audioId = speechFile;
        request.clientFolder = clientFolder;
        request.audioSource = new AudioSource(speechFile);
        return request;
    }

    /**
     * One request per text and recording (the lists go together by index).
     */
    public List<SpeechRequest> createRequests(String lessonId, List<String> categories, List<String> texts, List<String> audioFiles, RequestCallback callback) {
        List<SpeechRequest> requests = new ArrayList<>();
        // The recordings set the count. Missing categories or texts become null, and extra entries
        // in those lists are ignored. A null recordings list gives an empty list. Three recordings
        // with two texts give three requests, the last with a null text.
        int count = audioFiles == null ? 0 : audioFiles.size();
        for (int i = 0; i < count; i++) {
            SpeechRequest request = new SpeechRequest();
            request.lessonId = lessonId;
            request.category = categories != null && i < categories.size() ? categories.get(i) : null;
            request.text = texts != null && i < texts.size() ? texts.get(i) : null;
            request.audioId = audioFiles.get(i);
            request.audioSource = new AudioSource(audioFiles.get(i));
            requests.add(request);
            // Progress is reported after each request is added, as (index, count): (0, 3), (1, 3),
            // (2, 3) for three recordings.
            if (callback != null) callback.onRequest(i, count);
        }
        return requests;
    }
}
