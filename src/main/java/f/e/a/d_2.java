package f.e.a;

/**
 * Has no members and passes itself as m's first type argument.
 */
public final class d_2<TranscodeType> extends m<d_2<TranscodeType>, TranscodeType> {
}
