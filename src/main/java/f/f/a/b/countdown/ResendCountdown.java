/*
 * Counts down from 60, posting each remaining second to the button on the main thread while
 * keeping it unclickable, then posts ResendCountdownFinish and resets seconds to 60 so it can run
 * again.
 */
package f.f.a.b.countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class ResendCountdown implements Runnable{

    public Button button;
    public int seconds = 60;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ResendCountdown(Button button){
        this.button = button;
    }


    @Override
    public void run() {
        while (seconds > 0 ){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(button == null){
                        return;
                    }
                    button.setBackgroundResource(2131165347);
                    button.setClickable(false);
                    button.setText("" + seconds);
                }
            });
            try{
                // A blocking sleep, so run() must be called off the main thread.
                Thread.sleep(1000);
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            seconds -= 1;
        }
        handler.post(new ResendCountdownFinish(this));
        seconds = 60;
    }
}
