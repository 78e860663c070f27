/*
 * Supplier that returns the captured config's backdrop URL, read afresh on each call rather than
 * at construction; both switch branches make the same call, so every kind value yields the same
 * result.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import kotlin.jvm.functions.Function0;

import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig;

public final class MoodImageSupplier implements Function0 {
    public final int kind;
    public final MoodImageConfig config;

    public MoodImageSupplier(MoodImageConfig config, int kind) {
      this.kind = kind;
        this.config = config;
    }

    @Override
    public final Object invoke() {
      switch (this.kind) {
        case 0:
          return config.getBackdropUrl();
        default:
          return config.getBackdropUrl();
      }
    }
}
