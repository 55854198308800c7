package f.e.a;

/**
 * Abstract and empty; adds nothing beyond its superclass.
 */
public abstract class BaseAppGlideModule extends com.bumptech.glide.module.AppGlideModule {}
