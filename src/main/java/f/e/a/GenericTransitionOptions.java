package f.e.a;

/**
 * Has no members and passes itself as TransitionOptions' first type argument.
 */
public final class GenericTransitionOptions<TranscodeType> extends com.bumptech.glide.TransitionOptions<GenericTransitionOptions<TranscodeType>, TranscodeType> {
}
