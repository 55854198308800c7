/*
 * Holds a named option with value, hint and flags; compareTo treats any two options as equal, so a
 * stable sort keeps their existing order.
 */
package com.eldetix.app.model;

public class Option implements Comparable {
    public String name;
    public String value;
    public String hint;
    public Boolean flag;
    public Boolean checked = false;
    public boolean enabled = false;

    @Override
    public int compareTo(Object o) {
        Option item = (Option) o;
        return 0;
    }

    public Option(String name,String value,Boolean flag,String hint,Boolean checked)
    {
        this.name=name;
        this.value=value;
        this.flag=flag;
        this.hint=hint;
        this.checked=checked;
    }

    public Option(String name,String value,Boolean flag)
    {
        this.name=name;
        this.value=value;
        this.flag=flag;
    }

    /**
     * Builds a placeholder entry named "..." with flag set true, leaving value and hint null and
     * checked false.
     */
    public Option(Boolean enabled)
    {
        this.name="...";
        this.flag=true;
        this.enabled = enabled;
    }
}
