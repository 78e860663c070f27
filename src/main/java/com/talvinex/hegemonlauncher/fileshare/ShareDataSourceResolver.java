package com.talvinex.hegemonlauncher.fileshare;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

/**
 * A single-method contract that turns a share URI into a data source.
 */
public interface ShareDataSourceResolver {

    /** Builds the data source that serves this share URI. */
    DataSource resolve(Uri uri);
}
