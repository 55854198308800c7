package f.e.a;

/**
 * Has no members and passes itself as TransitionOptions' first type argument.
 */
public final class d_2<TranscodeType> extends com.bumptech.glide.TransitionOptions<d_2<TranscodeType>, TranscodeType> {
}
