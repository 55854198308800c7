package app.api;

import com.eldetix.app.model.Option;

import java.util.Comparator;

/** Orders file entries by name, ignoring case. */
public class NameComparator implements Comparator<Option> {
    @Override
    public int compare(Option a, Option b) {
        return a.name.compareToIgnoreCase(b.name);
    }
}
