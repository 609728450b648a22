/*
 * Handles the server reply to an accusation sent by ProfileAccuseConfirmClickListener. It passes
 * the result to the base callback and, only when the report succeeded, posts a runnable to the UI
 * thread that shows a short toast.
 */
package com.melvodor.libnakamap.activity.profile;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NakamapApi;

final class ProfileAccuseCallback extends NakamapApi.BaseApiCallback {
    final ProfileAccuseConfirmClickListener clickListener;
    
    ProfileAccuseCallback(final ProfileAccuseConfirmClickListener clickListener, final Context context) {
        super(context);
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onResponse(final Object o) {
        final ApiResponse.ReportResult reportResult = (ApiResponse.ReportResult)o;
        // The base handling runs before the success check, so it also happens for failed reports;
        // the cast just above throws if the response is not a ReportResult.
        super.onResponse(reportResult);
        if (reportResult.success) {
            this.runOnUiThread(new ProfileAccuseReportedToastRunnable(this));
        }
    }
}
