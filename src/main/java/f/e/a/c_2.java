package f.e.a;

import android.content.Context;

import app.glide.request.GlideRequests;

public final class c_2 implements f.e.a.q.l_2.b_2 {

    @Override
    public l_2 a(
            e_2 glide,
            f.e.a.q.h_2 requestTracker,
            f.e.a.q.m lifecycle,
            Context context
    ) {
        // Every call builds a new GlideRequests from exactly these arguments.
        return new GlideRequests(glide, requestTracker, lifecycle, context);
    }
}
