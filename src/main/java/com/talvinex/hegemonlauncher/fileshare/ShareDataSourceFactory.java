package com.talvinex.hegemonlauncher.fileshare;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

/**
 * Hands out data sources that wrap one from the default factory in a {@link ShareRoutingDataSource}.
 */
public final class ShareDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory defaultFactory;

    public ShareDataSourceFactory(DefaultDataSource.Factory defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    /**
     * Every call creates a fresh default source and wraps it in a new ShareRoutingDataSource.
     * Nothing is shared between the sources returned.
     */
    @Override
    public final DataSource createDataSource() {
        return new ShareRoutingDataSource(defaultFactory.createDataSource());
    }
}
