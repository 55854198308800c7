/*
 * Runs on the main thread when a text countdown ends, making the button clickable with its idle
 * background and the restoreText given at construction; skipped if the button is null.
 */
package f.f.a.b.countdown;

import android.widget.Button;

public class TextCountdownFinish implements Runnable {

    public final TextCountdown countdown;

    public TextCountdownFinish(TextCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (countdown.button == null) {
            return;
        }
        countdown.button.setBackgroundResource(2131165275);
        countdown.button.setClickable(true);
        countdown.button.setText(countdown.restoreText);
    }
}
