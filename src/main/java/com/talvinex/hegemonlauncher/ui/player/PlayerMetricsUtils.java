/*
 * Groups static helpers that each make one call on an Android platform object. They tag playback
 * metrics with a player name and version, build and fill view translation requests, read
 * translated text, mark a job as expedited, and set the user-action requirement of an install
 * session.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.app.job.JobInfo;
import android.content.pm.PackageInstaller;
import android.media.metrics.PlaybackMetrics;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class PlayerMetricsUtils {

    
    /**
     * Returns the builder that setPlayerVersion returns, so it can be chained with withPlayerName.
     */
    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("2.19.1");
    }

    

    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("ExoPlayerLib");
    }

    
    /**
     * Uses the same key string as setTranslationText, so reading and writing refer to the same
     * text value.
     */
    public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    
    public static ViewTranslationRequest.Builder createTranslationRequest(AutofillId autofillId, long virtualChildId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }

    
    public static void noOp() {
        // No-op
    }

    
    public static void makeExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    
    public static void setUserActionNotRequired(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(2);
    }

    
    public static void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue value) {
        builder.setValue("android:text", value);
    }
}
