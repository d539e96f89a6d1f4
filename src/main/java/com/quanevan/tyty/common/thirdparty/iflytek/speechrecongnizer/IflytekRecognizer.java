/*
 * Runs queued speech-recognition requests one at a time through a single SpeechRecognizer.
 * evaluate wraps each request and its callback in a RecognizeTask, appends it to pendingTasks and
 * calls startNext when no task is current. startNext takes the head task and runs recognizeAudio
 * on a single-thread executor, which pushes the request's audio into the recognizer in chunks. The
 * SDK answers through recognizerListener: handleResult collects parsed text into a RecognizeResult
 * and, on a final result or an error, hands it to the task's callback and starts the next task.
 * Cancelled tasks leave through finishCurrent instead.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.speechrecongnizer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.quanevan.common.Utils.InstanceCreator;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.callback.RequestCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.user.model.eAssessType;
import com.quanevan.tyty.common.model.speech.SpeechProgress;
import com.quanevan.tyty.common.thirdparty.iflytek.common.AudioSource;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateGroup;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateGroupResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.GroupItemCallback;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechAssessor;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechRequest;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechRequestFactory;
import com.quanevan.tyty.common.thirdparty.iflytek.recognition.parser.RecognizerResultParser;
import com.quanevan.tyty.common.tools.PageCodes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音识别，按队列逐条识别音频
 */
public class IflytekRecognizer implements SpeechAssessor {
    /**
     * Null while idle, which is what lets evaluate start the queue.
     */
    private RecognizeTask currentTask;
    /**
     * Created lazily by handleResult for the current task and set back to null once delivered.
     */
    private RecognizeResult currentResult;
    public final String tag = this.getClass().getSimpleName();
    /**
     * One worker thread, so recognizeAudio calls run in order and never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private LinkedList<RecognizeTask> pendingTasks = new LinkedList<>();
    private Context context;
    private SpeechRecognizer recognizer;
    SpeechRequestFactory requestFactory;
    private String sessionId;
    private PageTracker pageTracker;
    /**
     * Set by the listener callbacks and checked by the write loop, which stops writing once speech
     * has ended.
     */
    private volatile boolean speaking = false;
    private boolean cancelled = false;
    /**
     * Starts at -1 so the first startNext makes it 0; it is the key used in resultCallbacks.
     */
    private int requestIndex = -1;

