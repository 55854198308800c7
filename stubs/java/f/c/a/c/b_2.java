package f.c.a.c;

/**
 * Stand-in for the update library's button listener (the library is not served): told which
 * button of the update dialog was pressed, 0 update, 1 cancel.
 */
public interface b_2 {
    void a(int which);
}
