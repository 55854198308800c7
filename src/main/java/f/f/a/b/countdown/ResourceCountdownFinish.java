/*
 * Runs on the main thread once a resource countdown ends, making the button clickable again with
 * its idle background and empty text; a null button is left alone.
 */
package f.f.a.b.countdown;

import android.widget.Button;

public class ResourceCountdownFinish implements Runnable {

    public final ResourceCountdown countdown;

    public ResourceCountdownFinish(ResourceCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (countdown.button == null) {
            return;
        }
        countdown.button.setBackgroundResource(2131558418);
        countdown.button.setClickable(true);
        countdown.button.setText("");
    }
}