    /**
     * Delivered results, keyed by the requestIndex current at delivery.
     */
    private HashMap<Integer, SpeechEvaluateResultApi> resultCallbacks = new HashMap<Integer, SpeechEvaluateResultApi>();
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            Log.d(tag, "evaluator result :" + b);
            // Only the last result clears speaking, which ends the write loop in recognizeAudio.
            if (b) {
                synchronized (this) {
                    speaking = false;
                }
            }
            // Partial results also go to handleResult, where they are appended to the current
            // result.
            handleResult(recognizerResult, b,null);
        }

        @Override
        public void onError(SpeechError speechError) {
            synchronized (this) {
                speaking = false;
            }
            // An error is handled as the task's last result.
            handleResult(null, true,speechError);
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(tag, "evaluator begin");
            synchronized (this) {
                speaking = true;
            }
        }

        @Override
        public void onEndOfSpeech() {
            synchronized (this) {
                speaking = false;
            }
            Log.d(tag, "evaluator stopped");
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.d(tag, "返回音频数据：" + bytes.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // 获取与云端的会话id，出错时写入日志
            if (20001 == eventType) {
                // Kept for logError; it holds the id of the most recent session.
                sessionId = bundle.getString("session_id");
            }
        }
    };


    public IflytekRecognizer(Context c) {
        context = c;
        recognizer = SpeechRecognizer.createRecognizer(c, null);
        pageTracker = PageTracker.create(c, PageCodes.recognizer);
        // The factory is given a creator of RecognizeResultCollector objects.
        requestFactory = new SpeechRequestFactory(new InstanceCreator<>(RecognizeResultCollector.class));
    }

    @Override
    public SpeechRequestFactory getRequestFactory() {
        return requestFactory;
    }

    private void enqueue(RecognizeTask t) {
        synchronized (this) {
            pendingTasks.add(t);
        }
    }

    @Override
    public eAssessType getAssessType() {
        return eAssessType.recognition;
    }

    @Override
    public void evaluate(SpeechRequest taskRequest, FinishCallback2<SpeechEvaluateResultApi> callback) {
        RecognizeTask task = new RecognizeTask();
        task.request = taskRequest;
        task.callback = callback;
        enqueue(task);

        // Starts the queue only when idle; otherwise the task waits until handleResult or
        // finishCurrent moves on.
        synchronized (this) {
            if (currentTask == null)
                startNext();
        }
    }

    @Override
    public void evaluate(String lessonId, String category, String speechText, SpeechProgress speProgress, FinishCallback2<SpeechEvaluateResultApi> callback) {
        SpeechRequest request = requestFactory.createRequest(lessonId, category, speechText, speProgress);
        evaluate(request, callback);
    }

    @Override
    public void evaluate(String lessonId, String category, String speechText, FinishCallback2<SpeechEvaluateResultApi> callback) {
        SpeechRequest request = requestFactory.createRequest(lessonId, category, speechText, null);
        evaluate(request, callback);
    }

    @Override
    public void evaluate(String lessonId, eContentType contentType, eEvaluateType evaluateType, int row, int column, String category, String speechText, String clientFolder, FinishCallback2<SpeechEvaluateResultApi> callback) {
        SpeechRequest request = requestFactory.createRequest(lessonId, category, speechText, clientFolder, null);
        request.contentType = contentType;
        request.evaluateType = evaluateType;
        request.row = row;
        request.column = column;
        evaluate(request, callback);
    }

    @Override
    public void evaluate(String lessonId, eEvaluateType evaluateType, int row, int column, String category, String speechText, String clientFolder, FinishCallback2<SpeechEvaluateResultApi> callback) {
        // 语音识别不处理此类请求
    }

    @Override
    public void evaluate(String lessonId, eEvaluateType evaluateType, int row, int column, String category, String speechText, SpeechProgress speProgress, FinishCallback2<SpeechEvaluateResultApi> callback) {
        // 语音识别不处理此类请求
    }

    @Override
    public int evaluateBatch(String lessonId, List<String> categories, List<String> texts, List<String> audioFiles, RequestCallback callback, FinishCallback2<EvaluateGroupResult> onFinish) {
        EvaluateGroup evaluateGroup = new EvaluateGroup(onFinish);
        List<SpeechRequest> requests = requestFactory.createRequests(lessonId, categories, texts, audioFiles, callback);
        for (SpeechRequest request : requests) {
            // Each request gets a GroupItemCallback with the group's next index, so its result
            // goes back to its own slot in the group.
            evaluate(request, new GroupItemCallback(evaluateGroup, evaluateGroup.nextIndex()));
        }
        synchronized (this) {
            if (currentTask == null)
                startNext();
        }
        // Adding is closed only after every request has been queued.
        evaluateGroup.finishAdding();
        // Returns the number of queued requests.
        return requests.size();
    }

    @Override
    public int evaluateBatch(String lessonId, eContentType contentType, List<String> texts, List<String> urls, RequestCallback callback, FinishCallback2<EvaluateGroupResult> onFinish) {
        // This overload queues nothing and reports 0 requests.
        return 0;
    }

    private void applyParameters(RecognizeParams pamas) {
        // 清空参数
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", pamas.engineType);
        recognizer.setParameter("language", pamas.language.toString());
        // Endpoint detection is turned off only when both limits are 0 or less; with the defaults
        // 3000 and 7000 it is on and both values are sent.
        if (pamas.vadBos <= 0 && pamas.vadEos <= 0) {
            recognizer.setParameter("vad_enable", "0");
        } else {
            recognizer.setParameter("vad_enable", "1");
            if (pamas.vadBos > 0)
                recognizer.setParameter("vad_bos", String.valueOf(pamas.vadBos));
            if (pamas.vadEos > 0)
                recognizer.setParameter("vad_eos", String.valueOf(pamas.vadEos));
        }
        recognizer.setParameter("nunum", "0");
        // A zero or negative timeout is sent as "-1".
        if (pamas.speechTimeout > 0)
            recognizer.setParameter("speech_timeout", String.valueOf(pamas.speechTimeout));
        else
            recognizer.setParameter("speech_timeout", "-1");

        recognizer.setParameter("result_type", pamas.resultType.toString());

        // 设置音频来源为外部写入
        recognizer.setParameter("audio_source", "-1");
    }

    private void handleResult(RecognizerResult recognizerResult, boolean b, SpeechError speechError) {
        // currentTask must be non-null here, since the result is built from its request's audioId
        // and text.
        if (currentResult == null)
            currentResult = new RecognizeResult(context, currentTask.request.audioId, currentTask.request.text);

        if (recognizerResult != null) {
            try {
                JSONObject jsonObject = new JSONObject(recognizerResult.getResultString());
                String sn = jsonObject.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each SDK result appends its parsed strings; the last one finishes the result.
            List<String> results = RecognizerResultParser.parse(recognizerResult.getResultString());
            currentResult.appendResults(results);
            if (b) {
                currentResult.finish();
            }
        } else if (speechError != null) {
            // An error forces the final path so that the callback fires and the queue advances.
            b = true;
            currentResult.setError(speechError);
            logError(currentTask.request.audioId, currentResult, speechError);
        }

        if (b) {
            if (currentTask.callback != null) {
                // A null callback skips delivery, but the queue still advances.
                resultCallbacks.put(requestIndex, currentResult);
                currentTask.callback.onFinish(currentResult);
            }
            // Cleared before startNext so the next task gets a fresh result.
            currentResult = null;
            startNext();
        }
    }

    private void logError(String text, RecognizeResult evalResult,SpeechError e) {
        // Only results that did not pass are logged.
        if (evalResult != null && !evalResult.isPassed()) {
            AliLogBase logBase = new AliLogBase(eLogTopic.error, "SpeechResult");
            logBase.addLog("type", "SpeechResultError");

            logBase.addLog("method", "recongnizer");
            RecognizeTask task = currentTask;
            if (task != null)
                logBase.addLog("lessonId", task.request.lessonId);
            // Callers pass the request's audioId as text.
            logBase.addLog("text", text);

            logBase.addLog("sessionId", sessionId);
            // The category is whatever was last set on the recognizer's parameters.
            logBase.addLog("category", recognizer.getParameter("category"));

            if (e != null) {
                logBase.addLog("evaluate_error_string", e.toString());
                logBase.addLog("evaluate_error", String.valueOf(e.getErrorCode()));
            }

            ServiceLocator.analyticsLogService.send(logBase);
        }
    }

    private void startNext() {
        // The index advances before polling, even when the queue turns out to be empty.
        requestIndex++;
        RecognizeTask next;
        synchronized (this) {
            // Polling under the lock keeps this in step with enqueue; currentTask becomes null
            // when the queue is empty, so the next evaluate restarts it.
            next = currentTask = pendingTasks.pollFirst();
        }
        if (next != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread with the task that startNext has just taken.
                    recognizeAudio(next.request.audioSource);
                }
            });
        }
    }

    private void recognizeAudio(AudioSource audioSource) {
        // A source cancelled before start opens no session, and the task ends without its callback
        // being called.
        if (audioSource.isCancelled()) {
            finishCurrent();
        }else {
            // New parameters for every task, so the language follows the current config.
            applyParameters(new RecognizeParams());
            pageTracker.track(PageCodes.recognizeStart);
            recognizer.startListening(recognizerListener);
            synchronized (this) {
                speaking = true;
            }
            while (true) {
                // A new 12800-byte buffer is allocated for each chunk.
                byte[] audioData = new byte[12800];
                int dataLen = audioSource.read(audioData, 0, audioData.length);
                if (dataLen > 0) {
                    // A non-zero return from writeAudio ends writing.
                    if (recognizer.writeAudio(audioData, 0, dataLen) != 0) {
                        break;
                    }
                    synchronized (this) {
                        // Also stops once the listener clears speaking at end of speech, on the
                        // final result or on an error.
                        if (!speaking || cancelled || audioSource.isCancelled())
                            break;
                    }
                } else {
                    // A read of 0 or less means the audio is exhausted.
                    break;
                }
            }
            // Cancelling discards the session and ends the task without a callback; otherwise
            // stopListening lets the final result arrive through the listener, and handleResult
            // advances the queue.
            if (cancelled || audioSource.isCancelled()) {
                recognizer.cancel();
                // Reset so that the next task does not start out cancelled.
                cancelled = false;
                speaking = false;
                finishCurrent();
            } else {
                recognizer.stopListening();
            }
        }
    }

    private void finishCurrent() {
        synchronized (this) {
            currentTask = null;
            // Starts the next task only when one is waiting, so requestIndex is left unchanged
            // when the queue is empty.
            if (pendingTasks.size() > 0)
                startNext();
        }
    }
}
