// Stand-in for androidx.tvprovider's TvContractCompat (the library is not served by any registry):
// only the members the app calls — the Channels and WatchNextPrograms tables — answered by the
// platform's android.media.tv.TvContract, so queries go to the real TV provider via ContentResolver.
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;
import android.net.Uri;

public final class TvContractCompat {
    private TvContractCompat() {}

    public static final String AUTHORITY = TvContract.AUTHORITY;

    public static Uri buildChannelUri(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    public static Uri buildPreviewProgramsUriForChannel(long channelId) {
        return TvContract.buildPreviewProgramsUriForChannel(channelId);
    }

    public static final class Channels {
        private Channels() {}
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
        public static final String _ID = TvContract.Channels._ID;
        public static final String COLUMN_DISPLAY_NAME = TvContract.Channels.COLUMN_DISPLAY_NAME;
        public static final String COLUMN_DESCRIPTION = TvContract.Channels.COLUMN_DESCRIPTION;
        public static final String COLUMN_PACKAGE_NAME = TvContract.Channels.COLUMN_PACKAGE_NAME;
        public static final String COLUMN_TYPE = TvContract.Channels.COLUMN_TYPE;
        public static final String COLUMN_BROWSABLE = TvContract.Channels.COLUMN_BROWSABLE;
    }

    public static final class WatchNextPrograms {
        private WatchNextPrograms() {}
        public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;
    }
}
