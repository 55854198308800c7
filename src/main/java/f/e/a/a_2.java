package f.e.a;

/**
 * Abstract and empty; adds nothing beyond its superclass.
 */
public abstract class a_2 extends com.bumptech.glide.module.AppGlideModule {}
