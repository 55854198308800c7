/*
 * Runs on the main thread after a resend countdown ends, making the button clickable again with
 * its request-code label and background; nothing happens if the button is null.
 */
package f.f.a.b.countdown;

import android.widget.Button;

public class ResendCountdownFinish implements Runnable {

    public final ResendCountdown countdown;

    public ResendCountdownFinish(ResendCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (countdown.button == null) {
            return;
        }
        countdown.button.setBackgroundResource(2131165275);
        countdown.button.setClickable(true);
        countdown.button.setText("获取验证码");
    }
}
