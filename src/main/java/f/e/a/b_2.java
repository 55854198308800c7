package f.e.a;

import android.content.Context;
import android.util.Log;

import com.eldetix.app.common.imageloadlibrary.ImageGlideModule;

public final class b_2 extends a_2 {

    public final ImageGlideModule a = new ImageGlideModule();

    public b_2() {
        // Only logs when the "Glide" tag allows debug output.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide",
                    "Discovered AppGlideModule from annotation: com.eldetix.app.common.imageloadlibrary.ImageGlideModule");
        }
    }

    @Override
    public void a(Context context, f_2 builder) {
        // Hands builder setup to the wrapped ImageGlideModule.
        a.a(context, builder);
    }

    @Override
    public void a(Context context, e_2 glide, j_2 registry) {
    }
}
