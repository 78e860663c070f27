package com.talvinex.hegemonlauncher.fileshare;

import p4.DefaultDataSourceFactory;

import androidx.media3.datasource.DataSource;
import x2.DataSourceFactory;

/**
 * Hands out data sources that wrap one from the default factory in a {@link ShareRoutingDataSource}.
 */
public final class ShareDataSourceFactory implements DataSourceFactory {
    private final DataSourceFactory defaultFactory;

    public ShareDataSourceFactory(DefaultDataSourceFactory defaultFactory) {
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
