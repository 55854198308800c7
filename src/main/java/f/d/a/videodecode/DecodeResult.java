/*
 * Four outcomes a decode step can report, as plain enum constants.
 */
package f.d.a.videodecode;

public enum DecodeResult {
    OK, ERROR, PAUSE, TIMEOUT
}
