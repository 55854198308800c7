package com.appkit.core.viewmodel;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetix.app.user.Credentials;

/**
 * The app's view model. Its store holds the logged-in user's Credentials, one for the whole
 * process, whichever screen's view model reads it.
 */
public class AppViewModel extends ViewModel {

    private static final UserStore userStore = new UserStore();

    public UserStore getUserStore() {
        return userStore;
    }

    public MutableLiveData<Credentials> getLiveData() {
        return userStore;
    }

    /** The current user's Credentials, as live data. */
    public static class UserStore extends MutableLiveData<Credentials> {

        public void saveCredentials(Credentials credentials) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(credentials);
            } else {
                postValue(credentials);
            }
        }

        public Credentials getUser() {
            return getValue();
        }
    }
}
