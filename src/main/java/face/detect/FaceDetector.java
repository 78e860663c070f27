/*
 * Runs face detection on input frames and reports each run to telemetry. e loads the models and
 * records whether the thick model is in use; h sends each frame to the model manager, merges the
 * two result lists it returns, and logs latency, status and counts. f releases the models and
 * queues a close event. The thickModel flag set by e tags the close event and every metric. The
 * static firstDetection flag is shared by all instances: f sets it to true and each successful
 * detection clears it.
 */
package face.detect;

import telemetry.CloseTask;
import telemetry.DetectionLogTask;
import telemetry.DetectionRecord;
import telemetry.DetectionStats;
import telemetry.DetectionStatus;
import telemetry.EventLogger;
import telemetry.FaceEvent;
import telemetry.FaceModelType;
import telemetry.MetricsReporter;

import dispatch.OptionsBuilder;
import dispatch.SelectionRequest;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import androidx.room.N_2;

import common.MlKitContext;
import common.TaskExecutor;

import callbacks.ModelStatusCallback;

import input.InputFrame;

import detection.DetectionMode;
import detection.FrameRecordList;

import faces.DetectionResult;
import faces.DetectorOptions;
import faces.Landmark;

import checks.Color2;

import errors.DetectionException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FaceDetector extends N_2 {
    public static final DetectionMode defaultMode = DetectionMode.DEFAULT;
    /**
     * Reported in every detection record; true until a detection succeeds and again after any
     * close.
     */
    public static final AtomicBoolean firstDetection = new AtomicBoolean(true);
    /**
     * Every frame passed to h is added here before detection runs.
     */
    public final FrameRecordList frameRecords = new FrameRecordList();
    public final ModelManager modelManager;
    public final MetricsReporter metrics;
    public final DetectorOptions options;

    public final EventLogger logger;
    /**
     * False until e runs; read by f and logDetectionMetrics to choose the model type and metric
     * tag.
     */
    public boolean thickModel;

    public FaceDetector(EventLogger logger, DetectorOptions options, ModelManager modelManager) {
        this.options = options;
        this.logger = logger;
        this.modelManager = modelManager;
        Context context = MlKitContext.getInstance().getApplicationContext();
        this.metrics = new MetricsReporter(context, 0);
    }

    /**
     * Marks every result as untracked with ID -1; an empty list is left as is.
     */
    public static void resetIndices(ArrayList<DetectionResult> detectionResults) {
        Iterator<DetectionResult> it = detectionResults.iterator();
        while (it.hasNext()) {
            it.next().trackingId = -1;
        }
    }

    // Loads the models; the result tells whether the thick model is in use
    @Override
    public final synchronized void e() throws DetectionException {
        this.thickModel = this.modelManager.loadThickModel();
    }

    // Releases the models and logs the close event
    @Override
    public final synchronized void f() {
        this.modelManager.release();
        // Makes the next detection after a reopen report itself as the first.
        firstDetection.set(true);
        EventLogger logger = this.logger;
        OptionsBuilder builder = new OptionsBuilder();
        builder.mode = this.thickModel ? FaceModelType.TYPE_THICK : FaceModelType.TYPE_THIN;
        SelectionRequest closeOptions = new SelectionRequest(builder, 0);
        FaceEvent event = FaceEvent.ON_DEVICE_FACE_CLOSE;
        String sessionId = logger.getSessionId();
        // The session ID is read now, so the close event carries the session current at release.
        TaskExecutor.INSTANCE.execute(new CloseTask(logger, closeOptions, event, sessionId, 0));
    }

    // Runs the enabled detectors on the frame and merges the faces they found
    @Override
    public final Object h(InputFrame inputFrame) throws DetectionException {
        synchronized (this) {
            // Timed before the frame is recorded, so the logged latency covers recording,
            // detection and merging.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.frameRecords.add(inputFrame);
            try {
                Pair<List<DetectionResult>, List<DetectionResult>> pair = this.modelManager.runDetectors(inputFrame);
                List<DetectionResult> result = pair.first;
                List<DetectionResult> second = pair.second;
                // If both lists are null, control reaches the code-13 throw, which the catch logs
                // as UNKNOWN_ERROR and rethrows.
                if (result != null || second != null) {
                    if (result == null) {
                        Color2.validate(second);
                        result = second;
                    } else if (second != null) {
                        // A face of the second list that overlaps one of the first by more than 0.6 IoU
                        // hands its landmarks over and is left out
                        HashSet<DetectionResult> hashSet = new HashSet<>();
                        // Each first-list face is added again for every second-list face, which
                        // leaves the set unchanged; the final list order follows the HashSet, not
                        // the detectors.
                        hashSet.addAll(result);
                        for (DetectionResult result2 : second) {
                            boolean merged = false;
                            for (DetectionResult detectionResult : result) {
                                Rect rect = result2.bounds;
                                Rect other = detectionResult.bounds;
                                if (rect != null && other != null && Rect.intersects(rect, other)) {
                                    // IoU = overlap / union: boxes (0,0,10,10) and (1,0,11,10)
                                    // overlap 90 over a union of 110, about 0.82, so they merge;
                                    // with (5,0,15,10) it is 50/150, about 0.33, and both stay.
                                    int overlapWidth = Math.min(rect.right, other.right) - Math.max(rect.left, other.left);
                                    double overlapArea = (Math.min(rect.bottom, other.bottom) - Math.max(rect.top, other.top)) * overlapWidth;
                                    int rectWidth = rect.right - rect.left;
                                    double rectArea = (rect.bottom - rect.top) * rectWidth;
                                    int otherWidth = other.right - other.left;
                                    if (overlapArea / (rectArea + (other.bottom - other.top) * otherWidth - overlapArea) > 0.6d) {
                                        SparseArray sparseArray = result2.landmarks;
                                        SparseArray sparseArray2 = detectionResult.landmarks;
                                        // The first-list face's landmarks are replaced, not
                                        // combined; if several first-list faces overlap, each
                                        // receives a copy.
                                        sparseArray2.clear();
                                        for (int i = 0; i < sparseArray.size(); i++) {
                                            sparseArray2.put(sparseArray.keyAt(i), (Landmark) sparseArray.valueAt(i));
                                        }
                                        merged = true;
                                    }
                                }
                                hashSet.add(detectionResult);
                            }
                            if (!merged) {
                                hashSet.add(result2);
                            }
                        }
                        result = new ArrayList<>(hashSet);
                    }
                    // The second count is second's size; the first count works out to pair.first's
                    // size in every branch, or 0 when it is null.
                    logDetectionMetrics(DetectionStatus.NO_ERROR, elapsedRealtime, inputFrame, second == null ? 0 : second.size(), result == pair.first && result != null ? result.size() : (pair.first == null ? 0 : pair.first.size()));
                    firstDetection.set(false);
                    return result;
                }
                throw new DetectionException("No detector is enabled", 13);
            } catch (DetectionException e5) {
                // Error code 14 maps to MODEL_NOT_DOWNLOADED and any other code to UNKNOWN_ERROR;
                // counts are zero and the exception still reaches the caller.
                logDetectionMetrics(e5.errorCode == 14 ? DetectionStatus.MODEL_NOT_DOWNLOADED : DetectionStatus.UNKNOWN_ERROR, elapsedRealtime, inputFrame, 0, 0);
                throw e5;
            }
        }
    }

    /**
     * Logs one detection with latency measured from startTime, queues a stats record, then reports
     * a metric spanning the run.
     */
    public final synchronized void logDetectionMetrics(DetectionStatus resultStatus, long startTime, InputFrame inputFrame, int secondCount, int firstCount) {
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        this.logger.log(new PresetClickLambda(this, elapsedRealtime, resultStatus, secondCount, firstCount, inputFrame), FaceEvent.ON_DEVICE_FACE_DETECT);
        DetectionRecord record = new DetectionRecord(0, false);
        record.status = resultStatus;
        record.firstDetection = firstDetection.get();
        // Masking clears the sign bit, so the recorded counts are never negative.
        record.primaryCount = secondCount & 0x7fffffff;
        record.secondaryCount = firstCount & 0x7fffffff;
        record.options = FaceDetectorUtils.buildDetectorOptions(options);
        DetectionStats stats = new DetectionStats(record);
        ModelStatusCallback callback = new ModelStatusCallback(this);
        EventLogger logger = this.logger;
        TaskExecutor.INSTANCE.execute(new DetectionLogTask(logger, stats, elapsedRealtime, callback));
        long currentTimeMillis = System.currentTimeMillis();
        boolean thickModel = this.thickModel;
        // Tag 24303 for the thin model, 24304 for the thick one.
        int metricTag = (true != thickModel) ? 24303 : 24304;
        // The reported span starts at now minus the measured latency and ends now.
        this.metrics.report(metricTag, resultStatus.code, currentTimeMillis - elapsedRealtime, currentTimeMillis);
    }
}
