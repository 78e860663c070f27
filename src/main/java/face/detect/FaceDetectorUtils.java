/*
 * Builds the fixed face detector options recorded with telemetry, and caches whether the face
 * module is installed so the lookup runs once per process.
 */
package face.detect;

import telemetry.ClassificationMode;
import telemetry.ContourMode;
import telemetry.FaceDetectorOptions;
import telemetry.LandmarkMode;
import telemetry.PerformanceMode;

import dispatch.OptionsBuilder;

import faces.DetectorOptions;

import common.MlKitContext;

import modules.ModuleVersionChecker;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public abstract class FaceDetectorUtils {
    /**
     * Null means the module has not been checked yet.
     */
    public static final AtomicReference<Boolean> moduleAvailable = new AtomicReference<>();

    /**
     * The argument is not read, so every call yields the same options: no landmarks,
     * classifications or contours, fast mode, a 0.04 threshold.
     */
    public static FaceDetectorOptions buildDetectorOptions(DetectorOptions detectorOptions) {
        OptionsBuilder builder = new OptionsBuilder();
        builder.landmarkMode = LandmarkMode.NO_LANDMARKS;
        builder.classificationMode = ClassificationMode.NO_CLASSIFICATIONS;
        builder.mode = PerformanceMode.FAST;
        builder.contourMode = ContourMode.NO_CONTOURS;
        builder.flag = Boolean.FALSE;
        builder.threshold = 0.04F;
        return new FaceDetectorOptions(builder);
    }

    public static boolean isModuleAvailable() {
        AtomicReference<Boolean> reference = moduleAvailable;
        if (reference.get() != null) {
            return reference.get().booleanValue();
        }
        Context context = MlKitContext.getInstance().getApplicationContext();
        // A version above 0 counts as installed; 0 or less as absent. Threads that both see null
        // may both query, and each stores the same answer.
        boolean available = ModuleVersionChecker.getModuleVersion(context, "com.google.mlkit.dynamite.face") > 0;
        reference.set(Boolean.valueOf(available));
        return available;
    }
}
