/*
 * Text banner whose wording and tap action follow the state of a refresh of linked organizations'
 * data. A caller registers a delegate with setupBanner, then pushes CommunityDataRefreshInfo
 * values through setRefreshInfo; each call replaces both the text and the click listener. The info
 * class parcels as two flag bytes, refreshing then failed, so it can be stored in a Bundle.
 * resetBanner clears text and taps and hides the view.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivitra.patientengagement.core.R;

/**
 * Banner over data that includes information from the user's linked organizations. It says whether that
 * information is being refreshed or could not be, and a tap refreshes it or opens the linked accounts.
 */
public class CommunityDataSourceRefreshView extends AppCompatTextView {

    /**
     * Receives the banner's taps.
     */
    public interface IOnRefreshBannerTappedDelegate {
        void refresh();

        void openManageAccount();
    }

    /**
     * The state of a refresh of the linked organizations' data.
     */
    public static class CommunityDataRefreshInfo implements Parcelable {

        /**
         * Checked before failed, so a refresh in progress decides the banner even when a failure
         * is also flagged.
         */
        private final boolean refreshing;
        private final boolean failed;

        public CommunityDataRefreshInfo(boolean refreshing, boolean failed) {
            this.refreshing = refreshing;
            this.failed = failed;
        }

        protected CommunityDataRefreshInfo(@NonNull Parcel in) {
            this.refreshing = in.readByte() != 0;
            this.failed = in.readByte() != 0;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public boolean isFailed() {
            return failed;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeByte((byte) (refreshing ? 1 : 0));
            dest.writeByte((byte) (failed ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CommunityDataRefreshInfo> CREATOR = new Creator<CommunityDataRefreshInfo>() {
            @Override
            public CommunityDataRefreshInfo createFromParcel(Parcel in) {
                return new CommunityDataRefreshInfo(in);
            }

            @Override
            public CommunityDataRefreshInfo[] newArray(int size) {
                return new CommunityDataRefreshInfo[size];
            }
        };
    }

    /**
     * Null until setupBanner; every listener checks it at tap time, so a banner shown before setup
     * still shows its text but taps do nothing.
     */
    @Nullable
    private IOnRefreshBannerTappedDelegate delegate;

    public CommunityDataSourceRefreshView(@NonNull Context context) {
        super(context);
    }

    public CommunityDataSourceRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True once a delegate is registered; the delegate is the only setup state the view keeps.
     */
    public boolean isBannerSetUp() {
        return delegate != null;
    }

    public void setupBanner(@NonNull IOnRefreshBannerTappedDelegate delegate) {
        this.delegate = delegate;
    }

    public void showDefaultBanner() {
        setText(R.string.wp_core_community_banner_default);
        // The listener reads the field when tapped rather than capturing it, so a later
        // setupBanner call takes effect without rebuilding the banner.
        setOnClickListener(v -> {
            if (delegate != null) {
                delegate.openManageAccount();
            }
        });
    }

    /**
     * Refreshing wins over failed: info(true, true) shows the refreshing text with no tap action.
     * info(false, true) shows the failed text and retries on tap. info(false, false) and null both
     * fall back to the default banner, which opens the linked accounts.
     */
    public void setRefreshInfo(@Nullable CommunityDataRefreshInfo info) {
        if (info == null) {
            showDefaultBanner();
        } else if (info.isRefreshing()) {
            setText(R.string.wp_core_community_banner_refreshing);
            // No tap action while a refresh is running.
            setOnClickListener(null);
        } else if (info.isFailed()) {
            setText(R.string.wp_core_community_banner_failed);
            setOnClickListener(v -> {
                // The listener removes itself before asking for a refresh, so repeated taps start
                // only one refresh; the next setRefreshInfo call installs whatever action the
                // following state needs.
                setOnClickListener(null);
                if (delegate != null) {
                    delegate.refresh();
                }
            });
        } else {
            showDefaultBanner();
        }
    }

    public void resetBanner() {
        setText(null);
        setOnClickListener(null);
        // Needed because setOnClickListener(null) leaves the view clickable;
        // View.setOnClickListener turns clickable on but never off.
        setClickable(false);
        setVisibility(GONE);
    }
}
